/*
 * Stand-in for androidx.core.content.FileProvider, which no registry here serves: the served
 * support-v4 android.support.v4.content.FileProvider under the androidx name, so the manifest can
 * declare it. The support provider reads its paths from the meta-data
 * "android.support.FILE_PROVIDER_PATHS".
 */
package androidx.core.content;

public class FileProvider extends android.support.v4.content.FileProvider {
}
