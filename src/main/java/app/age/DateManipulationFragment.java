/*
 * Adds or subtracts a chosen span of years, months, weeks, days, hours, minutes and seconds to a
 * start date and time, then shows the resulting date, time and weekday. onCreateView wires every
 * button and switch to this fragment, fills the date field and start-time button from the current
 * clock, and restores the ignore-time checkbox. onCheckedChanged turns each switch into a per-unit
 * add/subtract flag, and onClick reads those flags and startHour/startMinute when it calculates.
 * Clearing resets the inputs and start time, and hasResult decides whether the share button takes
 * a screenshot or shows a toast.
 */
package app.age;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welberel.agecalculator.pro.R;

import java.util.Calendar;

import app.reminder.DateHelper;
import util.AppUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class DateManipulationFragment extends BaseCalcFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public ScrollView scrollView;
	// Views
	public TextView todayOfWeekView;
	public EditText todayEditText;
	public EditText yearsEditText, monthsEditText, weeksEditText, daysEditText;
	public EditText hoursEditText, minutesEditText, secondsEditText;
	public Button startTimeButton;
	public CheckBox ignoreTimeCheckBox;

	/**
	 * Direction flags, one per unit: true adds the entered amount and false subtracts it. Each is
	 * the inverse of its switch's checked state, set in onCheckedChanged.
	 */
	public boolean countYears = true;
	public boolean countMonths = true;
	public boolean countWeeks = true;
	public boolean countDays = true;
	public boolean countHours = true;
	public boolean countMinutes = true;
	public boolean countSeconds = true;

	/**
	 * Time of day applied to the parsed date before any offsets, with seconds always zeroed; it is
	 * set from the clock on creation and again on clear.
	 */
	public int startHour = 0;
	public int startMinute = 0;
	/**
	 * Read once at creation and used only for the start-time button label; the result time reads
	 * the system setting again at calculation.
	 */
	public boolean is24Hour;

	/**
	 * True only after a successful calculation and false again after clear; the share button
	 * checks it before taking a screenshot.
	 */
	public boolean hasResult = false;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_date_manuplation, container, false);
		// Is24Hour format
		is24Hour = is24HourFormat();
		// Current date
		DateTime today = DateHelper.currentDateTime();
		// Views
		scrollView = view.findViewById(R.id.scroll_view);
		todayOfWeekView = view.findViewById(R.id.today_of_week_tv);
		todayEditText = view.findViewById(R.id.today_et);
		todayEditText.setHint(DateHelper.upperPattern);
		// Set current date
		todayEditText.setText(DateHelper.formatLocalDate(today));
		// Keeps the typed date in the placeholder shape; a second watcher is added to this same
		// field further down.
		todayEditText.addTextChangedListener(new MaskedInputWatcher(DateHelper.getPlaceholderPattern()));
		SwitchCompat years = view.findViewById(R.id.switch_years);
		SwitchCompat months = view.findViewById(R.id.switch_months);
		SwitchCompat weeks = view.findViewById(R.id.switch_weeks);
		SwitchCompat days = view.findViewById(R.id.switch_days);
		SwitchCompat hours = view.findViewById(R.id.switch_hours);
		SwitchCompat minutes = view.findViewById(R.id.switch_minutes);
		SwitchCompat seconds = view.findViewById(R.id.switch_seconds);

		yearsEditText = view.findViewById(R.id.years_et);
		monthsEditText = view.findViewById(R.id.months_et);
		weeksEditText = view.findViewById(R.id.weeks_et);
		daysEditText = view.findViewById(R.id.days_et);
		hoursEditText = view.findViewById(R.id.hours_et);
		minutesEditText = view.findViewById(R.id.minutes_et);
		secondsEditText = view.findViewById(R.id.seconds_et);

		// Set button click event to show time picker
		startTimeButton = view.findViewById(R.id.start_time_btn);
		startTimeButton.setOnClickListener(this);
		// Set current time to cal & text
		startHour = today.getHourOfDay();
		startMinute = today.getMinuteOfHour();
		startTimeButton.setText(DateHelper.formatTime(today, is24Hour));
		// On Calendar button click
		Button calendarBtn = view.findViewById(R.id.calendar_btn);
		calendarBtn.setOnClickListener(this);
		// On Calculate button click
		Button calculateBtn = view.findViewById(R.id.calculate_btn);
		calculateBtn.setOnClickListener(this);
		// On Clear button click
		Button clearBtn = view.findViewById(R.id.clear_btn);
		clearBtn.setOnClickListener(this);
		// Set change event for years switch
		years.setOnCheckedChangeListener(this);
		// Set change event for months switch
		months.setOnCheckedChangeListener(this);
		// Set change event for weeks switch
		weeks.setOnCheckedChangeListener(this);
		// Set change event for days switch
		days.setOnCheckedChangeListener(this);
		// Set change event for hours switch
		hours.setOnCheckedChangeListener(this);
		// Set change event for minutes switch
		minutes.setOnCheckedChangeListener(this);
		// Set change event for seconds switch
		seconds.setOnCheckedChangeListener(this);
		// Set on date change listener
		todayEditText.addTextChangedListener(new WeekdayTextWatcher(3, this));
		// Ignore time check box change event
		ignoreTimeCheckBox = view.findViewById(R.id.ignore_time_checkbox);
		ignoreTimeCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, today, 2));
		// The listener is attached before the stored preference is applied, so restoring a checked
		// state that differs from the current one runs that listener.
		ignoreTimeCheckBox.setChecked(getBooleanPref("pref_check_ignore_time"));
		// Share button
		FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_share);
		fab.setOnClickListener(this);
		if (!isShareButtonShown()) {
			fab.hide();
		}
		AppUtils.setTooltipText(fab, fab.getContentDescription());
		// Return view
		return view;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.start_time_btn) { // Start time
			TimePickerDialog timePicker;
			boolean isSystem24Hour = is24HourFormat();
			int hour = startHour;
			int minute = startMinute;
			// A start time of exactly 00:00 counts as unset, so the picker then opens at the
			// current system time instead of midnight.
			if (startHour == 0 && startMinute == 0) { // Get system time
				Calendar cal = Calendar.getInstance();
				hour = cal.get(Calendar.HOUR_OF_DAY);
				minute = cal.get(Calendar.MINUTE);
			}
			// Create a new instance of TimePickerDialog and show it
			timePicker = new TimePickerDialog(requireContext(), new TimeSetListener(this, isSystem24Hour, 2), hour, minute, isSystem24Hour);
			timePicker.show();
		} else if (id == R.id.calendar_btn) { // Calendar button
			DateTime initialDate = DateHelper.currentDate();
			String str = todayEditText.getText().toString();
			// Falls back to today when the field does not hold a valid date, so the picker always
			// opens on a real day.
			if (DateHelper.isValidDate(str)) {
				initialDate = DateHelper.parseDate(str);
			}
			// DatePickerDialog counts months from 0 while Joda-Time counts from 1, hence the minus
			// one: for March, getMonthOfYear() gives 3 and the dialog receives 2.
			DatePickerDialog dialog = new DatePickerDialog(requireContext(), new ModeDateSetListener(this, 0), initialDate.getYear(), initialDate.getMonthOfYear() - 1, initialDate.getDayOfMonth());
			dialog.getDatePicker().setFirstDayOfWeek(getFirstDayOfWeek());
			dialog.show();
		} else if (id == R.id.calculate_btn) { // Calculate button
			// Views
			EditText todayEditText = requireActivity().findViewById(R.id.today_et);
			TextView newDateView = requireActivity().findViewById(R.id.new_date);
			TextView newTimeView = requireActivity().findViewById(R.id.new_time);
			TextView weekDayView = requireActivity().findViewById(R.id.week_day);

			String todayDelta = todayEditText.getText().toString();
			// Check if date is valid then calculate
			if (!DateHelper.isValidDate(todayDelta)) {
				todayEditText.setError(getResources().getString(R.string.invalid_date));
				todayEditText.requestFocus();
			} else { // Valid date
				todayEditText.setError(null);
				// Parse user input
				int years = DateHelper.parseIntOrZero(yearsEditText.getText().toString().trim());
				int months = DateHelper.parseIntOrZero(monthsEditText.getText().toString().trim());
				int weeks = DateHelper.parseIntOrZero(weeksEditText.getText().toString().trim());
				int days = DateHelper.parseIntOrZero(daysEditText.getText().toString().trim());
				int hours = DateHelper.parseIntOrZero(hoursEditText.getText().toString().trim());
				int minutes = DateHelper.parseIntOrZero(minutesEditText.getText().toString().trim());
				int seconds = DateHelper.parseIntOrZero(secondsEditText.getText().toString().trim());

				// Calculate new date
				DateTime newDate = DateHelper.parseDate(todayDelta).withTime(startHour, startMinute, 0, 0);
				// Ignore time checkbox
				if (ignoreTimeCheckBox.isChecked()) {
					// Moves to one millisecond before the start of that day, which is the last
					// millisecond of the previous day: 14:30 on a given day becomes 23:59:59.999
					// on the day before.
					newDate = newDate.withTimeAtStartOfDay().minusMillis(1);
				}
				// Resources
				Resources res = getResources();
				// Day of week of the start date
				todayOfWeekView.setText(DateHelper.formatLongDate(newDate));
				/*** Calculate new date ***/
				// Years
				if (years > 0) {
					// Units are applied largest first, and the order matters at month ends: in a
					// common year, 30 January plus 1 month gives 28 February (Joda-Time clamps to
					// the last valid day) and adding 1 day then gives 1 March, whereas adding the
					// day first would end on 28 February.
					if (countYears) {
						newDate = newDate.plusYears(years);
					} else {
						newDate = newDate.minusYears(years);
					}

					res.getString(R.string.years);
				}
				// Months
				if (months > 0) {
					if (countMonths) {
						newDate = newDate.plusMonths(months);
					} else {
						newDate = newDate.minusMonths(months);
					}

					res.getString(R.string.months);
				}
				// Weeks
				if (weeks > 0) {
					if (countWeeks) {
						newDate = newDate.plusWeeks(weeks);
					} else {
						newDate = newDate.minusWeeks(weeks);
					}

					res.getString(R.string.weeks);
				}
				// Days
				if (days > 0) {
					if (countDays) {
						newDate = newDate.plusDays(days);
					} else {
						newDate = newDate.minusDays(days);
					}
					res.getString(R.string.days);
				}
				// Hours
				if (hours > 0) {
					// From hours down the shifts are exact durations, so they can cross midnight
					// and change the date shown; 23:00 plus 2 hours lands at 01:00 on the next
					// day.
					if (countHours) {
						newDate = newDate.plusHours(hours);
					} else {
						newDate = newDate.minusHours(hours);
					}
					res.getString(R.string.hours);
				}
				// Minutes
				if (minutes > 0) {
					if (countMinutes) {
						newDate = newDate.plusMinutes(minutes);
					} else {
						newDate = newDate.minusMinutes(minutes);
					}
					res.getString(R.string.minutes);
				}
				// Seconds
				if (seconds > 0) {
					if (countSeconds) {
						newDate = newDate.plusSeconds(seconds);
					} else {
						newDate = newDate.minusSeconds(seconds);
					}
					res.getString(R.string.seconds);
				}

				// New results
				boolean is24h = is24HourFormat();
				// New date
				newDateView.setText(DateHelper.formatMediumDate(newDate));
				// New time
				newTimeView.setText(DateTimeFormat.forPattern(is24h ? "HH:mm:s" : "hh:mm:s a").print(newDate).toUpperCase());
				// Weekday
				weekDayView.setText(DateHelper.formatLongDate(newDate));
				scrollView.fullScroll(View.FOCUS_DOWN);

				hasResult = true;
			}
		} else if (id == R.id.clear_btn) { // Clear button
			// Views
			EditText todayEditText = requireActivity().findViewById(R.id.today_et);
			TextView newDateView = requireActivity().findViewById(R.id.new_date);
			TextView newTimeView = requireActivity().findViewById(R.id.new_time);
			TextView weekDayView = requireActivity().findViewById(R.id.week_day);

			// The start date is emptied too, so a later calculation fails validation until a date
			// is entered again.
			todayEditText.setText("");
			todayOfWeekView.setText("");
			yearsEditText.setText("");
			monthsEditText.setText("");
			weeksEditText.setText("");
			daysEditText.setText("");
			hoursEditText.setText("");
			minutesEditText.setText("");
			secondsEditText.setText("");

			newDateView.setText("");
			newTimeView.setText("");
			weekDayView.setText("");

			// Set time to current time
			DateTime today = DateHelper.currentDateTime();
			// Set current time
			startHour = today.getHourOfDay();
			startMinute = today.getMinuteOfHour();
			// Update time button
			startTimeButton.setText(DateHelper.formatTime(today, is24Hour));

			// Scroll to top after clear content
			scrollView.fullScroll(ScrollView.FOCUS_UP);

			hasResult = false;
		} else if (id == R.id.fab_share) {
			// Captures the scroll view only after a calculation; otherwise a short toast asks the
			// user to calculate first.
			if (hasResult) {
				shareScreenshot(requireActivity().findViewById(R.id.scroll_view));
			} else {
				Toast.makeText(requireActivity(), getResources().getString(R.string.please_calculate_result), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		// Each switch inverts its unit's flag, so checked means subtract and unchecked means add;
		// ids not listed here are ignored.
		if (id == R.id.switch_years) {
			countYears = !isChecked;
		} else if (id == R.id.switch_months) {
			countMonths = !isChecked;
		} else if (id == R.id.switch_weeks) {
			countWeeks = !isChecked;
		} else if (id == R.id.switch_days) {
			countDays = !isChecked;
		} else if (id == R.id.switch_hours) {
			countHours = !isChecked;
		} else if (id == R.id.switch_minutes) {
			countMinutes = !isChecked;
		} else if (id == R.id.switch_seconds) {
			countSeconds = !isChecked;
		}
	}
}
