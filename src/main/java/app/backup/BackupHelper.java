package app.backup;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Copies the "AgeCalculator" database into the "AgeCalBackup" folder FamilyFriendsActivity shows,
 * and lists the copies there. Mode 0 is used to back up, 1 to list for a restore.
 */
public final class BackupHelper {
    public final Context context;
    public final int mode;

    public BackupHelper(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * The app's external files folder from API 29 on, else the external storage root.
     */
    public File getFolder() {
        File root = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? context.getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
        return new File(root, "AgeCalBackup");
    }

    public boolean backup(String name) throws IOException {
        File folder = getFolder();
        folder.mkdirs();
        copyFile(context.getDatabasePath("AgeCalculator"), new File(folder, name));
        return true;
    }

    /**
     * The backup file names in name order, or null when the folder holds none.
     */
    public CharSequence[] getFileNames() {
        String[] names = getFolder().list();
        if (names == null || names.length == 0) {
            return null;
        }
        Arrays.sort(names);
        return names;
    }

    public static void copyFile(File from, File to) throws IOException {
        try (FileInputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            in.getChannel().transferTo(0, in.getChannel().size(), out.getChannel());
        }
    }
}
