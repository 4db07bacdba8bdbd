/*
 * Inflates the about screen and sets its title view to the app-name string resource followed by a
 * fixed version suffix.
 */
package app.age;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welberel.agecalculator.pro.R;

public class AboutFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        Resources res = getResources();
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        // The empty-string prefix turns the CharSequence from getText into a plain String,
        // dropping any styling, before the suffix is appended.
        String title = "" + res.getText(R.string.age_date_calculator)
                + " 3.1";
        titleTv.setText(title);

        return view;
    }
}
