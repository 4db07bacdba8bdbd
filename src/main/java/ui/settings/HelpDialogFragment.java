package ui.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welberel.agecalculator.pro.R;

public class HelpDialogFragment extends DialogFragment {

    public static final int DIALOG_TAG = 0;

    public HelpDialogFragment() {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // With a null root, the layout params of the inflated root element are ignored, and the
        // dialog sizes the view.
        View dialogView = inflater.inflate(R.layout.dialog_help, (ViewGroup) null);
        dialogBuilder.setView(dialogView);
        // ButtonClickListener(1) has no click action.
        dialogBuilder.setPositiveButton(this.getResources().getString(R.string.got_it), new ButtonClickListener(1));
        return dialogBuilder.create();
    }
}
