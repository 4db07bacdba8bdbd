/*
 * Counts every weekday between two dates and splits them into working and non-working days
 * according to which weekday boxes are ticked. onCreateView binds the views, prefills the end date
 * with today, attaches DateTextWatcher2 to both fields and restores the include-end-date box from
 * shared preferences. onClick either opens a date picker that reports back through
 * DatePickerListener, or runs the calculation: it validates both dates, walks day by day from the
 * earlier to the later, fills the seven per-day counts through showCounts, moves the user's extra
 * non-working days out of the working total and scrolls to the result.
 */
package app.age;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import org.joda.time.DateTime;
import util.AppUtils;
import util.ShareClickListener;
import app.reminder.DateHelper;
import app.widget.CheckedChangeListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welberel.agecalculator.pro.R;

import java.util.Calendar;
import java.util.Date;

public class WorkingDaysFragment extends BaseCalcFragment implements View.OnClickListener {

    /**
     * Output views for how many of each weekday the range holds, written only through showCounts.
     */
    public TextView mondayCount;
    public TextView tuesdayCount;
    public TextView wednesdayCount;
    public TextView thursdayCount;
    public TextView fridayCount;
    public TextView saturdayCount;

    public TextView sundayCount;

    public TextView workingDays;
    public TextView nonWorkingDays;

    /**
     * A ticked box counts that weekday as working; an unticked one adds its count to the
     * non-working total.
     */
    public CheckBox mondayCheck;
    public CheckBox tuesdayCheck;
    public CheckBox wednesdayCheck;
    public CheckBox thursdayCheck;
    public CheckBox fridayCheck;
    public CheckBox saturdayCheck;
    public CheckBox sundayCheck;

    public ScrollView scrollView;

    /**
     * Set once a calculation succeeds and the view scrolls to the results; nothing here resets it.
     */
    public boolean hasScrolled = false;

    /**
     * DatePickerListener and DateTextWatcher2 write to these views directly, so they must be bound
     * in onCreateView before any dialog or edit.
     */
    public EditText startDateInput;
    public EditText endDateInput;
    public EditText nonWorkingDaysInput;
    public TextView startDateWeekView;
    public TextView endDateWeekView;

