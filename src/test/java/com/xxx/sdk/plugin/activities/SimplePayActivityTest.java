/*
 * Robolectric tests that drive SimplePayActivity through its views, looked up by resource-id name,
 * and check the codes it reports to PayManager's pay listener. Every listener call is recorded as
 * "code/leftCoin" in results, so a test can compare the whole sequence of callbacks. Tests that
 * need the network start a PayServer on the URL SDKConfig reads before opening the activity, and
 * tearDown stops it. Server answers come back off the main thread, so await keeps idling the
 * paused main looper until a condition holds. The assertions pin the codes to outcomes: 0 paid, 1
 * unpaid, 2 cancelled, 3 server unreachable.
 */
package com.xxx.sdk.plugin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.xxx.sdk.plugin.data.SDKConfig;
import com.xxx.sdk.plugin.pay.upmp.UnionPayPlugin;
import com.xxx.sdk.plugin.service.PayManager;
import com.xxx.sdk.plugin.widgets.PayListDialog.PayTypeData;
import com.xxx.sdk.plugin.widgets.PayListDialog.PayTypeListAdapter;
import com.xxx.sdk.plugin.widgets.SimpleProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class SimplePayActivityTest {
    /**
     * Callbacks in the order they came; tests compare whole lists, so an extra or a missing
     * callback fails the test.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Stays null unless the test called startServer; a test that never starts it exercises the
     * unreachable-server path.
     */
    private PayServer server;
    private SimplePayActivity activity;

    @Before
    public void setUp() {
        // The listener is set on the object getInstance returns, so it is replaced before every
        // test to point at this instance's results list.
        PayManager.getInstance().setPayListener((code, leftCoin) -> results.add(code + "/" + leftCoin));
    }

    @After
    public void tearDown() {
        // Needed because tests that never call startServer leave server null.
        if (server != null) {
            server.stop();
        }
    }

    private void startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server listens on exactly the address the SDK reads from its config, so the
        // activity's requests reach it; it must be started before open() sends the first request.
        server = PayServer.start(new SDKConfig(app).getServerUrl());
    }

    private void open(int price, int leftCoin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePayActivity.class)
                .putExtra("price", price).putExtra("leftCoin", leftCoin);
        // setup() takes the activity through create, start and resume, and makes it visible;
        // idle() then runs whatever those steps posted.
        activity = Robolectric.buildActivity(SimplePayActivity.class, intent).setup().get();
        idle();
    }

    private void idle() {
        // Under Robolectric's paused looper, posted tasks run only when the looper is idled, so
        // every UI step is followed by this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the pay server's answer, which arrives on HttpClient's thread. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. Each round idles first, so main-thread
        // work posted by the server reply runs before the condition is checked.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private <T extends View> T view(String name) {
        // The id is resolved from its name at run time, so the tests depend only on the layout's
        // id names.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private boolean shown(String name) {
        return view(name).getVisibility() == View.VISIBLE;
    }

    private void click(String name) {
        view(name).performClick();
        idle();
    }

    private void choose(int position) {
        ListView list = view("x_p_type_list");
        // Passes a null row view and uses the position as the row id. There is no idle here; the
        // click() that follows does it.
        list.performItemClick(null, position, position);
    }

    @Test
    public void opensWithPriceOpenMethodsCoinsAndHelp() {
        open(1250, 30);
        // The price extra is in hundredths: 1250 is shown as 12.50 after the U+00A5 sign.
        assertEquals("\u00A512.50", ((TextView) view("x_p_pay_price")).getText().toString());
        assertEquals("30", ((TextView) view("x_p_payorder_leftcoin")).getText().toString());
        ListView list = view("x_p_type_list");
        PayTypeListAdapter adapter = (PayTypeListAdapter) list.getAdapter();
        // The four methods, in fixed order: WeChat Pay, Alipay, UnionPay and coin pay. choose()
        // relies on these positions (1 Alipay, 2 UnionPay, 3 coins).
        assertEquals(4, adapter.getCount());
        String[] names = {"微信支付", "支付宝", "银联支付", "金币支付"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((PayTypeData) adapter.getItem(i)).name);
        }
        View first = adapter.getView(0, null, list);
        // Only the first row has a non-zero background colour, so it is the one marked as chosen
        // when the activity opens.
        assertTrue(((ColorDrawable) first.getBackground()).getColor() != 0);
        assertEquals(0, ((ColorDrawable) adapter.getView(1, null, list).getBackground()).getColor());

        // The help screen replaces the main pay view, and the back button swaps them again.
        click("x_p_pay_help");
        assertTrue(shown("x_p_help_view"));
        assertFalse(shown("x_p_pay_main2"));
        assertEquals("支付遇到问题请联系客服QQ：800012345", ((TextView) view("x_p_help_contact")).getText().toString());
        click("x_p_help_back_btn");
        assertTrue(shown("x_p_pay_main2"));
        assertFalse(shown("x_p_help_view"));
    }

    @Test
    public void webPayOpensThePayPageAndClosesPaid() throws Exception {
        startServer();
        open(1250, 30);

        // Not click(): its idle() could already take the server's answer and hide the dialog.
        view("x_p_paybtn2").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SimpleProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> shown("x_p_pay_paying"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The web pay page is opened as an ACTION_VIEW intent on the server's /pay/ address. Its
        // host and port come from the SDK's server URL, and its XO prefix from PayServer's order
        // ids.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("http://127.0.0.1:18650/pay/XO"));

        // Retry returns to the method list. Alipay (position 1) then takes the same web path and
        // places a new order.
        click("x_p_pay_paying_retry");
        assertTrue(shown("x_p_pay_main2"));
        choose(1);
        click("x_p_paybtn2");
        await(() -> shown("x_p_pay_paying"));
        // The second order has a new number, so only the prefix is checked.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("/pay/XO"));

        // Set before the success button is clicked, so the server's answer to what follows reports
        // the order as paid.
        server.setPaid(true);
        click("x_p_pay_paying_suc");
        await(activity::isFinishing);
        // The listener is checked only after one more idle, which runs main-looper work left over
        // from finishing.
        idle();
        // For web pay the coin count passes through unchanged: 30 in, 30 reported.
        assertEquals(List.of("0/30"), results);
    }

    @Test
    public void webPayUnpaidClosesWithFailure() throws Exception {
        startServer();
        open(1250, 30);
        click("x_p_paybtn2");
        await(() -> shown("x_p_pay_paying"));
        click("x_p_pay_paying_suc");
        await(activity::isFinishing);
        idle();
        // With setPaid never called the server answers unpaid, which the activity reports as code
        // 1.
        assertEquals(List.of("1/30"), results);
    }

    @Test
    public void unreachableServerKeepsThePayPageAndReportsThree() throws Exception {
        // No server is started, so nothing listens on the URL and the order request fails.
        open(1250, 30);
        click("x_p_paybtn2");
        // The test waits on the listener, not on a view, because the main view never changes on
        // this path.
        await(() -> !results.isEmpty());
        assertEquals(List.of("3/30"), results);
        assertTrue(shown("x_p_pay_main2"));
        assertFalse(shown("x_p_pay_paying"));
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Pays by UnionPay and returns the UnionPay client's start. */
    private Intent startUnionPay() throws Exception {
        startServer();
        open(1250, 30);
        choose(2);
        click("x_p_paybtn2");
        IntentForResult[] started = new IntentForResult[1];
        // getNextStartedActivityForResult removes the intent it returns, so the lambda keeps it in
        // the array rather than asking again.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return started[0].intent;
    }

    @Test
    public void unionPayStartsTheClientAndShowsItsSuccess() throws Exception {
        Intent client = startUnionPay();
        assertEquals(UnionPayPlugin.ACTION_PAY, client.getAction());
        // PayServer builds a UNION transaction number from the current milliseconds followed by
        // the order number padded to four digits (order 1 ends in 0001), so it is all digits.
        assertTrue(client.getStringExtra(UnionPayPlugin.EXTRA_TN).matches("\\d+"));

        // The "pay_result" extra of the returned data decides the outcome; "success" opens the
        // result view with its success part.
        shadowOf(activity).receiveResult(client, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        idle();
        assertTrue(shown("x_p_pay_result"));
        assertTrue(shown("x_p_result_suc"));
        assertFalse(shown("x_p_result_fail"));
        click("x_p_pay_result_btn");
        // The activity is already finishing right after the click, but the listener call shows up
        // only after the idle below.
        assertTrue(activity.isFinishing());
        idle();
        assertEquals(List.of("0/30"), results);
    }

    @Test
    public void unionPayCancelShowsFailureAndBackKeepsTheCode() throws Exception {
        Intent client = startUnionPay();

        // An answer without data changes nothing.
        shadowOf(activity).receiveResult(client, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(shown("x_p_pay_result"));

        // "cancel" shows the failure part of the same result view.
        shadowOf(activity).receiveResult(client, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        idle();
        assertTrue(shown("x_p_result_fail"));
        assertFalse(shown("x_p_result_suc"));
        // Back from the failure screen finishes the activity and reports the cancel code 2 with
        // the unchanged coin count.
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("2/30"), results);
    }

    @Test
    public void coinPayPaidLowersTheCoinsLeft() throws Exception {
        startServer();
        // Set before opening, so the server's /coin/pay answer is paid.
        server.setPaid(true);
        open(1250, 30);
        choose(3);
        click("x_p_paybtn2");
        assertTrue(shown("x_p_pay_coin_view"));
        assertTrue(shown("x_p_coin_pay_enough"));
        // A price of 1250 needs 12 coins, as 1250 / 100 gives in integer arithmetic, and 30 coins
        // cover that, so the enough branch is shown.
        assertEquals("12", ((TextView) view("x_p_req_coin1")).getText().toString());
        assertEquals("确认支付", ((Button) view("x_p_coin_pay_btn")).getText().toString());

        click("x_p_coin_pay_btn");
        await(() -> shown("x_p_pay_result"));
        assertTrue(shown("x_p_result_suc"));
        click("x_p_pay_result_back");
        idle();
        // The coins left are lowered by the price: 30 - 12 = 18.
        assertEquals(List.of("0/18"), results);
    }

    @Test
    public void coinPayRefusedOrShortFails() throws Exception {
        startServer();
        open(1250, 30);
        choose(3);
        click("x_p_paybtn2");
        // setPaid was never called, so the server refuses the coin payment and the result view
        // shows failure.
        click("x_p_coin_pay_btn");
        await(() -> shown("x_p_pay_result"));
        assertTrue(shown("x_p_result_fail"));

        // A fresh activity with 11 coins, fewer than the 12 needed. It shares the same results
        // list, so earlier callbacks would still be in it.
        open(1250, 11);
        choose(3);
        click("x_p_paybtn2");
        assertTrue(shown("x_p_coin_pay_notenough"));
        assertFalse(shown("x_p_coin_pay_enough"));
        assertEquals("12", ((TextView) view("x_p_req_coin2")).getText().toString());
        assertEquals("选择其他支付方式", ((Button) view("x_p_coin_pay_btn")).getText().toString());
        // In the not-enough state the same button only goes back to the method list.
        click("x_p_coin_pay_btn");
        assertTrue(shown("x_p_pay_main2"));
        assertFalse(shown("x_p_pay_coin_view"));
    }

    @Test
    public void leavingBeforeAResultCancelsByBroadcastOrDirectly() {
        open(1250, 30);
        // Leaving before any result sends a PAY_RESULT_NOTIFY broadcast and finishes the activity.
        // The listener sees code 2 only after the next idle.
        click("x_p_pay_back2");
        assertTrue(activity.isFinishing());
        assertEquals("android.intent.action.PAY_RESULT_NOTIFY",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        idle();
        assertEquals(List.of("2/30"), results);

        open(1250, 7);
        // The property is set after opening, so it is read when back is pressed. With WX_H5 set to
        // "true", back reports code 2 directly instead of broadcasting.
        PayManager.getInstance().getSdkConfig().setProperty("WX_H5", "true");
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("2/30", "2/7"), results);
        // Broadcasts collect on the shared application across both activities, so a count of 1
        // shows the second exit sent none.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}
