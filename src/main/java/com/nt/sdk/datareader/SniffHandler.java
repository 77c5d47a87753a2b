/*
 * Reads a view, so it runs on the main looper. A message carries a view id under
 * "serachViewHolder"; the handler looks that id up in the activity held by
 * NTView.publisherContext. Non-empty text is sent with the activity's local class name as a
 * RequestJson through RequestCreator. Any failure, such as a missing view or a context that is not
 * an Activity, is swallowed and logged only in debug mode.
 */
package com.nt.sdk.datareader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.adview.NTView;
import com.nt.sdk.publisher.backend.handler.RequestCreator;
import com.nt.sdk.publisher.backend.handler.StandardAdHandler;

/**
 * Reads the text of the search view named in the message, in the publisher's activity, and sends
 * it to the product server. An empty search view sends nothing.
 */
public class SniffHandler extends Handler {

    private static final String CLASS_TAG = "SniffHandler:";

    public SniffHandler(Context context) {
        // Bound to the main looper, so the view is read on the UI thread whichever thread sends
        // the message.
        super(context.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // A message without this key reads as 0.
            int searchViewId = msg.getData().getInt("serachViewHolder");
            Activity activity = (Activity) NTView.publisherContext;
            TextView searchView = (TextView) activity.findViewById(searchViewId);
            String searchText = searchView.getText().toString();
            // Empty text sends nothing, so a blank search box produces no request.
            if (searchText.length() > 0) {
                RequestJson requestJson = new RequestJson(searchText, activity.getLocalClassName());
                RequestCreator.sendDataRequest(new StandardAdHandler(), requestJson.getJSONRequest().toString());
            }
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "handleMessage() exception: " + e.getMessage());
            }
        }
    }
}