    /**
     * Its state is restored from pref_check_include_end_date, which defaults to true when unset.
     */
    public CheckBox includeEndDateCheck;
    public final static int DEFAULT_INDEX = 0;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_workingdays_between, container, false);

        // Only the end date is prefilled; the start field is left empty for the user.
        final DateTime today = DateHelper.currentDateTime();

        startDateInput = view.findViewById(R.id.start_date_et);
        startDateInput.setHint(DateHelper.upperPattern);
        startDateInput.addTextChangedListener(new MaskedInputWatcher(DateHelper.getPlaceholderPattern()));

        // On the end field setText runs before the mask watcher is added, so today's text is not
        // passed through it.
        endDateInput = view.findViewById(R.id.end_date_et);
        endDateInput.setHint(DateHelper.upperPattern);
        endDateInput.setText(DateHelper.formatLocalDate(today));
        endDateInput.addTextChangedListener(new MaskedInputWatcher(DateHelper.getPlaceholderPattern()));

        scrollView = view.findViewById(R.id.scroll_view);

        includeEndDateCheck = view.findViewById(R.id.end_date_checkbox);

        nonWorkingDaysInput = view.findViewById(R.id.non_working_days_et);

        sundayCount = view.findViewById(R.id.sunday_tv);
        mondayCount = view.findViewById(R.id.monday_tv);
        tuesdayCount = view.findViewById(R.id.tuesday_tv);
        wednesdayCount = view.findViewById(R.id.wednesday_tv);
        thursdayCount = view.findViewById(R.id.thursday_tv);
        fridayCount = view.findViewById(R.id.friday_tv);
        saturdayCount = view.findViewById(R.id.saturday_tv);

        mondayCheck = view.findViewById(R.id.monday_cb);
        tuesdayCheck = view.findViewById(R.id.tuesday_cb);
        wednesdayCheck = view.findViewById(R.id.wednesday_cb);
        thursdayCheck = view.findViewById(R.id.thursday_cb);
        fridayCheck = view.findViewById(R.id.friday_cb);
        saturdayCheck = view.findViewById(R.id.saturday_cb);
        sundayCheck = view.findViewById(R.id.sunday_cb);


        startDateWeekView = view.findViewById(R.id.start_date_week_tv);
        endDateWeekView = view.findViewById(R.id.end_date_week_tv);
        // The end weekday label is set here directly because DateTextWatcher2 is attached only
        // later and does not see the initial text.
        endDateWeekView.setText(DateHelper.formatLongDate(today));
        workingDays = view.findViewById(R.id.working_days);
        nonWorkingDays = view.findViewById(R.id.non_working_days);

        // Initiate a callback for the items
        Button startDateCalendarBtn = view.findViewById(R.id.start_date_calendar_btn);
        startDateCalendarBtn.setOnClickListener(this);

        Button endDateCalendarBtn = view.findViewById(R.id.end_date_calendar_btn);
        endDateCalendarBtn.setOnClickListener(this);

        Button calculateBtn = view.findViewById(R.id.calculate_btn);
        calculateBtn.setOnClickListener(this);

        endDateCalendarBtn.requestFocus();

        // Mode 0 binds the start pair of views and 1 the end pair, matching the modes given to
        // DatePickerListener.
        startDateInput.addTextChangedListener(new DateTextWatcher2(this, 0));
        endDateInput.addTextChangedListener(new DateTextWatcher2(this, 1));


        final FloatingActionButton shareFab = view.findViewById(R.id.fab_share);
        shareFab.setOnClickListener(new ShareClickListener(7, this));
        AppUtils.setTooltipText(shareFab, shareFab.getContentDescription());
        if (!isShareButtonShown()) shareFab.hide();

        // The listener is attached before setChecked below, so restoring the stored value reaches
        // it when that value differs from the box's current state.
        includeEndDateCheck.setOnCheckedChangeListener(new CheckedChangeListener(1, this));

        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        includeEndDateCheck.setChecked(
                defaultSharedPreferences.getBoolean("pref_check_include_end_date", true));


        return view;

    }


    @Override
    public final void onClick(final View v) {
        boolean calculate = false;

        if (v.getId() == R.id.start_date_calendar_btn) {
            // Opens on today or on the field's valid date, shifting the Joda month 1 to 12 to the
            // picker's 0 to 11.
            DateTime maximumDate = DateHelper.currentDate();

            String charString = startDateInput.getText().toString();
            if (DateHelper.isValidDate(charString)) {
                maximumDate = DateHelper.parseDate(charString);
            }

            // Mode 0 makes the listener write into the start field and its weekday label; the end
            // button below uses mode 1.
            DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(), new DatePickerListener(this, 0),
                    maximumDate.getYear(), maximumDate.getMonthOfYear() - 1, maximumDate.getDayOfMonth());
            datePickerDialog.getDatePicker().setFirstDayOfWeek(getFirstDayOfWeek());
            datePickerDialog.show();
        } else if (v.getId() == R.id.end_date_calendar_btn) {
            DateTime maximumDate = DateHelper.currentDate();

            String charString = endDateInput.getText().toString();
            if (DateHelper.isValidDate(charString)) {
                maximumDate = DateHelper.parseDate(charString);
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(), new DatePickerListener(this, 1),
                    maximumDate.getYear(), maximumDate.getMonthOfYear() - 1, maximumDate.getDayOfMonth());
            datePickerDialog.getDatePicker().setFirstDayOfWeek(getFirstDayOfWeek());
            datePickerDialog.show();
        } else if (v.getId() == R.id.calculate_btn) {
            final String startString = startDateInput.getText().toString();
            final String endString = endDateInput.getText().toString();

            // The end date is checked only once the start date is valid, so at most one field
            // shows an error and takes focus.
            if (!DateHelper.isValidDate(startString)) {
                startDateInput.setError(getResources().getString(R.string.invalid_date));
                startDateInput.requestFocus();
            } else {
                startDateInput.setError(null);

                if (!DateHelper.isValidDate(endString)) {
                    endDateInput.setError(getResources().getString(R.string.invalid_date));
                    endDateInput.requestFocus();
                } else {
                    endDateInput.setError(null);

                    final DateTime startDateFormatted = DateHelper.parseDate(startString);
                    final DateTime endDateCalendar = DateHelper.parseDate(endString);
                    // The weekday labels are refreshed from the parsed dates, so they match what
                    // the calculation used.
                    startDateWeekView.setText(DateHelper.formatLongDate(startDateFormatted));
                    endDateWeekView.setText(DateHelper.formatLongDate(endDateCalendar));

                    final Date startDate;
                    final Date endDate;

                    // The loop below counts from the earlier date up to, but not including, the
                    // later one, so moving the later one day on includes it. Monday to Wednesday
                    // gives 3 days with the box checked and 2 without.
                    if (includeEndDateCheck.isChecked()) {
                        // When the end is earlier than the start, the extra day goes onto the
                        // start date instead, since after the swap it is the later one: start
                        // Wednesday, end Monday becomes Thursday and Monday, giving 3 days.
                        startDate = new Date(startDateFormatted.plusDays(endDateCalendar.isBefore(startDateFormatted) ? 1 : 0).getMillis());
                        endDate = new Date(endDateCalendar.plusDays(endDateCalendar.isBefore(startDateFormatted) ? 0 : 1).getMillis());
                    } else {
                        startDate = new Date(startDateFormatted.getMillis());
                        endDate = new Date(endDateCalendar.getMillis());
                    }

                    try {

                        // Calendar.getInstance uses the default time zone and locale; only
                        // DAY_OF_WEEK and whole-day steps are read from these calendars.
                        Calendar startCalendar = Calendar.getInstance();
                        startCalendar.setTime(startDate);
                        Calendar endCalendar = Calendar.getInstance();
                        endCalendar.setTime(endDate);

                        // Make startCalendar hold the later date and endCalendar the earlier one.
                        if (!(startCalendar.after(endCalendar))) {
                            // Equal dates are swapped too, and either way the loop below then runs
                            // zero times.
                            startCalendar.setTime(endDate);
                            endCalendar.setTime(startDate);
                        }

                        // Count the days.
                        int monCount = 0;
                        int tueCount = 0;
                        int wedCount = 0;
                        int thuCount = 0;
                        int friCount = 0;
                        int satCount = 0;
                        // The loop below stops once the earlier date reaches the later one, so the
                        // later date itself is never counted; a 7-day span adds exactly one to
                        // each weekday.
                        int sunCount = 0;

                        // Step the earlier date forward one day at a time, counting each weekday.
                        while (startCalendar.after(endCalendar)) {
                            if (endCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                                sunCount++;
                            }
                            if (endCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                                monCount++;
                            }
                            if (endCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
                                tueCount++;
                            }
                            if (endCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                                wedCount++;
                            }
                            if (endCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
                                thuCount++;
                            }
                            if (endCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                                friCount++;
                            }
                            if (endCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                                satCount++;
                            }
                            // Calendar.DATE steps by calendar day, so the walk moves one weekday
                            // at a time across month and year ends too.
                            endCalendar.add(Calendar.DATE, 1);
                        }

                        // The raw per-weekday counts are shown before the working split, whatever
                        // boxes are ticked.
                        showCounts(monCount, tueCount, wedCount, thuCount, friCount, satCount, sunCount);
                        int workdays = 0;
                        int offdays = 0;

                        // Every counted day lands in exactly one of the two totals, so workdays
                        // plus offdays equals the number of days walked before the manual
                        // adjustment.
                        if (!sundayCheck.isChecked()) {
                            offdays = offdays + sunCount;
                        } else {
                            workdays = workdays + sunCount;
                        }

                        if (!mondayCheck.isChecked()) {
                            offdays = offdays + monCount;
                        } else {
                            workdays = workdays + monCount;
                        }

                        if (!tuesdayCheck.isChecked()) {
                            offdays = offdays + tueCount;
                        } else {
                            workdays = workdays + tueCount;
                        }

                        if (!wednesdayCheck.isChecked()) {
                            offdays = offdays + wedCount;
                        } else {
                            workdays = workdays + wedCount;
                        }

                        if (!thursdayCheck.isChecked()) {
                            offdays = offdays + thuCount;
                        } else {
                            workdays = workdays + thuCount;
                        }

                        if (!fridayCheck.isChecked()) {
                            offdays = offdays + friCount;
                        } else {
                            workdays = workdays + friCount;
                        }

                        if (!saturdayCheck.isChecked()) {
                            offdays = offdays + satCount;
                        } else {
                            workdays = workdays + satCount;
                        }

                        // Move the extra non-working days entered by the user from working to non-working days.
                        int cal;

                        // An empty field means 0; text Integer.parseInt rejects, such as a value
                        // beyond int range, throws into the catch below, so the per-weekday counts
                        // stay updated while the two totals keep their old text.
                        if (!nonWorkingDaysInput.getText().toString().equals("")) {
                            cal = Integer.parseInt(nonWorkingDaysInput.getText().toString());
                        } else {
                            cal = 0;
                        }

                        // The extra days move from one total to the other: 20 working and 8 off
                        // with 2 entered shows 18 and 10.
                        final String workingDaysIn = DateHelper.formatNumber(workdays - cal);
                        final String nonWorkingDaysIn = DateHelper.formatNumber(offdays + cal);

                        workingDays.setText(workingDaysIn);
                        nonWorkingDays.setText(nonWorkingDaysIn);

                        // Equal Date values occur only when the box is unticked and both fields
                        // hold the same date; the seven labels are then shown as 0.
                        if (startDate.compareTo(endDate) == 0) {
                            showCounts(0, 0, 0, 0, 0, 0, 0);
                        }
                        if (endDate.compareTo(startDate) == 0) {
                            showCounts(0, 0, 0, 0, 0, 0, 0);
                        }

                        // Set only after every output is written, so any exception in the try
                        // block skips the scroll below.
                        calculate = true;
                    } catch (Exception e) {
                        // Invalid input leaves the result unscrolled.
                    }
                }
            }
            if (calculate){
                // Scrolling to the bottom brings the newly written totals into view.
                scrollView.fullScroll(View.FOCUS_DOWN);
                hasScrolled = true;
            }
        }
    }


    /**
     * Writes each weekday count into its label through DateHelper.formatNumber; onClick uses it
     * both for the walked counts and for the all-zero reset.
     */
    public final void showCounts(final int mon, final int tue, final int wed, final int thu, final int fri, final int sat, final int sun) {
        mondayCount.setText(DateHelper.formatNumber(mon));
        tuesdayCount.setText(DateHelper.formatNumber(tue));
        wednesdayCount.setText(DateHelper.formatNumber(wed));
        thursdayCount.setText(DateHelper.formatNumber(thu));
        fridayCount.setText(DateHelper.formatNumber(fri));
        saturdayCount.setText(DateHelper.formatNumber(sat));
        sundayCount.setText(DateHelper.formatNumber(sun));
    }


}
