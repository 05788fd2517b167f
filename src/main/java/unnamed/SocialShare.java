/*
 * Shares a video file with a specific messaging or social app. Each shareTo method checks through
 * PackageUtils whether the app's package is installed, then either hands the file to
 * shareWithPackage or shows a "not found" toast naming the app. shareWithPackage builds a send
 * intent that carries the file as a FileProvider content URI and launches it through a chooser,
 * turning any failure into an error toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.rendazo.slideshow.videomaker.R;

import java.io.File;

public class SocialShare {
    /**
     * Each shareTo method follows the same pattern: a hard-coded package name for the install
     * check and the intent target, and a display name used only in the toast.
     */
    public static void shareToFacebook(Activity activity, File file) {
        if (PackageUtils.isPackageInstalled(activity, "com.facebook.katana")) {
            shareWithPackage(activity, "com.facebook.katana", file);
        } else {
            showAppNotFound(activity, "FaceBook");
        }
    }

    public static void shareToInstagram(Activity activity, File file) {
        if (PackageUtils.isPackageInstalled(activity, "com.instagram.android")) {
            shareWithPackage(activity, "com.instagram.android", file);
        } else {
            showAppNotFound(activity, "Instagram");
        }
    }

    public static void shareToMessenger(Activity activity, File file) {
        if (PackageUtils.isPackageInstalled(activity, "com.facebook.orca")) {
            shareWithPackage(activity, "com.facebook.orca", file);
        } else {
            showAppNotFound(activity, "Messenger");
        }
    }

    public static void shareToTwitter(Activity activity, File file) {
        if (PackageUtils.isPackageInstalled(activity, "com.twitter.android")) {
            shareWithPackage(activity, "com.twitter.android", file);
        } else {
            showAppNotFound(activity, "Twitter");
        }
    }

    public static void shareToViber(Activity activity, File file) {
        if (PackageUtils.isPackageInstalled(activity, "com.viber.voip")) {
            shareWithPackage(activity, "com.viber.voip", file);
        } else {
            showAppNotFound(activity, "Viber");
        }
    }

    public static void shareToWechat(Activity activity, File file) {
        if (PackageUtils.isPackageInstalled(activity, "com.tencent.mm")) {
            shareWithPackage(activity, "com.tencent.mm", file);
        } else {
            showAppNotFound(activity, "Wechat");
        }
    }

    public static void shareToWhatsapp(Activity activity, File file) {
        if (PackageUtils.isPackageInstalled(activity, "com.whatsapp")) {
            shareWithPackage(activity, "com.whatsapp", file);
        } else {
            showAppNotFound(activity, "Whatsapp");
        }
    }

    public static void shareToZalo(Activity activity, File file) {
        if (PackageUtils.isPackageInstalled(activity, "com.zing.zalo")) {
            shareWithPackage(activity, "com.zing.zalo", file);
        } else {
            showAppNotFound(activity, "Zalo");
        }
    }

    /**
     * The app name fills the placeholder of the "not found" string resource.
     */
    public static void showAppNotFound(Activity activity, String appName) {
        ToastUtils.showToast(activity, activity.getString(R.string.toast_app_not_found, appName));
    }

    /**
     * A null or empty packageName leaves the intent unrestricted, so the chooser lists every app
     * that accepts video.
     */
    public static void shareWithPackage(Context context, String packageName, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // With a package set, the chooser offers only that app's matching activities.
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.setType("video/*");
            // The file is passed as a content URI of the app's FileProvider in the stream extra.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
            intent.putExtra(Intent.EXTRA_TEXT, "Some text you would like to share...");
            // 3 combines the read and write URI grant flags, so the receiving app may open the
            // content URI.
            intent.addFlags(3);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.label_share_video)));
        } catch (Exception e) {
            ToastUtils.showToast(context, R.string.toast_error);
        }
    }
}
