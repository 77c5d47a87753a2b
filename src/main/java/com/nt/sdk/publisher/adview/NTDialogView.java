/*
 * Shows an ad as an AlertDialog built from the ad's text data and refreshes it on a timer. The
 * constructor sends a dialog ad request. onNetworkResponse takes the first ad, splits its text
 * into title, message and button labels, shows the dialog and posts to smallTaskHandler, or else
 * defers the ad through updateAd until the refresh interval since lastTimestamp has passed.
 * smallTaskHandler counts the fill, records an impression and schedules the next request through
 * adRefreshhandler. The positive button opens the target URL with tracking parameters and records
 * the click in the impression database.
 */
package com.nt.sdk.publisher.adview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nt.sdk.publisher.ads.database.AdBean;
import com.nt.sdk.publisher.ads.database.ImpressionTrackingBean;
import com.nt.sdk.publisher.ads.database.ImpressionTrackingDBHelper;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.backend.handler.RequestObject;
import com.nt.sdk.publisher.backend.request.bean.AdRequestJsonGenrator;

import java.util.List;

/**
 * This class which creates dialog view and
 * display ad on it
 */
class NTDialogView extends NTView {

    private static final String CLASS_TAG = "NTDialogView:";
    private AdBean adBean;
    /**
     * Rebuilt by createDialogAd for each ad.
     */
    private AlertDialog.Builder dialogAd;
    private String screenName = Utility.getCurrentScreenKey().concat(((Activity) publisherContext).getLocalClassName());
    /**
     * Static, so every dialog view shares one refresh window. Showing a dialog in one view holds
     * back a response that arrives at another view inside that window.
     */
    private static long lastTimestamp;
    /**
     * Pieces of the split text data. createDialogAd reads indexes 0 to 2, and index 3 only when
     * there are exactly four pieces.
     */
    private String[] parsedAdTextData;
    private AdBean nextAd;
    private String placementId;

