/*
 * Wraps an InputConnection so content committed by an input method goes first to a
 * ContentCommitter and only reaches the wrapped connection when the committer declines.
 */
package app.inputcontent;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import d.y0_2;

public final class CommitInputConnection extends InputConnectionWrapper
{
    public final ContentCommitter committer;

    public CommitInputConnection(InputConnection target, ContentCommitter committer)
    {
        super(target, false);

        this.committer = committer;
    }

    @Override
    public final boolean commitContent(InputContentInfo info, int flags, Bundle opts)
    {
        y0_2 payload = null;

        // Below API 25, or with null info, the committer receives a null payload.
        if (info != null && Build.VERSION.SDK_INT >= 25)
            payload = new y0_2(15, new PlatformContentInfo(info));

        if (this.committer.a(payload, flags, opts))
            return true;

        return super.commitContent(info, flags, opts);
    }
}
