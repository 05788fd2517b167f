/*
 * Stand-in for Unity Ads' (3.7) UnityAds and its enums (unity-ads is not served). Nothing initialises it, no
 * placement is ever ready, every load ends through its listener as "no fill", and show() does nothing.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class UnityAds {
    public enum UnityAdsLoadError {INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT}

    public enum PlacementState {READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL}

    public enum FinishState {ERROR, SKIPPED, COMPLETED}

    public enum UnityAdsError {NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, INTERNAL_ERROR, SHOW_ERROR}

    private static final Set<IUnityAdsExtendedListener> listeners = new CopyOnWriteArraySet<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private UnityAds() {
    }

    public static void addListener(IUnityAdsExtendedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeListener(IUnityAdsExtendedListener listener) {
        listeners.remove(listener);
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isInitialized() {
        return false;
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    /** The placement turns NO_FILL for the added listeners, then the load listener hears of the failure. */
    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsExtendedListener l : listeners) {
                    l.onUnityAdsPlacementStateChanged(placementId, PlacementState.WAITING, PlacementState.NO_FILL);
                }
                if (listener != null) {
                    listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill for placement " + placementId);
                }
            }
        });
    }

    public static void show(Activity activity, String placementId) {
    }
}
