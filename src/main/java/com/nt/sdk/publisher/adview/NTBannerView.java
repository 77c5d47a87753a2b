/*
 * Loads a banner ad into a ViewStub and keeps it refreshed. The constructor posts an ad request.
 * onNetworkResponse takes the first returned ad and either requests its image at once or holds it
 * in nextAd until the refresh interval since lastTimestamp runs out, after which updateAd requests
 * it. onImageResponse inflates the stub, shows the bitmap and posts to smallTaskHandler. That
 * handler counts the fill, records an impression and sends the next ad request, which closes the
 * loop. Clicks open the ad's target URL with tracking parameters and add a row to the impression
 * database.
 */
package com.nt.sdk.publisher.adview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.nt.sdk.publisher.ads.database.AdBean;
import com.nt.sdk.publisher.ads.database.ImpressionTrackingBean;
import com.nt.sdk.publisher.ads.database.ImpressionTrackingDBHelper;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.backend.exception.ViewException;
import com.nt.sdk.publisher.backend.handler.ImageResponseHandler;
import com.nt.sdk.publisher.backend.handler.RequestObject;
import com.nt.sdk.publisher.backend.request.bean.AdRequestJsonGenrator;

import java.util.List;

/**
 * The class represents ad server Banner view
 * Where banner information will be received and displayed
 */
class NTBannerView extends NTView {

    private static final String CLASS_TAG = "NTBannerView:";
    /**
     * Stays null until inflateView succeeds, and only inflateView assigns it.
     */
    private ImageView adImageView;
    /**
     * Ad currently shown or being loaded. The click URL, the image request and the impression rows
     * all read it, so they need it to be non-null.
     */
    private AdBean adBean;
    /**
     * Publisher id, or Constants.DEfAULT_ADVIEW_ID to ask for a smart ad. It also keys the
     * impression rows.
     */
    private String placementId;

    /**
     * Computed for each banner view from the publisher's activity it is created in. The click URL
     * carries it as the screen parameter.
     */
    private String screenName = Utility.getCurrentScreenKey().concat(((Activity) publisherContext).getLocalClassName());
    /**
     * Time this view last showed a banner image. Only onImageResponse sets it.
     */
    private long lastTimestamp;

    /**
     * Ad held back until the refresh interval has passed. updateAd swaps it in.
     */
    private AdBean nextAd;

