/*
 * Receives content committed through CommitInputConnection for a view. It optionally requests read
 * permission on the content URI, wraps the URIs and description into ClipData, and passes that
 * with the extras to w0_2.m for the view, returning true when that call returns null.
 */
package app.inputcontent;

import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import d.y0_2;

import e0.e_2;
import e0.f_2;
import e0.g_2;
import e0.w0_2;

public final class ContentCommitter implements f0.d_2
{
    public final Object view;

    public final boolean a(y0_2 payload, int index, Bundle bundle)
    {
        // The view field is stored as Object and must be a View here.
        View target = (View) this.view;
        int androidVersion = Build.VERSION.SDK_INT;
        boolean canPublish = false;

        // Bit 1 asks for read permission on the content URI before it is handed on
        if (androidVersion >= 25 && (index & 1) != 0)
        {
            try
            {
                ((ContentInfoSource) payload.b).requestPermission();
            }
            catch (Exception e)
            {
                Log.w("InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }

            InputContentInfo info = (InputContentInfo)
                    ((ContentInfoSource) payload.b).getPlatformInfo();

            // The caller's extras are copied rather than changed before the content info is added.
            if (bundle == null)
                bundle = new Bundle();
            else
                bundle = new Bundle(bundle);

            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }

        ContentInfoSource source = (ContentInfoSource) payload.b;
        // The ClipData holds one item, the content URI, under the content's own description.
        ClipData.Item item = new ClipData.Item(source.getContentUri());
        ClipDescription description = source.getDescription();
        ClipData clip = new ClipData(description, item);
        // API 31 and above take the e_2 path, older versions g_2; both get the clip and the value
        // 2.
        f_2 builder = (androidVersion >= 31) ?
                new e_2(clip, 2) :
                new g_2(clip, 2);

        builder.b(source.getLinkUri());
        builder.a(bundle);

        Object result = w0_2.m(target, builder.d());

        if (result == null)
            canPublish = true;

        return canPublish;
    }

    public ContentCommitter(Object view)
    {
        this.view = view;
    }
}
