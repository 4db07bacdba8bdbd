/*
 * Binds a list of year strings to a RecyclerView, one row_leap_year row per string, with the text
 * placed in that row's leap_year_item view.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welberel.agecalculator.pro.R;

import java.util.List;

/**
 * Shows one leap year per row.
 */
public class LeapYearAdapter extends RecyclerView.Adapter<LeapYearAdapter.LeapYearViewHolder> {

    /**
     * Held by reference and read directly on every count and bind, so the caller's later changes
     * to this list show on the next refresh.
     */
    public final List<String> years;
    public final Context context;

    public LeapYearAdapter(List<String> years, Context context) {
        this.years = years;
        this.context = context;
    }

    @Override
    public LeapYearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the row's layout params resolve.
        return new LeapYearViewHolder(LayoutInflater.from(context).inflate(R.layout.row_leap_year, parent, false));
    }

    @Override
    public void onBindViewHolder(LeapYearViewHolder holder, int position) {
        holder.year.setText(years.get(position));
    }

    @Override
    public int getItemCount() {
        return years.size();
    }

    public static class LeapYearViewHolder extends RecyclerView.ViewHolder {
        public final TextView year;

        public LeapYearViewHolder(View view) {
            super(view);
            // Looked up once per holder and reused each time the row is rebound.
            year = view.findViewById(R.id.leap_year_item);
        }
    }
}
