/*
 * Implements ContentInfoSource by passing each call to a wrapped InputContentInfo, which comes
 * either from an existing object or from ContentInfoFactory built with a content URI, description
 * and link URI.
 */
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class PlatformContentInfo implements ContentInfoSource
{
    public final InputContentInfo info;

    public PlatformContentInfo(Object value)
    {
        // The cast fails with ClassCastException unless the value is an InputContentInfo or null.
        this.info = (InputContentInfo) value;
    }

    @Override
    public final ClipDescription getDescription()
    {
        return this.info.getDescription();
    }

    @Override
    public final void requestPermission()
    {
        this.info.requestPermission();
    }

    @Override
    public final Object getPlatformInfo()
    {
        return this.info;
    }

    @Override
    public final Uri getContentUri()
    {
        return this.info.getContentUri();
    }

    @Override
    public final Uri getLinkUri()
    {
        return this.info.getLinkUri();
    }

    public PlatformContentInfo(Uri contentUri, ClipDescription description, Uri linkUri)
    {
        ContentInfoFactory.ensureLoaded();
        this.info = ContentInfoFactory.create(contentUri, description, linkUri);
    }
}
