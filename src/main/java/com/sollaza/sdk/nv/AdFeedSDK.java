/*
 * Shows one image feed ad from the openadsdk library in a box laid over the host activity, sized
 * and placed as fractions of the screen. initSDK reads the ad ID and box size, and when the ID is
 * usable it builds the ad client and a hidden overlay, then requests an ad. The load callback
 * fills the image and sets isLoad, which getFeedFlag polls. showFeedPos places and reveals the
 * box, and hideFeed hides it and requests the next ad.
 */
package com.sollaza.sdk.nv;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.sdk.SDKParams;
import com.sollaza.sdk.config.TTAdManagerHolder;
import com.sollaza.sdk.log.Log;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdFeedSDK {
    /**
     * Overlay root inflated from the activity_feed_ad layout. It stays null when initSDK skips
     * setup, and then showFeedPos and hideFeed do nothing.
     */
    private View view = null;

    private View gv_contains;
    private ImageView feedImage;

    private Activity mContext;
    private static AdFeedSDK instance;
    private String feedId;

    public static AdFeedSDK getInstance() {
        if (instance == null) {
            instance = new AdFeedSDK();
        }
        return instance;
    }

    private TTAdNative mTTAdNative;

    private AQuery mAQuery;

    /**
     * Box width and height as fractions of the screen's pixel size; parseSDKParams overwrites both
     * defaults.
     */
    private float gamev_width = 0.3f;
    private float gamev_height = 0.3f;

    private void parseSDKParams(SDKParams sdkParams) {
        feedId = sdkParams.getString("PANGOLIN_AD_FEED_ID");
        gamev_width = sdkParams.getFloat("PANGOLIN_FEED_SIZE_WIDTH");
        gamev_height = sdkParams.getFloat("PANGOLIN_FEED_SIZE_HEIGHT");
        Log.d("ASCSDK", "initSDK ================= FEED_ID" + feedId + " gamev_width : " + gamev_width + " gamev_height : " + gamev_height);
    }

    public void initSDK(SDKParams sdkParams) {
        Log.d("ASCSDK", "initSDK ================= feed");
        mContext = ASCAdManager.getInstance().getContext();
        parseSDKParams(sdkParams);
        // An ID shorter than four characters counts as absent: no ad client, AQuery or overlay is
        // created, and loadListAd returns early on the same test.
        if (feedId != null && feedId.length() >= 4) {
            mAQuery = new AQuery(mContext);
            mTTAdNative = TTAdManagerHolder.get().createAdNative(ASCAdManager.getInstance().getContext());
            TTAdManagerHolder.get().requestPermissionIfNecessary(ASCAdManager.getInstance().getContext());
            initFeedView();
        }
    }

    public void initFeedView() {
        // The layout and view IDs are looked up by name at runtime. The overlay fills the
        // activity's content area, on top of what is already there.
        view = LayoutInflater.from(mContext).inflate(mContext.getResources().getIdentifier("activity_feed_ad", "layout", mContext.getPackageName()), null);
        RelativeLayout.LayoutParams params_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContext.addContentView(view, params_layout);

        gv_contains = (RelativeLayout) view.findViewById(mContext.getResources().getIdentifier("gv_contains", "id", mContext.getPackageName()));
        // Box size in pixels, truncated by the int cast: on a 1080 by 1920 screen with both
        // fractions at 0.3, this gives 324 by 576.
        int dw = (int) (mContext.getResources().getDisplayMetrics().widthPixels * gamev_width);
        int dh = (int) (mContext.getResources().getDisplayMetrics().heightPixels * gamev_height);
        RelativeLayout.LayoutParams params_c = new RelativeLayout.LayoutParams(dw, dh);
        // setVideoViewPostion later casts these params back to RelativeLayout.LayoutParams, so
        // they must stay of that type.
        gv_contains.setLayoutParams(params_c);

        feedImage = (ImageView) gv_contains.findViewById(mContext.getResources().getIdentifier("gv_play", "id", mContext.getPackageName()));
        Log.d("ASCSDK", "video size ================= dw : " + dw + " dh : " + dh);

        // The box stays hidden until showFeedPos, while the request below lets an ad get ready
        // beforehand.
        view.setVisibility(View.GONE);

        loadListAd();
    }

    /**
     * Becomes true once an ad image has been handed to AQuery. Only onError sets it false, so
     * hiding and reloading leave it as it was.
     */
    private boolean isLoad = false;

    private void loadListAd() {
        Log.d("ASCSDK", "feed =============== loadListAd");
        if (feedId == null || feedId.length() < 4) {
            return;
        }

        int dw = (int) (mContext.getResources().getDisplayMetrics().widthPixels * gamev_width);
        int dh = (int) (mContext.getResources().getDisplayMetrics().heightPixels * gamev_height);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(feedId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(dw, dh)
                .setAdCount(1)
                .build();

        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("ASCSDK", "feed =============== " + s);
                isLoad = false;
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    Log.d("ASCSDK", "feed =============== on FeedAdLoaded: ad is null!");
                    return;
                }
                tFeedAd = adList.get(0);
                tFeedAd.setActivityForDownloadApp(mContext);
                //ImageMode
                if (tFeedAd.getImageMode() == 3 && tFeedAd.getImageList() != null && !tFeedAd.getImageList().isEmpty()) {
                    Log.d("ASCSDK", "feed =============== onReady");
                    TTImage image = tFeedAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        // AQuery fetches the URL into feedImage. isLoad turns true as soon as the
                        // request is issued, not when the picture arrives.
                        mAQuery.id(feedImage).image(image.getImageUrl());
                        isLoad = true;
                    }
                }

                List<View> clickViewList = new ArrayList<>();
                clickViewList.add(gv_contains);

                List<View> creativeViewList = new ArrayList<>();
                creativeViewList.add(gv_contains);

                // The box itself is the container, the click view and the creative view, so a tap
                // anywhere in it is reported to the ad; the listener only logs.
                tFeedAd.registerViewForInteraction((ViewGroup) gv_contains, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (ad != null) {
                            Log.d("ASCSDK", "feed =============== 广告" + ad.getTitle() + "被点击");
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (ad != null) {
                            Log.d("ASCSDK", "feed =============== 广告" + ad.getTitle() + "被创意按钮被点击");
                        }

                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (ad != null) {
                            Log.d("ASCSDK", "feed =============== 广告" + ad.getTitle() + "展示");
                        }
                    }
                });
            }
        });
    }

    private TTFeedAd tFeedAd;

    /**
     * When no ad is loaded, this schedules loadListAd on the UI thread and returns isLoad as it
     * stands. The result arrives through the load callback, so callers poll until it reports true.
     */
    public boolean getFeedFlag() {
        if(!isLoad){
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadListAd();
                }
            });
        }
        return isLoad;
    }

    //显示一个Feed广告
    public void showFeedPos(float x, float y) {
        Log.d("ASCSDK", "showFeedPos ================= " + "111111");
        if (view != null) {
            setVideoViewPostion(x, y);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the x and y fractions into top-left margins, with right and bottom margins set to
     * zero. For example, x = 0.25 on a 1080-pixel-wide screen gives left = 270.
     */
    public void setVideoViewPostion(float x, float y) {
        int left = (int) (mContext.getResources().getDisplayMetrics().widthPixels * x);
        int top = (int) (mContext.getResources().getDisplayMetrics().heightPixels * y);
        Log.d("ASCSDK", "showFeed ================= left : " + left + " top : " + top);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gv_contains.getLayoutParams();
        params.setMargins(left, top, 0, 0);
        gv_contains.setLayoutParams(params);
    }

    //隐藏Feed广告
    public void hideFeed() {
        Log.d("ASCSDK", "feed ================= hideFeed");
        if (view != null) {
            view.setVisibility(View.GONE);
            // Each hide requests a fresh ad, which on success replaces tFeedAd and the image for
            // the next showing.
            loadListAd();
        }
    }
}
