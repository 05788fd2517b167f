package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Thread-safe holder for application context with WeakReference.
 * Prevents memory leaks by storing only application context.
 */
public class AppContextHolder {
    
    private final Object lock = new Object();
    private WeakReference<Context> appContextRef;
    
    public AppContextHolder(Context context) {
        setAppContext(context);
    }
    
    /**
     * Sets the application context in a thread-safe manner.
     */
    private void setAppContext(Context context) {
        synchronized (lock) {
            appContextRef = new WeakReference<>(context.getApplicationContext());
        }
    }
    
    /**
     * Gets the application context in a thread-safe manner.
     * If no context is held anymore, stores and returns the provided context.
     */
    public Context getAppContext(Context fallbackContext) {
        Context appCtx = null;
        
        if (appContextRef != null) {
            synchronized (lock) {
                try {
                    appCtx = appContextRef.get();
                } catch (Throwable ignored) {}
            }
        }
        
        if (appCtx == null && fallbackContext != null) {
            setAppContext(fallbackContext);
            appCtx = fallbackContext;
        }
        
        return appCtx;
    }
}
