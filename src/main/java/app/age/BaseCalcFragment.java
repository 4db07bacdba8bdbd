/*
 * Provides helpers for the calculator fragments. Four read the default shared preferences: boolean
 * flags, share-button visibility, the 24-hour time format and the first weekday. One renders a
 * view into a PNG in the app cache and opens the system share chooser on it. Every method reaches
 * the context through requireContext or requireActivity, so they may only be called while the
 * fragment is attached.
 */
package app.age;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.welberel.agecalculator.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class BaseCalcFragment extends Fragment
{
    /**
     * Builds a bitmap, fills it with the main content's background colour and draws the given view
     * into it. It writes the bitmap to cache/images/image.png, then sends that file through a
     * FileProvider content URI in an ACTION_SEND chooser. An IOException while writing returns
     * before any share starts.
     */
    public final void shareScreenshot(View view)
    {
        ViewGroup sv = view.findViewById(R.id.scroll_view);

        // The bitmap takes the size of the scroll view's first child, which is its full content
        // size rather than the visible window; a zero width or height, as before layout, makes
        // createBitmap throw.
        int scrollViewHeight = sv.getChildAt(0).getHeight();
        int scrollViewWidth = sv.getChildAt(0).getWidth();

        Drawable background = requireActivity().findViewById(R.id.main_content).getBackground();
        int backgroundColor;

        if(background instanceof ColorDrawable)
        {
            backgroundColor = ((ColorDrawable) background).getColor();
        }
        else
        {
            // Non-colour backgrounds fall back to 0, which in ARGB_8888 is fully transparent.
            backgroundColor = 0;
        }

        Bitmap bitmap = Bitmap.createBitmap(scrollViewWidth, scrollViewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        view.draw(canvas);

        try
        {
            File cachePath = new File(requireActivity().getCacheDir(), "images");
            // The result of mkdirs is not checked; an existing folder leaves it false, and a
            // failure to create one surfaces as the stream's IOException.
            cachePath.mkdirs();
            // The file name is fixed, so each share overwrites the previous screenshot.
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return;
        }

        File imagePath = new File(requireActivity().getCacheDir(), "images");
        File newFile = new File(imagePath, "image.png");
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(requireActivity(), "com.welberel.agecalculator.pro.fileprovider", newFile);

        if(contentUri != null)
        {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the cache file through the URI without
            // storage permission.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(contentUri, requireActivity().getContentResolver().getType(contentUri));
            i.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(i, getResources().getString(R.string.share_calculations)));
        }
    }

    public final boolean getBooleanPref(String key)
    {
        // A missing key reads as false.
        return PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean(key, false);
    }

    public final void setBooleanPref(String key, boolean value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(requireContext()).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public final boolean isShareButtonShown()
    {
        // Unlike getBooleanPref, a missing key here defaults to true, so the button shows until
        // the user turns it off.
        return PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("pref_show_share_button", true);
    }

    public final boolean is24HourFormat()
    {
        return getBooleanPref("pref_24_hour_time_format");
    }

    public final int getFirstDayOfWeek()
    {
        // The value is stored as a string and parsed, so a non-numeric entry throws
        // NumberFormatException. The default "1" matches Calendar.SUNDAY, the numbering
        // DatePicker.setFirstDayOfWeek expects.
        String firstDayOfWeek = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("calendar_first_day_of_week", "1");
        return Integer.parseInt(Objects.requireNonNull(firstDayOfWeek));
    }
}