    /**
     * Created with the looper of the thread that builds the view, so the delayed swap runs there.
     * handleMessage does not read the message's what value, and it installs nextAd without
     * checking the refresh interval again.
     */
    @SuppressLint("HandlerLeak")
    private Handler updateAd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("Devon", "next ad:");
            adBean = nextAd;
            sendImageRequest();
        }
    };


    /**
     * @param context context of the publisher
     */
    private NTBannerView(Context context) {
        // The screenName initializer runs right after this call returns and casts publisherContext
        // to Activity, so publisherContext must already be an Activity at that point.
        super(context);
    }

    /**
     * @param context       context of the publisher
     * @param adScaleType   The scale type for banner view
     * @param currentView   inflate banner view in this view
     * @param publisherAdId banner id of publisher
     */
    NTBannerView(Context context, Constants.AdScaleType adScaleType, ViewStub currentView, String publisherAdId) {
        this(context);
        // Any failure here, such as a null publisherAdId reaching equals in sendAdRequest, is only
        // logged in debug mode and leaves the view with no request sent.
        try {
            viewStub = currentView;
            placementId = publisherAdId;
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "constructor ad View id" + placementId);
            }
            sendAdRequest();
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "constructor exception" + e.getMessage());
            }
        }
    }

    @Override
    public void sendAdRequest() {
        Message m = Message.obtain();
        // The request JSON and the RequestObject both get this view's placement, and this view is
        // passed in so the reply can reach it.
        AdRequestJsonGenrator adRequestGenrator = new AdRequestJsonGenrator(publisherContext, placementId, Boolean.FALSE, APP_LANGUAGE, Utility.getDeviceLocale());
        RequestObject requestObject;

        // "-1" asks for a smart ad of this creative type
        if (placementId.equals(Constants.DEfAULT_ADVIEW_ID)) {
            requestObject = new RequestObject(this, Constants.CreativeType.BANNER.getSmartKeyString(), Constants.CreativeType.BANNER, adRequestGenrator.getJSONRequest(Constants.CreativeType.BANNER.getSmartKeyString()), Boolean.FALSE, 0, 0, Utility.isSendRepeat());
        } else {
            requestObject = new RequestObject(this, placementId, Constants.CreativeType.BANNER, adRequestGenrator.getJSONRequest(placementId), Boolean.FALSE, 0, 0, Utility.isSendRepeat());
        }
        m.obj = requestObject;
        newApiRequestHandler.sendMessage(m);
        // Counted as a request before any reply arrives. The filled count is raised only after an
        // image is shown, in smallTaskHandler.
        incrementFillrate(Constants.NTMessages.INCREMENT_REQUEST_RATE);
    }

    private void inflateView() {
        try {
            // a fixed view height below 52dp is too small for the banner
            int viewHeight = viewStub.getLayoutParams().height;
            if (viewHeight != ViewGroup.LayoutParams.WRAP_CONTENT && viewHeight != ViewGroup.LayoutParams.MATCH_PARENT && Utility.getHeightInDP(publisherContext, viewHeight) < Constants.BANNER_HEIGHT) {
                // Thrown and caught within this method, so a stub that is too small is never
                // inflated and adImageView stays null. For the first image, setImageBitmap in
                // onImageResponse then throws, and its catch ends the call before the impression
                // message is posted.
                throw new ViewException(publisherContext.getResources().getString(Utility.getResourceId(publisherContext.getPackageName(), Constants.RESOURCE_STRING, "nt_wrong_view_size")));
            }

            // All three resources are looked up by name in the host package, so the publisher's
            // app must contain a layout, an id and a string with these names.
            viewStub.setLayoutResource(Utility.getResourceId(publisherContext.getPackageName(), Constants.RESOURCE_LAYOUT, "nt_banner"));
            View inflatedView = viewStub.inflate();

            adImageView = (ImageView) inflatedView.findViewById(Utility.getResourceId(publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_bannerAd"));
            // Kept hidden until onImageResponse sets a bitmap and makes it visible.
            adImageView.setVisibility(View.GONE);
            setClickListeners();
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "inflate() called");
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "inflateView() exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private void setClickListeners() {
        try {
            adImageView.setOnClickListener(clickListener);
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "setClickListeners() called");
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "setClickListeners() exeption:" + e.getMessage());
                e.getMessage();
            }
        }
    }

    /**
     * Builds the target URL by appending parameter strings to the ad's target URL, in this order:
     * the app key plus app id, screenName, the mobile-app key plus "1", and the trackback key plus
     * a fresh id. The fresh id is the device id followed by the current time in milliseconds. The
     * same id goes into the impression row for the click, which ties the two together.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int id = v.getId();
                // The id is resolved by name on every click, and clicks on any other view do
                // nothing.
                if (id == Utility.getResourceId(publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_bannerAd")) {
                    String appIdSubString = Utility.getCurrentAppKey().concat(Utility.getAppIdString());
                    String screenUrlSubString = screenName;
                    String isMobileAppUrlSubString = Utility.getIsMobileAppKey().concat("1");
                    String uniqueid = Utility.getUniqueDeviceId().concat(String.valueOf(System.currentTimeMillis()));
                    String trackBackIdUrlSubString = Utility.getTrackBackIdKey().concat(uniqueid);
                    String targetUrlString = adBean.getTargetUrl().concat(appIdSubString).concat(screenUrlSubString)
                            .concat(isMobileAppUrlSubString).concat(trackBackIdUrlSubString);
                    // The click is recorded before the browser starts, so the row is written even
                    // if startActivity then throws.
                    updateClickImpression(uniqueid);
                    if (Utility.isNTDebug()) {
                        Log.i(Utility.getNTDebugTag(), CLASS_TAG + "onCLick(): ad clicked");
                        Log.i(Utility.getNTDebugTag(), CLASS_TAG + "onClick() target url: " + targetUrlString);
                    }
                    // No FLAG_ACTIVITY_NEW_TASK is needed, because publisherContext is an Activity
                    // here.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrlString));
                    publisherContext.startActivity(browserIntent);
                }
            } catch (Exception e) {
                if (Utility.isNTDebug()) {
                    Log.i(Utility.getNTDebugTag(), CLASS_TAG + "clickListener(): exception: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void onNetworkResponse(List<AdBean> ad) {
        // A null list is ignored. ad.get(0) needs at least one element, and only the first ad in
        // the list is ever used.
        if (ad != null) {
            // The first ad is shown at once, whatever the refresh interval is.
            if (adBean == null) {
                adBean = ad.get(0);
                sendImageRequest();
            } else {
                // With an interval of -1, every later response is dropped and the banner keeps its
                // first ad.
                if (Utility.getRefreshIntervalInMilliSeconds() != -1) {
                    if ((System.currentTimeMillis() - lastTimestamp) >= Utility.getRefreshIntervalInMilliSeconds()) {
                        adBean = ad.get(0);
                        sendImageRequest();
                    } else {
                        // show the next ad once the refresh interval has passed
                        nextAd = ad.get(0);
                        long currentHandlerTime = System.currentTimeMillis();
                        long timeLapsed = (currentHandlerTime - lastTimestamp);
                        // Example: with a 30000 ms interval and the last image shown 12000 ms ago,
                        // longTimeLeft is 30000 - 12000 = 18000, so updateAd fires 18 s later.
                        // Both operands are cast to int before the subtraction.
                        int longTimeLeft = (int) Utility.getRefreshIntervalInMilliSeconds() - (int) timeLapsed;
                        // Only one held ad is kept, so a response that arrives before this fires
                        // replaces nextAd, and the message already queued still runs.
                        updateAd.sendEmptyMessageDelayed(123, longTimeLeft);
                    }
                }
            }
        }
    }

    private void sendImageRequest() {
        Message m = Message.obtain();
        // Needs adBean to be set. This view and the ad's small image URL go to the image handler,
        // and the bitmap comes back through onImageResponse.
        m.obj = new ImageResponseHandler(this, adBean.getSmallImageUrl());
        newImageRequestHandler.sendMessage(m);
    }

    @Override
    public void onImageResponse(String url, Bitmap bitmap) {
        try {
            // A null bitmap, or one that is 1 pixel or less in either dimension (treated as a
            // spacer), is not shown. Neither case updates lastTimestamp or posts to
            // smallTaskHandler, so no further ad is requested.
            if ((bitmap != null) && (bitmap.getHeight() > 1 && bitmap.getWidth() > 1)) {
                if (Utility.isNTDebug()) {
                    Log.i(Utility.getNTDebugTag(), CLASS_TAG + "DownloadImagesTask.onPostExecute()");
                }
                inflateView();
                adImageView.setImageBitmap(bitmap);
                adImageView.setVisibility(View.VISIBLE);
                viewStub.setVisibility(View.VISIBLE);

                // Posted rather than called directly, so the fill count, the impression and the
                // next request run on a later pass of the handler's looper.
                smallTaskHandler.sendEmptyMessage(123);
                // Starts the refresh window that onNetworkResponse measures against.
                lastTimestamp = System.currentTimeMillis();
            } else {
                if (bitmap != null) {
                    if (Utility.isNTDebug()) {
                        Log.e(Utility.getNTDebugTag(), CLASS_TAG + "DownloadImagesTask.onPostExecute() spacer returned");
                    }
                } else {
                    if (Utility.isNTDebug()) {
                        Log.e(Utility.getNTDebugTag(), CLASS_TAG + "DownloadImagesTask.onPostExecute() bitmap: null ");
                    }
                }
            }


        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "DownloadImagesTask.onPostExecute() exception:" + e.getMessage());
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the next request straight away. The waiting happens in onNetworkResponse, which holds
     * the new ad back until the refresh interval since lastTimestamp has passed.
     */
    @SuppressLint("HandlerLeak")
    private Handler smallTaskHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            incrementFillrate(Constants.NTMessages.INCREMENT_FILLED_RATE);
            updateImpression();
            sendAdRequest();
        }
    };

    /**
     * Rows are keyed by placement id, banner id and the activity's local class name. Each matching
     * row not marked clicked has its impression count raised by one and is written back. If every
     * matching row is clicked, nothing changes. If no row matches at all, a new row starts with
     * count 1, a device-id-plus-time id and final argument 0.
     */
    private void updateImpression() {
        ImpressionTrackingDBHelper impressionTrackingDBHelper = ImpressionTrackingDBHelper.getInstance(publisherContext);
        List<ImpressionTrackingBean> impressionTrackingBeans = impressionTrackingDBHelper.query(placementId, adBean.getBannerid(), ((Activity) publisherContext).getLocalClassName());
        if (impressionTrackingBeans.size() > 0) {
            for (ImpressionTrackingBean impressionTrackingBean : impressionTrackingBeans) {
                if (impressionTrackingBean.getIsClicked() == Constants.BooleanInInt.getIntValue(false)) {
                    if (impressionTrackingBean.getIsClicked() == 0) {
                        int count = impressionTrackingBean.incremntImpressionCount();
                        impressionTrackingBean.setImpressionCount(count);
                        impressionTrackingDBHelper.update(impressionTrackingBean);
                    }
                }
            }
        } else {
            String uniqueid = Utility.getUniqueDeviceId().concat(String.valueOf(System.currentTimeMillis()));
            ImpressionTrackingBean impressionTrackingBean = new ImpressionTrackingBean(placementId, adBean.getBannerid(),
                    ((Activity) publisherContext).getLocalClassName(), 1, uniqueid, System.currentTimeMillis(), 0, null, 0);
            impressionTrackingDBHelper.insert(impressionTrackingBean);
        }

    }

    /**
     * Takes one impression back from each matching unclicked row, then inserts a new row carrying
     * the click's trackback id, count 1 and final argument 1. The insert happens even when no row
     * matched. Example: an unclicked row at count 3 drops to 2, and a row with count 1 and final
     * argument 1 is added.
     */
    private void updateClickImpression(String uniqueid) {
        ImpressionTrackingDBHelper impressionTrackingDBHelper = ImpressionTrackingDBHelper.getInstance(publisherContext);
        List<ImpressionTrackingBean> impressionTrackingBeans = impressionTrackingDBHelper.query(placementId, adBean.getBannerid(), ((Activity) publisherContext).getLocalClassName());
        if (impressionTrackingBeans.size() > 0) {
            for (ImpressionTrackingBean impressionTrackingBean : impressionTrackingBeans) {
                if (impressionTrackingBean.getIsClicked() == Constants.BooleanInInt.getIntValue(false)) {
                    if (impressionTrackingBean.getIsClicked() == 0) {
                        int count = impressionTrackingBean.decrementImpressionCount();
                        impressionTrackingBean.setImpressionCount(count);
                        impressionTrackingDBHelper.update(impressionTrackingBean);
                    } else {
                        Log.e("devon", "no its clicked");
                    }
                }
            }
        }
        ImpressionTrackingBean impressionTrackingBean = new ImpressionTrackingBean(placementId, adBean.getBannerid(),
                ((Activity) publisherContext).getLocalClassName(), 1, uniqueid, System.currentTimeMillis(), 0, null, 1);
        impressionTrackingDBHelper.insert(impressionTrackingBean);
    }
}
