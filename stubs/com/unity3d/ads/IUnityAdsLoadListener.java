/*
 * Stand-in for Unity Ads' (3.7) IUnityAdsLoadListener (unity-ads is not served).
 */
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
