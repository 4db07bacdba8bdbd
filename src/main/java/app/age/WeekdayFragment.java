/*
 * Shows which weekday a typed or picked date falls on and its day number within the year.
 * onCreateView fills the date field with today, wires the calendar, calculate and clear buttons to
 * onClick, and runs calculateAge once so results appear at once. calculateAge validates the text,
 * then writes the weekday name into weekdayInput and a sentence plus a day-number line into the
 * two result views.
 */
package app.age;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;


import org.joda.time.DateTime;
import org.joda.time.Days;
import util.AppUtils;
import util.ShareClickListener;
import app.reminder.DateHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welberel.agecalculator.pro.R;

public class WeekdayFragment extends BaseCalcFragment implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    public TextView weekDayResult;
    public TextView dayNumberResult;

    public EditText todayInput;
    public EditText weekdayInput;
    /**
     * Set after a successful calculate and cleared by clear; the initial calculation in
     * onCreateView leaves it alone, so it starts true.
     */
    public boolean hasResult = true;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_weekday, container, false);

        todayInput = view.findViewById(R.id.today_et);
        todayInput.setHint(DateHelper.upperPattern);
        // The mask watcher is added before setText, so today's date passes through it.
        todayInput.addTextChangedListener(new MaskedInputWatcher(DateHelper.getPlaceholderPattern()));

        todayInput.setText(
                DateHelper.formatLocalDate(DateHelper.currentDateTime()));

        weekdayInput = view.findViewById(R.id.today_of_week_tv);
        weekDayResult = view.findViewById(R.id.week_day_result);
        dayNumberResult = view.findViewById(R.id.day_number);

        // Initiate a callback for the items
        Button calendarBtn = view.findViewById(R.id.calendar_btn);
        calendarBtn.setOnClickListener(this);

        Button calculateBtn = view.findViewById(R.id.calculate_btn);
        calculateBtn.setOnClickListener(this);

        Button clearBtn = view.findViewById(R.id.clear_btn);
        clearBtn.setOnClickListener(this);

        // WeekdayTextWatcher is attached only after setText, so the prefilled date does not
        // trigger it.
        todayInput.addTextChangedListener(new WeekdayTextWatcher(4, this));

        calculateAge();

        final FloatingActionButton shareFab = view.findViewById(R.id.fab_share);
        shareFab.setOnClickListener(new ShareClickListener(6, this));
        AppUtils.setTooltipText(shareFab, shareFab.getContentDescription());
        if (!isShareButtonShown()) shareFab.hide();

        return view;
    }


    @Override
    public final void onClick(final View v) {

        if (v.getId() == R.id.calendar_btn) {
            // The picker opens on today unless the field holds a valid date; Joda months run 1 to
            // 12 while DatePickerDialog expects 0 to 11, hence the minus one.
            DateTime maximumDate = DateHelper.currentDate();

            final String charString = todayInput.getText().toString();
            if (DateHelper.isValidDate(charString)) {
                maximumDate = DateHelper.parseDate(charString);
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(), new ModeDateSetListener(this, 1),
                    maximumDate.getYear(), maximumDate.getMonthOfYear() - 1, maximumDate.getDayOfMonth());
            datePickerDialog.getDatePicker().setFirstDayOfWeek(getFirstDayOfWeek());
            datePickerDialog.show();
        } else if (v.getId() == R.id.calculate_btn) {
            if (calculateAge()){
                // Record Last Result
                hasResult = true;
            }
        } else if (v.getId() == R.id.clear_btn) {
            // Clearing empties both input fields but leaves the two result views showing the
            // previous answer.
            todayInput.setText("");
            weekdayInput.setText("");
            hasResult = false;
        }

    }


    /**
     * Returns false and marks the field with an error when its text is not a valid date; otherwise
     * clears the error, fills all three output views and returns true.
     */
    public final boolean calculateAge() {

        final String charString = todayInput.getText().toString();

        if (!DateHelper.isValidDate(charString)) {
            todayInput.setError(getResources().getString(R.string.invalid_date));
            todayInput.requestFocus();
            return false;
        } else {
            todayInput.setError(null);
        }

        final DateTime today = DateHelper.parseDate(charString);

        final String enteredDate = DateHelper.formatMediumDate(today);
        // The day_number string carries a [0] placeholder that is replaced by the day-of-year
        // number, such as 32 for 1 February.
        final CharSequence dayOfWeek = DateHelper.formatLongDate(today);
        // The start of the year counts as day 1, so a date 31 days after 1 January gives 32.
        final String number = String.valueOf(
                Math.abs(Days.daysBetween(today.dayOfYear().withMinimumValue(), today).getDays()) + 1);

        // Suffix the DayNumber.
        final String dayNumber = getResources().getString(R.string.day_number).replace("[0]", number);

        String weekday = enteredDate + getResources().getString(R.string.is_a) + " " + dayOfWeek;

        weekdayInput.setText(dayOfWeek);

        // Display TextViews
        weekDayResult.setText(weekday);
        dayNumberResult.setText(dayNumber);

        return true;
    }


}
