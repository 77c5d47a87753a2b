/*
 * Packs the given view resource id into a Bundle and, inside the constructor, posts it as a
 * Message to a new SniffHandler built from the context.
 */
package com.nt.sdk.datareader;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

public class DataMessanger {


    public DataMessanger(Context applicationContext, int searchKeyViewResId) {

        Bundle dataBundle = new Bundle();

        dataBundle.putInt("serachViewHolder", searchKeyViewResId);


        // Message.obtain takes a Message from Android's shared pool instead of allocating a fresh
        // one.
        Message msg = Message.obtain();
        msg.setData(dataBundle);

        SniffHandler  handler = new SniffHandler(applicationContext);
        handler.sendMessage(msg);


    }

}
