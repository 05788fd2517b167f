/*
 * Helpers that read installed-package details and start view activities for package or URL links.
 * Every URI, action, category and component name comes from a table of 19 strings that the static
 * initializer rebuilds once. Each opening method starts one activity with an action taken from
 * that table and, if the start throws, tries the next option: a second URI prefix, the same URI
 * routed to a pinned component, or nothing. setPreferredComponent and setResolvedComponent pick
 * the component that openUrlInNewTask targets. All failures are swallowed, so callers get no
 * signal when nothing opens.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class PackageUtils2 {

    /**
     * Filled once in the static initializer and only read afterwards, by fixed index.
     */
    private static final String[] strings;

    static {
        // Two packed blocks; each segment after the first is prefixed by its length char.
        String[] result = new String[19];
        // idx is the next slot in result, pos is the index of the current length char (-1 before
        // the first segment), size ends the block and len is the current segment length.
        int idx = 0;
        int pos = -1;
        int size = 483;
        int len = 19;
        boolean secondBlock = false;

        String data = "";
        while (true) {
            int start = pos + 1;
            char[] chars = data.substring(start, start + len).toCharArray();
            // Each char is XORed with a seven-entry key chosen by its position within the segment,
            // so the key restarts at the start of every segment.
            for (int i = 0; i < chars.length; i++) {
                char key;
                switch (i % 7) {
                    case 0:
                        key = '@';
                        break;
                    case 1:
                        key = 'O';
                        break;
                    case 2:
                        key = 0x03;
                        break;
                    case 3:
                        key = '@';
                        break;
                    case 4:
                        key = 'h';
                        break;
                    case 5:
                        key = '\\';
                        break;
                    default:
                        key = 's';
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            result[idx++] = new String(chars).intern();
            // The char right after a segment holds the next segment's length; for example, the
            // first segment spans indexes 0 to 18, index 19 gives the next length, and that
            // segment starts at 20.
            pos = start + len;
            if (pos < size) {
                len = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // When the first block is used up, the same loop restarts on the second block, which
            // begins with a segment of length 7 and ends at index 43.
            secondBlock = true;
            pos = -1;
            data = "";
            len = 7;
            size = 43;
        }
        strings = result;
    }

    /**
     * Returns {firstInstallTime, lastUpdateTime}, or {0, 0} when the context is null, the name is
     * empty, or the lookup throws, for instance because the package is not installed; callers
     * cannot tell these cases apart from real zero times.
     */
    public static long[] getInstallAndUpdateTimes(Context context, String packageName) {
        try {
            if (context != null && !TextUtils.isEmpty(packageName)) {
                PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
                if (pi != null) {
                    return new long[]{pi.firstInstallTime, pi.lastUpdateTime};
                }
            }
        } catch (Throwable ignored) {}

        return new long[2];
    }

    public static long getFirstInstallTime(Context context, String packageName) {
        return getInstallAndUpdateTimes(context, packageName)[0];
    }

    public static long getLastUpdateTime(Context context, String packageName) {
        return getInstallAndUpdateTimes(context, packageName)[1];
    }

    /**
     * From API 28, getLongVersionCode returns the full 64-bit code, including the major version in
     * its high bits; older levels only have the int versionCode. A null context or a missing
     * package returns fallback.
     */
    public static long getVersionCode(Context context, String packageName, long fallback) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (pi != null) {
                if (Build.VERSION.SDK_INT >= 28) {
                    return pi.getLongVersionCode();
                }
                return pi.versionCode;
            }
        } catch (Throwable ignored) {}

        return fallback;
    }

    /**
     * getPackageName is called outside any try, so a null context throws here instead of returning
     * fallback.
     */
    public static int getOwnVersionCode(Context c, int fallback) {
        return getVersionCodeOr(c, c.getPackageName(), fallback);
    }

    /**
     * Always returns the int versionCode, even on API 28 and above, unlike getVersionCode.
     */
    public static int getVersionCodeOr(Context context, String packageName, int defaultVal) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (pi != null) {
                return pi.versionCode;
            }
        } catch (Throwable ignored) {}

        return defaultVal;
    }

    /**
     * True only when the package has an activity that can be launched; any lookup failure counts
     * as false.
     */
    public static boolean hasLaunchIntent(Context context, String packageName) {
        try {
            return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        } catch (Throwable ignored) {}

        return false;
    }

    public static String buildPrimaryUri(String packageName) {
        return strings[16] + packageName;
    }

    /**
     * Unlike the other openers, this routes the intent through setPreferredComponent first, so it
     * may open in a specific activity instead of letting the system choose.
     */
    public static void openUrlInNewTask(Context context, String url) {
        try {
            Intent intent = new Intent(strings[12], Uri.parse(url));
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK,
            // which is also needed to start an activity from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            setPreferredComponent(context, intent);
            context.startActivity(intent);
        } catch (Throwable ignored) {}
    }

    public static void openPackageUri(Context context, String packageName) {
        try {
            Intent intent = new Intent(strings[12], Uri.parse(strings[11] + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            // Reached when the first URI form cannot be started; the second uses another prefix
            // from the table, and its own failure is ignored.
            try {
                Intent intent = new Intent(strings[12], Uri.parse(strings[3] + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Opens the primary URI for a package; if that fails, falls back to the
     * secondary URI.
     */
    public static void openPackageLink(Context context, String packageName) {
        try {
            String primaryUri = buildPrimaryUri(packageName);
            Intent primaryIntent = new Intent(strings[12], Uri.parse(primaryUri));
            primaryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(primaryIntent);
            return;
        } catch (Throwable ignored) {}

        // Reached only when the primary start throws, because the successful path returns early.
        openUriOrFallback(context, buildFallbackUri(packageName));
    }

    /**
     * Try opening the given URI; if it fails, fall back to opening it
     * with a preferred component in a new task.
     */
    public static void openUriOrFallback(Context context, String uri) {
        try {
            Intent fallback = new Intent(strings[12], Uri.parse(uri));
            fallback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(fallback);
            return;
        } catch (Throwable ignored) {
        }

        // The second attempt sends the same URI through openUrlInNewTask, which pins a component
        // before starting.
        try {
            openUrlInNewTask(context, uri);
        } catch (Throwable ignored) {
        }
    }

    public static String buildFallbackUri(String packageName) {
        return strings[13] + packageName;
    }

    /**
     * getPackageInfo throws when the named package is not installed, so each probe moves on to the
     * next choice: the first component, then the second component with an extra, and finally
     * whatever setResolvedComponent finds.
     */
    public static void setPreferredComponent(Context context, Intent intent) {
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo(strings[0], PackageManager.GET_ACTIVITIES);
            intent.setClassName(strings[1], strings[7]);
        } catch (Throwable e) {
            try {
                PackageManager packageManager = context.getPackageManager();
                packageManager.getPackageInfo(strings[8], PackageManager.GET_ACTIVITIES);

                intent.setClassName(strings[2], strings[18]);
                intent.putExtra(strings[15], strings[2]);
            } catch (Throwable ignored) {
                setResolvedComponent(context, intent);
            }
        }
    }

    /**
     * Queries activities matching the action and category from the table and sets the first
     * non-null match as the intent's component; when StringUtils.debug is true the loop does not
     * break, so the last non-null match wins. An empty or null result leaves the intent unchanged.
     */
    public static void setResolvedComponent(Context context, Intent intent) {
        try {
            Intent query = new Intent(strings[10]);
            query.addCategory(strings[4]);
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(query, PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && !list.isEmpty()) {
                for (ResolveInfo resolveInfo : list) {
                    if (resolveInfo != null) {
                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                        intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                        if (!StringUtils.debug) {
                            break;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * suffix is appended to a fixed prefix from the table and started with its own action; no
     * component is chosen, so the system resolves the handler.
     */
    public static void startWithPrefixedUri(Context context, String suffix) {
        try {
            String scheme = strings[9] + suffix;
            Uri uri = Uri.parse(scheme);
            Intent intent = new Intent(strings[6], uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Throwable ignored) {
        }
    }
}
