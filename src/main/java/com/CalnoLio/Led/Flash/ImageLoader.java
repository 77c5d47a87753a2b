/*
 * Loads bitmaps by URL into ImageViews. DisplayImage first records the view's latest URL, then
 * either serves a cached bitmap at once or clears the view and queues a download on a pool of
 * three threads. The worker caches the decoded bitmap and posts to the main looper, where the view
 * gets it only if it still maps to the same URL.
 */
package com.CalnoLio.Led.Flash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images off the main thread, keeps them in a memory cache and sets them on their views
 * on the main thread. A view that was handed another URL meanwhile keeps that one.
 */
public class ImageLoader {

	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Holds the latest URL asked for each view; the weak keys let a discarded view drop out of the
	 * map.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before anything else, so a download started for an earlier URL sees the
		// mismatch and skips this view.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Clears the old picture so a reused view does not show the previous image while it waits.
		imageView.setImageDrawable(null);
		executorService.submit(new Runnable() {
			public void run() {
				final Bitmap downloaded = download(url);
				// A failed download or data that cannot be decoded leaves the view empty and
				// caches nothing, so the next call tries again.
				if (downloaded == null) {
					return;
				}
				memoryCache.put(url, downloaded);
				handler.post(new Runnable() {
					public void run() {
						// For example, a view asked for A and then B: A's post finds B mapped and
						// leaves the view alone.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(downloaded);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("ImageLoader", "download() " + url + ": " + e);
			return null;
		}
	}
}
