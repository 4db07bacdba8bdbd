/*
 * Shows language names from items as checkable rows and checks the one matching the stored
 * "languagePref". The match is by position: the stored locale's index in locale_entries_value is
 * taken as a row index in items, so both arrays must be in the same order. Each bind attaches a
 * new OptionClickListener holding this adapter, mode 1 and the holder.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.welberel.agecalculator.pro.R;

import java.util.ArrayList;
import java.util.Arrays;

import ui.settings.OptionClickListener;

/**
 * One row per language_array entry; the stored languagePref (matched in locale_entries_value) is
 * checked. A tap stores the row's locale through OptionClickListener type 1.
 */
public final class LanguageAdapter extends RecyclerView.Adapter<LanguageViewHolder> {
    public final ArrayList<String> items;
    public final Context context;
    /**
     * It is -1 when the stored value is not in locale_entries_value, and then no row is checked.
     */
    public int selectedPosition;

    public LanguageAdapter(ArrayList<String> items, Context context, BaseActivity.Preferences preferences) {
        this.items = items;
        this.context = context;
        String language = (String) preferences.get("", "languagePref");
        // indexOf returns the first match, so a duplicate locale value checks only its earlier
        // row.
        this.selectedPosition = Arrays.asList(context.getResources().getStringArray(R.array.locale_entries_value)).indexOf(language);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(context).inflate(R.layout.language_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        holder.name.setText(items.get(position));
        holder.name.setChecked(position == selectedPosition);
        // Rebuilt on every bind so the listener refers to the holder's current position.
        holder.itemView.setOnClickListener(new OptionClickListener(this, 1, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
