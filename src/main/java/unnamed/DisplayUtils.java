package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
    private static final String[] lookupNames;

    public static int toPixels(float n, final DisplayMetrics displayMetrics) {
        return Math.round(dimensionToPixels(n, displayMetrics));
    }

    public static int dpToPx(final Context context, final float n) {
        return Math.round(dpToPixelsFloat(context, n));
    }

    public static float dimensionToPixels(float floatValue, final DisplayMetrics displayMetrics) {
        if (displayMetrics != null && floatValue != 0.0f) {
            final float applyDimension = TypedValue.applyDimension(1, floatValue, displayMetrics);
            floatValue = ((applyDimension != 0.0f) ? applyDimension : floatValue);
        }
        return floatValue;
    }

    public static float dpToPixelsFloat(final Context context, final float n) {
        if (n == 0.0f) {
            return 0.0f;
        }
        return dimensionToPixels(n, getDisplayMetrics2(context));
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        WindowManager windowManager = ServiceLocator.getSystemService(context, WindowManager.class, DisplayUtils.lookupNames[0]);
        if (windowManager == null) {
            try {
                return getResources(context).getDisplayMetrics();
            } catch (Throwable e) {
                return null;
            }
        }
        else {
            final Display defaultDisplay = windowManager.getDefaultDisplay();
            if (defaultDisplay != null) {
                final DisplayMetrics outMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(outMetrics);
                return outMetrics;
            }
            return null;
        }
    }

    public static Resources getResources(final Context context) {
        final boolean debug = StringUtils.debug;
        Resources resources;
        if (context == null) {
            resources = Resources.getSystem();
            if (!debug) {
                return resources;
            }
        }
        resources = context.getResources();
        return resources;
    }

    static {
        String[] names = new String[2];
        char chunkLength = '\u0006';
        int offset = -1;
        int count = 0;
        outer:
        while (true) {
            int start = offset + 1;
            char[] chars = "".substring(start, start + chunkLength).toCharArray();
            int length = chars.length;
            int position = 0;
            int decode;
            if (length <= 1) {
                decode = 1;
            } else {
                decode = 0;
            }
            while (true) {
                if (decode != 0) {
                    int index = position;
                    while (true) {
                        char ch = chars[position];
                        int slot = index % 7;
                        int key = 5;
                        if (slot != 0) {
                            if (slot != 1) {
                                if (slot != 2) {
                                    if (slot != 3) {
                                        if (slot != 4) {
                                            if (slot != 5) {
                                                key = 10;
                                            }
                                        } else {
                                            key = 12;
                                        }
                                    } else {
                                        key = 37;
                                    }
                                } else {
                                    key = 110;
                                }
                            } else {
                                key = 125;
                            }
                        } else {
                            key = 104;
                        }
                        chars[position] = (char) (ch ^ key);
                        index++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = index;
                    decode = 0;
                    continue;
                }
                if (length <= position) {
                    String decoded = new String(chars).intern();
                    int next = count + 1;
                    names[count] = decoded;
                    offset = start + chunkLength;
                    if (offset < 13) {
                        chunkLength = "".charAt(offset);
                        count = next;
                        break;
                    }
                    lookupNames = names;
                    break outer;
                }
                decode = 1;
            }
        }
    }
}
