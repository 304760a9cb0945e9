/*
 * Shows a native banner ad from the ad SDK in a layout added over the host activity's content, and
 * reloads it on a 20-second timer. init inflates the layout, starts the first load and starts the
 * timer. Each successful load stores the first ad in adItem, and when AdControl allows native
 * banners and the banner is not hidden, showNativeBannerByView fills the views and registers them
 * for clicks. limit_cnt and isCloseBanner are shared by the load callbacks, the show and hide
 * methods and the timer task, and together they decide whether a tick reloads. init must run
 * before the other methods, since they use the views and loader it sets up.
 */
package com.sollaza.sdk.nv;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.config.TTAdManagerHolder;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NativeBanner {
    private final String TAG = "ASCSDK_NATIVE_BANNER";
    private Activity _activity;
    private TTAdNative mTTAdNative;
    private TTNativeAd adItem;
    private ViewGroup mAppBannerAdView;
    private Button mCreativeButton;
    private View view;
    /**
     * Gates the timer: a tick reloads only while this is 5 or less. Each load error adds 1,
     * showNativeBanner sets 1 and hideNativeBanner sets 6. A hidden banner therefore stops
     * reloading until it is shown again, and so does a run of six load errors counted from 0 with
     * no showNativeBanner in between.
     */
    private int limit_cnt = 0;
    private String native_id = "0";
    /**
     * Set when the user picks a dislike reason; while it is set, timer ticks count up in
     * isCloseBannerCnt instead of reloading.
     */
    private boolean isCloseBanner = false;
    private int isCloseBannerCnt = 0;
    /**
     * Single reload timer; startReloadTimer cancels the old one before creating a new one.
     */
    private Timer timer;

    public NativeBanner(){

    }
    public void init(int tag,String NativeId){
        Log.d(TAG, "initNativeAd ================= NativeId === " + NativeId + " tag = " + tag);
        // The loader and the activity both come from ASCAdManager's context, and the layout is
        // added to that activity with addContentView at match-parent size, over the existing
        // content.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(ASCAdManager.getInstance().getContext());
        this.native_id = NativeId;
        _activity = ASCAdManager.getInstance().getContext();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(_activity);
        // Layout and view ids are looked up by name at run time, so the host app must ship a
        // layout named activity_native_banner with the ids used below; getIdentifier returns 0 for
        // a missing name and inflation then fails.
        view = inflater.inflate(_activity.getResources().getIdentifier("activity_native_banner", "layout", _activity.getPackageName()), null);
        _activity.addContentView(view, params);
        mAppBannerAdView = view.findViewById(_activity.getResources().getIdentifier("app_layout_banner", "id", _activity.getPackageName()));
        TTAdManagerHolder.get().requestPermissionIfNecessary(_activity);
        loadNativeBanner(NativeId);//第一次的banner显示
        // The container starts hidden and becomes visible only through showNativeBannerByView or
        // showNativeBanner.
        view.setVisibility(View.GONE);
        // Each call to init replaces the reload Timer.
        startReloadTimer();
    }
    public void loadNativeBanner(String NativeId) {
        Log.d(TAG, "loadNativeBanner ================= loadNativeId : " + NativeId);
        // Requests one native ad with a 600x257 image size; native_id is kept so the timer can
        // repeat the same request.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(NativeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1)
                .build();
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            /**
             * 请求广告失败回调
             * @param code
             * @param message
             */
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "onAdError ================= load error : " + code + ", " + message);
                // Each failure moves the timer closer to its stop at 6; see limit_cnt.
                limit_cnt++;
            }
            /**
             * 请求广告成功回调
             * @param ad
             */
            @Override
            public void onNativeAdLoad(List<TTNativeAd> ad) {
                if (ad == null || ad.isEmpty() || ad.get(0) == null) {
                    return;
                }
                Log.d(TAG, "onADLoaded ================= msg = " + ad);
                if (ad != null && ad.size() > 0) {
                    adItem = ad.get(0);
                    // The ad is stored even when it is not shown, so a later
                    // showNativeBannerByView call can still display it.
                    if (AdControl.getInstance().getNativeBannerEnable() && !AdControl.getInstance().isBannerHide()) {
                        showNativeBannerByView();
                    }
                }
            }
        });
    }
    /**
     * Makes the container visible and marks the banner as shown in AdControl. It then fills the
     * title, description and image from adItem and registers the container for ad clicks and the
     * install button for creative clicks. Does nothing before an ad has loaded. Views are found
     * through the activity, so their ids must be unique in its content.
     */
    public void showNativeBannerByView(){
        if(null != adItem) {
            Log.d("ASCSDK", "showNativeBannerByView ================= 1");
            //显示原生view
            view.setVisibility(View.VISIBLE);
            mAppBannerAdView.setVisibility(View.VISIBLE);
            AdControl.getInstance().setBannerShow(true);
            //设置view显示的标题和描述
            TextView titleView = _activity.findViewById(_activity.getResources().getIdentifier("app_title_view_banner", "id", _activity.getPackageName()));
            TextView descriptionTextView = _activity.findViewById(_activity.getResources().getIdentifier("app_desc_view_banner", "id", _activity.getPackageName()));
            titleView.setText(adItem.getTitle());
            descriptionTextView.setText(adItem.getDescription());
            //设置关闭按钮
            Button imgDislike = _activity.findViewById(_activity.getResources().getIdentifier("native_banner_close", "id", _activity.getPackageName()));
            //为不喜欢按钮添加监听器
            bindDislikeAction(adItem, imgDislike);
            //如果组图不为空，选择第一张大图
            if (adItem.getImageList() != null && !adItem.getImageList().isEmpty()) {
                TTImage image = adItem.getImageList().get(0);
                if (image != null && image.isValid()) {
                    ImageView im = _activity.findViewById(_activity.getResources().getIdentifier("app_icon_view_banner", "id", _activity.getPackageName()));
                    Glide.with(_activity).load(image.getImageUrl()).into(im);
                }
            }
            //有icon时用icon覆盖同一图片位
            TTImage iconTT = adItem.getIcon();
            if (iconTT != null && iconTT.isValid()) {
                ImageView im = _activity.findViewById(_activity.getResources().getIdentifier("app_icon_view_banner", "id", _activity.getPackageName()));
                Glide.with(_activity).load(iconTT.getImageUrl()).into(im);
            }
            mCreativeButton = _activity.findViewById(_activity.getResources().getIdentifier("install_btn_banner", "id", _activity.getPackageName()));
            // The button text is fixed here and not taken from the ad.
            mCreativeButton.setText("游戏下载");
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(mAppBannerAdView);
            List<View> creativeViewList = new ArrayList<>();
            creativeViewList.add(mCreativeButton);
            // Both click callbacks make the same report call with a second argument of 2, and the
            // show callback uses 1, with a first argument of 5 in each case.
            adItem.registerViewForInteraction(mAppBannerAdView, clickViewList, creativeViewList, imgDislike, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (ad != null) {
                        Log.d(TAG, "native click ================= 广告" + ad.getTitle() + "被点击");
                        ASCAdManager.getInstance().setUserAdInfo(5, 2);
                    }
                }
                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (ad != null) {
                        Log.d(TAG, "native click ================= 广告" + ad.getTitle() + "被创意按钮被点击");
                        ASCAdManager.getInstance().setUserAdInfo(5, 2);
                    }
                }
                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        Log.d(TAG, "native click ================= 广告" + ad.getTitle() + "展示");
                        ASCAdManager.getInstance().setUserAdInfo(5, 1);
                    }
                }
            });
            Log.d("ASCSDK", "showNativeBannerByView ================= 4");
        }
    }
    /**
     * Builds the SDK's default dislike dialog for the ad. Choosing a reason hides the banner
     * through hideNativeBannerClose, which pauses reloads for three ticks. When the SDK returns no
     * dialog, tapping the button does nothing.
     */
    private void bindDislikeAction(TTNativeAd ad,View dislikeView){
        //使用默认dislike弹出样式
        TTAdDislike ttAdDislike =  ad.getDislikeDialog(_activity);
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    //用户选择不喜欢原因后，移除广告展示
                    hideNativeBannerClose();
                }
                @Override
                public void onCancel() {
                }
            });
        }
        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ttAdDislike != null) {
                    ttAdDislike.showDislikeDialog();
                }
            }
        });
    }
    /**
     * Re-shows the banner only when it is currently gone and AdControl says a banner was shown and
     * not closed by the user. Setting limit_cnt to 1 lets the timer reload again after
     * hideNativeBanner set it to 6.
     */
    public void showNativeBanner() {
        if (mAppBannerAdView != null && mAppBannerAdView.getVisibility() == View.GONE && AdControl.getInstance().isBannerShow()) {
            mAppBannerAdView.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            limit_cnt = 1;
            Log.d("ASCSDK", "showBanner ================= true");
        } else {
            // A null container means init has not run here, so the request is handed to
            // AdPangolinNativeSDK's loadNativeAdBanner.
            if (null == mAppBannerAdView) {
                //设置为无此banner
                AdPangolinNativeSDK.getInstance().loadNativeAdBanner();
            } else
                Log.d(TAG, "showNativeBanner ================= not show");
        }
    }

    /**
     * Hides only a visible container, and limit_cnt 6 stops timer reloads until showNativeBanner
     * is called. AdControl's shown flag stays set, so showNativeBanner can bring the banner back.
     */
    public void hideNativeBanner() {
        Log.d("ASCSDK", "hideBanner ================= true");
        if (mAppBannerAdView != null && mAppBannerAdView.getVisibility() == View.VISIBLE) {
            mAppBannerAdView.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            limit_cnt = 6;
        }
    }

    /**
     * Unlike hideNativeBanner, this clears AdControl's shown flag, so showNativeBanner will not
     * re-show this ad. A new banner appears only after the pause ends and a timer reload succeeds
     * and passes AdControl's checks.
     */
    public void hideNativeBannerClose() {
        isCloseBanner = true;
        mAppBannerAdView.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        AdControl.getInstance().setBannerShow(false);
    }


    /**
     * The task first runs 20 s after this call and then every 20 s on the Timer's own background
     * thread, so loadNativeBanner is called off the main thread here.
     */
    public void startReloadTimer() {//定时重新加载banner，用户关闭后暂停若干轮
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "startReloadTimer ================= limit_cnt : " + limit_cnt);
                // The Timer and its thread end with the activity that the banner is shown in.
                if (_activity.isDestroyed()) {
                    timer.cancel();
                    return;
                }
                // Example after a dislike close: ticks 1 and 2 raise the count to 1 and 2, and
                // tick 3 raises it to 3, resets both fields and skips loading. Tick 4, between 60
                // and 80 s after the close, reloads.
                if(limit_cnt<=5) {
                    if (isCloseBanner) {
                        isCloseBannerCnt += 1;
                        if (isCloseBannerCnt > 2) {
                            isCloseBannerCnt = 0;
                            isCloseBanner = false;
                        }
                    } else {
                        loadNativeBanner(native_id);
                    }
                }
            }
        };
        long delay = 20000;//延时启动
        long intervalPeriod = 20000;//循环间隔
        // With scheduleAtFixedRate, runs missed after a delay are made up by running the next ones
        // close together.
        timer.scheduleAtFixedRate(timerTask, delay, intervalPeriod);
    }
    /**
     * Only logs the position; the banner layout is not moved.
     */
    public void setNativeBannerPos(float x, float y) {
        Log.d("ASCSDK", "NativeAd ================= setNativePos x = " + x + " ,y = " + y);
    }
}
