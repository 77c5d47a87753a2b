/*
 * Requests one interstitial ad at a time, loads its image and shows it as an inflated view stub, a
 * full-screen dialog or a separate full-screen activity, chosen by adScaleType. The chain runs
 * sendAdRequest, then onNetworkResponse, then sendImageRequest, then onImageResponse, which
 * displays the ad and has smallTaskHandler count the fill, record the impression and request the
 * next ad. The refresh interval gates each replacement: an ad or image that arrives early is held
 * in nextAd or nextImage and shown later by a delayed handler. The current ad, its bitmap, the
 * screen name and the last display time are static, so every instance shares them, and a click
 * reads them.
 */
package com.nt.sdk.publisher.adview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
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
 * This class represents specific ad view which show interstitial full screen ad
 * 
 */
public class NTInterstitailView extends NTView {

    private static final String CLASS_TAG = "NTInterstitailView:";

    /**
     * Dialog of the dialog mode; each new ad replaces it, and the close button dismisses it.
     */
    private AlertDialog interstitialDialog;

    /**
     * Ad being shown or loaded, shared by all instances; the click listener, the impression
     * methods and sendImageRequest read it, so it must be set before any of them runs.
     */
    static AdBean adBean=null;

    /**
     * Time of the last display, shared by all instances; onNetworkResponse uses it to decide
     * whether a new ad may be shown yet.
     */
    private static long lastTimestamp;

    private ImageView adImageView, closeAd;

    /**
     * Bitmap handed to the views; it is set just before populateView so the chosen mode shows the
     * new image.
     */
    protected static Bitmap IMAGE_BITMAP=null;

    /**
     * current screen part of the ad request, set by each new view from the publisher's activity
     */
    protected static String screenName;

    /**
     * to check the interstitial type(view stub ,dialog or activity)
     * 
     */
    public static enum NTInterstitialType {
        INTERSTITIAL_VIEW_STUB, INTERSTITIAL_DIALOG, INTERSTITIAL_ACTIVITY
    }

    /**
     * Picks the display mode in populateView; a value other than VIEW_STUB, DIALOG or ACTIVITY
     * displays nothing.
     */
    private Constants.AdScaleType adScaleType;

    /**
     * Ad that arrived before the refresh interval ran out; updateAd makes it current when the
     * delay ends.
     */
    private AdBean nextAd;

    /**
     * Placement sent in the request and used as a key of the impression rows.
     */
    private String placementId;

