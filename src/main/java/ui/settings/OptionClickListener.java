/*
 * Handles a view click in one of two modes chosen by type. Type 0 stores payload as "themePref",
 * the key BaseActivity.onCreate reads to pick a theme, then finishes and relaunches ThemeActivity
 * with a fade. Any other type treats target as a LanguageAdapter and payload as its row holder,
 * saves the matching locale value as "languagePref", and redraws the list with the new selection.
 */
package ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.adapter.LanguageAdapter;
import app.adapter.LanguageViewHolder;

import com.welberel.agecalculator.pro.R;
import com.welberel.agecalculator.pro.ThemeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public final class OptionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object payload;

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                ThemeActivity activity = (ThemeActivity) this.target;
                String themeKey = (String) this.payload;
                activity.setPref("themePref", themeKey);
                activity.finish();
                Intent intent = new Intent(activity.getApplicationContext(), ThemeActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                LanguageAdapter adapter = (LanguageAdapter) this.target;
                RecyclerView.ViewHolder holder = (LanguageViewHolder) this.payload;
                Context context = adapter.context;
                List<String> locales = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.locale_entries_value)));
                // The row position indexes locale_entries_value, so the array must list values in
                // the adapter's row order; for example, tapping row 2 saves the array's third
                // entry.
                String value = locales.get(holder.getAdapterPosition());
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("languagePref", value);
                editor.apply();
                // selectedPosition is set before notifyDataSetChanged so the rebound rows see the
                // new choice.
                adapter.selectedPosition = holder.getAdapterPosition();
                // Notify the adapter's observers that the data changed.
                adapter.notifyDataSetChanged();
        }

    }

    public OptionClickListener(Object target, int type, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }
}
