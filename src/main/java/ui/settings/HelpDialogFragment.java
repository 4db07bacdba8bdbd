/*
 * Dialog fragment whose V() inflates dialog_help into an l_2 created from L() and adds a "got it"
 * button; ButtonClickListener(1) takes no action in its own onClick.
 */
package ui.settings;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.l_2;
import androidx.fragment.app.n_2;

import com.welberel.agecalculator.pro.R;

public class HelpDialogFragment extends n_2 {

    public static final int DIALOG_TAG = 0;

    public HelpDialogFragment() {
    }

    @Override
    public final Dialog V() {
        l_2 dialogBuilder = new l_2(L());
        LayoutInflater inflater = L().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_help, (ViewGroup) null);
        dialogBuilder.k(dialogView);
        dialogBuilder.e(this.p().getString(R.string.got_it), new ButtonClickListener(1));
        return dialogBuilder.a();
    }
}
