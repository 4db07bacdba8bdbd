/*
 * Handles a dialog click whose type picks one of four actions, with target and extra cast to that
 * action's types. Type 0 calls BackupHelper.backup with a name typed in an EditText. Type 1 copies
 * a chosen backup file over the database and restarts FamilyFriendsActivity. Type 2 deletes a
 * customer row and its list entry. Any other type opens the store URL and may set a
 * "dontshowagain" flag. Passing objects that do not match the type fails with ClassCastException
 * at the first cast.
 */
package ui.settings;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Toast;

import app.adapter.CustomerAdapter;
import app.adapter.CustomerViewHolder;
import app.backup.BackupHelper;
import app.customer.CustomerDatabase;

import com.welberel.agecalculator.pro.FamilyFriendsActivity;
import com.welberel.agecalculator.pro.R;

import java.io.File;
import java.io.IOException;

public final class BackupClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;
    public final Object extra;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Used only by type 1; any failed step sets it false so the success toast is skipped.
        boolean success = true;
        switch (this.type) {
            case 0: {
                FamilyFriendsActivity activity = (FamilyFriendsActivity) this.target;
                String fileName = ((EditText) this.extra).getText().toString();
                // An empty name does nothing, and the dialog closes with no message. An
                // IOException shows the failure. A false result shows no toast.
                if (!fileName.isEmpty()) {
                    try {
                        BackupHelper backup = new BackupHelper(activity.getApplicationContext(), 0);
                        if (backup.backup(fileName)) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.backup_done_success),
                                    Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.backup_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 1: {
                // Restore the selected backup file over the app database.
                FamilyFriendsActivity activity = (FamilyFriendsActivity) this.target;
                // which is the index of the tapped item, so extra must hold the file names in the
                // order the dialog shows them.
                String fileName = ((CharSequence[]) this.extra)[which].toString();
                Context appContext = activity.getApplicationContext();
                ContextWrapper wrapper = new ContextWrapper(appContext.getApplicationContext());
                File directory;
                // From API 29 the folder sits in the app-specific external files directory;
                // earlier versions use AgeCalBackup at the external storage root. A folder that is
                // missing and cannot be created leaves backupPath null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    directory = new File(wrapper.getExternalFilesDir((String) null), "AgeCalBackup");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory(), "AgeCalBackup");
                }

                String backupPath;
                if (!directory.exists() && !directory.mkdirs()) {
                    backupPath = null;
                } else {
                    backupPath = directory.getAbsolutePath();
                }

                if (backupPath != null) {
                    File backupFile = new File(backupPath + File.separator + fileName);
                    if (backupFile.exists()) {
                        // The backup is copied over the database file named "AgeCalculator"; a
                        // missing backup file or an IOException marks failure.
                        File databaseFile = appContext.getDatabasePath("AgeCalculator");

                        try {
                            BackupHelper.copyFile(backupFile, databaseFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            success = false;
                        }
                    } else {
                        success = false;
                    }
                } else {
                    success = false;
                }

                if (success) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.restore_done_success),
                            Toast.LENGTH_SHORT).show();
                }

                // Dismiss and restart run whether or not the restore worked, so a failure shows no
                // message and simply reloads FamilyFriendsActivity with a fade.
                dialog.dismiss();
                Intent intent = new Intent(activity.getApplicationContext(), FamilyFriendsActivity.class);
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case 2: {
                CustomerAdapter adapter = (CustomerAdapter) this.target;
                CustomerViewHolder holder = (CustomerViewHolder) this.extra;
                // try-with-resources closes the helper after the delete, which matches the row
                // whose Id equals the holder's customer id.
                try (SQLiteOpenHelper helper = new CustomerDatabase(adapter.context)) {
                    int customerId = holder.customer.id;
                    SQLiteDatabase db = helper.getWritableDatabase();
                    String whereClause = "Id = ?";
                    String[] whereArgs = new String[]{String.valueOf(customerId)};
                    db.delete("customer", whereClause, whereArgs);
                    db.close();
                }

                // The list entry is removed by adapter position after the database delete; the
                // holder must still have a valid position, or remove gets NO_POSITION (-1) and
                // throws.
                adapter.items.remove(holder.getAdapterPosition());
                // Notify the adapter's observers that the data changed.
                adapter.notifyDataSetChanged();
                break;
            }
            default: {
                Context context = (Context) this.target;
                // extra may be null, in which case the store page opens without recording
                // "dontshowagain".
                SharedPreferences.Editor editor = (SharedPreferences.Editor) this.extra;
                context.startActivity(
                        new Intent("android.intent.action.VIEW", Uri.parse(context.getString(R.string.play_store_url))));
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.apply();
                }

                dialog.dismiss();
            }
        }

    }

    /**
     * Arguments come as (target, type, extra), a different order from the field declarations.
     */
    public BackupClickListener(Object target, int type, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }
}
