/*
 * Exercises the ad layer when no ad network fills: the interstitial show and load paths, pacing
 * checks, the daily click cap and reload back-off, and the native ad walk across networks. Tests
 * use AdManagerImpl through AdController, record listener and callback calls as strings in events,
 * and compare them in order. The interstitial manager is a static singleton, reset by reflection
 * before each test. The click cap test turns Conf.debug on while it looks for failure messages in
 * ShadowLog and restores state in a finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdFlowTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Each status becomes "status " plus the enum name, for example "status NONE".
     */
    private final AdEventListener listener = new AdEventListener() {
        @Override
        public void onAdStatus(AdItem item) {
            events.add("status " + item.name());
        }
    };

    /** A fresh interstitial manager: a load walk that an earlier test's looper dropped would leave it loading. */
    @Before
    public void freshInterstitialManager() throws Exception {
        Field instance = AdInterstitialManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static field null, the next getInstance builds a new manager.
        instance.set(null, null);
    }

    @Test
    public void everyInterstitialPathGoesOnWithNoFill() {
        AdController ads = new AdManagerImpl(context);
        ads.showAd(context, listener, true);
        ads.loadAd(context, listener, 0);
        ads.loadAds(context, listener, Arrays.asList(AdItem.FAN, AdItem.MAD, AdItem.UNITY));
        ads.showAd(context, listener, false);
        // Four calls give exactly four NONE statuses; loadAds over three networks still reports
        // once.
        assertEquals(Collections.nCopies(4, "status NONE"), events);
    }

    @Test
    public void pacingGatesMissAtMostFourTimesInARowAndWaitTheInterval() {
        AdController ads = new AdManagerImpl(context);
        int misses = 0;
        for (int i = 0; i < 200; i++) {
            // misses counts false results in a row and resets on any true; the assert caps every
            // run at four across 200 tries.
            misses = ads.shouldShowAd(1000, 1001) ? 0 : misses + 1;
            assertTrue(misses <= 4);
        }
        assertTrue(ads.shouldShowAd(1, 4));
        // canShowAd is tried at both ends: 100 intervals gives false, minus one interval gives
        // true.
        assertFalse(ads.canShowAd(100 * AdConstants.interstitialInterval));
        assertTrue(ads.canShowAd(-AdConstants.interstitialInterval));
    }

    @Test
    public void dailyClickCapThenBackOffStopTheInterstitialLoad() {
        AdController ads = new AdManagerImpl(context);
        AdInterstitialManager manager = (AdInterstitialManager) AdInterstitialManager.getInstance(context);
        ads.refresh();
        manager.preloadAds(context, Collections.singletonList(AdItem.ADM));
        // Writes a count one above maxClicks for the ADM interstitial id through the manager's own
        // context, so the manager reads the same stored entry.
        AdStatsStore.getInstance().setClickCount(manager.getContext(), AdConstants.admInterstitialId, AdConstants.maxClicks + 1);
        Conf.debug = true;
        try {
            manager.initBanner(context, new AdCallback() {
                @Override
                public void onAdLoaded(AdItem item) {
                    events.add("loaded " + item.name());
                }

                @Override
                public void onAdFailed(AdItem item, String message) {
                    events.add("all failed " + item.name());
                }
            });
            // Idling runs the posted load; ADM then fails on the click cap and the callback
            // receives one "all failed ADM".
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(logged("ADM, Interstitial failed. msg: Can't load ad. The number of clicks in the day exceeded"));
            assertEquals(List.of("all failed ADM"), events);
            // With the count back to 0 the cap no longer applies, so the second load must fail on
            // the reload back-off instead.
            AdStatsStore.getInstance().setClickCount(manager.getContext(), AdConstants.admInterstitialId, 0);
            manager.initBanner(context, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(logged("ADM, Interstitial failed. msg: Ad was re-loaded too much"));
        } finally {
            Conf.debug = false;
            // Restoring the debug flag and calling setupAds keeps this test's failed state out of
            // later tests.
            manager.setupAds(context);
        }
    }

    @Test
    public void nativeLoadWalksEveryNetworkThenTellsTheTrackerOnce() {
        ViewGroup container = new FrameLayout(context);
        new AdManagerImpl(context).showNativeAd(container, new AdLoadTracker() {
            @Override
            public void onAdFailed(AdItem item, ViewGroup adContainer, String message) {
                events.add("failed " + item.name());
            }

            @Override
            public void onAdRequested(String unitId) {
                events.add("request " + unitId);
            }
        });
        for (int i = 0; i < 30 && !events.contains("failed MAD"); i++) {
            // Each round moves the main looper clock by 1 s, so delayed steps between networks
            // run; at most 30 rounds, stopping once MAD has failed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(events.contains("request " + AdConstants.nativePlacementId));
        assertEquals("failed MAD", events.get(events.size() - 1));
        // Only one failure reaches the tracker for the whole walk, and the container gets no child
        // view.
        assertEquals(1, events.stream().filter(e -> e.startsWith("failed ")).count());
        assertEquals(0, container.getChildCount());
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
