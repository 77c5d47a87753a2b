/*
 * Builds outgoing requests and starts a ConnectionManager or DumpDataManager to run them. Each
 * request is packed into an android Message whose what field is normally the request type id.
 * sendAdRequest sends the stored PLA ad-wall placement as URL parameters placed in the bundle
 * under BUNDLE_URL, and sends every other placement as a post object. sendDataRequest and
 * sendDelievry follow the same two patterns. The dump methods read a bundled raw resource through
 * DumpDataManager instead of the network. The affiliate id and the PLA ad-wall id come from the
 * app's private NT shared preferences.
 */
package com.nt.sdk.publisher.backend.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.backend.AdService;
import com.nt.sdk.publisher.backend.io.ConnectionManager;
import com.nt.sdk.publisher.backend.io.DumpDataManager;
import com.nt.sdk.publisher.backend.request.Request;

/**
 * This class is responsible for creating request object according to request
 * params
 *
 */
public class RequestCreator extends Handler {
    private static final String CLASS_TAG = "RequestCreator:";


    public static void sendDeviceDataRequest(Handler ntRequestResponseHandler,
                                             String jsonData) {
    }

    /**
     * Returns null when no PLA ad-wall id is stored; adViewid.equals(null) is then false, so
     * sendAdRequest takes the post branch.
     */
    private static String getPlaAdWallId() {
        SharedPreferences ntSharedPrefs = Utility.getApplicationContext().getSharedPreferences(Constants.NT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        return ntSharedPrefs.getString(Constants.NtAppComponent.PLA_AD_WALL.getName(), null);
    }

    /**
     * Returns null if no affiliate id is stored, and that null is passed straight to
     * Request.setAffId.
     */
    private static String getAffId() {
        SharedPreferences ntSharedPrefs = Utility.getApplicationContext().getSharedPreferences(Constants.NT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        return ntSharedPrefs.getString(Constants.NtAppComponent.AFF_ID.getName(), null);
    }

    public static void sendAdRequest(StandardAdHandler standresponseHandler,
                                     String jsonData, RequestObject requestObject) {

        try {
            // Only the first ad view id decides the branch. An empty list throws here, the catch
            // below swallows the exception, and no request starts.
            String adViewid = standresponseHandler.getAdViewIds().get(0);
            ConnectionManager ntConnectionManager;
            Message mMessage = Message.obtain();
            /**
             * check addWallId is same as pla_addWallId
             */
            if (adViewid.equals(getPlaAdWallId())) {
                Constants.RequestParams type = Constants.RequestParams.PLA_AD_REQUEST;
                Request request = new Request(type, Boolean.TRUE);
                request.setAffId(getAffId());
                request.setPackageName(Utility.getPackageName());
                request.setSize(Constants.PAGE_SIZE);
                request.setAdViewid(adViewid);
                Bundle bundle = new Bundle();
                bundle.putString(Constants.BUNDLE_URL, request.requestParamsString());
                // The RequestObject travels in obj alongside the request, so the handler receiving
                // the result can tell which request it answers.
                mMessage.obj = requestObject;
                mMessage.setData(bundle);
                mMessage.what = type.getId();
                ntConnectionManager = new ConnectionManager(mMessage,
                        standresponseHandler, type, Boolean.TRUE);
                ntConnectionManager.start();
            } else {
                Constants.RequestParams type = Constants.RequestParams.AD_REQUEST;
                Request request = new Request(type);
                request.setAdRequesrPostData(jsonData);
                mMessage.what = type.getId();
                mMessage.obj = requestObject;
                ntConnectionManager = new ConnectionManager(mMessage,
                        standresponseHandler, type, request.getPostObject());
                ntConnectionManager.start();
            }
            if (Utility.isNTDebug())
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "sendAdRequest()  done");

        } catch (Exception e) {

            // Any failure while building or starting the request is logged only in debug mode and
            // otherwise dropped, and the caller gets no signal.
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "sendAdRequest()  exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the JSON string as a data parameter in a URL-parameter request. There is no catch
     * here, so exceptions reach the caller, and message.obj stays unset.
     */
    public static void sendDataRequest(StandardAdHandler standardAdHandler, String jsonString) {
        Message message = Message.obtain();
        Constants.RequestParams params = Constants.RequestParams.DATA_SENDER_REQUEST;
        Request request = new Request(params, Boolean.TRUE);
        request.setAffId(getAffId());
        request.setData(jsonString);
        request.setPackageName(Utility.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString(Constants.BUNDLE_URL, request.requestParamsString());
        message.setData(bundle);
        message.what = params.getId();
        ConnectionManager manager = new ConnectionManager(message, standardAdHandler, params, Boolean.TRUE);
        manager.start();
    }

    /**
     * The what field is always DELIVERY_REQUEST, but ConnectionManager receives the params
     * argument as the request type. The result goes to a fresh StandardAdHandler that has no view
     * or ids.
     */
    public static void sendDelievry(Constants.RequestParams params, String jsonData) {

        Message message = Message.obtain();
        message.what = Constants.RequestParams.DELIVERY_REQUEST.getId();
        Request request = new Request(Constants.RequestParams.DELIVERY_REQUEST);
        request.setAdRequesrPostData(jsonData);
        StandardAdHandler standardAdHandler = new StandardAdHandler();
        ConnectionManager ntConnectionManager = new ConnectionManager(message, standardAdHandler, params, request.getPostObject());
        ntConnectionManager.start();

    }


    /**
     * Builds the same message as a normal ad request but reads the response from the raw resource
     * named ad_response in the app package, loaded with the static AdService.context.
     * mMessage.what is left at its default.
     */
    public static void sendSampleDumpRequest(StandardAdHandler standresponseHandler,
                                             String jsonData,
                                             RequestObject requestObject) {

        DumpDataManager reader;
        Message mMessage = Message.obtain();
        Constants.RequestParams type = Constants.RequestParams.AD_REQUEST;
        Request request = new Request(type);
        request.setAdRequesrPostData(jsonData);
        mMessage.obj = requestObject;
        reader = new DumpDataManager(mMessage, standresponseHandler, type, AdService.context, Utility.getResourceId(Utility.getPackageName(), Constants.ResourceType.RAW, "ad_response"));

        reader.start();
    }

    /**
     * The what field holds the AD_WALL creative type's id rather than a RequestParams id, and the
     * request type comes from that creative type; the caller chooses the resource.
     */
    public static void sendAdWallDumpAdRequest(StandardAdHandler standardAdHandler, Context context, int resId) {

        Constants.CreativeType creativeType = Constants.CreativeType.AD_WALL;
        Constants.RequestParams type = creativeType.getRequestParams();
        Message mMessage = Message.obtain();
        mMessage.what = creativeType.getId();
        new DumpDataManager(mMessage, standardAdHandler, type, context, resId).start();
    }

}