    /**
     * Runs the same steps as the immediate path in onNetworkResponse, using the held nextAd. The
     * message's what value is not read.
     */
    @SuppressLint("HandlerLeak")
    private Handler updateAd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("Devon", "next ad:");
            adBean = nextAd;
            parseDialogAdTextData();
            createDialogAd();
            smallTaskHandler.sendEmptyMessage(123);
        }
    };

    private NTDialogView(Context context) {
        super(context);
    }

    /**
     * No ViewStub is taken, because the dialog is built from publisherContext instead of being
     * inflated into a layout.
     */
    NTDialogView(Context context, Constants.AdScaleType adScaleType, String publisherAdId) {
        this(context);
        try {
            placementId = publisherAdId;
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "constructor ad View id" + placementId);
            }
            sendAdRequest();
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "constructor exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendAdRequest() {
        // Failures here are caught, so a null placementId is only logged in debug mode and no
        // request goes out.
        try {
            Message m = Message.obtain();
            AdRequestJsonGenrator adRequestGenrator = new AdRequestJsonGenrator(publisherContext, placementId, Boolean.FALSE, APP_LANGUAGE, Utility.getDeviceLocale());
            RequestObject requestObject;
            // "-1" asks for a smart ad of this creative type
            if (placementId.equals(Constants.DEfAULT_ADVIEW_ID)) {
                requestObject = new RequestObject(this, Constants.CreativeType.DIALOG.getSmartKeyString(), Constants.CreativeType.DIALOG, adRequestGenrator.getJSONRequest(Constants.CreativeType.DIALOG.getSmartKeyString()), Boolean.FALSE, 0, 0, Utility.isSendRepeat());
            } else {
                requestObject = new RequestObject(this, placementId, Constants.CreativeType.DIALOG, adRequestGenrator.getJSONRequest(placementId), Boolean.FALSE, 0, 0, Utility.isSendRepeat());
            }
            m.obj = requestObject;
            newApiRequestHandler.sendMessage(m);
            incrementFillrate(Constants.NTMessages.INCREMENT_REQUEST_RATE);
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "sendAdRequest() exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onNetworkResponse(List<AdBean> ad) {
        // A null list is ignored. ad.get(0) needs at least one element.
        if (ad != null) {
            // The first ad is shown at once. smallTaskHandler is posted even if createDialogAd
            // failed, because that method catches its own errors, so the impression is still
            // counted.
            if (adBean == null) {
                adBean = ad.get(0);
                parseDialogAdTextData();
                createDialogAd();
                smallTaskHandler.sendEmptyMessage(123);
            } else {
                // With -1, later responses are dropped. With 0, the elapsed check passes, but
                // sendNextAdRequest never schedules another request for an interval that is not
                // positive.
                if (Utility.getRefreshIntervalInMilliSeconds() != -1) {
                    if ((System.currentTimeMillis() - lastTimestamp) >= Utility.getRefreshIntervalInMilliSeconds()) {
                        adBean = ad.get(0);
                        parseDialogAdTextData();
                        createDialogAd();
                        smallTaskHandler.sendEmptyMessage(123);
                    } else {
                        // show the next ad once the refresh interval has passed
                        nextAd = ad.get(0);
                        long currentHandlerTime = System.currentTimeMillis();
                        long timeLapsed = (currentHandlerTime - lastTimestamp);
                        // Example: with a 60000 ms interval and the last dialog shown 45000 ms
                        // ago, longTimeLeft is 15000, so updateAd fires 15 s later.
                        int longTimeLeft = (int) Utility.getRefreshIntervalInMilliSeconds() - (int) timeLapsed;
                        updateAd.sendEmptyMessageDelayed(123, longTimeLeft);
                    }
                }
            }
        }
    }

    // text data holds title, message, positive and optional negative button text separated by "##"
    private void parseDialogAdTextData() {
        // String.split treats the separator as a regular expression and drops trailing empty
        // pieces, so text that ends with the separator loses its empty last field.
        parsedAdTextData = adBean.getTextData().split(Constants.TEXT_DATA_SEPRATOR);
    }

    @SuppressLint("HandlerLeak")
    private Handler smallTaskHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            incrementFillrate(Constants.NTMessages.INCREMENT_FILLED_RATE);
            updateImpression();
            sendNextAdRequest();
        }
    };

    /**
     * Only a positive refresh interval schedules another request, so with -1 or 0 no further ad is
     * requested. The interval is already in milliseconds, so a 30 s refresh delays the message by
     * 30000 ms. The message carries this view as its obj.
     */
    private void sendNextAdRequest() {
        if (Utility.getRefreshIntervalInMilliSeconds() > 0) {
            Message message = Message.obtain();
            message.obj = this;
            adRefreshhandler.sendMessageDelayed(message, Utility.getRefreshIntervalInMilliSeconds());
        }
    }

    /**
     * Same bookkeeping as the banner. Matching unclicked rows gain one impression, rows marked
     * clicked are left alone, and with no match a new row with count 1 and final argument 0 is
     * inserted.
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
     * Takes one impression back from each matching unclicked row, then always inserts a row with
     * the click's trackback id, count 1 and final argument 1.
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

    /**
     * Text data with fewer than three pieces makes an index throw inside the try, so no dialog
     * appears and lastTimestamp keeps its old value. Five or more pieces leave out the negative
     * button, because the check needs exactly four.
     */
    private void createDialogAd() {
        try {
            dialogAd = new AlertDialog.Builder(publisherContext);
            dialogAd.setTitle(parsedAdTextData[0]).setMessage(parsedAdTextData[1]);

            dialogAd.setPositiveButton(parsedAdTextData[2], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The target URL gets the same parameter strings as the banner click, in
                        // the same order, and the fresh trackback id also goes into the click row.
                        String appIdSubString = Utility.getCurrentAppKey().concat(Utility.getAppIdString());
                        String screenUrlSubString = screenName;
                        String isMobileAppUrlSubString = Utility.getIsMobileAppKey().concat("1");
                        String uniqueid = Utility.getUniqueDeviceId().concat(String.valueOf(System.currentTimeMillis()));
                        String trackBackIdUrlSubString = Utility.getTrackBackIdKey().concat(uniqueid);
                        String targetUrlString = adBean.getTargetUrl().concat(appIdSubString).concat(screenUrlSubString)
                                .concat(isMobileAppUrlSubString).concat(trackBackIdUrlSubString);
                        // The click is recorded before the browser starts, so the row stays even
                        // if startActivity throws.
                        updateClickImpression(uniqueid);
                        if (Utility.isNTDebug()) {
                            Log.i(Utility.getNTDebugTag(), CLASS_TAG + "createDialogAd() positive button click");
                            Log.i(Utility.getNTDebugTag(), CLASS_TAG + "target url: " + targetUrlString);
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrlString));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        publisherContext.startActivity(intent);
                    } catch (Exception e) {
                        if (Utility.isNTDebug()) {
                            Log.i(Utility.getNTDebugTag(), CLASS_TAG + "createDialogAd() positive button click exception" + e.getMessage());
                        }
                    }
                }
            });

            if (parsedAdTextData.length == 4) {
                dialogAd.setNegativeButton(parsedAdTextData[3], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // the dialog closes itself
                    }
                });
            }
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "createDialogAd()");
            }
            dialogAd.create();
            // AlertDialog.Builder.show creates and shows a dialog of its own, so each new ad puts
            // up a fresh dialog.
            dialogAd.show();
            // Set only after show returns, so an exception earlier in this method leaves the
            // shared refresh window unchanged.
            lastTimestamp = System.currentTimeMillis();
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "createDialogAd() exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
