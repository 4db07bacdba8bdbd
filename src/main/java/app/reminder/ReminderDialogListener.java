/*
 * Handles a click on a reminder prompt dialog. Mode 0 sets remindmelater and clears dontshowagain,
 * and any other mode does the reverse. Both branches reset launch_count to 0 and set
 * date_firstlaunch to the click time, then dismiss the dialog.
 */
package app.reminder;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class ReminderDialogListener implements android.content.DialogInterface.OnClickListener {

   public final SharedPreferences.Editor editor;
   // 0 asks again later; any other value stops the prompt.
   public final int mode;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (mode) {
         case 0: {
            // A null editor skips all writes, but the dialog is still dismissed.
            if (editor != null) {
               editor.putLong("date_firstlaunch", System.currentTimeMillis());
               editor.putLong("launch_count", 0L);
               editor.putBoolean("remindmelater", true);
               editor.putBoolean("dontshowagain", false);
               editor.apply();
            }
            dialog.dismiss();
            break;
         }
         default: {
            if (editor != null) {
               editor.putBoolean("dontshowagain", true);
               editor.putBoolean("remindmelater", false);
               editor.putLong("date_firstlaunch", System.currentTimeMillis());
               editor.putLong("launch_count", 0L);
               editor.apply();
            }
            dialog.dismiss();
         }
      }
   }

   public ReminderDialogListener(SharedPreferences.Editor editor, int mode) {
      this.mode = mode;
      this.editor = editor;
   }
}
