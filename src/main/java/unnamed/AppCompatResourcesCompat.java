/*
 * Resolves color state lists and drawables for a Context. On API 23 and above, colors come
 * straight from the platform. Below that, getColorStateList checks a per-Context cache, then
 * inflates the XML itself, then falls back to ContextCompat. Each cache entry keeps the
 * Configuration it was made under and is dropped once that no longer matches, and cacheLock guards
 * every access to the shared map.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint({"RestrictedAPI"})
public final class AppCompatResourcesCompat {

  private static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal<>();
  // Weak keys let an entry go once its Context is collected; each value maps resource IDs to a
  // list and its Configuration.
  private static final WeakHashMap<Context, SparseArray<AppCompatResourcesCompat.CachedColorStateList>> colorStateListCache = new WeakHashMap<>(0);
  private static final Object cacheLock = new Object();

  private static void addToCache(Context context, int resId, ColorStateList value) {
    // WeakHashMap is not synchronized, so reads and writes both hold cacheLock.
    synchronized(cacheLock) {
      SparseArray<AppCompatResourcesCompat.CachedColorStateList> cache = colorStateListCache.get(context);
      if(cache == null) {
        cache = new SparseArray<>();
        colorStateListCache.put(context, cache);
      }

      cache.append(resId, new AppCompatResourcesCompat.CachedColorStateList(value, context.getResources().getConfiguration()));
    }
  }

  private static ColorStateList getCachedColorStateList(Context context, int resId) {
    synchronized(cacheLock) {
      SparseArray<AppCompatResourcesCompat.CachedColorStateList> entries = colorStateListCache.get(context);
      if(entries != null && entries.size() > 0) {
        AppCompatResourcesCompat.CachedColorStateList entry = entries.get(resId);
        if(entry != null) {
          // On a mismatch, for example after a night-mode or locale change, the entry is evicted
          // and null is returned so the caller inflates again.
          if(entry.configuration.equals(context.getResources().getConfiguration())) {
            return entry.colorStateList;
          }

          entries.remove(resId);
        }
      }

      return null;
    }
  }

  public static ColorStateList getColorStateList(Context context, int resId) {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return context.getColorStateList(resId);
    } else {
      ColorStateList csl = getCachedColorStateList(context, resId);
      if(csl != null) {
        return csl;
      } else {
        // A null here means the ID is a plain color or inflation failed. Either way ContextCompat
        // then resolves it, and only lists inflated here enter the cache.
        csl = inflateColorStateList(context, resId);
        if(csl != null) {
          addToCache(context, resId, csl);
          return csl;
        } else {
          return ContextCompat.getColorStateList(context, resId);
        }
      }
    }
  }

  public static Drawable getDrawable(Context context, int resId) {
    return ResourceManagerInternal.get().getDrawable(context, resId);
  }

  private static TypedValue getTypedValue() {
    // Each thread reuses one TypedValue, which avoids an allocation per lookup without sharing the
    // object across threads.
    ThreadLocal<TypedValue> typedValueThreadLocal = tempTypedValue;
    TypedValue tv = typedValueThreadLocal.get();
    if(tv == null) {
      tv = new TypedValue();
      typedValueThreadLocal.set(tv);
    }

    return tv;
  }

  private static ColorStateList inflateColorStateList(Context context, int resId) {
    if(isColorResource(context, resId)) {
      return null;
    } else {
      Resources r = context.getResources();
      XmlResourceParser parser = r.getXml(resId);

      try {
        // The context's theme is passed so theme attributes in the XML resolve, and finally closes
        // the parser whether or not inflation succeeds.
        return ColorStateListInflaterCompat.createFromXml(r, parser, context.getTheme());
      } catch (Exception e) {
        Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
        return null;
      } finally {
        parser.close();
      }
    }
  }

  // True when the resource resolves to a plain color value rather than an XML file.
  private static boolean isColorResource(Context context, int resId) {
    Resources r = context.getResources();
    TypedValue value = getTypedValue();
    // Passing true follows references, so an alias to a color also counts as a color; an unknown
    // ID throws Resources.NotFoundException.
    r.getValue(resId, value, true);
    return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
  }

  private static class CachedColorStateList {
    final ColorStateList colorStateList;
    final Configuration configuration;

    CachedColorStateList(ColorStateList csl, Configuration config) {
      this.colorStateList = csl;
      this.configuration = config;
    }
  }

}
