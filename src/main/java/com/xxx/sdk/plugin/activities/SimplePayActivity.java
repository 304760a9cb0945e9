/*
 * Runs a payment screen for one order that PayManager reads from the launching activity, shows the
 * enabled pay methods, and sends user actions and pay results through one Handler. Numbered
 * messages switch between the pay, help, coin, paying and result panels, with slide animations
 * between them. Outcomes come back as message 111 (result code in obj) or 114 (an order query) and
 * set payCode. Message 112 is the single exit: it packs payCode and the remaining coins into an
 * Intent, either hands it straight to PayDirectReceiver or broadcasts it, and finishes. The order
 * must be parsed before initUI, because the panel setup reads its price and coin balance.
 */
package com.xxx.sdk.plugin.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.plugin.constants.PayPlatformType;
import com.xxx.sdk.plugin.data.OrderQueryResult;
import com.xxx.sdk.plugin.data.OrderResult;
import com.xxx.sdk.plugin.data.PayOrder;
import com.xxx.sdk.plugin.listener.XAnimationListener;
import com.xxx.sdk.plugin.pay.upmp.UnionPayPlugin;
import com.xxx.sdk.plugin.service.PayManager;
import com.xxx.sdk.plugin.widgets.PayListDialog;
import com.xxx.sdk.plugin.widgets.PayListDialog.IPayTypeSelectListener;
import com.xxx.sdk.plugin.widgets.PayListDialog.PayTypeData;
import com.xxx.sdk.plugin.widgets.PayListDialog.PayTypeListAdapter;
import com.xxx.sdk.plugin.widgets.SimpleProgressDialog;
import com.xxx.sdk.receiver.PayDirectReceiver;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * All UI fields are filled by the init methods called from initUI, so the handler cases and click
 * listeners assume initUI has completed.
 */
public class SimplePayActivity extends Activity {

	private LinearLayout helpView;
	private LinearLayout payView;
	private LinearLayout coinView;
	private ListView payTypeListView;
	private LinearLayout payingView;
	private XAnimationListener animationListener;

	private Animation leftin;
	private Animation leftout;
	private Animation rightin;
	private Animation rightout;
	
	private PayTypeListAdapter listAdapter;
	private List<PayTypeData> payTypeList;
	private PayTypeData currSelected;
	private PayOrder order;
	private SimpleProgressDialog progressDialog;
	
	/**
	 * Message 112 sends this value back to the caller. It is set by a result (111), an order query
	 * (114), cancel or back (2), and a failed onCreate (1).
	 */
	private int payCode = 3;// 0：表示支付成功；1：表示支付失败；2：表示用户手动取消支付；3：表示默认状态，无意义：

	/**
	 * Becomes true once a result arrives through message 111. onBackPressed then leaves payCode as
	 * that result instead of overwriting it with cancel.
	 */
	private boolean payed = false;
	
	//各种支付对应的资源支持
	public static Object[][] payTypes = new Object[][]{
		{PayPlatformType.WEIXIN , "R.drawable.x_p_c_weixin", "R.string.x_p_pay_t_weixin"},
		{PayPlatformType.ALIPAY , "R.drawable.x_p_c_zfb", "R.string.x_p_pay_t_alipay"},
		{PayPlatformType.UNION , "R.drawable.x_p_c_payco", "R.string.x_p_pay_t_union"},
		{PayPlatformType.XCOIN , "R.drawable.x_p_c_xmpay", "R.string.x_p_pay_t_xcoin"},
	};
	private TextView coinEnoughNum;
	private LinearLayout coinEnoughView;
	private LinearLayout coinNotEnoughView;
	private TextView coinNotEnoughNum;
	private Button btnPay;

	private LinearLayout resultView;
	private LinearLayout resultSucView;
	private LinearLayout resultFailView;
	
