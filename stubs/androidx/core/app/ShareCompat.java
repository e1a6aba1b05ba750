/*
 * Stand-in for androidx.core.app.ShareCompat, which no registry here serves: passes on the nested
 * IntentBuilder (from, setStream, getIntent) of the served support-v4
 * android.support.v4.app.ShareCompat.
 */
package androidx.core.app;

public class ShareCompat extends android.support.v4.app.ShareCompat {
}
