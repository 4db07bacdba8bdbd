package app.age;

import android.text.Editable;
import android.text.TextWatcher;

import util.AppUtils;

/**
 * On any edit to a date field, clears its error and puts the typed date's weekday name in its weekday
 * line.
 */
public final class ErrorClearingWatcher implements TextWatcher
{
    public final int mode;

    public final DateCalcFragment owner;

    public ErrorClearingWatcher(DateCalcFragment owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Mode 0 is the start field and any other value is the end field.
        switch(mode)
        {
        case 0:
            owner.startWeekTv.setText(AppUtils.dayOfWeekText(s));
            // Clears the error set by calculate as soon as the user edits the field.
            owner.startDateEt.setError(null);
            break;
        default:
            owner.endWeekTv.setText(AppUtils.dayOfWeekText(s));
            owner.endDateEt.setError(null);
            break;
        }
    }
}