	/**
	 * The Handler is built while the activity is constructed, so its messages run on the UI
	 * thread. That lets pay plugins given mHandler report back and touch views safely.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Sent once at the end of initUI, so the pay panel slides in after the layout is set.
			case 104:
				payView.setVisibility(View.VISIBLE);
				payView.startAnimation(leftin);
				break;
			case 103:
				goToView(payView, helpView);
				break;
			case 102:
				backToView(helpView, payView);
				break;
			// obj is the PayOrder posted by doPay. The coin panel is filled from it each time, so
			// it reflects the current balance.
			case 105:
				goToView(payView, coinView);
				updateCoinView((PayOrder) msg.obj);
				break;
			case 106:
				backToView(coinView, payView);
				break;
			// obj carries the order result that the chosen pay plugin needs to start the external
			// payment.
			case 110:
				OrderResult payData = (OrderResult) msg.obj;
				PayManager.getInstance().callPayPlugin(SimplePayActivity.this, payData);
				break;
			case 108:
				resultFailView.setVisibility(View.GONE);
				resultSucView.setVisibility(View.VISIBLE);
				payView.setVisibility(View.GONE);
				resultView.setVisibility(View.VISIBLE);
				break;
			case 109:
				resultSucView.setVisibility(View.GONE);
				resultFailView.setVisibility(View.VISIBLE);
				payView.setVisibility(View.GONE);
				resultView.setVisibility(View.VISIBLE);
				break;
			// obj must be an Integer, and 0 means success. For a coin payment the balance is
			// reduced locally by whole coins: price 650 gives 650/100 = 6 coins deducted.
			case 111:
				hideProgress();
				
				payCode = (Integer) msg.obj;
				payed = true;
				if(payCode == 0){
					if(currSelected.typeID == PayPlatformType.XCOIN){
						//coin pay....
						order.setLeftCoin(order.getLeftCoin() - order.getPrice() / 100);
					}
					mHandler.sendEmptyMessage(108);
				}else{
					mHandler.sendEmptyMessage(109);
				}
				break;
			// Every exit path ends here, which is why the success and cancel paths also post 112
			// rather than calling finish.
			case 112:
				Intent intent = new Intent();
				intent.putExtra("code", payCode);
				intent.putExtra("leftCoin", order.getLeftCoin());
				// In H5 mode the result goes to PayDirectReceiver in-process. The activity
				// finishes even if that call throws, and the broadcast is skipped.
				if(PayManager.getInstance().getSdkConfig().isWxH5()){
					try {
						//直接回调
						PayDirectReceiver.onPayResult(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
					return;
				}
				// setPackage limits the broadcast to this app, and FLAG_INCLUDE_STOPPED_PACKAGES
				// lets it reach receivers even if the app is in the stopped state.
				intent.setAction("android.intent.action.PAY_RESULT_NOTIFY");
				intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				
				finish();
				break;
			// Replaces the pay panel with the waiting panel. There the user either confirms to
			// trigger an order query or goes back to retry.
			case 113:
				hideProgress();
				payView.setVisibility(View.GONE);
				payingView.setVisibility(View.VISIBLE);
				break;
			// A query state of 1 counts as success and any other state as failure. The screen then
			// exits at once, without showing the result panel.
			case 114:
				hideProgress();
				OrderQueryResult queryResult = (OrderQueryResult) msg.obj;
				if(queryResult.getState() == 1){
					payCode = 0;
				}else{
					payCode = 1;
				}
				mHandler.sendEmptyMessage(112);
				break;
			case 115:
				hideProgress();
				payingView.setVisibility(View.GONE);
				PayManager.getInstance().payFailCallback(3);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Log.init(this);
			HttpClient.getInstance().init();
			// Parsing comes before initUI because initGrid and initCoinView dereference order. A
			// null order therefore fails inside the try and takes the catch path below.
			order = PayManager.getInstance().parseExtraData(this);
			initUI();
		} catch (Exception e) {
			e.printStackTrace();
			// A screen that could not be built closes at once. With its order read, it reports a
			// failed payment like any other exit.
			payCode = 1;
			if (order != null) {
				mHandler.sendEmptyMessage(112);
			} else {
				finish();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the Log and HttpClient set up in onCreate. It also dismisses any open progress
		// dialog so it does not outlive the activity.
		super.onDestroy();
		Log.destory();
		HttpClient.getInstance().destroy();
		hideProgress();
	}
	
	private void initUI(){
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
		int layoutId = ResourceUtils.getResourceID(this, "R.layout.x_p_simple_pay");
		this.setContentView(layoutId);
		
		Button btnPay = (Button) ResourceUtils.getView(this, "R.id.x_p_paybtn2");
		btnPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				doPay();
			}
		});

		
		initAnimations();
		initGrid();
		initCoinView();
		initHelp();
		//结果页
		initResult();

		initPayingUI();
		
		// Posting rather than calling lets the first slide-in run after onCreate has returned.
		mHandler.sendEmptyMessage(104);
	}
	
	
	private void initPayingUI(){
		
		payingView = (LinearLayout) ResourceUtils.getView(this, "R.id.x_p_pay_paying");
		Button btnSuc = (Button) ResourceUtils.getView(this, "R.id.x_p_pay_paying_suc");
		btnSuc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner stays up until a handler case calls hideProgress, for example 114 or
				// 115.
				showProgress();
				PayManager.getInstance().queryCurrOrderState();
			}
		});
		
		TextView btnFail = (TextView) ResourceUtils.getView(this, "R.id.x_p_pay_paying_retry");
		btnFail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry slides back to the pay panel so the user can choose a method again.
				goToView(payingView, payView);
			}
		});
		
	}
	
	private void initGrid(){
		payView = (LinearLayout) ResourceUtils.getView(this, "R.id.x_p_pay_main2");
		
		TextView moneyNum = (TextView) ResourceUtils.getView(this, "R.id.x_p_pay_price");
		DecimalFormat df = new DecimalFormat("#.00");   
		// The price is held in hundredths. For example, 1234 becomes 12.34 and shows as ¥12.34.
		moneyNum.setText("\u00A5"+df.format(order.getPrice()/100f));
		
		//初始化可支付的支付方式
		doGeneratePayTypeData();
		
		payTypeListView = (ListView) ResourceUtils.getView(this, "R.id.x_p_type_list");
		listAdapter = new PayTypeListAdapter(this, payTypeList);
		payTypeListView.setAdapter(listAdapter);
		payTypeListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				PayTypeData data = listAdapter.select(position);
				updateCurrSelectedPayType(data);
			}
		});
		
		//设置默认的支付方式
		PayTypeData data = listAdapter.select(0);
		updateCurrSelectedPayType(data);

		LinearLayout btnBack = (LinearLayout) ResourceUtils.getView(this, "R.id.x_p_pay_back2");
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//用户取消，关闭本页面
				payCode = 2;
				mHandler.sendEmptyMessage(112);
			}
		});
	}
	
	//移金币支付有关的UI等
	private void initCoinView(){
		coinView = (LinearLayout) ResourceUtils.getView(this, "R.id.x_p_pay_coin_view");
		coinEnoughView = (LinearLayout) ResourceUtils.getView(this, "R.id.x_p_coin_pay_enough");
		coinEnoughNum = (TextView) ResourceUtils.getView(this, "R.id.x_p_req_coin1");
		coinNotEnoughView = (LinearLayout) ResourceUtils.getView(this, "R.id.x_p_coin_pay_notenough");
		coinNotEnoughNum = (TextView) ResourceUtils.getView(this, "R.id.x_p_req_coin2");
		TextView leftCoin = (TextView) ResourceUtils.getView(this, "R.id.x_p_payorder_leftcoin");
		// Shows the balance from when the screen was built. A local deduction in case 111 does not
		// refresh this text.
		leftCoin.setText(""+order.getLeftCoin());

		LinearLayout btnBack = (LinearLayout) ResourceUtils.getView(this, "R.id.x_p_coin_pay_back");
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(106);
			}
		});
		btnPay = (Button) ResourceUtils.getView(this, "R.id.x_p_coin_pay_btn");
	}

	//更新当前应该显示的金币支付的ui，按需要或足
	private void updateCoinView(final PayOrder payData){
		int leftCoin = payData.getLeftCoin();
		// Integer division drops fractions: price 250 needs 2 coins, so a balance of 2 is treated
		// as enough.
		final int needCoin = payData.getPrice()/100;
		if(leftCoin < needCoin){
			//余额不足
			coinEnoughView.setVisibility(View.GONE);
			coinNotEnoughView.setVisibility(View.VISIBLE);
			coinNotEnoughNum.setText(""+needCoin);
			btnPay.setText(ResourceUtils.getString(this, "R.string.x_p_pay_coin_other"));
			// If the balance is short, the button only returns to the pay panel so another method
			// can be picked.
			btnPay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mHandler.sendEmptyMessage(106);
				}
			});
		}else{
			//余额足
			coinEnoughView.setVisibility(View.VISIBLE);
			coinNotEnoughView.setVisibility(View.GONE);
			coinEnoughNum.setText(""+needCoin);
			btnPay.setText(ResourceUtils.getString(this, "R.string.x_p_pay_coin_btn"));
			btnPay.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A missing order is reported as a failed payment (code 1) through the same
					// 111 path that real results use.
					if (order == null) {
						Log.e("XSDK", "pay data is null");
						Message msg = new Message();
						msg.what = 111;
						msg.obj = 1;
						mHandler.sendMessage(msg);
					} else {
						// The coin payment itself is left to PayManager, which is given mHandler
						// to post the outcome.
						PayManager.getInstance().payWithCoin(SimplePayActivity.this, order, mHandler);
					}
				}
			});
		}
	}
	
	//显示帮助界面的支持
	private void initHelp(){
		helpView = (LinearLayout) ResourceUtils.getView(this, "R.id.x_p_help_view");
		Button btnHelp = (Button) ResourceUtils.getView(this, "R.id.x_p_pay_help");
		btnHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mHandler.sendEmptyMessage(103);
			}
		});
		TextView contract = (TextView) ResourceUtils.getView(this, "R.id.x_p_help_contact");
		// The contact line is the help prefix string followed by the configured value.
		contract.setText(ResourceUtils.getString(this, "R.string.x_p_help_left")+PayManager.getInstance().getSdkConfig().getContractQQ());
		LinearLayout btnBack = (LinearLayout) ResourceUtils.getView(this, "R.id.x_p_help_back");
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mHandler.sendEmptyMessage(102);
			}
		});
		Button btnBack2 = (Button) ResourceUtils.getView(this, "R.id.x_p_help_back_btn");
		btnBack2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mHandler.sendEmptyMessage(102);
			}
		});
	}
	
	//支付结果的界面（成功和失败）
	private void initResult(){
		resultView = (LinearLayout) ResourceUtils.getView(this, "R.id.x_p_pay_result");
		resultSucView = (LinearLayout) ResourceUtils.getView(this, "R.id.x_p_result_suc");
		resultFailView = (LinearLayout) ResourceUtils.getView(this, "R.id.x_p_result_fail");
		LinearLayout btnBack = (LinearLayout) ResourceUtils.getView(this, "R.id.x_p_pay_result_back");
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//返回游戏界面
				mHandler.sendEmptyMessage(112);
			}
		});
		Button btn = (Button) ResourceUtils.getView(this, "R.id.x_p_pay_result_btn");
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//返回游戏界面
				mHandler.sendEmptyMessage(112);
			}
		});
	}

	/**
	 * All four animations share one listener. This must run before the first goToView, backToView
	 * or message 104, because those use the animation fields.
	 */
	public void initAnimations() {
		animationListener = new XAnimationListener();
		leftin = AnimationUtils.loadAnimation(this, ResourceUtils.getResourceID(this, "R.anim.x_p_pay_appear_to_left"));
		leftout = AnimationUtils.loadAnimation(this, ResourceUtils.getResourceID(this, "R.anim.x_p_pay_disappear_to_left"));
		rightin = AnimationUtils.loadAnimation(this, ResourceUtils.getResourceID(this, "R.anim.x_p_pay_appear_to_right"));
		rightout = AnimationUtils.loadAnimation(this, ResourceUtils.getResourceID(this, "R.anim.x_p_pay_disappear_to_right"));
		leftin.setAnimationListener(animationListener);
		leftout.setAnimationListener(animationListener);
		rightin.setAnimationListener(animationListener);
		rightout.setAnimationListener(animationListener);
	}

