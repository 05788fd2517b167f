package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;

/**
 * A Glide target that also listens to the download of its model (the URL): while its load runs it
 * is registered under that URL, and onDownloadProgress(url, ...) reaches it as onProgress.
 */
public abstract class ProgressCallback<T, Z> extends CustomTarget<Z> {
    private static final Map<String, ProgressCallback<?, ?>> LISTENERS = new HashMap<>();

    private final T model;

    public ProgressCallback(T model) {
        this.model = model;
    }

    /**
     * Reports bytes read of the download of url to the target loading it, if any.
     */
    public static void onDownloadProgress(String url, long bytesRead, long contentLength) {
        ProgressCallback<?, ?> listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.get(url);
        }
        if (listener != null && contentLength > 0) {
            listener.onProgress(bytesRead, contentLength);
        }
    }

    private void register(boolean add) {
        synchronized (LISTENERS) {
            if (add) {
                LISTENERS.put(String.valueOf(model), this);
            } else if (LISTENERS.get(String.valueOf(model)) == this) {
                LISTENERS.remove(String.valueOf(model));
            }
        }
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        register(true);
        onStarted();
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        register(false);
        onFinish();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        register(false);
        onFinish();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        register(false);
        onCancel();
    }

    public abstract void onProgress(long bytesRead, long contentLength);

    public abstract void onStarted();

    public abstract void onFinish();

    public abstract void onCancel();
}
