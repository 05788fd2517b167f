/*
 * Static helpers that query the package manager for version and install state, and launch store,
 * browser and app intents. Launches catch their own exceptions and retry along a chain.
 * openMarketApp falls back to openUrlOrFallback with the https store page, which falls back to
 * openInBrowser. openInBrowser first pins a concrete browser activity through setBrowserComponent
 * and then setFallbackBrowser.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.Iterator;
import java.util.List;

public class PackageUtils {

    /**
     * Returns versionName followed by versionCode in parentheses, so name 1.2 and code 5 give
     * 1.2(5). Any exception while looking up this app's own package returns fallback instead.
     */
    public static String getAppVersion(Context context, String fallback) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(packageInfo.versionName);
                builder.append("(");
                builder.append(packageInfo.versionCode);
                builder.append(")");
                return builder.toString();
            }
        } catch (Exception e) {
        }
        return fallback;
    }

    /**
     * An absent package makes getPackageInfo throw NameNotFoundException, which lands in the catch
     * and leaves the result false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.getPackageInfo(packageName, 0) != null) {
                installed = true;
            }
        } catch (Exception e) {
        }
        return installed;
    }

    /**
     * packageName is appended exactly as given, with no escaping; a null one appends the text
     * null.
     */
    public static String toMarketUrl(String packageName) {
        StringBuilder builder = new StringBuilder();
        builder.append("market://details?id=");
        builder.append(packageName);
        return builder.toString();
    }

    public static void openDeveloperPage(Context context, String developerId) {
        try {
            // The market scheme is tried first. If starting it throws, for example because no
            // activity handles it, the same publisher search is retried as an https Play Store
            // URL, and a second failure is ignored.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder().append("market://search?q=pub:").append(developerId).toString()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e1) {
            try {
                Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder().append("https://play.google.com/store/apps/search?q=pub:").append(developerId).toString()));
                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(fallbackIntent);
            } catch (Exception e2) {
                return;
            }
        }
    }

    public static void openInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A new task is needed because context need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Runs before startActivity so the intent targets a specific browser when one is
            // found; otherwise the intent stays implicit.
            setBrowserComponent(context, intent);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openMarketApp(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PackageUtils.toMarketUrl(packageName)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // If the market scheme cannot be opened, the https details page is tried, and
            // openUrlOrFallback can in turn hand it to openInBrowser.
            openUrlOrFallback(context, toPlayStoreUrl(packageName));
            return;
        }
    }

    public static void openLaunchIntent(Context context, String packageName) {
        try {
            String currentPackage = context.getPackageName();
            // Launching this app's own package is skipped. A package without a launch intent gives
            // null here and is silently ignored.
            if (!currentPackage.equals(packageName)) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    context.startActivity(launchIntent);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void openUrlOrFallback(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            int flags = Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK;
            intent.setFlags(flags);
            context.startActivity(intent);
        } catch (Exception e) {
            // The retry pins a browser component, so a URL that no default handler accepted can
            // still open in a browser app.
            PackageUtils.openInBrowser(context, url);
            return;
        }
    }

    public static void setBrowserComponent(Context context, Intent intent) {
        try {
            // A throw from getPackageInfo is the test for absence: the stock browser is preferred,
            // then Chrome, then setFallbackBrowser.
            context.getPackageManager().getPackageInfo("com.android.browser", PackageManager.GET_ACTIVITIES);
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        } catch (Exception e1) {
            try {
                context.getPackageManager().getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
                intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
                intent.putExtra("com.android.browser.application_id", "com.android.chrome");
            } catch (Exception e2) {
                setFallbackBrowser(context, intent);
                return;
            }
        }
    }

    public static void setFallbackBrowser(Context context, Intent intent) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_MAIN);
            browserIntent.addCategory(Intent.CATEGORY_APP_BROWSER);
            // The first non-null match in query order becomes the component and the loop stops.
            // With no matches, or on any exception, intent is left unchanged.
            List<ResolveInfo> resolveList = context.getPackageManager().queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
            Iterator<ResolveInfo> iterator = resolveList.iterator();
            while (iterator.hasNext()) {
                ResolveInfo resolveInfo = iterator.next();
                if (resolveInfo != null) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    String activityName = resolveInfo.activityInfo.name;
                    intent.setComponent(new ComponentName(packageName, activityName));
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Like toMarketUrl, but builds an https details page for when no market handler exists.
     */
    public static String toPlayStoreUrl(String packageName) {
        StringBuilder builder = new StringBuilder();
        builder.append("https://play.google.com/store/apps/details?id=");
        builder.append(packageName);
        return builder.toString();
    }
}
