/*
 * Saves the tapped entry of options under "sort_by" for type 0 or "order_by" for any other type,
 * then finishes and relaunches FamilyFriendsActivity with a fade, dismissing the dialog last.
 * Because which indexes options, the array must match the listed choices in order.
 */
package ui.settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.welberel.agecalculator.pro.FamilyFriendsActivity;

public final class SortClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final FamilyFriendsActivity activity;
    public final String[] options;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.type) {
            case 0:
                FamilyFriendsActivity sortActivity = this.activity;
                // The stored value is the option text itself, not its index; tapping the second
                // choice saves options[1].
                sortActivity.setPref("sort_by", this.options[which]);
                sortActivity.finish();
                Intent sortIntent = new Intent(sortActivity.getApplicationContext(), FamilyFriendsActivity.class);
                sortActivity.startActivity(sortIntent);
                sortActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                dialog.dismiss();
                break;
            default:
                FamilyFriendsActivity orderActivity = this.activity;
                orderActivity.setPref("order_by", this.options[which]);
                orderActivity.finish();
                Intent orderIntent = new Intent(orderActivity.getApplicationContext(), FamilyFriendsActivity.class);
                orderActivity.startActivity(orderIntent);
                orderActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                dialog.dismiss();
        }

    }

    public SortClickListener(FamilyFriendsActivity activity, String[] options, int type) {
        this.type = type;
        this.activity = activity;
        this.options = options;
    }
}