    /**
     * listen to click event on interstitial view
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            try {

                // Ids come from the publisher package's resources by name, so they are looked up
                // on each click rather than compared with R constants.
                if (viewId == Utility.getResourceId(publisherContext
                        .getPackageName(), Constants.RESOURCE_ID, "nt_interstitialAd")) {
                    if (Utility.isNTDebug()) {
                        Log.i(Utility.getNTDebugTag(), CLASS_TAG + "onClick() : Ad clicked ");
                        Log.i(Utility.getNTDebugTag(), CLASS_TAG + "target url: "
                                + adBean.getTargetUrl());
                    }
                    
                    String appId = Utility.getCurrentAppKey().concat(Utility.getAppIdString());
                    String screenUrlSubString=screenName;
                    String isMobileAppUrlSubString=Utility.getIsMobileAppKey().concat("1");
                    // The trackback id is the device id followed by the current time in
                    // milliseconds, so two clicks on one device differ by their time.
                    String generateUniqueTrackBackId=Utility.getUniqueDeviceId()
                            .concat(String.valueOf(System.currentTimeMillis()));
                    String trackBackIdUrlSubString=Utility.getTrackBackIdKey().concat(generateUniqueTrackBackId);
                    // The query parts are appended in a fixed order: the ad's target URL, the app
                    // id part, the screen name, the mobile-app flag set to 1, then the trackback
                    // id part.
                    String targetUrlString= adBean.getTargetUrl().concat(appId).concat(screenUrlSubString).concat(
                            isMobileAppUrlSubString).concat(trackBackIdUrlSubString);
                    // The click row is written before the browser starts, with the same trackback
                    // id that goes into the URL.
                    updateClickImpression(generateUniqueTrackBackId);

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(targetUrlString));
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    publisherContext.startActivity(browserIntent);

                }

                if (viewId == Utility.getResourceId(publisherContext
                        .getPackageName(), Constants.RESOURCE_ID, "nt_closeInterstitialAd")) {
                    if (Utility.isNTDebug()) {
                        Log.i(Utility.getNTDebugTag(), CLASS_TAG + "onClick() : close ad");
                    }
                    // Only the view-stub mode has a stub and only the dialog mode has a dialog, so
                    // each is checked for null; the activity mode is not closed here.
                    if (viewStub != null) {
                        viewStub.setVisibility(View.GONE);
                    }
                    
                    if(interstitialDialog!= null && interstitialDialog.isShowing()){
                        interstitialDialog.dismiss();
                        interstitialDialog.cancel();
                    }
                   
                }
            } catch (Exception e) {
                // Any failure in a click, such as a missing resource, is swallowed and logged only
                // in debug mode.
                if (Utility.isNTDebug()) {
                    Log.e(Utility.getNTDebugTag(), CLASS_TAG + "onClick() : exception: "
                            + e.getMessage());
                }
            }

        }

    };
    /**
     * Handler to call when next ad have to load after refresh time
     */
    @SuppressLint("HandlerLeak")
    private Handler updateAd = new Handler() {
        // Handler built without a Looper binds to the thread that creates the view, so its
        // callbacks run on that thread and may touch the views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Fires after the delay set in onNetworkResponse; it promotes the held ad and loads
            // its image, and display then goes through onImageResponse.
            adBean = nextAd;
            sendImageRequest();

        }
    };

    /**
     * Handler to record the shown ad and request the next one
     */
    @SuppressLint("HandlerLeak")
    private Handler smallTaskHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Posted from onImageResponse and nextImageHandler after a display, so the fill count,
            // the impression row and the next request follow each shown ad.
            incrementFillrate(Constants.NTMessages.INCREMENT_FILLED_RATE);
            updateImpression();
            sendAdRequest();

        }
    };
    
    /**
     * Display time of this instance, 0 until the first display; onImageResponse shows the very
     * first image at once because of that 0.
     */
    private long timestamp;

    /**
     * @param background
     */
    public NTInterstitailView(Context background) {
        super(background);
        // Clears the bitmap left by an earlier view. The cast requires publisherContext to be an
        // Activity, and a ClassCastException here is not caught.
        IMAGE_BITMAP=null;
        screenName = Utility.getCurrentScreenKey()
                .concat(((Activity) publisherContext).getLocalClassName());
    }

    /**
     * @param context
     * @param adScaleType
     * @param viewStub
     * @param adViewId
     */
    NTInterstitailView(Context context,Constants.AdScaleType adScaleType, ViewStub viewStub, String adViewId) {
        this(context);
        try {
            publisherContext = context;
            placementId=adViewId;
            this.adScaleType=adScaleType;
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "constructor ad View id"+placementId);
            }
            this.viewStub = viewStub;
            // Clearing the shared ad makes the first network response count as the first ad, so it
            // is shown at once rather than waiting for the refresh interval.
            adBean=null;
           sendAdRequest();
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "constructor exception" + e.getMessage());
                e.printStackTrace();
            }
        }

    }

    @Override
    public void sendAdRequest() {
        try {
            
            Message m = Message.obtain();
            AdRequestJsonGenrator adRequestGenrator = new AdRequestJsonGenrator(publisherContext,
                    placementId, false, NTView.APP_LANGUAGE, Utility.getDeviceLocale());
            RequestObject requestObject;
            // For the default placement the interstitial smart key takes the place of the
            // placement id, both in the request object and in the JSON body.
            if(placementId.equals(Constants.DEfAULT_ADVIEW_ID))
            {
                requestObject =
                        new RequestObject(this, Constants.CreativeType.INTERSTITIAL.getSmartKeyString(),
                                Constants.CreativeType.INTERSTITIAL,
                                adRequestGenrator.getJSONRequest(Constants.CreativeType.INTERSTITIAL
                                        .getSmartKeyString()), false, 0, 0,
                                Utility.isSendRepeat());
            }else{
                requestObject =
                        new RequestObject(this, placementId, Constants.CreativeType.INTERSTITIAL,
                                adRequestGenrator.getJSONRequest(placementId), false, 0, 0,
                                Utility.isSendRepeat());
            }
            
          
            m.obj = requestObject;
            // The request runs through newApiRequestHandler, and the answer comes back in
            // onNetworkResponse.
            newApiRequestHandler.sendMessage(m);

            // The request counter is raised only after the message is sent; if building the
            // request throws, it is not raised.
            incrementFillrate(Constants.NTMessages.INCREMENT_REQUEST_RATE);

        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "sendAdRequest() exception:"
                        + e.getMessage());
                e.printStackTrace();
            }
            

        }

    }

    /**
     * populate the view on the basis of interstitial type
     */
    private void populateView() {
        try {
            // Dispatches on the scale type; null or any other value only logs.
            if (adScaleType==Constants.AdScaleType.VIEW_STUB) {
                populateViewStub();

            } else if (adScaleType==Constants.AdScaleType.DIALOG) {
                populateDialog();
            }
            else if (adScaleType==Constants.AdScaleType.ACTIVITY) {
                startInterstitialActivity();
            }
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "populateView()");
            }

        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "populateView:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * populate view stub on ad view
     */
    private void populateViewStub() {
        try {
            int height = viewStub.getLayoutParams().height;
            // A height of -1 (MATCH_PARENT) or WRAP_CONTENT skips the check. Otherwise the height
            // is taken as a whole percent of the second value from getDeviceStats: 300 of 1000
            // gives 30, and below INTERSTITIAL_HEIGHT_PERCENT the ViewException is caught below,
            // so nothing is inflated.
            if(height != -1 && height != ViewGroup.LayoutParams.WRAP_CONTENT && 
                       height * 100 / Utility.getDeviceStats(publisherContext)[1] < Constants.INTERSTITIAL_HEIGHT_PERCENT ){
                throw new ViewException(publisherContext.getResources().getString(Utility.getResourceId(publisherContext.getPackageName(),
                        Constants.RESOURCE_STRING, "nt_wrong_view_size")));
               
            }
            // Setting the layout resource again after the first inflate has no effect, since the
            // stub has already been replaced.
            viewStub.setLayoutResource(Utility.getResourceId(publisherContext.getPackageName(),
                    Constants.RESOURCE_LAYOUT, "nt_interstitial"));

            // A ViewStub can be inflated only once, so a later ad reuses the views inflated first.
            if (adImageView == null) {
                View inflatedView = viewStub.inflate();
                adImageView = (ImageView) inflatedView.findViewById(Utility.getResourceId(
                        publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_interstitialAd"));

                closeAd = (ImageView) inflatedView.findViewById(Utility.getResourceId(publisherContext
                        .getPackageName(), Constants.RESOURCE_ID, "nt_closeInterstitialAd"));
            }
            
            // A null bitmap leaves the image of the earlier ad in place.
            if(IMAGE_BITMAP != null){
            adImageView.setImageBitmap(IMAGE_BITMAP);
            }

            setClickListeners();
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "inflateView()");
            }

        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "inflateView() exception:"
                        + e.getMessage());
                e.printStackTrace();
            }

        }

    }

    /**
     * populate dialog on ad view
     */
    public void populateDialog() {

        try {

            LayoutInflater factory = LayoutInflater.from(publisherContext);
            // Inflated without a parent because the view becomes the dialog's content; its ids
            // resolve in the publisher package.
            View dialog = factory.inflate(Utility.getResourceId(publisherContext.getPackageName(),
                    Constants.RESOURCE_LAYOUT, "nt_interstitial_dialog"), null);
            adImageView = (ImageView) dialog.findViewById(Utility.getResourceId(
                    publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_interstitialAd"));
            closeAd = (ImageView) dialog.findViewById(Utility.getResourceId(publisherContext
                    .getPackageName(), Constants.RESOURCE_ID, "nt_closeInterstitialAd"));

            adImageView.setImageBitmap(IMAGE_BITMAP);
            setClickListeners();
            // Each call creates a new dialog and replaces the reference, so the dialog of the
            // previous ad is closed first.
            if (interstitialDialog != null && interstitialDialog.isShowing()) {
                interstitialDialog.dismiss();
            }
            // The new dialog is set to fill the screen before it is shown.
            interstitialDialog = new AlertDialog.Builder(publisherContext).create();
            interstitialDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            interstitialDialog.show();

            // The content is set after show(), because an AlertDialog installs its own layout when
            // first shown and would replace content set earlier.
            interstitialDialog.setContentView(dialog);

            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "populateDialog()");
            }

        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "populateDialog() exception:"
                        + e.getMessage());
                e.printStackTrace();
            }

        }

    }

    /**
     * call the interstitial new activity
     */
    public void startInterstitialActivity() {
        try {
            // The image is not put in the intent; it stays in the static IMAGE_BITMAP.
            // FLAG_ACTIVITY_NEW_TASK is set on the intent.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName(publisherContext.getApplicationContext(),
                    NTFullScreenActivity.class.getCanonicalName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fullScreenType", Constants.FullScreenDisplay.INTERSTITIAL_ACTIVITY);
            publisherContext.startActivity(intent);

            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "startInterstitialActivity()");
            }

        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "startInterstitialActivity(): exception " + e.getMessage());
                e.printStackTrace();
            }
        }

    }

    /**
     * register listeners for specific event defined in view
     */
    private void setClickListeners() {
        try {

            // Both views share one listener, and onClick tells them apart by id; a null view
            // throws here, and the exception is only logged.
            adImageView.setOnClickListener(clickListener);
            closeAd.setOnClickListener(clickListener);
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "setClickListeners()");
            }

        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "setClickListeners() exception:"
                        + e.getMessage());
                e.printStackTrace();
            }

        }

    }
    
    /**
     * handles the ads received from the network, showing the first one now or after the refresh interval
     */
    @Override
    public void onNetworkResponse(List<AdBean> adBean) {
        
        
     
        // The parameter shadows the static field, so the field is named through the class. A null
        // list is ignored.
        if (adBean != null) {
            // No current ad means nothing is shown yet, so the first ad of the list is loaded at
            // once.
            if (NTInterstitailView.adBean == null) {
                NTInterstitailView.adBean = adBean.get(0);
                sendImageRequest();

            } else if (Utility.getRefreshIntervalInMilliSeconds() != -1
                    && !NTInterstitailView.adBean.getBannerid().equals(adBean.get(0).getBannerid())) {
                {
                    // Only a different banner id with a refresh interval other than -1 gets here;
                    // a repeat of the same banner is dropped, and no new request is sent.
                    if ((System.currentTimeMillis() - lastTimestamp) >= Utility.getRefreshIntervalInMilliSeconds()) {
                        NTInterstitailView.adBean = adBean.get(0);
                        sendImageRequest();

                    } else {
                        nextAd= adBean.get(0);
                        long timeLapsed=System.currentTimeMillis() - lastTimestamp;
                        // With a 30000 ms interval and the last display 10000 ms ago, the
                        // remaining 20000 ms becomes the delay of updateAd.
                        int longTimeLeft=(int) Utility.getRefreshIntervalInMilliSeconds() -(int)timeLapsed;
                        updateAd.sendEmptyMessageDelayed(123,longTimeLeft);
                       
                    }
                }
            }

            

        } 
        
    }

    /**
     * sent request for bitmap using image url 
     */
    private void sendImageRequest() {

        Message m = Message.obtain();
        // Only the small image URL of the current ad is requested; the bitmap comes back in
        // onImageResponse.
        m.obj = new ImageResponseHandler(this, adBean.getSmallImageUrl());
        newImageRequestHandler.sendMessage(m);
    }
    
    private void updateImpression(){
        ImpressionTrackingDBHelper impressionTrackingDBHelper =
                ImpressionTrackingDBHelper.getInstance(publisherContext);
        // Rows match on placement, banner id and the activity class name, so one ad on two screens
        // keeps two sets of rows.
        List<ImpressionTrackingBean> impressionTrackingBeans =
                impressionTrackingDBHelper.query(placementId,
                        adBean.getBannerid(),
                        ((Activity) publisherContext).getLocalClassName());
       // Each row whose clicked flag is 0 gets its impression count raised by one and is saved
       // again.
       if(impressionTrackingBeans.size() > 0){
           for(ImpressionTrackingBean impressionTrackingBean : impressionTrackingBeans){
             
               if(impressionTrackingBean.getIsClicked() == Constants.BooleanInInt.getIntValue(false)){
                   
                   if(impressionTrackingBean.getIsClicked() == 0)
                   {
                       int newImpressionCount = impressionTrackingBean.incremntImpressionCount();
                       impressionTrackingBean.setImpressionCount(newImpressionCount);
                       impressionTrackingDBHelper.update(impressionTrackingBean);
                   }
                   
               }
              
               
           }
       }else{
           // With no matching row, a first row with count 1 and a unique id of device id plus time
           // is inserted.
           String uniqueId = Utility.getUniqueDeviceId()
                   .concat(String.valueOf(System.currentTimeMillis()));
           ImpressionTrackingBean impressionTrackingBean =
                   new ImpressionTrackingBean(placementId, adBean.getBannerid(),
                           ((Activity) publisherContext).getLocalClassName(), 1, uniqueId, System.currentTimeMillis(), 0,
                           null, 0);
           impressionTrackingDBHelper.insert(impressionTrackingBean);
       }
       
     
       
    }
    
    /**
     * updating the clickImpression table when ad is clicked
     */
    private void updateClickImpression(String trackBackId){
       
            ImpressionTrackingDBHelper impressionTrackingDBHelper =
                    ImpressionTrackingDBHelper.getInstance(publisherContext);
            // Same lookup as updateImpression, run on a click with the current ad.
            List<ImpressionTrackingBean> impressionTrackingBeans =
                    impressionTrackingDBHelper.query(placementId,
                            adBean.getBannerid(),
                            ((Activity) NTView.publisherContext).getLocalClassName());
            if(impressionTrackingBeans.size() > 0){
                for(ImpressionTrackingBean impressionTrackingBean : impressionTrackingBeans){
                  
                    if(impressionTrackingBean.getIsClicked() == Constants.BooleanInInt.getIntValue(false)){
                        
                        if(impressionTrackingBean.getIsClicked() == 0)
                        {
                            // The count of each unclicked row drops by one while a new row with
                            // count 1 is added below, so the total stays the same: 3 becomes 2
                            // plus 1.
                            int newImpressionCount = impressionTrackingBean.decrementImpressionCount();
                            impressionTrackingBean.setImpressionCount(newImpressionCount);
                            impressionTrackingDBHelper.update(impressionTrackingBean);
                        }else{
                            Log.e("NTTester","no its clicked");
                        }
                        
                    }
                   
                    
                }
            }
            
            // The click row is always inserted, even when no row matched; it differs from the row
            // of updateImpression in its id, the trackback id, and in its last argument, 1 instead
            // of 0.
            ImpressionTrackingBean impressionTrackingBean =
                    new ImpressionTrackingBean(placementId, adBean.getBannerid(),
                            ((Activity) publisherContext).getLocalClassName(), 1, trackBackId, System.currentTimeMillis(), 0,
                            null, 1);
            impressionTrackingDBHelper.insert(impressionTrackingBean);
            
        }

    
    /**
     * Bitmap that arrived within the refresh interval; nextImageHandler shows it and clears the
     * field.
     */
    private Bitmap nextImage=null;


    /**
     * called when image response have been received
     */
    @Override
    public void onImageResponse(String url, Bitmap bitmap) {

        try {
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "onImageResponse() image received");
            }
            // A null bitmap, or one with a height or width of at most 1 pixel, is only logged and
            // shows nothing.
            if (bitmap != null && (bitmap.getHeight() > 1) && (bitmap.getWidth() > 1)) {
                
                // This is the time elapsed since the last display: with a 30000 ms interval and
                // 25000 ms elapsed, the image waits 5000 ms in nextImage.
                long leftTimeForAdRefresh=System.currentTimeMillis()-timestamp;
                if (timestamp != 0 && leftTimeForAdRefresh < Utility
                        .getRefreshIntervalInMilliSeconds()) {
                   
                    nextImage = bitmap;
                    nextImageHandler.sendEmptyMessageDelayed(111,
                            Utility.getRefreshIntervalInMilliSeconds() - leftTimeForAdRefresh);
                } else {

                   // The bitmap must be set before populateView, since every mode reads
                   // IMAGE_BITMAP.
                   IMAGE_BITMAP=bitmap;
                   populateView();
                   // Both timestamps are set after the display, so the next refresh interval
                   // counts from the moment the ad was shown.
                   timestamp = lastTimestamp = System.currentTimeMillis();
                    
                    // Posted rather than called, so the bookkeeping and the next request run after
                    // this method returns.
                    smallTaskHandler.sendEmptyMessage(123);
                    
                }
                
            } else {
                if (Utility.isNTDebug()) {
                    if (bitmap == null) {
                        Log.i(Utility.getNTDebugTag(), CLASS_TAG + "onImageResponse() butmap: null");
                    } else {
                        Log.i(Utility.getNTDebugTag(), CLASS_TAG
                                + "onImageResponse() butmap: spacer returned");
                    }
                }
            }

        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "onImageResponse() exception:"
                        + e.getMessage());
                e.printStackTrace();
            }

        }
    }
    @SuppressLint("HandlerLeak")
    private Handler nextImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The held image becomes current and the holder is cleared, so a later early image can
            // take its place.
            IMAGE_BITMAP=nextImage;
            nextImage=null;
           populateView();
           timestamp = lastTimestamp = System.currentTimeMillis();
           // The activity mode fills no views here, and only the view-stub mode has a stub.
           if (adImageView != null) {
               adImageView
                .setImageBitmap(IMAGE_BITMAP);
               adImageView.setVisibility(View.VISIBLE);
           }
           if (viewStub != null) {
               viewStub.setVisibility(View.VISIBLE);
           }
            // Like an immediate display, a delayed one also records the impression and asks for
            // the next ad.
            smallTaskHandler.sendEmptyMessage(123);
        }
    };

  
}
