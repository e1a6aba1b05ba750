/*
 * Stand-in for androidx.core.app.ActivityCompat, which no registry here serves: passes on the
 * statics (requestPermissions) of the served support-v4 android.support.v4.app.ActivityCompat.
 */
package androidx.core.app;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {
}
