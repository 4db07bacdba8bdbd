/*
 * Abstracts committed input content: its description, content and link URIs, permission request
 * and platform object.
 */
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfoSource
{
    ClipDescription getDescription();

    void requestPermission();

    Object getPlatformInfo();

    Uri getContentUri();

    Uri getLinkUri();
}
