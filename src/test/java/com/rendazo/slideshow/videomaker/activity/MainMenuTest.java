/*
 * Robolectric tests drive ActivityMainMenu and the screens it starts through clicks, back presses
 * and permission results, then check the intents and dialogs that follow. Config reaches the menu
 * through cache files written with ConfigStorage.writeCacheFile before the activity is built.
 * menu() builds the activity and, when a home.json was written, runs the main looper until the
 * background load sets Constants.maxItems or starts an activity. ActivityMainMenu.homeData and
 * Constants.maxItems outlive one activity, so noConfigYet clears them before each test and again
 * between menus built within one test. next() and idleUntil poll with a 10 s cap, and each next()
 * takes one started intent off the queue.
 */
package com.rendazo.slideshow.videomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CachePrefs;
import unnamed.ConfigStorage;
import unnamed.Constants;

/** Each main-menu job from a click on the menu (or back), with the cached home.json/promo.json the menu reads. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * Compared with the first entry of the menu's permission request.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noConfigYet() throws Exception {
        // set(null, ...) works only because homeData is static; with maxItems it persists across
        // activity instances, so both are reset to keep one menu's config from reaching the next.
        Field homeData = ActivityMainMenu.class.getDeclaredField("homeData");
        homeData.setAccessible(true);
        homeData.set(null, null);
        // Zero is the "not loaded yet" value that menu() waits to see change.
        Constants.maxItems = 0;
    }

    /** The menu as it shows after its config thread: with this home.json in the cache (null: none). */
    private ActivityMainMenu menu(String homeJson) throws InterruptedException {
        // Written before the activity is built so its config thread finds the file; with null the
        // cache is left as it is and menu() does not wait.
        if (homeJson != null) {
            ConfigStorage.writeCacheFile(app, homeJson, "home.json");
        }
        ActivityMainMenu menu = Robolectric.buildActivity(ActivityMainMenu.class).setup().get();
        if (homeJson != null) {
            // Two ways the load can end: maxItems turns non-zero, or the config starts a screen
            // such as ActivityForceUpdate; either one stops the wait.
            idleUntil(() -> Constants.maxItems != 0 || shadowOf(menu).peekNextStartedActivity() != null);
        }
        return menu;
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each pass checks done, fails once 10000 ms of real time have gone, advances the main
        // looper 20 ms, then sleeps 10 ms so background threads can run.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static Intent next(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the intent queued and get removes it, so a second next() call returns the
        // following started activity.
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the test reads its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoMakerAndMyVideosAskForStorageThenOpenTheirScreens() throws Exception {
        ActivityMainMenu menu = menu(null);
        click(menu, R.id.ll_video_maker);
        // The first click only asks for storage; the picker waits for the permission result.
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertEquals(STORAGE, request.requestedPermissions[0]);
        // Drops anything started before the grant, so the next started activity is the one the
        // grant causes.
        shadowOf(menu).clearNextStartedActivities();

        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Two GRANTED entries are passed; only the first requested permission is checked above.
        menu.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idleUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(ActivityPickImage.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is started for a result under request code 1001.
        assertEquals(1001, pick.requestCode);

        click(menu, R.id.ll_my_video);
        assertEquals(ActivityMyVideo.class.getName(), next(menu).getComponent().getClassName());
    }

    @Test
    public void settingsOpensAboutAndThePrivacyPage() throws Exception {
        ActivityMainMenu menu = menu(null);
        click(menu, R.id.ll_setting_app);
        // The settings screen is built from the exact intent the menu sent, and About from the one
        // settings sent.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next(menu)).setup().get();
        click(settings, R.id.ll_about);
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class, next(settings)).setup().get();
        // Fixes the exact text the About screen shows for the app version.
        assertEquals("1.2.0(9)", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        click(settings, R.id.ll_privacy);
        Intent privacy = next(settings);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(app.getString(R.string.AP_PRIVACY_URL), privacy.getDataString());
    }

    @Test
    public void rateShareAndMoreAppsOpenTheStoreOrAChooser() throws Exception {
        ActivityMainMenu menu = menu(null);
        click(menu, R.id.ll_rate_app);
        // Rate and more-apps open market: URIs; share wraps its SEND intent in a chooser.
        assertEquals("market://details?id=" + app.getPackageName(), next(menu).getDataString());
        click(menu, R.id.ll_more_apps);
        assertEquals("market://search?q=pub:RendaZoInc", next(menu).getDataString());
        click(menu, R.id.ll_share_app);
        Intent chooser = next(menu);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real SEND intent in EXTRA_INTENT, which holds the store link to
        // this package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void promoAppsListTheCachedPromosInTheDrawerAndOnTheirScreen() throws Exception {
        // A 600000 ms (10 minute) TTL keeps the promo.json written below fresh for the menu and
        // the promo screen.
        CachePrefs.setCacheTtl(app, 600000);
        // Unquoted keys and single quotes are accepted by the config parser; the first promo links
        // to an https page, the second to a market URI.
        ConfigStorage.writeCacheFile(app, "{status:1, data:[{title:'One', pkg:'p.one', url:'https://example.com/one'},"
                + " {title:'Two', pkg:'p.two', url:'market://details?id=p.two'}]}", "promo.json");
        ActivityMainMenu menu = menu(null);
        click(menu, R.id.ll_image_ads);
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        // The drawer slides open in frames that computeScroll advances, so it is called on each
        // pass until the drawer reports open.
        idleUntil(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(Gravity.START); }); // frames slide it in
        RecyclerView list = promoList(menu.findViewById(R.id.layout_promo_v));
        // A click on the first row opens that promo's url.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("https://example.com/one", next(menu).getDataString());

        // Built without an intent, the promo screen reads the same cached promo.json; its second
        // row shows "Two" and its install button opens that row's market link.
        ActivityPromoApp promoApps = Robolectric.buildActivity(ActivityPromoApp.class).setup().get();
        RecyclerView screenList = promoList(promoApps.findViewById(R.id.layout_promo_v));
        assertEquals("Two", ((TextView) screenList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.promo_title)).getText().toString());
        screenList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.promo_button_install).performClick();
        assertEquals("market://details?id=p.two", next(promoApps).getDataString());
    }

    private static RecyclerView promoList(View container) throws InterruptedException {
        // The list sits in the container's last child; the wait ends when that child's first view
        // is a RecyclerView whose row at position 1 is bound, i.e. both cached promos are laid
        // out.
        ViewGroup tab = (ViewGroup) ((ViewGroup) container).getChildAt(((ViewGroup) container).getChildCount() - 1);
        idleUntil(() -> tab.getChildAt(0) instanceof RecyclerView
                && ((RecyclerView) tab.getChildAt(0)).findViewHolderForAdapterPosition(1) != null);
        return (RecyclerView) tab.getChildAt(0);
    }

    /**
     * %d fills version_code and %b force_update; the pkg is this app's own package.
     */
    private static final String APP = "{status:1, data:{app:{pkg:'com.rendazo.slideshow.videomaker', title:'New version',"
            + " message:'Please update', url:'https://example.com/update', version_code:%d, force_update:%b}}}";

    @Test
    public void updateEntryAndDialogShowForAVersionAboveNine() throws Exception {
        // Version 10 without force shows the update entry, and its click opens a dialog with the
        // config's message.
        ActivityMainMenu menu = menu(String.format(APP, 10, false));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_update_app).getVisibility());
        click(menu, R.id.ll_update_app);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please update", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // After the statics are cleared, a menu built with version 9 keeps the entry GONE.
        noConfigYet();
        assertEquals(View.GONE, menu(String.format(APP, 9, false)).findViewById(R.id.ll_update_app).getVisibility());
    }

    @Test
    public void forceUpdateOnlyWhenTheConfigForcesAVersionAboveNine() throws Exception {
        // Three configs in turn: 9 forced and 10 unforced start nothing (getNextStartedActivity
        // returns null), 10 forced starts ActivityForceUpdate.
        assertNull(shadowOf(menu(String.format(APP, 9, true))).getNextStartedActivity());
        noConfigYet();
        assertNull(shadowOf(menu(String.format(APP, 10, false))).getNextStartedActivity());
        noConfigYet();
        Intent force = next(menu(String.format(APP, 10, true)));
        assertEquals(ActivityForceUpdate.class.getName(), force.getComponent().getClassName());

        // The force screen, built from the started intent, shows the message; its button opens the
        // config url and finishes the screen.
        ActivityForceUpdate screen = Robolectric.buildActivity(ActivityForceUpdate.class, force).setup().get();
        assertEquals("Please update", ((TextView) screen.findViewById(R.id.force_message)).getText().toString());
        click(screen, R.id.button_force_update);
        assertEquals("https://example.com/update", next(screen).getDataString());
        assertTrue(screen.isFinishing());
    }

    /**
     * promo_ttl is the 60000 ms gap the launch promo must wait before it shows again.
     */
    private static final String LAUNCH_PROMO = "{status:1, promo_ttl:60000, data:{promo_launch:{pkg:'p.launch',"
            + " title:'Launch promo', url:'https://example.com/launch'}}}";

    @Test
    public void launchPromoShowsOncePerInterval() throws Exception {
        menu(LAUNCH_PROMO);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("Launch promo", ((TextView) first.findViewById(R.id.promo_title)).getText().toString());
        first.findViewById(R.id.promo_button_install).performClick();
        // The install intent is read from the application's queue, not the menu's.
        assertEquals("https://example.com/launch", shadowOf(app).getNextStartedActivity().getDataString());

        noConfigYet();
        menu(LAUNCH_PROMO);
        // The second menu, still inside the interval, leaves the first dialog as the latest one:
        // no new dialog was shown.
        assertEquals(first, ShadowDialog.getLatestDialog());
        // Moving the last-shown time back 60000 ms, the whole promo_ttl, makes the third menu show
        // a new dialog.
        CachePrefs.setPromoLastShown(app, System.currentTimeMillis() - 60000);
        noConfigYet();
        menu(LAUNCH_PROMO);
        assertTrue(first != ShadowDialog.getLatestDialog());
    }

    @Test
    public void backShowsTheExitPromoWhileItsAppIsMissing() throws Exception {
        // This exit promo has no url, so install falls back to the package's store page.
        ActivityMainMenu menu = menu("{status:1, data:{promo_exit:{pkg:'p.exit', title:'Exit promo'}}}");
        menu.onBackPressed();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals("Exit promo", ((TextView) promo.findViewById(R.id.promo_title)).getText().toString());
        promo.findViewById(R.id.promo_button_install).performClick(); // no link: the package's store page
        assertEquals("market://details?id=p.exit", next(menu).getDataString());
        // The exit button finishes the menu.
        promo.findViewById(R.id.promo_button_exit).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backShowsTheRateDialogThenExits() throws Exception {
        ActivityMainMenu menu = menu(null);
        // With no config there is no exit promo, so back shows the rate dialog; rate opens the
        // store and later finishes the menu.
        menu.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), next(menu).getDataString());
        rate.findViewById(R.id.btn_later).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backOpensTheMenuRateDialogUntilItsAdFailedAdDialogMaxShowTimes() throws Exception {
        ActivityMainMenu menu = menu(null);
        // Four presses: back 0, 1 and 2 show the menu's own dialog with its ad frame VISIBLE, and
        // back 3 shows the follow-up dialog with the frame GONE.
        for (int back = 0; back < 4; back++) {
            menu.onBackPressed();
            // The menu's own dialog carries an ad frame; the rate-or-exit dialog that follows a failed ad has none.
            int adFrame = ShadowDialog.getLatestDialog().findViewById(R.id.parent_ad_view).getVisibility();
            assertEquals(back < 3 ? View.VISIBLE : View.GONE, adFrame);
            // Three seconds of looper time let the dialog's delayed work run before it is
            // dismissed for the next press.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            ShadowDialog.getLatestDialog().dismiss();
        }
    }
}
