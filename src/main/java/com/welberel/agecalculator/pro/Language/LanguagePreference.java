/*
 * A language picker preference whose choices come from Languages; it shows the chosen entry as its
 * summary and, on older platforms, forces a redraw when the value changes.
 */
package com.welberel.agecalculator.pro.Language;

import android.content.Context;
import android.os.Build;
import android.support.v7.preference.ListPreference;
import android.util.AttributeSet;

public class LanguagePreference extends ListPreference {

    public LanguagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    private void configure() {
        setEntries(Languages.getEntries());
        setEntryValues(Languages.getEntryValues());
        setDefaultValue("");
        // ListPreference replaces %s with the selected entry's text.
        setSummary("%s");
    }

    @Override
    public void setValue(String value) {
        if (Build.VERSION.SDK_INT >= 19) {
            super.setValue(value);
            return;
        }
        // Before API 19 the summary is not refreshed on its own, so notify when the value changed
        final String oldV = getValue();
        super.setValue(value);
        if (!value.equals(oldV)) {
            notifyChanged();
        }
    }

}
