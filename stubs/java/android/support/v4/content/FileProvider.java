package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the support library's FileProvider (not on Maven Central): only getUriForFile, for
 * files under the app's external files dir, which it names "external_files" as a paths file would.
 */
public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        String root = context.getExternalFilesDir(null).getAbsolutePath();
        // This stub uses absolute paths, whereas the real class canonicalizes them.
        String path = file.getAbsolutePath();
        if (!path.startsWith(root + "/")) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        return new Uri.Builder().scheme("content").authority(authority)
                .appendPath("external_files").appendEncodedPath(path.substring(root.length() + 1)).build();
    }
}
