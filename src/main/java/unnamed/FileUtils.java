package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders of the app. getAppFolder is public storage (external storage / app folder / sub), where
 * the videos are saved and listed and the image cache lives; getCacheFolder is the app's private
 * cache, for working files. Both create the folder when it is missing.
 */
public class FileUtils {
    private static final String APP_FOLDER = "SlideshowVideoMaker";

    public static File getAppFolder(Context context, String sub) {
        File root = new File(Environment.getExternalStorageDirectory(), APP_FOLDER);
        return makeDirs(sub == null || sub.isEmpty() ? root : new File(root, sub));
    }

    public static File getCacheFolder(Context context, String sub) {
        return makeDirs(new File(context.getCacheDir(), sub));
    }

    private static File makeDirs(File folder) {
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        return folder;
    }
}
