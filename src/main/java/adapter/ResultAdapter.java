/*
 * Lists ResultItem pairs, each row_result row showing the item's key in result_key and its value
 * in result_value.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welberel.agecalculator.pro.R;

import java.util.List;

import model.ResultItem;

/**
 * Shows result rows as key and value.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {

    public final List<ResultItem> items;

    public ResultAdapter(List<ResultItem> items) {
        this.items = items;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context, so this adapter needs no Context of its
        // own, unlike LeapYearAdapter.
        return new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_result, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        // Position indexes items directly, and getItemCount returns items.size(), so every bound
        // position is in range.
        holder.key.setText(items.get(position).key);
        holder.value.setText(items.get(position).value);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ResultViewHolder extends RecyclerView.ViewHolder {
        public final TextView key;
        public final TextView value;

        public ResultViewHolder(View view) {
            super(view);
            key = view.findViewById(R.id.result_key);
            value = view.findViewById(R.id.result_value);
        }
    }
}
