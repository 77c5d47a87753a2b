/*
 * Decides how to serve each request message. For ad requests it first looks for cached ads in the
 * local ad database and, on a hit, hands them directly to a ResponseHandler. Only on a miss does
 * it build a StandardAdHandler and ask RequestCreator to fetch from the network. Delivery messages
 * carry a JSON string that is forwarded to RequestCreator.sendDelievry. The requestObject field
 * and its getter and setter are separate from the RequestObject read from each message.
 */
package com.nt.sdk.publisher.backend.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nt.sdk.publisher.ads.database.AdBean;
import com.nt.sdk.publisher.ads.database.AdDBHelper;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.adview.NTView;

import java.util.ArrayList;
import java.util.List;

/**
 * class responsible for receiving all request and take their decision.
 *
 */
public class RequestHandler extends Handler {
    private static final String CLASS_TAG = "RequestHandler:";
    private NTView ntView;
    private RequestObject requestObject;

    public RequestHandler() {

    }

    public RequestHandler(NTView ntView) {
        this.ntView = ntView;
    }

    @Override
    public void handleMessage(Message m) {

        if (m.what == Constants.RequestParams.AD_REQUEST.getId()) {
            // Ad request messages must carry a RequestObject in obj. Its view replaces the ntView
            // field, so a view passed to the constructor is overwritten here.
            RequestObject requestObject = (RequestObject) m.obj;
            if (Utility.isNTDebug())
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "handleMessage(): " + requestObject.getJsonObject());
            ntView = requestObject.getNtView();

            List<AdBean> adBeans = new ArrayList<>();
            AdDBHelper adDBHelper = AdDBHelper.getInstance(Utility.getApplicationContext());
            // Without a view the cache is skipped, and the empty list forces a network request.
            if (ntView != null) {

                // Ad walls read a page of cached creatives starting at startIndex with size rows;
                // other placements read the cached creative for the first ad view id only.
                if (requestObject.isAdwall()) {
                    adBeans = adDBHelper.queryCreativesByPlacementId(requestObject.getRequestAdViewIds().get(0), requestObject.getStartIndex(), requestObject.getSize());
                } else {
                    adBeans = adDBHelper.queryCreativeByPlacementId(requestObject.getRequestAdViewIds().get(0));
                }
            }

            // cached ads are served directly and removed from the cache
            if (adBeans != null && adBeans.size() > 0) {
                // Served placements are deleted so the same cached ads are not returned again;
                // beans that share a placement delete the same id more than once.
                for (AdBean adBean : adBeans) {
                    adDBHelper.deleteByPlacementId(adBean.getPlacementId());
                }
                Message message = Message.obtain();
                message.obj = adBeans;
                message.what = Constants.RequestParams.AD_REQUEST.getId();
                // This runs on the handler's own thread, so the new ResponseHandler binds to the
                // same looper and gets the cached list in a later message.
                ResponseHandler responseHandler = new ResponseHandler(ntView, requestObject.getRequestAdViewIds());
                responseHandler.sendMessage(message);
                return;
            }
            StandardAdHandler standardAdHandler = new StandardAdHandler(requestObject.getNtView(), requestObject.getRequestAdViewIds());

            RequestCreator.sendAdRequest(standardAdHandler, requestObject.getJsonObject().toString(), requestObject);

        } else if (m.what == Constants.RequestParams.DELIVERY_REQUEST.getId()) {

            // Delivery messages carry the JSON payload as a String in obj.
            String jSonData = (String) m.obj;
            RequestCreator.sendDelievry(Constants.RequestParams.DELIVERY_REQUEST, jSonData);

        }
    }

    public RequestObject getRequestObject() {
        return requestObject;
    }

    public void setRequestObject(RequestObject requestObject) {
        this.requestObject = requestObject;
    }


}
