/*
 * Watches the year field of LeapYearFragment and, once exactly four characters are typed, shows
 * leap-year information for 1 January of that year and hides the soft keyboard. Only onTextChanged
 * does anything; the other two callbacks are empty.
 */
package app.age;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.reminder.DateHelper;
import org.joda.time.DateTime;

/**
 * YearInputWatcher - Watching a year text to get the leap year
 */
public final class YearInputWatcher implements TextWatcher {

	public final LeapYearFragment leapYearFragment;

	public final View rootView;

	public YearInputWatcher(LeapYearFragment leapYearFragment, View rootView) {
		this.leapYearFragment = leapYearFragment;
		this.rootView = rootView;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text of any other length is ignored, so partial entries do nothing while typing: "202"
		// is skipped and "2024" is shown.
		if (s.length() == 4) {
			DateTime today = DateHelper.buildDate(Integer.parseInt(s.toString()), 1, 1);
			leapYearFragment.showLeapYearInfo(today);
			// Hide keyboard
			InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {

	}
}
