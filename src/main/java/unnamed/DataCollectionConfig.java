/*
 * Holds a data-collection enabled flag that is resolved once, at construction. A value stored in a
 * per-name SharedPreferences file wins; failing that, a manifest meta-data boolean; failing that,
 * true. The result sits in an AtomicBoolean that isEnabled reads, and nothing shown here changes
 * it afterward.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

import java.util.concurrent.atomic.AtomicBoolean;

public class DataCollectionConfig {
  private static final String DATA_COLLECTION_DEFAULT_ENABLED =
      "firebase_data_collection_default_enabled";
  private final Context appContext;
  private final SharedPreferences prefs;
  private final Publisher publisher;
  private final AtomicBoolean enabled;

  public DataCollectionConfig(Context ctx, String name, Publisher publisher) {
    // On API 24+, a context that is not already device-protected is swapped for a device-protected
    // storage context. This context is used only for the package manager lookups; prefs below use
    // the original ctx.
    appContext = getSafeContext(ctx);
    // The file name embeds the name argument, so each name keeps its own stored flag.
    prefs = ctx.getSharedPreferences("com.google.firebase.common.prefs:" + name, Context.MODE_PRIVATE);
    this.publisher = publisher;
    enabled = new AtomicBoolean(readDefaultEnabled());
  }

  private static Context getSafeContext(Context ctx) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !ContextCompat.isDeviceProtectedStorage(ctx)) {
      return ContextCompat.createDeviceProtectedStorageContext(ctx);
    }
    return ctx;
  }

  private boolean readDefaultEnabled() {
    // Read a runtime flag stored in firebase shared prefs.
    if (prefs.contains(DATA_COLLECTION_DEFAULT_ENABLED)) {
      // The key's presence was just checked, so the stored value decides, not this fallback.
      return prefs.getBoolean(DATA_COLLECTION_DEFAULT_ENABLED, true);
    }

    try {
      PackageManager pm = appContext.getPackageManager();
      if (pm != null) {
        ApplicationInfo app =
            pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
        // A missing package manager, application info or meta-data, or an absent key, falls
        // through to the final true.
        if (app != null && app.metaData != null) {
          if (app.metaData.containsKey(DATA_COLLECTION_DEFAULT_ENABLED)) {
            return app.metaData.getBoolean(DATA_COLLECTION_DEFAULT_ENABLED);
          }
        }
      }
    } catch (PackageManager.NameNotFoundException unused) {
      // This shouldn't happen since it's this app's package.
    }
    // return the default value
    return true;
  }

  public boolean isEnabled() {
    return enabled.get();
  }

}
