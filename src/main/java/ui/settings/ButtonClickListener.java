package ui.settings;

import android.content.DialogInterface;

/**
 * Only type 0 has an effect. Types 1, 2 and 3, used by the dialogs here, do nothing on click.
 */
public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final int type;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only type 0 cancels explicitly; the other buttons just let the dialog close.
        switch (this.type) {
            case 0:
                dialog.cancel();
                break;
            default:
                break;
        }
    }

    public ButtonClickListener(int type) {
        this.type = type;
    }
}