	/**
	 * 更新当前选择的支付方式
	 */
	public void  updateCurrSelectedPayType(PayTypeData payType){
		this.currSelected = payType;
	}
	/**
	 * Opens a selection dialog over the same payTypeList. Its choice goes through
	 * updateCurrSelectedPayType, just as a list tap does.
	 */
	private void doChoose() {
		PayListDialog dialog = new PayListDialog();
		dialog.setData(payTypeList);
		dialog.setOnSelectListener(new IPayTypeSelectListener() {
			@Override
			public void onSelect(PayTypeData payType) {
				updateCurrSelectedPayType(payType);
			}
		});
		dialog.show(getFragmentManager(), "PayListDialog");
	}
	//界面支付按钮的回调
	private void doPay() {
		if (currSelected == null) {
			// Shows a tip instead of paying when no method is selected.
			ResourceUtils.showTip(this, "R.string.x_p_pay_select_tip");
		} else {
			PayOrder data = this.order;
			if (data == null) {
				Log.e("XSDK", "pay data is null");
				return;
			}
			switch (currSelected.typeID) {
			case WEIXIN:
				// A progress dialog covers platform payments while the server order is prepared.
				// Handler cases 111, 113, 114 and 115 dismiss it.
				showProgress();
				PayManager.getInstance().payWithWeixin(this, data, 1, mHandler);
				break;
			case ALIPAY:
				showProgress();
				PayManager.getInstance().payWithAlipay(this, data, 1, mHandler);
				break;
			case UNION:
				showProgress();
				PayManager.getInstance().payWithUpmp(this, data, 1, mHandler);
				break;
			case XCOIN:
				// Coin payment makes no server call here. It first opens the coin confirmation
				// panel.
				Message msg = new Message();
				msg.what = 105;
				msg.obj = data;
				mHandler.sendMessage(msg);
				break;
			}
		}
	}
	
