/*
 * Shows a full-screen native interstitial ad from the ad SDK in a layout added over the host
 * activity's content. initNativeAd sets up the loader and the hidden layout and starts a first
 * load. The load callbacks store the first ad in adItem and report readiness through
 * getNativeFlag. showNativeAd fills the views and wires up clicks, and its close button hides the
 * ad and loads the next one. While the ad is shown in landscape, the banner is hidden through
 * ASCAdPlatform and shown again on close, as tracked by isCanHideBanner.
 */
package com.sollaza.sdk.nv;

import android.app.Activity;
import android.content.res.Configuration;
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
import com.sollaza.adsdk.platform.ASCAdPlatform;
import com.sollaza.sdk.config.TTAdManagerHolder;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeIntersModel{
    private final String TAG = "ASCSDK_NATIVE";
    private Activity _activity;
    private TTAdNative mTTAdNative;
    private Configuration mConfiguration;
    private ViewGroup mAppDownloadAdView;
    private TTNativeAd adItem;
    private View view;
    /**
     * Orientation is read once in initNativeAd, so the landscape banner handling follows the
     * orientation at init, not later rotations.
     */
    private int ori;
    private boolean isLoadReady = false;
    private String tag_index = "_";
    private String native_id = "0";
    /**
     * Reset to false on each show and set true by an ad click. When AdControl's getNativeClickMiss
     * is true, a close tap closes the ad only once this is true.
     */
    private boolean isCanClose = false;
    /**
     * Records whether the last show found the banner not hidden by AdControl; closing shows the
     * banner again only then. Starts true.
     */
    private boolean isCanHideBanner = true;

    public NativeIntersModel(){

    }
    public void initNativeAd(int tag,String NativeId){
        Log.d(TAG, "initNativeAd ================= NativeId === " + NativeId + "  " + "activity_native_" + tag);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(ASCAdManager.getInstance().getContext());
        // Each call appends the tag: tag 2 turns "_" into "_2", and a second call with 2 gives
        // "_22".
        tag_index  =  tag_index + tag;
        native_id = NativeId;

        _activity = ASCAdManager.getInstance().getContext();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(_activity);
        // Inflates the layout named activity_native_1 whatever the tag; names are looked up at run
        // time, so the host app must provide this layout and the ids below.
        view = inflater.inflate(_activity.getResources().getIdentifier("activity_native_1", "layout", _activity.getPackageName()), null);
        _activity.addContentView(view, params);

        mAppDownloadAdView = view.findViewById(_activity.getResources().getIdentifier("app_layout", "id", _activity.getPackageName()));

        TTAdManagerHolder.get().requestPermissionIfNecessary(_activity);
        loadNativeAd(NativeId);//首次加载原生插屏
        view.setVisibility(View.GONE);
        mConfiguration = ASCAdManager.getInstance().getContext().getResources().getConfiguration();
        ori = mConfiguration.orientation;
        Log.d(TAG,"initNativeAd ================= tag === " + tag);
    }
    public void loadNativeAd(String NativeId){
        // Requests a portrait-sized 1080x1920 image; unlike the banner, no ad count is set.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(NativeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setNativeAdType(2)
                .build();
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            /**
             * 请求广告失败回调
             * @param code
             * @param message
             */
            @Override
            public void onError(int code, String message) {
                isLoadReady = false;
                Log.d("ASCSDK_NATIVE_INTERS", "onAdError ================= load error : " + code + ", " + message);
            }
            /**
             * 请求广告成功回调
             * @param ad
             */
            @Override
            public void onNativeAdLoad(List<TTNativeAd> ad) {
                Log.d("ASCSDK_NATIVE_INTERS", "onADLoaded ================= msg === " + ad);
                // isLoadReady becomes true only after a non-empty result, and getNativeFlag
                // reports it.
                if (ad != null && ad.size() > 0) {
                    adItem = ad.get(0);
                    isLoadReady = true;
                }else{
                    isLoadReady = false;
                }
            }
        });
    }
    /**
     * Shows whatever ad is stored in adItem, which need not be fresh: isLoadReady is neither
     * checked nor cleared here, and only the close path clears it.
     */
    public void showNativeAd(){
        if(null != adItem) {
            isCanClose = false;
            //显示原生view
            view.setVisibility(View.VISIBLE);
            mAppDownloadAdView.setVisibility(View.VISIBLE);
            Log.d(TAG, "============ showAD:" + adItem.getTitle() + " " + adItem.getDescription());
            //如果组图不为空，选择第一张大图
            if (adItem.getImageList() != null && adItem.getImageList().size() > 0) {
                TTImage image = adItem.getImageList().get(0);
                if (image != null && image.isValid()) {
                    ImageView im = _activity.findViewById(_activity.getResources().getIdentifier("app_img_view", "id", _activity.getPackageName()));
                    Glide.with(_activity).load(image.getImageUrl()).into(im);
                }
            }
            TTImage iconTT = adItem.getIcon();
            ImageView iconV = _activity.findViewById(_activity.getResources().getIdentifier("app_icon_view", "id", _activity.getPackageName()));
            if (iconTT != null && iconTT.isValid()) {
                iconV.setVisibility(View.VISIBLE);
                Glide.with(_activity).load(iconTT.getImageUrl()).into(iconV);
            } else {
                // Hidden when the ad has no valid icon, so an icon from an earlier ad does not
                // stay on screen.
                iconV.setVisibility(View.GONE);
            }
            //设置view显示的标题和描述
            if(adItem.getTitle() != null) {
                TextView title = _activity.findViewById(_activity.getResources().getIdentifier("app_title_view", "id", _activity.getPackageName()));
                title.setText(adItem.getTitle());
            }
            if(adItem.getDescription() != null) {
                TextView desc = _activity.findViewById(_activity.getResources().getIdentifier("app_desc_view", "id", _activity.getPackageName()));
                desc.setText(adItem.getDescription());
            }
            //设置按钮类型
            Button installBt = _activity.findViewById(_activity.getResources().getIdentifier("install_btn", "id", _activity.getPackageName()));
            // For interaction types 2 and 3 the button background becomes the mipmap check_cont;
            // otherwise the background is left as it is.
            if(adItem.getInteractionType()==3||adItem.getInteractionType()==2) {
                installBt.setBackgroundResource(_activity.getResources().getIdentifier("check_cont", "mipmap", _activity.getPackageName()));
            }
            //设置关闭按钮
            ImageView btnDislike = _activity.findViewById(_activity.getResources().getIdentifier("native_close", "id", _activity.getPackageName()));
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(mAppDownloadAdView);
            List<View> creativeViewList = new ArrayList<>();
            creativeViewList.add(installBt);
            adItem.registerViewForInteraction(mAppDownloadAdView, clickViewList, creativeViewList, btnDislike, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (ad != null) {
                        Log.d(TAG, "native click ================= 广告" + ad.getTitle() + "被点击");
                        ASCAdManager.getInstance().setUserAdInfo(6, 2);
                        // A real click lets the close button close the ad on its first tap.
                        isCanClose = true;
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (ad != null) {
                        Log.d(TAG, "native click ================= 广告" + ad.getTitle() + "被创意按钮被点击");
                        ASCAdManager.getInstance().setUserAdInfo(6, 2);
                        isCanClose = true;
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        Log.d(TAG, "native click ================= 广告" + ad.getTitle() + "展示");
                        // The banner is hidden on the SDK's show callback, not when the view is
                        // made visible.
                        setBannerHideForLandscape();
                        ASCAdManager.getInstance().setUserAdInfo(6, 1);
                    }
                }
            });
            // Set after registerViewForInteraction, so this is the listener the view keeps, as a
            // View holds a single OnClickListener.
            btnDislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG,"onClick ================= native_close");
                    // Example with click-miss on and no ad click: the first tap only sets
                    // isCanClose, reports a click and calls the close callback with true while the
                    // ad stays up; the second tap closes and reloads. With click-miss off, the
                    // first tap closes, and the callback gets false unless the ad was clicked.
                    if(AdControl.getInstance().getNativeClickMiss() && !isCanClose){
                        isCanClose = true;
                    }else{
                        //关闭原生插屏
                        hideNativeAd();
                        // Clearing readiness before reloading keeps getNativeFlag false until the
                        // new ad arrives.
                        isLoadReady = false;
                        loadNativeAd(native_id);
                    }
                    if(isCanClose){
                        //注意点击行为
                        ASCAdManager.getInstance().setUserAdInfo(6,2);
                    }
                    ASCAdManager.getInstance().setCallbackForAdClose("ad_native",isCanClose);
                }
            });
        }
    }
    /**
     * Hides the layout and, in landscape, shows the banner again if the last show found it
     * visible.
     */
    public void hideNativeAd(){
        mAppDownloadAdView.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        setBannerShowForLandscape();
    }
    public boolean getNativeFlag(){
        Log.d(TAG,"getNativeFlag ================= getNativeFlag = " + isLoadReady);
        return isLoadReady;
    }
    public void setBannerHideForLandscape(){
        // Records whether AdControl had the banner visible, so setBannerShowForLandscape does not
        // show a banner the app had hidden itself.
        isCanHideBanner = !AdControl.getInstance().isBannerHide();
        if(isCanHideBanner){
            if(ori == Configuration.ORIENTATION_LANDSCAPE){
                ASCAdPlatform.getInstance().hideBanner();
            }
        }
    }
    public void setBannerShowForLandscape(){
        // Starts true, so a hide before any onAdShow still shows the banner in landscape.
        if(isCanHideBanner) {
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                ASCAdPlatform.getInstance().showBanner();
            }
        }
    }
}
