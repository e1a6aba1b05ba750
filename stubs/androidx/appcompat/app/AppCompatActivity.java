/*
 * Stand-in for androidx.appcompat.app.AppCompatActivity, which no registry here serves (nor its
 * support-library form, appcompat-v7, in this build). The app's activities use nothing of AppCompat
 * but the Activity itself, and the manifest's theme has no action bar, so this is the platform
 * Activity under the androidx name.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
