/*
 * Runs the native-ad plug-in under Robolectric against a real activity. It checks the views the
 * plug-in adds, when its loads happen, the banner flags and the event counts in SharedPreferences.
 * Each test clears the singletons by reflection; start then sets a close callback, calls init and
 * idles the main looper. idleFor moves the looper clock that drives the delayed loads: the tests
 * expect the interstitial ready after 3 seconds and the banner shown after 5. Views are looked up
 * by id name at run time.
 */
package com.sollaza.sdk.nv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.IAdNative;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.adsdk.platform.ASCAdPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdPangolinNativeTest {
    private Activity activity;
    private IAdNative ads;
    /**
     * Close events in arrival order, each as "adType:isClick".
     */
    private final List<String> closes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The ad singletons outlive a test; each test starts as a freshly launched game.
        reset(ASCAdManager.class, AdControl.class, ASCAdPlatform.class, AdPangolinNativeSDK.class, AdFeedSDK.class);
        // setup drives the activity through create, start and resume, so views can be added to its
        // content.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void reset(Class<?>... singletons) throws Exception {
        for (Class<?> type : singletons) {
            // Each listed class needs a static field named instance; nulling it makes the next
            // getInstance build a new object.
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private void start() {
        // The callback is set before init, so a close from the first load is also recorded.
        ASCAdManager.getInstance().setAdCallback((adType, isClick) -> closes.add(adType + ":" + isClick));
        ASCAdManager.getInstance().init(activity);
        ads = ASCAdManager.getInstance().getAdNative();
        // Zero seconds runs the tasks already due without moving the clock.
        idleFor(0);
    }

    private void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private <T extends View> T view(String name) {
        // Gives null while no view with that id name is attached, which the tests use to check
        // that an ad has not appeared yet.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** The overlay that holds the named view, as added to the activity's content. */
    private View overlay(String name) {
        return (View) view(name).getParent();
    }

    private int count(int adType, int action) {
        // Same key scheme as ASCAdManager.setUserAdInfo: count(5, 1) reads "5_1".
        return activity.getSharedPreferences("asc_ad_info", 0).getInt(adType + "_" + action, 0);
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void initAddsHiddenFeedThenLoadsInterstitialAndShowsBanner() {
        start();
        // The feed overlay is added at once but hidden, with its container sized to 30% of the
        // screen's width and height.
        RelativeLayout container = view("gv_contains");
        assertEquals(View.GONE, ((View) container.getParent()).getVisibility());
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.3f),
                container.getLayoutParams().width);
        assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.3f),
                container.getLayoutParams().height);
        // No interstitial view exists before the load delay.
        assertEquals(null, view("app_layout"));

        // After 3 seconds the interstitial is loaded but its overlay stays hidden, and the banner
        // has not appeared.
        idleFor(3);
        assertEquals(View.GONE, overlay("app_layout").getVisibility());
        assertTrue(ads.getNativeIntersFlag());
        assertEquals(null, view("app_layout_banner"));

        // Two more seconds, 5 in all, show the banner filled from the sample ad for its code id
        // and count one banner show under 5_1.
        idleFor(2);
        assertEquals(View.VISIBLE, view("app_layout_banner").getVisibility());
        assertEquals("Ad 945000002", ((TextView) view("app_title_view_banner")).getText().toString());
        assertEquals("Sample ad of code id 945000002", ((TextView) view("app_desc_view_banner")).getText().toString());
        assertEquals("游戏下载", ((Button) view("install_btn_banner")).getText().toString());
        assertEquals(1, count(5, 1));
    }

    @Test
    public void bannerHidesShowsAndCountsClicks() {
        start();
        idleFor(5);
        View banner = view("app_layout_banner");

        // Through ASCAdPlatform the game's hide flag flips and the banner view itself hides.
        // Calling the plug-in directly hides and shows the overlay that holds the banner.
        ASCAdPlatform.getInstance().hideBanner();
        assertTrue(AdControl.getInstance().isBannerHide());
        assertEquals(View.GONE, banner.getVisibility());
        ASCAdPlatform.getInstance().showBanner();
        assertFalse(AdControl.getInstance().isBannerHide());
        assertEquals(View.VISIBLE, banner.getVisibility());

        ads.hideNativeBanner();
        assertEquals(View.GONE, overlay("app_layout_banner").getVisibility());
        ads.showNativeBanner();
        assertEquals(View.VISIBLE, overlay("app_layout_banner").getVisibility());

        // Moving the banner keeps it visible.
        ads.setNativeBannerPos(0.5f, 0.5f);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A click on the banner and one on its button each count, giving 2 under 5_2.
        banner.performClick();
        view("install_btn_banner").performClick();
        assertEquals(2, count(5, 2));
    }

    @Test
    public void bannerDislikeCancelKeepsItAndAReasonClosesIt() {
        start();
        idleFor(5);
        View banner = view("app_layout_banner");

        // Cancelling the dislike dialog leaves the banner up.
        view("native_banner_close").performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.cancel();
        idleFor(0);
        assertEquals(View.VISIBLE, banner.getVisibility());

        view("native_banner_close").performClick();
        // Picking the second reason hides the banner and clears AdControl's shown flag.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        idleFor(0);
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(AdControl.getInstance().isBannerShow());
        // A banner closed through the dislike dialog doesn't come back on show.
        ads.showNativeBanner();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void bannerReloadReplacesItsTimerThread() throws Exception {
        start();
        // Timer threads are matched by the "Timer-" name prefix that java.util.Timer gives by
        // default. The first banner load must start exactly one new timer thread, and a reload
        // must end it.
        Set<Thread> before = timerThreads();
        idleFor(5);
        Set<Thread> first = timerThreads();
        first.removeAll(before);
        assertEquals(1, first.size());

        ads.loadNativeAdBanner();
        Thread timer = first.iterator().next();
        // Waits up to 2000 ms; a timer thread still alive after that fails the test.
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void interstitialShowsAndCloses() {
        start();
        idleFor(5);
        assertTrue(ads.getNativeIntersFlag());

        // Showing the interstitial counts one show under 6_1.
        ads.showNativeAdInters();
        assertEquals(View.VISIBLE, overlay("app_layout").getVisibility());
        assertEquals("Ad 945000003", ((TextView) view("app_title_view")).getText().toString());
        assertEquals("Sample ad of code id 945000003", ((TextView) view("app_desc_view")).getText().toString());
        assertEquals(View.VISIBLE, view("install_btn").getVisibility());
        assertEquals(1, count(6, 1));

        // Close reports "ad_native:false" and clears the ready flag; a reload due at once sets the
        // flag again after idling.
        view("native_close").performClick();
        assertEquals(View.GONE, overlay("app_layout").getVisibility());
        assertEquals(List.of("ad_native:false"), closes);
        assertFalse(ads.getNativeIntersFlag());
        idleFor(0);
        assertTrue(ads.getNativeIntersFlag());
    }

    @Test
    public void interstitialWithClickMissClosesOnSecondTap() {
        start();
        // The switch is set after init but before the delayed loads run. The first tap on close
        // counts a click under 6_2 and leaves the ad up; the second tap closes it. Both taps
        // report isClick true.
        ASCAdManager.getInstance().getSDKParams().setProperty("NATIVE_CLICK_MISS", "true");
        idleFor(5);
        ads.showNativeAdInters();

        view("native_close").performClick();
        assertEquals(View.VISIBLE, overlay("app_layout").getVisibility());
        assertEquals(1, count(6, 2));
        view("native_close").performClick();
        assertEquals(View.GONE, overlay("app_layout").getVisibility());
        assertEquals(List.of("ad_native:true", "ad_native:true"), closes);
    }

    @Test
    @Config(qualifiers = "land")
    public void interstitialInLandscapeHidesBannerUntilClosed() {
        start();
        idleFor(5);
        View banner = view("app_layout_banner");
        assertEquals(View.VISIBLE, banner.getVisibility());

        ads.showNativeAdInters();
        assertEquals(View.GONE, banner.getVisibility());
        view("native_close").performClick();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void feedShowsAtScreenFractionsAndHides() {
        start();
        assertTrue(ads.getFeedFlag());
        View feed = overlay("gv_contains");

        // The fractions become a left margin of half the screen width and a top margin of a
        // quarter of its height, truncated to int.
        ads.showFeed(0.5f, 0.25f);
        assertEquals(View.VISIBLE, feed.getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view("gv_contains").getLayoutParams();
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.5f), params.leftMargin);
        assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.25f), params.topMargin);

        ads.hideFeed();
        assertEquals(View.GONE, feed.getVisibility());
    }

    @Test
    public void supportedMethodsComeFromThePluginList() {
        start();
        // Which names count as supported comes from the plug-in: the interstitial show is listed
        // and showFeed is not.
        assertTrue(ads.isSupportMethod("showNativeAdInters"));
        assertFalse(ads.isSupportMethod("showFeed"));
    }

    @Test
    public void refusedOrShortIdsShowNothing() throws Exception {
        start();
        // With non-numeric ids set before the loads run, the interstitial never becomes ready and
        // both overlays stay hidden.
        ASCAdManager.getInstance().getSDKParams().setProperty("PANGOLIN_AD_NATIVE_BANNER", "banner-id");
        ASCAdManager.getInstance().getSDKParams().setProperty("PANGOLIN_AD_NATIVE_INTERS", "inters-id");
        idleFor(5);
        assertFalse(ads.getNativeIntersFlag());
        ads.showNativeAdInters();
        assertEquals(View.GONE, overlay("app_layout").getVisibility());
        assertEquals(View.GONE, overlay("app_layout_banner").getVisibility());

        // setUp and start again give a fresh game inside the same test, since the singletons are
        // cleared.
        setUp();
        start();
        ASCAdManager.getInstance().getSDKParams().setProperty("PANGOLIN_AD_FEED_ID", "feed-id");
        // initSDK runs again with a non-numeric feed id, after which the feed is no longer ready.
        AdFeedSDK.getInstance().initSDK(ASCAdManager.getInstance().getSDKParams());
        idleFor(0);
        assertFalse(ads.getFeedFlag());

        setUp();
        start();
        // Clearing only AdFeedSDK lets initSDK run as if for the first time. The short id "123"
        // adds no overlay to the content, and the feed stays not ready even after showFeed.
        reset(AdFeedSDK.class);
        ASCAdManager.getInstance().getSDKParams().setProperty("PANGOLIN_AD_FEED_ID", "123");
        int children = content().getChildCount();
        AdFeedSDK.getInstance().initSDK(ASCAdManager.getInstance().getSDKParams());
        assertEquals(children, content().getChildCount());
        ads.showFeed(0.5f, 0.5f);
        assertFalse(ads.getFeedFlag());
    }
}
