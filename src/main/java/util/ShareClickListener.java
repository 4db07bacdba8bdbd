package util;

import android.view.View;
import android.widget.Toast;

import com.welberel.agecalculator.pro.R;

import app.age.AgeCalculatorFragment;
import app.age.BaseCalcFragment;
import app.age.DateCalcFragment;
import app.age.WeekdayFragment;
import app.age.WorkingDaysFragment;

/**
 * The share button of a calculator screen. Modes 3..7 are Age, DateCalc, LeapYear, Weekday and
 * WorkingDays: with a result the screen's scroll view is shared as a screenshot, else a toast asks
 * for a calculation first.
 */
public final class ShareClickListener implements View.OnClickListener {

    public final int mode;
    public final BaseCalcFragment fragment;

    public ShareClickListener(int mode, BaseCalcFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean hasResult;
        switch (mode) {
        case 3:
            hasResult = ((AgeCalculatorFragment) fragment).calculated;
            break;
        case 4:
            hasResult = ((DateCalcFragment) fragment).resultsShown;
            break;
        case 6:
            hasResult = ((WeekdayFragment) fragment).hasResult;
            break;
        case 7:
            hasResult = ((WorkingDaysFragment) fragment).hasScrolled;
            break;
        default:
            hasResult = true;
            break;
        }
        if (hasResult) {
            fragment.shareScreenshot(fragment.requireView().findViewById(R.id.scroll_view));
        } else {
            Toast.makeText(fragment.requireContext(), R.string.please_calculate_result, Toast.LENGTH_SHORT).show();
        }
    }
}
