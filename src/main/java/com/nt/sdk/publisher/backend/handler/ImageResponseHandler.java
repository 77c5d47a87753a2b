/*
 * Receives an image download result on this handler's thread and passes the bitmap to the NT view,
 * together with the URL this handler was built with. The message must carry an ImageResponse under
 * the Constants.BUNDLE_IMAGE_RESPONSE bundle key, and that response must be a Bitmap. The screen
 * name and image properties are only stored here and read back through the getters.
 */
package com.nt.sdk.publisher.backend.handler;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.adview.ImageRequestHandler;
import com.nt.sdk.publisher.adview.NTView;
import com.nt.sdk.publisher.backend.io.ImageResponse;

import java.io.Serializable;

public class ImageResponseHandler extends Handler {
    private NTView ntView;
    private String imageUrl;
    private ImageRequestHandler ntImageProperties;
    private String screenName ;

    public ImageResponseHandler() {
    }

    public ImageResponseHandler(NTView ntView, String imageUrl, String screenName) {
        this.imageUrl = imageUrl;
        this.ntView = ntView;
        this.screenName = screenName;

    }

    public ImageResponseHandler(NTView ntView, ImageRequestHandler ntImageProperties, String screenName) {
        this.ntView = ntView;
        this.ntImageProperties = ntImageProperties;
        this.screenName = screenName;
    }

    public ImageResponseHandler(NTView ntView, String imageUrl) {
        this.ntView = ntView;
        this.imageUrl = imageUrl;

    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // If the bundle lacks the key, getSerializable returns null and the getResponse call two
        // lines below throws a NullPointerException.
        Serializable object = msg.getData().getSerializable(Constants.BUNDLE_IMAGE_RESPONSE);
        ImageResponse imageResponse = (ImageResponse) object;
        Object obj = imageResponse.getResponse();
        Bitmap bitmap = (Bitmap) obj;
        // imageUrl stays null when the constructor taking an ImageRequestHandler was used, so the
        // view then receives a null URL.
        ntView.onImageResponse(imageUrl, bitmap);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getScreenName() {
        return screenName;
    }

    public ImageRequestHandler getNtImageProperties() {
        return ntImageProperties;
    }
}
