/*
 * Opens the play_store_url string as an ACTION_VIEW intent when a dialog button is clicked. Type 0
 * casts target to ThemedActivity, dismisses the dialog first and starts the activity itself. Any
 * other type casts target to RateDialogFragment and passes the intent to the fragment's T, as the
 * rate dialog does with type 1.
 */
package ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welberel.agecalculator.pro.R;

public final class OpenStoreListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0: {
                ThemedActivity activity = (ThemedActivity) this.target;
                dialog.dismiss();
                Uri uriUrl = Uri.parse(activity.getResources().getString(R.string.play_store_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                activity.startActivity(intent);
                break;
            }
            default:
                RateDialogFragment fragment = (RateDialogFragment) this.target;
                Uri uriUrl = Uri.parse(fragment.p().getString(R.string.play_store_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                fragment.T(intent);
        }
    }

    public OpenStoreListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
