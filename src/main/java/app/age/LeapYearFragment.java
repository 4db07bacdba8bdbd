package app.age;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welberel.agecalculator.pro.R;

import java.util.ArrayList;
import java.util.List;

import adapter.LeapYearAdapter;
import app.reminder.DateHelper;
import util.AppUtils;
import util.ShareClickListener;
import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

/**
 * Shows whether a year is a leap year and how many days it has. The arrows step one year at a
 * time, and a list shows the leap years ahead.
 */
public class LeapYearFragment extends BaseCalcFragment implements View.OnClickListener {

	public EditText yearEditText;
	public TextView leapYearResult;
	public TextView totalDaysView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_leap_year, container, false);
		// Views
		yearEditText = (EditText) view.findViewById(R.id.year_et);
		leapYearResult = (TextView) view.findViewById(R.id.leap_year_result);
		totalDaysView = (TextView) view.findViewById(R.id.total_days);
		// Load current year
		showLeapYearInfo(DateHelper.currentDate());
		// The current year is appended before the watcher is attached, so startup does not run the
		// watcher's update and keyboard hide a second time.
		yearEditText.append(String.valueOf(DateHelper.currentDate().getYear()));
		// Set watcher for current year
		yearEditText.addTextChangedListener(new YearInputWatcher(this, view));
		// Button for left arrow
		ImageButton leftArrow = (ImageButton) view.findViewById(R.id.img_left_arrow);
		leftArrow.setOnClickListener(this);
		// Image button for right arrow
		ImageButton rightArrow = (ImageButton) view.findViewById(R.id.img_right_arrow);
		rightArrow.setOnClickListener(this);
		// Share button
		FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_share);
		fab.setOnClickListener(new ShareClickListener(5, this));
		AppUtils.setTooltipText(fab, fab.getContentDescription());
		if (!isShareButtonShown()) {
			fab.hide();
		}
		// Recycler view
		RecyclerView rv = (RecyclerView) view.findViewById(R.id.leap_year_recycler_view);
		// Nested scrolling is off so the list moves with the enclosing scroll layout.
		rv.setNestedScrollingEnabled(false);
		// Vertical recycler view
		rv.setLayoutManager(new LinearLayoutManager(requireContext()));

		// Set leap years data source
		List<String> leapYearsDS = new ArrayList<>();
		int currentYear = DateHelper.currentDateTime().getYear();
		int endYear = currentYear + 100;
		// The range includes both ends, so 101 consecutive years are checked.
		for (int year = currentYear; year <= endYear; year++) {
			// Check if leap year
			if (DateHelper.buildDate(year, 1, 1).year().isLeap()) {
				leapYearsDS.add(year + "");
			}
		}
		// Create adapter
		LeapYearAdapter adapter = new LeapYearAdapter(leapYearsDS, requireContext());
		// Set adapter
		rv.setAdapter(adapter);
		return view;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.img_left_arrow) { // Left arrow button
			String yearDelta = yearEditText.getText().toString();
			// The arrows do nothing unless the field holds exactly four characters, the same rule
			// the watcher uses.
			if (yearDelta.length() != 4) {
				return;
			}
			// Get year
			int year = Integer.parseInt(yearDelta);
			// Get previous date
			yearDelta = DateHelper.buildDate(year, 1, 1).minusYears(1).getYear() + "";
			// Clear text and push year as string
			yearEditText.setText("");
			// Appending four characters fires YearInputWatcher, which already shows the info. The
			// explicit call below then repeats the update.
			yearEditText.append(yearDelta);
			// Show leap year information
			showLeapYearInfo(DateHelper.buildDate(Integer.parseInt(yearDelta), 1, 1));
		} else if (id == R.id.img_right_arrow) { // Forward/Right arrow button
			// Get year as string
			String yearDelta = yearEditText.getText().toString();
			if (yearDelta.length() != 4) {
				return;
			}
			// Get year
			int year = Integer.parseInt(yearDelta);
			// Get next date
			yearDelta = DateHelper.buildDate(year, 1, 1).plusYears(1).getYear() + "";
			// Clear text and push year of next date as string
			yearEditText.setText("");
			yearEditText.append(yearDelta);
			// Show leap year information
			showLeapYearInfo(DateHelper.buildDate(Integer.parseInt(yearDelta), 1, 1));
		}
	}

	/**
	 * Day count is the year's length in milliseconds divided by 86,400,000 ms per day. For
	 * example, 31,622,400,000 ms gives 366 and 31,536,000,000 ms gives 365.
	 */
	public final void showLeapYearInfo(DateTime date) {
		// Length of the year in days
		long dayCount = date.year().toInterval().toDuration().getMillis() / DateTimeConstants.MILLIS_PER_DAY;
		// Show leap year info
		String message = getResources().getString(R.string.is_not_leap_year).replace("[0]", date.getYear() + "");
		if (date.year().isLeap()) {
			message = getResources().getString(R.string.is_leap_year).replace("[0]", date.getYear() + "");
		}
		// Total days
		String totalDays = getResources().getString(R.string.total_days_leap_year).replace("[0]", date.getYear() + "") + dayCount;
		// Set result
		leapYearResult.setText(message);
		totalDaysView.setText(totalDays);
	}
}
