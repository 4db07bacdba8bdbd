/*
 * Rating prompt built in V(): sets ic_star and rate_message on the builder's m params, passes
 * ic_rate to i, wires rate_now to OpenStoreListener type 1 through this fragment, and gives later
 * a ButtonClickListener(2), which takes no action.
 */
package ui.settings;

import android.app.Dialog;

import androidx.fragment.app.l_2;
import androidx.fragment.app.n_2;

import com.welberel.agecalculator.pro.R;

import d.m;

public class RateDialogFragment extends n_2 {
    public static final int DIALOG_TAG = 0;

    public RateDialogFragment() {
    }

    @Override
    public final Dialog V() {
        l_2 dialogBuilder = new l_2(L());
        // Icon and message are written straight into the builder's params.
        ((m) dialogBuilder.b).c = R.drawable.ic_star;
        dialogBuilder.i(R.string.ic_rate);
        ((m) dialogBuilder.b).g = ((m) dialogBuilder.b).a.getText(R.string.rate_message);
        dialogBuilder.d(R.string.rate_now, new OpenStoreListener(1, this));
        dialogBuilder.c(R.string.later, new ButtonClickListener(2));
        return dialogBuilder.a();
    }
}
