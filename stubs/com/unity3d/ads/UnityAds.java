// Stand-in for Unity Ads (ad services are not rebuilt): each placement the app has asked about becomes ready when
// the network is initialized, and a shown ad is watched to the end. Callbacks come on the main thread after the call returns.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    public enum UnityAdsError { }

    private static final Set<String> asked = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, final IUnityAdsListener unityListener, boolean testMode) {
        listener = unityListener;
        for (final String placementId : asked) {
            if (ready.add(placementId)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        unityListener.onUnityAdsReady(placementId);
                    }
                });
            }
        }
    }

    public static void show(Activity activity, final String placementId) {
        ready.remove(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
