/*
 * Video ad view whose only code passes the context to NTView.
 */
package com.nt.sdk.publisher.adview;

import android.content.Context;

public class NTVideo extends NTView {
    
    NTVideo(Context context){
        super(context);
        
    }
}
