package app.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welberel.agecalculator.pro.R;

/**
 * One row of LanguageAdapter: the language name, checked for the stored language.
 */
public final class LanguageViewHolder extends RecyclerView.ViewHolder {
    public final CheckedTextView name;

    public LanguageViewHolder(View itemView) {
        super(itemView);
        this.name = itemView.findViewById(R.id.languageName);
    }
}