	private void doScreenAdaptation(GridView grid) {
		int size = payTypeList.size();
		int length = 67;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Width per column is the item width plus 4 dp. For example, 3 types at density 2 give 3 *
		// 71 * 2 = 426 px wide, with 134 px items.
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);
		
		LayoutParams params = new LayoutParams(gridviewWidth, LayoutParams.WRAP_CONTENT);
		grid.setLayoutParams(params);
		grid.setColumnWidth(itemWidth);
		grid.setHorizontalSpacing(3);
		grid.setStretchMode(GridView.NO_STRETCH);
		grid.setNumColumns(size);
	}
	
	
	/**
	 * Forward navigation slides left. backToView mirrors it with right-hand animations for going
	 * back.
	 */
	private void goToView(View from, View to){
		from.setVisibility(View.GONE);
		from.startAnimation(leftout);
		to.setVisibility(View.VISIBLE);
		to.startAnimation(leftin);
	}
	
	private void backToView(View from, View to){
		from.setVisibility(View.GONE);
		from.startAnimation(rightout);
		to.setVisibility(View.VISIBLE);
		to.startAnimation(rightin);
	}
	
	private void doGeneratePayTypeData(){
		// The list is reused and cleared so that a repeated call does not add duplicate entries.
		if(payTypeList == null){
			payTypeList = new ArrayList<PayTypeData>();
		}
		payTypeList.clear();
		//初始化可支付的支付方式（数据从payTypes中）
		for(int i =0; i< payTypes.length; i++){
			try {
				PayPlatformType type = (PayPlatformType) payTypes[i][0];
				// Set when the config switch for this type is off, which leaves that type out of
				// the list.
				boolean needBreak = false;
				switch (type) {
				case ALIPAY:
					if(!PayManager.getInstance().getSdkConfig().isAlipayPayOpenState()){
						Log.d("XSDK", "alipay now is closed.");
						needBreak = true;
					}
					break;
				case WEIXIN:
					if(!PayManager.getInstance().getSdkConfig().isWeixinPayOpenState()){
						Log.d("XSDK", "weixin pay now is closed.");
						needBreak = true;
					}
					break;
				case UNION:
					if(!PayManager.getInstance().getSdkConfig().isUnionPayOpenState()){
						Log.d("XSDK", "union pay now is closed");
						needBreak = true;
					}
					break;
				case XCOIN:
					if(!PayManager.getInstance().getSdkConfig().isXcoinOpenState()){
						Log.d("XSDK", "xcoin pay now is closed");
						needBreak = true;
					}
					break;
				default:
					break;
				}
				if (!needBreak) {
					// Rows too short to carry resource names are logged and skipped. Any exception
					// is caught per row, so one bad row drops only itself.
					if(payTypes[i].length < 2){
						Log.w("XSDK", "pay type not valid in payTypes array.");
					}else{
						PayTypeData item = new PayTypeData(type, ResourceUtils.getResourceID(this, payTypes[i][1].toString()), ResourceUtils.getString(this, payTypes[i][2].toString()));
						payTypeList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("XSDK", "onActivityResult:................");
		// Every activity result is passed to the UnionPay plugin, which parses the returned data.
		UnionPayPlugin unionPay = (UnionPayPlugin) PayManager.getInstance().getPayPlugin(PayPlatformType.UNION);
		unionPay.handlePayResult(data);
	}

	
	/**
	 * 按back按键，退出支付界面
	 */
	@Override
	public void onBackPressed() {
		// After a result has been shown, back keeps that result instead of reporting a cancel. The
		// flag is cleared first.
		if(payed){
			payed = false;
			mHandler.sendEmptyMessage(112);
			return;
		}
		payCode = 2;
		mHandler.sendEmptyMessage(112);
	}

	private void showProgress(){
		try {
			// Any earlier dialog is dismissed first, so the field always refers to the one dialog
			// on screen.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = new SimpleProgressDialog(SimplePayActivity.this, ResourceUtils.getResourceID(SimplePayActivity.this, "R.style.x_p_dialog_with_mask"));
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hideProgress(){
		// Clearing the field after dismissing makes repeated calls from several handler cases
		// harmless.
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
