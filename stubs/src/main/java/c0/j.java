// Stand-in for androidx.core's notification action.
package c0;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public class j {
    public final IconCompat icon;
    public final CharSequence title;
    public final PendingIntent intent;
    public final Bundle extras;
    public final boolean allowGeneratedReplies;
    public final int semanticAction;
    public final boolean authenticationRequired;

    public j(IconCompat icon, CharSequence title, PendingIntent intent, Bundle extras, a0_2[] remoteInputs,
            a0_2[] dataOnlyRemoteInputs, boolean allowGeneratedReplies, int semanticAction,
            boolean showsUserInterface, boolean authenticationRequired) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
        this.extras = extras;
        this.allowGeneratedReplies = allowGeneratedReplies;
        this.semanticAction = semanticAction;
        this.authenticationRequired = authenticationRequired;
    }
}
