// Stand-in for androidx.core NotificationManagerCompat: asks the system NotificationManager. Only
// the members this app calls.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerCompat {
    private final Context mContext;

    private NotificationManagerCompat(Context context) {
        mContext = context;
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        return ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }
}
