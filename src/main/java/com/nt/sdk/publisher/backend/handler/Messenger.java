/*
 * Keeps per-placement request and fill counters in the fill-rate database. Each message's what
 * value maps to a Constants.NTMessages entry, and its obj carries the placement id string. Each
 * increment reads the stored row and then either inserts a new row or updates the existing one. A
 * placement's first request therefore creates the row (id, 1, 0) and its first fill creates (id,
 * 0, 1). Messages sent to this handler are processed one at a time on its looper, so each
 * read-modify-write finishes before the next message starts.
 */
package com.nt.sdk.publisher.backend.handler;

import android.os.Handler;
import android.os.Message;

import com.nt.sdk.publisher.ads.database.FillRateBean;
import com.nt.sdk.publisher.ads.database.FillRateDBHelper;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;

/**
 * Handles messages that update the stored fill-rate counters.
 */
public class Messenger extends Handler {

    @Override
    public void handleMessage(Message msg) {

        int what = msg.what;
        Constants.NTMessages type = Constants.NTMessages.getNtMessagesById(what);

        // unknown message ids are ignored
        if (type == null) {
            return;
        }

        switch (type) {

            case INCREMENT_REQUEST_RATE: {

                /**
                 * update sql
                 */
                FillRateDBHelper fillRateDBHelper = FillRateDBHelper.getInstance(Utility.getApplicationContext());
                // msg.obj must be the placement id String, because any other type throws
                // ClassCastException here.
                String multiAdId = (String) msg.obj;
                FillRateBean fillRateBean = fillRateDBHelper.queryCreativeIdByPlacementId(multiAdId);
                if (fillRateBean == null) {
                    fillRateBean = new FillRateBean(multiAdId, 1, 0);
                    fillRateDBHelper.insert(fillRateBean);
                } else {
                    // The bean computes the new count itself, and that count is written back with
                    // setRequested before updateItem persists the row.
                    int rate_req = fillRateBean.incrementRequestRateRequest();
                    fillRateBean.setRequested(rate_req);
                    fillRateDBHelper.updateItem(fillRateBean);
                }

                break;
            }
            case INCREMENT_FILLED_RATE: {

                /**
                 * update sql
                 */
                FillRateDBHelper fillRateDBHelper = FillRateDBHelper.getInstance(Utility.getApplicationContext());
                String multiAdId = (String) msg.obj;
                FillRateBean fillRateBean = fillRateDBHelper.queryCreativeIdByPlacementId(multiAdId);
                if (fillRateBean == null) {
                    // A placement first seen through a fill starts with 0 requests and 1 fill,
                    // mirroring the request branch.
                    fillRateBean = new FillRateBean(multiAdId, 0, 1);
                    fillRateDBHelper.insert(fillRateBean);
                } else {
                    int rate_fill = fillRateBean.incrementFilledRateRequest();
                    fillRateBean.setFilled(rate_fill);
                    fillRateDBHelper.updateItem(fillRateBean);
                }
                break;
            }
            case NEXT_AD_CACHE: {

                break;
            }
            case START_DELIVERY:
                break;
            case STOP_SERVICE: {
                break;
            }
        }
    }
}
