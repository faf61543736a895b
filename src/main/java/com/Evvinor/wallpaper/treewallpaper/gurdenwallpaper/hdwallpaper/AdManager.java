/*
 * Loads and shows full-screen interstitial ads from AdMob, Facebook Audience Network or Unity Ads,
 * choosing one by comparing the network string given to setNetwork with three network names that
 * init reads from SharedPreferences. There are two paths. preloadInterstitial fills admobAd,
 * facebookAd or preloadPlacementId, and the ad is shown later through isAdReady and then
 * requestShow. loadInterstitial fills the Direct objects or unityPlacementId, and its load
 * listeners call showAfterLoad. Both show paths either call showPendingAd at once or first start
 * darsh for a result, and onResult then shows the ad. All state is static and shared, and init and
 * setNetwork must run before the other methods.
 */
package com.Evvinor.wallpaper.treewallpaper.gurdenwallpaper.hdwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {

    /**
     * Game and placement ids split from the placementId given to loadInterstitial; showPendingAd
     * uses unityPlacementId when fromLoad is true.
     */
    public static String
            unityGameId = "",
             unityPlacementId = "";

    /**
     * Preload counterparts of the Unity ids. isAdReady and showPendingAd use preloadPlacementId
     * when fromLoad is false. preloadPlacement is the placement name that the preloaded AdMob and
     * Facebook listeners use in their click-counter keys.
     */
    public static String
            preloadGameId = "",
            preloadPlacement,
            preloadPlacementId = "";

    /**
     * Placement name from the latest loadInterstitial call. The direct listeners and the preloaded
     * Unity listener read it only when a callback fires, so a newer load changes which placement a
     * later click is counted under.
     */
    public static String adPlacement;

    public static String pendingPlacement;

    public static  String lastPlacement;

    /**
     * Lowercased by setNetwork and compared with equals, so every method that compares it throws
     * NullPointerException until setNetwork has run; the try blocks catch this.
     */
    private static String network;

    /**
     * Network names read in init. Because getString falls back to an empty string, facebookNetwork
     * is non-null after the first init, and init uses that to skip re-reading. The stored values
     * must already be lowercase to ever equal network.
     */
    private static  String unityNetwork, facebookNetwork, admobNetwork;

    private static SharedPreferences prefs;

    /**
     * Facebook ads created by preloadInterstitial (facebookAd) and by loadInterstitial
     * (facebookAdDirect); showPendingAd picks between them using fromLoad.
     */
    private static com.facebook.ads.InterstitialAd facebookAd;
    private static com.facebook.ads.InterstitialAd facebookAdDirect;

    /**
     * Preloaded AdMob ad, replaced on every preloadInterstitial call; admobAdDirect is the one
     * loaded for immediate display.
     */
    public static InterstitialAd admobAd;
    private static InterstitialAd admobAdDirect;

    /**
     * Text appended to logged and toasted load errors, read from preferences in init.
     */
    private static String errorSuffix;

    /**
     * Counts load and preload calls since the first init; isAdReady reports false while it is
     * zero.
     */
    private static int loadCount;

    private static String placeholder;

    /**
     * Rebuilt for every AdMob load; the same request is passed to loadAd.
     */
    private static AdRequest adRequest;

    /**
     * Both set only in init. java.sql.Date.toString gives yyyy-mm-dd, so replacing dateSeparator
     * with emptyString yields a yyyymmdd day stamp, and counter keys change at each local
     * midnight. Before init, replace receives null and throws.
     */
    private static String emptyString;
    private static String dateSeparator;

    /**
     * Fallback string parsed into requestCode when the stored code is absent.
     */
    private static String defaultRequestCode;

    /**
     * Activity of the latest load or preload. Listeners show Unity ads on it, requestShow and
     * isAdReady compare its class with the caller's, and showAfterLoad launches darsh from it.
     */
    private static Activity currentActivity;

    /**
     * Activity used for toasts in the load listeners and the load catch blocks.
     */
    private static Context context;

    private static Context appContext;

    /**
     * Request code sent with startActivityForResult and matched in onResult.
     */
    private static int requestCode;

    /**
     * Activity that called requestShow; darsh is started from it on the preload path.
     */
    private static Activity sourceActivity;

    // true when the pending ad was loaded for immediate display rather than preloaded
    private static boolean fromLoad;

    /**
     * Lowercases the name so that, for example, "AdMob" and "admob" both match a stored "admob"; a
     * null argument throws here.
     */
    public static void setNetwork(String net) {
        network = net.toLowerCase();
    }

    /**
     * appContext is refreshed on every call, but preferences are read only on the first call.
     * Integer.parseInt throws NumberFormatException if both the stored code and its fallback are
     * non-numeric, for example empty, and nothing here catches it.
     */
    public static void init(final Activity a) {
        appContext = a.getApplicationContext();
        if (facebookNetwork == null) {

            prefs = a.getSharedPreferences("silicon", Context.MODE_PRIVATE);

            loadCount = 0;
            emptyString = "";

            errorSuffix = prefs.getString("oxley", emptyString);

            defaultRequestCode = prefs.getString("ishayu", emptyString);

            facebookNetwork = prefs.getString("reach", emptyString);
            admobNetwork = prefs.getString("trainee", emptyString);
            unityNetwork = prefs.getString("naples", emptyString);

            // Parsed once and kept; onResult ignores results that carry any other request code.
            requestCode = Integer.parseInt(prefs.getString("murdered", defaultRequestCode));

            dateSeparator = "-";
        }
    }

    /**
     * Reads how many times ads were requested for a placement today. For placement "home" the key
     * is "malarvendan" + yyyymmdd + "home", which requestShow and showAfterLoad increment. Returns
     * 0 when the key is absent.
     */
    public static long getShowCount(Activity a, String placement) {

        Date date = new Date(System.currentTimeMillis());
        String dateOnly = date.toString().replace(dateSeparator, emptyString);
        String key = "malarvendan" + dateOnly + placement;
        prefs = a.getSharedPreferences("silicon", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Same day-keyed lookup with the "anyway" prefix, which the click, leave-application and Unity
     * finish listeners increment; it returns 0 for an unseen placement or a new day.
     */
    public static long getClickCount(Activity a, String placement) {

        Date date = new Date(System.currentTimeMillis());
        String dateOnly = date.toString().replace(dateSeparator, emptyString);
        String key = "anyway" + dateOnly + placement;
        prefs = a.getSharedPreferences("silicon", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Counts one event for triggerType and decides whether it should show an ad. The count is
     * persisted even when the result is false, so every call advances it. A zero interval makes
     * the modulo throw ArithmeticException, and a null argument throws on unboxing.
     */
    public static Boolean shouldShowAd(Activity a, String triggerType, Long noOfEventsToIgnoreBeforeFirstAdShow, Long showAdAfterNumberOfEvents, Long maxClickCountPerDay) {

        prefs = a.getSharedPreferences("silicon", Context.MODE_PRIVATE);
        String triggerPrefsKey = "provence" + triggerType;
        SharedPreferences.Editor editor = prefs.edit();
        Long triggerCount = prefs.getLong(triggerPrefsKey, 0);
        triggerCount = triggerCount + 1;
        editor.putLong(triggerPrefsKey, triggerCount);
        editor.apply();
        prefs = a.getSharedPreferences("silicon", Context.MODE_PRIVATE);
        Long clickCount = prefs.getLong("paintings" + triggerType, 0);
        // With ignore=2 and interval=3, counts 1 and 2 fail the first test; count 3 gives check 0
        // (true); counts 4 and 5 give 1 and 2 (false); count 6 gives 3 (true).
        Long check = triggerCount - noOfEventsToIgnoreBeforeFirstAdShow - 1;

        // The click cap reads "paintings" + triggerType, a key with no day stamp, unlike the
        // "anyway" counters written in this class.
        if (triggerCount > noOfEventsToIgnoreBeforeFirstAdShow && check % showAdAfterNumberOfEvents == 0 && clickCount < maxClickCountPerDay) {

            return true;
        }
        return false;
    }


    /**
     * Loads an interstitial for immediate display. Its load listener hands persId and adplacement
     * to showAfterLoad, which sets fromLoad so showPendingAd picks the Direct object. Failures are
     * printed and shown as a toast only when the "greedy" preference is true. An unknown network
     * matches no branch and does nothing.
     */
    public static void loadInterstitial(String placementId, final Activity a, final Long persId, final String adplacement) {

        prefs = a.getSharedPreferences("silicon", Context.MODE_PRIVATE);

        try {

            // Stored before loading because the asynchronous callbacks read these statics rather
            // than the arguments.
            currentActivity = a;
            context = a;
            adPlacement = adplacement;
            lastPlacement = adplacement;

            loadCount += 1;

            if (network.equals(admobNetwork)) {

                admobAdDirect = new InterstitialAd(a);
                admobAdDirect.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();
                admobAdDirect.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Shows only while the field still holds an ad; destroy sets it to null
                        // for AdMob.
                        if (admobAdDirect != null) {
                            showAfterLoad(currentActivity, persId, adplacement);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The numeric error code is printed with errorSuffix appended, for example
                        // "3" followed by the stored suffix.
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("greedy", false)) {
                            Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app counts as a click. Two day-keyed counters are
                        // incremented: one for adPlacement and one for the placement name stored
                        // under "acyutaraya". Both writes go through one editor and a single
                        // apply.
                        SharedPreferences.Editor editor = prefs.edit();
                        String dateOnly = new Date(System.currentTimeMillis()).toString();
                        String key = "anyway" + dateOnly.replace(dateSeparator, emptyString) + adPlacement;
                        editor.putLong(key, prefs.getLong(key, 0) + 1);
                        key = "anyway" + dateOnly.replace(dateSeparator, emptyString) + prefs.getString("acyutaraya", emptyString);
                        editor.putLong(key, prefs.getLong(key, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("silicon", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                admobAdDirect.loadAd(adRequest);
            } else if (network.equals(facebookNetwork)) {

                // A new Facebook object replaces the previous direct one without calling destroy
                // on it.
                facebookAdDirect = new com.facebook.ads.InterstitialAd(a, placementId);
                facebookAdDirect.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    // The error message is printed without errorSuffix, unlike the AdMob branch.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("greedy", false)) {
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookAdDirect != null) {
                            showAfterLoad(currentActivity, persId, adplacement);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Facebook reports clicks directly, so the same two "anyway" counters are
                        // incremented here.
                        SharedPreferences.Editor editor = prefs.edit();
                        String dateOnly = new Date(System.currentTimeMillis()).toString();
                        String key = "anyway" + dateOnly.replace(dateSeparator, emptyString) + adPlacement;
                        editor.putLong(key, prefs.getLong(key, 0) + 1);
                        key = "anyway" + dateOnly.replace(dateSeparator, emptyString) + prefs.getString("acyutaraya", emptyString);
                        editor.putLong(key, prefs.getLong(key, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("silicon", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                });
                facebookAdDirect.loadAd();
            } else if (network.equals(unityNetwork)) {

                // expected format: "<gameId>#<placementId>"
                String[] unityIds = placementId.split("#");
                // Cleared first so that a malformed id leaves both values empty rather than
                // keeping those of an earlier load.
                unityGameId = "";
                unityPlacementId = "";

                // For "1234#video", unityIds is ["1234", "video"]. An id without "#", or with two
                // separators such as "a#b#c", falls to the else branch and only toasts.
                if (unityIds.length == 2) {
                    unityGameId = unityIds[0];
                    unityPlacementId = unityIds[1];

                    // If the placement is already ready it is shown at once. Otherwise the SDK is
                    // initialized and the ad is shown from onUnityAdsReady. The last initialize
                    // argument is Unity's test-mode flag, here tied to the "greedy" preference.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Ready callbacks can arrive for other placements of the same
                                // game, so only the requested placement is shown.
                                if (placementId.equals(unityPlacementId)) {
                                    UnityAds.show(currentActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Both COMPLETED and ERROR increment the two "anyway" counters;
                                // SKIPPED records nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {

                                    SharedPreferences.Editor editor = prefs.edit();
                                    String dateOnly = new Date(System.currentTimeMillis()).toString();
                                    String key = "anyway" + dateOnly.replace(dateSeparator, emptyString) + adPlacement;
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);
                                    key = "anyway" + dateOnly.replace(dateSeparator, emptyString) + prefs.getString("acyutaraya", emptyString);
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("silicon", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {

                                    SharedPreferences.Editor editor = prefs.edit();
                                    String dateOnly = new Date(System.currentTimeMillis()).toString();
                                    String key = "anyway" + dateOnly.replace(dateSeparator, emptyString) + adPlacement;
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);
                                    key = "anyway" + dateOnly.replace(dateSeparator, emptyString) + prefs.getString("acyutaraya", emptyString);
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("silicon", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String error) {
                                System.out.println(error);
                                if (prefs.getBoolean("greedy", false)) {
                                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("greedy", false));
                    } else {
                        UnityAds.show(currentActivity, unityPlacementId);
                    }
                } else {
                    // Shows the stored "anthology" text when the Unity id cannot be split into two
                    // parts.
                    if (prefs.getBoolean("greedy", false)) {
                        Toast.makeText(context, prefs.getString("anthology", emptyString), Toast.LENGTH_LONG).show();
                    }

                }
            }
        } catch (Exception e) {
            // Catches failures such as a null network before setNetwork; these are printed and
            // optionally shown, never rethrown.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("greedy", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads an interstitial without showing it. A caller later checks isAdReady and calls
     * requestShow, which clears fromLoad so showPendingAd uses admobAd, facebookAd or
     * preloadPlacementId. Unlike loadInterstitial, an unrecognised network toasts the "anthology"
     * text.
     */
    public static void preloadInterstitial(String placementId, final Activity a, final String adplacement) {

        prefs = a.getSharedPreferences("silicon", Context.MODE_PRIVATE);

        try {

            currentActivity = a;
            context = a;
            preloadPlacement = adplacement;
            lastPlacement = adplacement;

            loadCount = loadCount + 1;

            if (network.equals(admobNetwork)) {
                // Replacing admobAd drops any ad preloaded earlier that was not yet shown.
                admobAd = new InterstitialAd(a);
                admobAd.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Errors on this path go to Logcat under tag "sundays" rather than to
                        // stdout.
                        Log.e("sundays", errorCode + errorSuffix);
                        if (prefs.getBoolean("greedy", false)) {
                            Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String dateOnly = new Date(System.currentTimeMillis()).toString();
                        // Clicks on preloaded ads are counted under preloadPlacement, the name
                        // given to this method.
                        String key = "anyway" + dateOnly.replace(dateSeparator, emptyString) + preloadPlacement;
                        editor.putLong(key, prefs.getLong(key, 0) + 1);
                        key = "anyway" + dateOnly.replace(dateSeparator, emptyString) + prefs.getString("acyutaraya", emptyString);
                        editor.putLong(key, prefs.getLong(key, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("silicon", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }

                });
                admobAd.loadAd(adRequest);
            } else if (network.equals(facebookNetwork)) {
                facebookAd = new com.facebook.ads.InterstitialAd(a, placementId);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("sundays", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("greedy", false)) {
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String dateOnly = new Date(System.currentTimeMillis()).toString();
                        String key = "anyway" + dateOnly.replace(dateSeparator, emptyString) + preloadPlacement;
                        editor.putLong(key, prefs.getLong(key, 0) + 1);
                        key = "anyway" + dateOnly.replace(dateSeparator, emptyString) + prefs.getString("acyutaraya", emptyString);
                        editor.putLong(key, prefs.getLong(key, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("silicon", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                });
                facebookAd.loadAd();
            } else if (network.equals(unityNetwork)) {

                // expected format: "<gameId>#<placementId>"
                String[] unityIds = placementId.split("#");
                preloadGameId = "";
                preloadPlacementId = "";

                if (unityIds.length == 2) {
                    preloadGameId = unityIds[0];
                    preloadPlacementId = unityIds[1];
                    // An already ready placement needs no work; isAdReady will report it through
                    // UnityAds.isReady.
                    if (!UnityAds.isReady(preloadPlacementId)) {
                        UnityAds.initialize(currentActivity, preloadGameId, new IUnityAdsListener() {
                            // Left empty so that readiness does not trigger a show; showing waits
                            // for requestShow.
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {

                                    SharedPreferences.Editor editor = prefs.edit();
                                    String dateOnly = new Date(System.currentTimeMillis()).toString();
                                    // These keys use adPlacement, the placement of the last
                                    // loadInterstitial call, not preloadPlacement.
                                    String key = "anyway" + dateOnly.replace(dateSeparator, emptyString) + adPlacement;
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);
                                    key = "anyway" + dateOnly.replace(dateSeparator, emptyString) + prefs.getString("acyutaraya", emptyString);
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("silicon", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {

                                    SharedPreferences.Editor editor = prefs.edit();
                                    String dateOnly = new Date(System.currentTimeMillis()).toString();
                                    String key = "anyway" + dateOnly.replace(dateSeparator, emptyString) + adPlacement;
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);
                                    key = "anyway" + dateOnly.replace(dateSeparator, emptyString) + prefs.getString("acyutaraya", emptyString);
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("silicon", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String error) {
                                System.out.println(error);
                                if (prefs.getBoolean("greedy", false)) {
                                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("greedy", false));
                    }
                }
            } else {
                if (prefs.getBoolean("greedy", false)) {
                    // Reads the message through context's preferences rather than the prefs field.
                    Toast.makeText(context, context.getSharedPreferences("silicon", Context.MODE_PRIVATE).getString("anthology", emptyString), Toast.LENGTH_LONG).show();
                }

            }
        } catch (Exception e) {
            // Logged both to stdout and to Logcat with errorSuffix.
            System.out.println(e.getMessage());
            Log.e("sundays", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("greedy", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Reports whether a preloaded ad can be shown on activity a. It returns false if nothing was
     * ever loaded, if a or currentActivity is null, or if a's class differs from the one that
     * loaded. Otherwise it asks the active network's preloaded object or placement.
     */
    public static boolean isAdReady(Activity a) {
        if (currentActivity == null) {
            return false;
        }

        if (a == null) {
            return false;
        }

        prefs = a.getSharedPreferences("silicon", Context.MODE_PRIVATE);

        // Matching on the local class name keeps an ad loaded on one screen from counting as ready
        // on another screen of a different class.
        if (!currentActivity.getLocalClassName().equals(a.getLocalClassName())) {
            return false;
        }

        try {
            if (loadCount == 0) {
                return false;
            }

            if (network.equals(admobNetwork)) {
                if (admobAd == null) {
                    return false;
                }
                // admobAd is the preloaded ad; admobAdDirect is never checked here.
                return admobAd.isLoaded();
            } else if (network.equals(facebookNetwork)) {
                if (facebookAd == null) {
                    return false;
                }
                return facebookAd.isAdLoaded();
            } else if (network.equals(unityNetwork)) {
                // When the preload id was malformed, preloadPlacementId is empty and Unity reports
                // it as not ready.
                return UnityAds.isReady(preloadPlacementId);
            }

 else {
                if (prefs.getBoolean("greedy", false)) {
                    Toast.makeText(appContext, prefs.getString("anthology", emptyString), Toast.LENGTH_LONG).show();
                }

                return false;
            }
        } catch (Exception e) {
            Log.e("sundays", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("greedy", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Shows a preloaded ad for triggerType. It records one show, then either shows at once (persId
     * 0) or starts darsh and waits for onResult. If the calling activity's class differs from the
     * one that preloaded, it returns early without recording anything.
     */
    public static void requestShow(final Activity a, final long persId, final String triggerType) {

        prefs = a.getSharedPreferences("silicon", Context.MODE_PRIVATE);

        // Cleared so that showPendingAd, called now or later from onResult, uses the preloaded
        // objects.
        fromLoad = false;

        try {

            sourceActivity = a;
            appContext = a.getApplicationContext();

            // If no load happened yet, currentActivity is null; the resulting exception is caught
            // below and only logged or toasted.
            if (!currentActivity.getLocalClassName().equals(sourceActivity.getLocalClassName())) {
                if (prefs.getBoolean("greedy", false)) {
                    Toast.makeText(appContext, prefs.getString("physiology", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }

            pendingPlacement = triggerType;

            // The show is counted before it happens, for triggerType and for the "acyutaraya"
            // placement; getShowCount reads these counters.
            SharedPreferences.Editor editor = prefs.edit();
            String dateOnly = new Date(System.currentTimeMillis()).toString();
            String key = "malarvendan" + dateOnly.replace(dateSeparator, emptyString) + triggerType;
            editor.putLong(key, prefs.getLong(key, 0) + 1);
            key = "malarvendan" + dateOnly.replace(dateSeparator, emptyString) + prefs.getString("acyutaraya", emptyString);
            editor.putLong(key, prefs.getLong(key, 0) + 1);
            editor.apply();
            prefs = a.getSharedPreferences("silicon", Context.MODE_PRIVATE);

            if (persId != 0) {
                // darsh receives persId under "willy" and the stored "mines" string. It is
                // launched for a result so that onResult can show the ad afterwards.
                Intent i = new Intent(appContext, darsh.class);
                i.putExtra("willy", persId);
                i.putExtra("mines", prefs.getString("mines", emptyString));
                // Uses the request code from init so onResult can tell this result from others.
                sourceActivity.startActivityForResult(i, requestCode);
            } else {
                showPendingAd();
            }
        } catch (Exception e) {
            Log.e("sundays", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("greedy", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Called from the direct load listeners once an ad has loaded. It sets fromLoad so
     * showPendingAd uses the Direct objects and unityPlacementId, records the same show counters
     * as requestShow, and shows now or after darsh returns.
     */
    public static void showAfterLoad(final Activity a, final long persId, final String triggerType) {

        prefs = a.getSharedPreferences("silicon", Context.MODE_PRIVATE);

        fromLoad = true;

        try {

            pendingPlacement = triggerType;

            SharedPreferences.Editor editor = prefs.edit();
            String dateOnly = new Date(System.currentTimeMillis()).toString();
            String key = "malarvendan" + dateOnly.replace(dateSeparator, emptyString) + triggerType;
            editor.putLong(key, prefs.getLong(key, 0) + 1);
            key = "malarvendan" + dateOnly.replace(dateSeparator, emptyString) + prefs.getString("acyutaraya", emptyString);
            editor.putLong(key, prefs.getLong(key, 0) + 1);
            editor.apply();
            prefs = a.getSharedPreferences("silicon", Context.MODE_PRIVATE);

            if (persId != 0) {
                // Only on the darsh path: the "zoofilia" preference value is copied into "kushanu"
                // before launching.
                prefs.edit().putString("kushanu", prefs.getString("zoofilia", emptyString)).apply();
                // Uses context and currentActivity from the load call, not the a argument, to
                // build and start the intent.
                Intent i = new Intent(context, darsh.class);
                i.putExtra("willy", persId);
                i.putExtra("mines", prefs.getString("mines", emptyString));
                currentActivity.startActivityForResult(i, requestCode);
            } else {
                showPendingAd();
            }

        } catch (Exception e) {
            // Exceptions here are only toasted when "greedy" is on; nothing is logged.
            if (prefs.getBoolean("greedy", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases ad objects for the current network. AdMob references are set to null; Facebook
     * objects get destroy() but stay assigned; Unity needs nothing. It does nothing if setNetwork
     * never ran.
     */
    public static void destroy(Activity a) {

        try {
            if (network != null) {
                if (network.equals(admobNetwork)) {
                    if (admobAd != null) {
                        admobAd = null;
                    }

                    if (admobAdDirect != null) {
                        admobAdDirect = null;
                    }
                } else if (network.equals(facebookNetwork)) {
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }

                    if (facebookAdDirect != null) {
                        facebookAdDirect.destroy();
                    }

                } else if (network.equals(unityNetwork)) {
                    // nothing to do here
                } else {
                    if (prefs.getBoolean("greedy", false)) {
                        Toast.makeText(a, prefs.getString("anthology", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("sundays", e.getMessage());
            if (prefs.getBoolean("greedy", false)) {
                Toast.makeText(a, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Forwarding the host activity's onActivityResult here completes the darsh path. Only the
     * request code from init together with RESULT_OK shows the pending ad; a cancelled result
     * drops it.
     */
    static void onResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == AdManager.requestCode && resultCode == Activity.RESULT_OK) {
            showPendingAd();
        }
    }

    /**
     * Shows the ad chosen by fromLoad for the current network. For AdMob and Facebook, nothing
     * happens when the chosen object is null. Before each show, the "behavior" preference is
     * copied into "kushanu". It relies on prefs, network and currentActivity set by earlier calls.
     */
    static void showPendingAd() {
        try {
            // Read once here and written just before whichever show call runs.
            String prevNetwork = prefs.getString("behavior", emptyString);

            if (network.equals(admobNetwork)) {
                if (fromLoad) {
                    if (admobAdDirect != null) {
                        prefs.edit().putString("kushanu", prevNetwork).apply();
                        admobAdDirect.show();
                    }
                } else {
                    if (admobAd != null) {
                        prefs.edit().putString("kushanu", prevNetwork).apply();
                        admobAd.show();
                    }
                }
            } else if (network.equals(facebookNetwork)) {
                if (fromLoad) {
                    if (facebookAdDirect != null) {
                        prefs.edit().putString("kushanu", prevNetwork).apply();
                        facebookAdDirect.show();
                    }
                } else {
                    if (facebookAd != null) {
                        prefs.edit().putString("kushanu", prevNetwork).apply();
                        facebookAd.show();
                    }

                }
            } else if (network.equals(unityNetwork)) {
                // Unity writes the preference and calls show even when the placement id is empty;
                // readiness is not rechecked here.
                if (fromLoad) {
                    prefs.edit().putString("kushanu", prevNetwork).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("kushanu", prevNetwork).apply();
                    UnityAds.show(currentActivity, preloadPlacementId);
                }
            } else {
                if (prefs.getBoolean("greedy", false)) {
                    Toast.makeText(appContext, prefs.getString("anthology", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("sundays", e.getMessage());
            if (prefs.getBoolean("greedy", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
