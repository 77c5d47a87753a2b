package com.nt.sdk.publisher.adview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.backend.handler.ImageResponseHandler;
import com.nt.sdk.publisher.backend.io.ImageResponse;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * It is responsible for making image caching of all the ads used.
 * 
 *
 */
public class NTImageCaching extends AsyncTask<String, ImageView, Bitmap> {

	private static final String CLASS_TAG = "NTImageCaching:";

	private String imageUrl;
	private ImageResponseHandler mHandler;
	private Message message;

	/**
	 * Shared by every task and keyed by image URL. LinkedHashMap keeps insertion order, so the
	 * first key is the oldest entry added, and reads do not refresh it.
	 */
	private static LinkedHashMap<String, Bitmap> imageCache = new LinkedHashMap<String, Bitmap>();

	public NTImageCaching(String imageUrl, Message message,
			ImageResponseHandler handler) {
		super();
		this.imageUrl = imageUrl;
		this.mHandler = handler;
		this.message = message;
		// Constructing the task starts it at once, so callers must not call execute() again.
		this.execute();
	}

	@Override
	protected Bitmap doInBackground(String... url) {
		Bitmap result = null;

		try {
			if (Utility.isNTDebug())
				Log.i(Utility.getNTDebugTag(), CLASS_TAG + "doInBackground() called");

			result = download_Image(imageUrl);
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG + "doInBackground() " + "exception: "
						+ e.getMessage());
				e.printStackTrace();
			}
		}
		return result;

	}

	/**
	 * Returns the first key of image cache
	 * 
	 * @return first key, or null if the cache is empty
	 */
	public String getFirstKey() {
		// Returns the oldest key by insertion order; it is used for eviction.
		String out = null;
		Iterator<String> iterator = imageCache.keySet().iterator();
		if (iterator.hasNext()) {
			out = iterator.next();
		}
		return out;
	}

	/**
	 * When an image is downloaded this is called
	 * 
	 */
	@Override
	protected void onPostExecute(Bitmap result) {
		try {
			Message m;
			ImageResponse imageResponse = new ImageResponse();
			imageResponse.setResponse(result);
			imageResponse.setSuccess(result != null);

			// Evicting before the put keeps the cache at 10 entries or fewer. A failed download is
			// not cached, so the next request tries again.
			if (result != null) {
				if (imageCache.size() >= 10) {
					imageCache.remove(getFirstKey());
				}
				imageCache.put(imageUrl, result);
			}
			if (mHandler != null) {
				m = mHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putSerializable(Constants.BUNDLE_IMAGE_RESPONSE, imageResponse);
				m.setData(bundle);
				// The shared bundle is also set on the caller's message, though only m is sent to
				// the handler.
				message.setData(bundle);
				mHandler.sendMessage(m);
			}
			if (Utility.isNTDebug())
				Log.i(Utility.getNTDebugTag(), CLASS_TAG + "onPostExecute() image received: ");
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG + "onPostExecute() "
						+ "exception: " + e.getMessage());
				e.printStackTrace();
			}
		}

	}

	/**
	 * Responsible for downloading an image from specified URL.
	 * 
	 * @param url
	 *            - image url from where image is to be downloaded
	 */
	private Bitmap download_Image(String url) {

		Bitmap bmp = null;
		try {
			if (Utility.isNTDebug())
				Log.i(Utility.getNTDebugTag(), CLASS_TAG + "download_Image() "
						+ "start");
			// A cache hit returns the stored bitmap without any network access.
			if (imageCache.containsKey(imageUrl)) {
				bmp = imageCache.get(imageUrl);
			} else {
				URL ulrn = new URL(url);
				HttpURLConnection con = (HttpURLConnection) ulrn.openConnection();
				Log.i(Utility.getNTDebugTag(), CLASS_TAG + "download_Image() url: "+ulrn.toString());
				InputStream is = con.getInputStream();
				// BitmapFactory returns null when the stream cannot be decoded.
				bmp = BitmapFactory.decodeStream(is);
				is.close();
				con.disconnect();
				if (Utility.isNTDebug())
					Log.i(Utility.getNTDebugTag(), CLASS_TAG + "download_Image() "
							+ "finish");
			}
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "DownloadImagesTask.download_Image() exception: "
						+ e.getMessage());
				e.printStackTrace();
			}
		}
		return bmp;
	}

}
