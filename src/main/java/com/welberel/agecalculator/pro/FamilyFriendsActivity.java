/*
 * Shows the saved family and friends entries and the toolbar actions that act on them. onCreate
 * loads the list from CustomerDatabase, sorted by the field and direction held in preferences.
 * Both sort dialogs pass the chosen value to SortClickListener. Backup and restore open dialogs
 * handled by BackupClickListener. Below Android Q these first ask for storage permission, and the
 * answer comes back through onRequestPermissionsResult under code 160 for backup or 159 for
 * restore. The items and adapter fields are set in onCreate and read later by the click handlers.
 */
package com.welberel.agecalculator.pro;

import app.adapter.CustomerAdapter;

import androidx.appcompat.app.AlertDialog;

import app.backup.BackupHelper;

import base.BaseActivity;
import ui.settings.BackupClickListener;
import ui.settings.ButtonClickListener;
import ui.settings.SortClickListener;

import app.customer.CustomerDatabase;

import androidx.core.content.ContextCompat;


import util.AppUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FamilyFriendsActivity extends BaseActivity implements View.OnClickListener {

    public static final int defaultValue = 0;
    /**
     * Rows returned by getSortedCustomers in onCreate. The backup button reads it and refuses to
     * back up when it is null or empty.
     */
    public ArrayList items;
    /**
     * Created only when the layout contains the list view. The expand toggle calls
     * notifyDataSetChanged on it.
     */
    public CustomerAdapter adapter;
    public ImageButton expandButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.familu_friends_activity);

        // preferences.get takes the default value first and the key second, matching put(value,
        // key) in MainActivity. On first launch MainActivity stores "Name" under order_by and
        // "asc" under sort_by, so these values are normally set before the screen opens.
        String sortBy = ((String) preferences.get("", "order_by"));
        String sortByType = ((String) preferences.get("", "sort_by"));

        // Try-with-resources closes the database helper as soon as the sorted rows have been read
        // into items.
        try (CustomerDatabase dbHelper = new CustomerDatabase(FamilyFriendsActivity.this)) {
            items = dbHelper.getSortedCustomers(sortBy, sortByType);
            RecyclerView recyclerView = findViewById(R.id.listCurrent);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                adapter = new CustomerAdapter(items, FamilyFriendsActivity.this);
                recyclerView.setAdapter(adapter);
            }
        }

        ImageButton addNew = findViewById(R.id.new_customer);
        addNew.setOnClickListener(this);
        AppUtils.setTooltipText(addNew, addNew.getContentDescription());

        expandButton = findViewById(R.id.show);
        expandButton.setOnClickListener(this);
        AppUtils.setTooltipText(expandButton, expandButton.getContentDescription());

        ImageButton sortByName = findViewById(R.id.sort_by);
        sortByName.setOnClickListener(this);
        AppUtils.setTooltipText(sortByName, sortByName.getContentDescription());

        ImageButton sortOrderButton = findViewById(R.id.sort_by_order);
        sortOrderButton.setOnClickListener(this);
        AppUtils.setTooltipText(sortOrderButton, sortOrderButton.getContentDescription());

        ImageButton backup = findViewById(R.id.backup);
        backup.setOnClickListener(this);
        AppUtils.setTooltipText(backup, backup.getContentDescription());

        ImageButton restore = findViewById(R.id.restore);
        restore.setOnClickListener(this);
        AppUtils.setTooltipText(restore,restore.getContentDescription());


        // The default of true means the expanded view and its close icon are shown until the user
        // toggles the setting.
        Boolean isShowAll = ((Boolean) preferences.get(true, "isExpandFamilyDetailsPref"));
        if (isShowAll) {
            expandButton.setImageResource(R.drawable.expand_close);
        } else {
            expandButton.setImageResource(R.drawable.expand);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // These request codes match the requestPermissions calls in onClick: 159 for restore and
        // 160 for backup.
        switch (requestCode) {
            // Restore request
            case 159:
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Permission was just granted, so the backup file names are listed and offered
                    // in the choice dialog.
                    BackupHelper backupFiles = new BackupHelper(FamilyFriendsActivity.this.getApplicationContext(), 1);
                    CharSequence[] fileNames = backupFiles.getFileNames();
                    showChoiceDialog(fileNames);
                }
                break;
            // Backup request
            case 160:
                // If request is cancelled, the result arrays are empty.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) || (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    showBackupDialog();
                }
                break;
        }
    }

    /**
     * Builds the file-name dialog for a backup. The label shows the target folder, and Save hands
     * the name field to BackupClickListener with action 0.
     */
    public final void showBackupDialog() {
        String path = "";
        LayoutInflater inflater = null;

        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        String dialogTitle = getResources().getString(R.string.enter_file_name);
        inputDialog.setTitle(dialogTitle);
        inputDialog.setNegativeButton(R.string.cancel, new ButtonClickListener(2));
        inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.input_dialog, null);
        inputDialog.setView(dialogView);

        TextView folderName2 = dialogView.findViewById(R.id.fileNameTextView);
        String actualText = folderName2.getText().toString();
        Context context = getApplicationContext();
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File dir = null;
        // From Q the app-specific external files folder is used; earlier versions use the shared
        // storage root. Both add an AgeCalBackup subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = new File(cw.getExternalFilesDir(null), "AgeCalBackup");
        } else {
            File res = Environment.getExternalStorageDirectory();
            dir = new File(res, "AgeCalBackup");
        }

        // rc stays true when the folder already exists. If mkdirs fails, path is null and the
        // label reads "<label>: null/".
        boolean rc = true;
        if (!dir.exists()) {
            rc = dir.mkdirs();
        }

        if (rc) {
            path = dir.getAbsolutePath();
        } else {
            path = null;
        }
        folderName2.setText(actualText + ": " + path + "/");

        EditText editText = dialogView.findViewById(R.id.etInputName);
        editText.requestFocus();
        // The listener keeps the EditText itself, not its text, so it reads whatever name is typed
        // when Save is pressed.
        inputDialog.setPositiveButton(getString(R.string.save), new BackupClickListener(this, 0, editText));
        Dialog dialog = inputDialog.create();
        // Only the dialog buttons can dismiss it; a tap outside does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Lists backup files with the first one preselected. BackupClickListener receives the same
     * array under action 1, so a chosen index maps back to its file name.
     */
    public final void showChoiceDialog(CharSequence[] fileNames) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.choose_file));
        builder.setNegativeButton(R.string.cancel, new ButtonClickListener(2));
        BackupClickListener onClickListener = new BackupClickListener(this, 1, fileNames);
        builder.setSingleChoiceItems(fileNames, 0, onClickListener);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.new_customer) {
            // No customerId extra is passed, so RegistrationActivity inserts a new row. This
            // screen finishes because RegistrationActivity starts it again afterwards, which
            // reloads the list.
            startActivity(new Intent(FamilyFriendsActivity.this, RegistrationActivity.class));
            FamilyFriendsActivity.this.finish();
        } else if (id == R.id.sort_by) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FamilyFriendsActivity.this);
            builder.setTitle(getResources().getString(R.string.order_by));
            builder.setNegativeButton(R.string.cancel, new ButtonClickListener(2));
            String[] sortElements = getResources().getStringArray(R.array.sort_array);
            String[] sortValues = getResources().getStringArray(R.array.field_value);
            String storedSort = (String) preferences.get("", "order_by");
            // indexOf gives -1 when the stored value is not in field_value, and then no option is
            // shown as checked.
            int selectedPos = Arrays.asList(sortValues).indexOf(storedSort);
            // The listener gets the stored values, not the visible labels, with 1 for the order_by
            // choice; the sort direction dialog below passes 0.
            SortClickListener onClickListener = new SortClickListener(FamilyFriendsActivity.this, sortValues, 1);
            builder.setSingleChoiceItems(sortElements, selectedPos, onClickListener);
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (id == R.id.sort_by_order) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FamilyFriendsActivity.this);
            builder.setTitle(getResources().getString(R.string.sort_by));
            builder.setNegativeButton(R.string.cancel, new ButtonClickListener(2));
            String[] sortTypeElements = getResources().getStringArray(R.array.sort_type_array);
            String[] sortTypeValues = getResources().getStringArray(R.array.sort_type_value);
            String storedSort = (String) preferences.get("", "sort_by");
            int sortPos = Arrays.asList(sortTypeValues).indexOf(storedSort);
            SortClickListener onClickListener = new SortClickListener(FamilyFriendsActivity.this, sortTypeValues, 0);
            builder.setSingleChoiceItems(sortTypeElements, sortPos, onClickListener);
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (id == R.id.show) {
            // The flag is read with the same default of true as in onCreate, inverted, and stored.
            // The icon follows the same rule as onCreate, and notifyDataSetChanged rebinds every
            // row under the new setting.
            boolean isShowAll = !((Boolean) preferences.get(true, "isExpandFamilyDetailsPref"));
            preferences.put(isShowAll, "isExpandFamilyDetailsPref");
            if (isShowAll) {
                expandButton.setImageResource(R.drawable.expand_close);
            } else {
                expandButton.setImageResource(R.drawable.expand);
            }
            adapter.notifyDataSetChanged();
        } else if (id == R.id.backup) {
            // An empty list only shows a message, so no backup dialog opens.
            if ((items == null) || (items.isEmpty())) {
                Toast.makeText(this, getResources().getString(R.string.no_events_for_backup), Toast.LENGTH_SHORT).show();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                showBackupDialog();
            } else {
                // Below Q both storage permissions are requested when either one is missing, and
                // the result arrives under code 160.
                String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(perms, 160);
                } else {
                    showBackupDialog();
                }
            }
        } else if (id == R.id.restore && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Below Q the backups sit in shared storage: read permission is asked first (code 159).
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 159);
        } else if (id == R.id.restore) {
            // Reached on Q and later, or when read permission is already held.
            BackupHelper backupFiles = new BackupHelper(FamilyFriendsActivity.this.getApplicationContext(), 1);
            CharSequence[] fileNames = backupFiles.getFileNames();
            // A null array from getFileNames means no backups, and a message is shown instead of
            // the dialog.
            if (fileNames != null) {
                showChoiceDialog(fileNames);
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_backup_available), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
