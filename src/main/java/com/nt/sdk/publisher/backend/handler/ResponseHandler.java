/*
 * Delivers ad beans to the NT view on this handler's thread. A message whose what is the
 * AD_REQUEST or PLA_AD_REQUEST id must hold a List of AdBean in obj, and that list is passed to
 * onNetworkResponse. Other message ids are ignored. The view and ad view ids are set by the
 * constructor or the setters. Because the constructors are protected, instances are created only
 * in this package or by subclasses.
 */
package com.nt.sdk.publisher.backend.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nt.sdk.publisher.ads.database.AdBean;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.adview.NTView;

import java.util.List;

/**
 * This class is responsible for passing ad responses on to the NT view.
 *
 */
public class ResponseHandler extends Handler {
    private final String CLASS_TAG = "ResponseHandler:";
    private NTView ntView;
    private List<String> adViewIds;

    protected ResponseHandler() {
    }

    protected ResponseHandler(NTView ntView, List<String> adViewIds) {
        setNtView(ntView);
        setAdViewIds(adViewIds);
    }

    public NTView getNtView() {
        return ntView;
    }

    public void setNtView(NTView ntView) {
        this.ntView = ntView;
    }

    public List<String> getAdViewIds() {
        return adViewIds;
    }

    public void setAdViewIds(List<String> adViewIds) {
        this.adViewIds = adViewIds;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            if (msg.what == Constants.RequestParams.AD_REQUEST.getId() ||
                    msg.what == Constants.RequestParams.PLA_AD_REQUEST.getId()) {
                // The generic cast is unchecked, so an obj that is not a List throws
                // ClassCastException here and falls into the catch below.
                List<AdBean> beanList = (List<AdBean>) msg.obj;
                // Without a view the beans are dropped silently.
                if (ntView != null)
                    ntView.onNetworkResponse(beanList);

                if (Utility.isNTDebug())
                    Log.i(Utility.getNTDebugTag(), CLASS_TAG + "handleMessage()  done: ");
            }
        } catch (Exception e) {
            // Exceptions, including any thrown by the view callback, are logged only in debug mode
            // and never rethrown, so message processing on the looper continues.
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "handleMessage()  exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }


}
