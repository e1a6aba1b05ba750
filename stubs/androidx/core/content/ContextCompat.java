/*
 * Stand-in for androidx.core.content.ContextCompat, which no registry here serves: passes on the
 * statics (getColor, getDrawable, checkSelfPermission) of the served support-v4
 * android.support.v4.content.ContextCompat.
 */
package androidx.core.content;

public class ContextCompat extends android.support.v4.content.ContextCompat {
}
