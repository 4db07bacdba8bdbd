package ui.settings;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welberel.agecalculator.pro.R;

import android.os.Bundle;

public class RateDialogFragment extends DialogFragment {
    public static final int DIALOG_TAG = 0;

    public RateDialogFragment() {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());
        // Icon and message are written straight into the builder's params.
        dialogBuilder.setIcon(R.drawable.ic_star);
        dialogBuilder.setTitle(R.string.ic_rate);
        dialogBuilder.setMessage(R.string.rate_message);
        // Type 1 takes the default branch of OpenStoreListener, which casts the target back to
        // this fragment.
        dialogBuilder.setPositiveButton(R.string.rate_now, new OpenStoreListener(1, this));
        // ButtonClickListener(2) does nothing on click.
        dialogBuilder.setNegativeButton(R.string.later, new ButtonClickListener(2));
        return dialogBuilder.create();
    }
}
