/*
 * A runnable walkthrough of how a game uses the SDK under Robolectric: it prints what the ad and
 * pay callbacks report instead of asserting. Ads come first: init on a plain Activity, let the
 * main looper run six seconds of fake time, then show the banner and, if their flags allow, the
 * interstitial and the feed. Then a pay order goes against a local PayServer through web pay until
 * the pay activity finishes. View, text and waitFor are local copies of the lookup and polling
 * helpers, but waitFor gives up without failing.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.IAdNative;
import com.xxx.sdk.plugin.activities.SimplePayActivity;
import com.xxx.sdk.plugin.data.SDKConfig;
import com.xxx.sdk.plugin.service.PayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import payserver.PayServer;

/**
 * What a game does with the SDK, run under Robolectric: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Both callbacks are set before any SDK call, so every report from init onward is printed.
        ASCAdManager.getInstance().setAdCallback((adType, isClick) ->
                System.out.println("ad closed: " + adType + ", clicked: " + isClick));
        PayManager.getInstance().setPayListener((code, leftCoin) ->
                System.out.println("pay result: code " + code + ", coins left " + leftCoin));

        ASCAdManager.getInstance().init(game);
        // Runs every main-looper task due in the next six seconds of fake time, so work that init
        // posts, delayed or not, is done before getAdNative is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        IAdNative ads = ASCAdManager.getInstance().getAdNative();

        ads.showNativeBanner();
        System.out.println("native banner: " + text(game, "app_title_view_banner") + " - " + text(game, "app_desc_view_banner"));
        // The interstitial and feed are shown only when the ad object's flags say so; the banner
        // always is.
        if (ads.getNativeIntersFlag()) {
            ads.showNativeAdInters();
            System.out.println("interstitial: " + text(game, "app_title_view") + " - " + text(game, "app_desc_view"));
            view(game, "native_close").performClick();
        }
        if (ads.getFeedFlag()) {
            ads.showFeed(0.1f, 0.2f);
            System.out.println("feed shown: " + (view(game, "gv_contains").isShown() ? "yes" : "no"));
            ads.hideFeed();
        }

        // Started on the address the SDK reads from its config, before the pay activity exists, so
        // its first request reaches this server.
        PayServer server = PayServer.start(new SDKConfig(game).getServerUrl());
        Intent order = new Intent(game, SimplePayActivity.class).putExtra("price", 1250).putExtra("leftCoin", 30);
        Activity pay = Robolectric.buildActivity(SimplePayActivity.class, order).setup().get();
        System.out.println("pay screen price: " + text(pay, "x_p_pay_price"));
        // With the default first method the order goes over web pay. The wait below covers the
        // reply, which arrives off the main thread.
        view(pay, "x_p_paybtn2").performClick();
        waitFor(() -> view(pay, "x_p_pay_paying").isShown());
        System.out.println("pay page opened: " + shadowOf(pay).getNextStartedActivity().getDataString());
        // Setting paid on the server is skipped here, so this run ends with the unpaid code
        // printed by the pay listener.
        view(pay, "x_p_pay_paying_suc").performClick();
        waitFor(pay::isFinishing);
        // One more idle lets main-looper work left from finishing run, including the pay
        // listener's print.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private static View view(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each round and stops quietly after 500 rounds of 10 ms
        // (about five seconds), so a stalled step lets the run carry on.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
