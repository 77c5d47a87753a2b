/*
 * Shows a scrollable wall of ads fetched page by page, in one of three forms chosen by the scale
 * type: a dialog, an inflated view stub or a full-screen activity. The constructor resets the
 * shared state and sends the first request through the handler inherited from NTView. Each
 * response lands in onNetworkResponse, which merges the beans into the static map keyed by unique
 * id and advances the paging offset; only the first response builds the chosen display. After
 * that, scrolling to the last row asks for the next page until a short page arrives or 30 ads are
 * held.
 */
package com.nt.sdk.publisher.adview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nt.sdk.publisher.ads.database.AdBean;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.backend.exception.ViewException;
import com.nt.sdk.publisher.backend.handler.RequestObject;
import com.nt.sdk.publisher.backend.request.bean.AdRequestJsonGenrator;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;

public class NTAdWallView extends NTView implements AbsListView.OnScrollListener {

	private static final String CLASS_TAG = "NTAdWallView:";

	/**
	 * Static like the other shared fields below, so creating a new instance overwrites the values
	 * that every user of the class sees.
	 */
	protected static String placementId;
	/**
	 * Points at the most recently constructed instance; onScroll sends its paging requests through
	 * it.
	 */
	static NTAdWallView adWallView;
	/**
	 * Keys of the ad map in insertion order, rebuilt as a fresh array after each response.
	 */
	protected static String[] uniqueIds;
	private ListView listview;
	protected static AdWallBaseAdapter adWallBaseAdapter;
	private View inflatedView;
	private Dialog dialog;
	protected static String screenName;
	/**
	 * False until the first response has built the display; later responses only refresh the
	 * adapter.
	 */
	private boolean viewPopulationDone = Boolean.FALSE;
	/**
	 * Offset of the next page in the server's result list; each new instance resets it to 0 and
	 * each response advances it.
	 */
	private static int startIndex = 0;
	/**
	 * Set while a request is in flight so repeated scroll callbacks send no duplicate;
	 * onNetworkResponse clears it.
	 */
	private boolean requestSent = Boolean.FALSE;
	/**
	 * Starts true and turns false once a response holds fewer than a full page of ads.
	 */
	private boolean moreDataAvailable = Boolean.TRUE;
	private ImageView closeAd;
	/**
	 * Ads keyed by unique id; a repeated id replaces the bean but keeps its first position, so the
	 * list order stays stable across pages.
	 */
	protected static LinkedHashMap<String, AdBean> adBeanLinkedHashMap;
	private Constants.AdScaleType adScaleType;

	/**
	 * Resets the shared state for a new wall; the cast below requires publisherContext to be an
	 * Activity.
	 */
	NTAdWallView(Context context) {
		super(context);
		adWallView = this;
		viewPopulationDone = Boolean.FALSE;
		startIndex = 0;
		adBeanLinkedHashMap = new LinkedHashMap<String, AdBean>();
		adWallBaseAdapter = new AdWallBaseAdapter(context);
		// Set by each new instance from the publisher's activity it is created in.
		screenName = Utility.getCurrentScreenKey().concat(
				((Activity) publisherContext).getLocalClassName());
	}

	/**
	 * Stores the placement and display form, then sends the first page request at once. Any
	 * exception here is only logged, which leaves an instance that never shows anything.
	 */
	protected NTAdWallView(Context context, Constants.AdScaleType adScaleType,
			ViewStub viewStub, String adViewId) {
		this(context);
		try {
			placementId = adViewId;
			this.viewStub = viewStub;
			this.adScaleType = adScaleType;
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG + "constructor ad view id: " + adViewId);
				Log.i(Utility.getNTDebugTag(), CLASS_TAG + "ad display Type" + adScaleType.name());
			}
			sendAdRequest();

		} catch (Exception e) {
			if (Utility.isNTDebug())
				Log.e(Utility.getNTDebugTag(), CLASS_TAG + "constructor exception: " + e.getMessage());
		}
	}

	@Override
	public void sendAdRequest() {
		try {
			// Does nothing while a request is pending; the flag stays set until onNetworkResponse
			// clears it.
			if (!requestSent) {

				requestSent = Boolean.TRUE;
				Message m = Message.obtain();
				
				AdRequestJsonGenrator adRequestGenrator = new AdRequestJsonGenrator(
						publisherContext, placementId,Boolean.TRUE, APP_LANGUAGE,
						Utility.getDeviceLocale());
				RequestObject requestObject =null; 
				// The default placement id is replaced by the ad wall creative's own key, both as
				// the placement and in the JSON body; any other id is sent as given. Either way
				// the request asks for PAGE_SIZE ads starting at startIndex.
				if(Constants.DEfAULT_ADVIEW_ID.equals(placementId)){
					requestObject = new RequestObject(
							this,
							Constants.CreativeType.AD_WALL.getSmartKeyString(),
							Constants.CreativeType.AD_WALL,
							adRequestGenrator.getJSONRequest(Constants.CreativeType.AD_WALL.getSmartKeyString()),
							Boolean.TRUE,
							startIndex,
							Constants.PAGE_SIZE,
							Utility.isSendRepeat());
				}else{
				  requestObject = new RequestObject(
						this,
						placementId,
						Constants.CreativeType.AD_WALL,
						adRequestGenrator.getJSONRequest(placementId),
						Boolean.TRUE,
						startIndex,
						Constants.PAGE_SIZE,
						Utility.isSendRepeat());
				}
				m.obj = requestObject;
				// The request travels to the handler as a message, and the ads come back later
				// through onNetworkResponse. Each request sent also counts toward the fill-rate
				// request total.
				newApiRequestHandler.sendMessage(m);
				incrementFillrate(Constants.NTMessages.INCREMENT_REQUEST_RATE);
			}
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "sendAdRequest() exception:" + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	private void inflateView(){
		try{
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG + "inflate() called"
						);
			}
			int stubHeight = viewStub.getLayoutParams().height;
			// a fixed stub height must cover at least 80% of the screen height
			if (stubHeight != ViewGroup.LayoutParams.WRAP_CONTENT && stubHeight!=ViewGroup.LayoutParams.MATCH_PARENT && stubHeight * 100 / Utility.getDeviceStats(publisherContext)[1] < 80) {
				// WRAP_CONTENT and MATCH_PARENT skip the check. Integer division truncates: a
				// 1500-pixel stub on a 1920-pixel screen gives 78 and is rejected, while 1540
				// gives 80 and passes. The exception is caught below and only logged, so nothing
				// is inflated.
				throw new ViewException(publisherContext
						.getResources()
						.getString(
								Utility.getResourceId(publisherContext.getPackageName(), Constants.RESOURCE_STRING,
										"nt_wrong_view_size")));
			}
			// The layout is set before inflating, because a ViewStub can be inflated only once.
			viewStub.setLayoutResource(Utility.getResourceId(publisherContext.getPackageName(), Constants.RESOURCE_LAYOUT,
					"nt_ad_wall"));
			inflatedView = viewStub.inflate();
			listview = (ListView) inflatedView
					.findViewById(Utility.getResourceId(publisherContext.getPackageName(), Constants.RESOURCE_ID,
							"nt_ad_wall_listview"));
			
			closeAd = (ImageView) inflatedView
					.findViewById(Utility.getResourceId(
							publisherContext.getPackageName(), Constants.RESOURCE_ID,
							"nt_close_ad_wall_completely"));
			// Kept invisible here; populateViewStubData shows it after the adapter is attached.
			inflatedView.setVisibility(View.INVISIBLE);
			closeAd.setOnClickListener(clickListener);
			setAdapters();
			
		}catch(Exception e ){
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG + " inflate() exception: " + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	

	@Override
	public void onNetworkResponse(List<AdBean> adBeans) {
		// Cleared first so the next scroll to the bottom may send the following page.
		requestSent = Boolean.FALSE;
		for (AdBean bean : adBeans) {
			adBeanLinkedHashMap.put(bean.getUniqueId(), bean);
		}
		// Built from the whole map, so it lists every ad received so far, not only this page.
		uniqueIds = adBeanLinkedHashMap.keySet().toArray(
				new String[adBeanLinkedHashMap.size()]);
		// A full page suggests more may follow. If PAGE_SIZE were 10, a page of 10 would keep
		// paging on and a page of 7 would stop it.
		if (adBeans != null && adBeans.size() >= Constants.PAGE_SIZE) {
			moreDataAvailable = Boolean.TRUE;
		} else {
			moreDataAvailable = Boolean.FALSE;
		}
		
		// Advanced by the size of each page: after pages of 10 and 10 ads the next starts at 20.
		startIndex += adBeans.size();
		if (!viewPopulationDone) {
			applicableDataPopulation();
			viewPopulationDone = Boolean.TRUE;
		} else {
			adWallBaseAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Picks the display by scale type. Any other value shows nothing, yet onNetworkResponse still
	 * marks population done.
	 */
	private void applicableDataPopulation() {
		try {
		if (adScaleType == Constants.AdScaleType.DIALOG) {
				createDialogAd();
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG +
						"applicableDataPopulation() dialog");
			}

		} else if (adScaleType == Constants.AdScaleType.VIEW_STUB) {
			populateViewStubData();
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG +
						"applicableDataPopulation() viewstub");
			}

		} else if (adScaleType == Constants.AdScaleType.ACTIVITY) {
				// The activity is started by class name, with the ad wall display type as an
				// extra; in this form the instance keeps no view of its own.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setClassName(publisherContext.getApplicationContext(),
						"com.nt.sdk.publisher.adview.NTFullScreenActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("fullScreenType",
						Constants.FullScreenDisplay.AD_WALL_ACTIVITY);
				publisherContext.startActivity(intent);
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG +
						"applicableDataPopulation() activity");
			}

		}
	   }catch(Exception e){
		   if(Utility.isNTDebug()){
			   Log.e(Utility.getNTDebugTag(), CLASS_TAG+ "applicableDataPopulation() exception: " +e.getMessage());
			   e.printStackTrace();
		   }
	   }
   }
	

	private void populateViewStubData() {
		try {
			// If inflateView rejected the stub size, inflatedView stays null and the steps below
			// throw; the exception is caught and logged, so nothing is shown.
			inflateView();
			setAdapters();
			inflatedView.setVisibility(View.VISIBLE);
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "populateViewStubData()");
			}

		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "populateViewStubData() exception: " + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	private void setAdapters(){
		try {
		// Binds only when at least one ad is held. The adapter also serves as the item click
		// listener, and this view is the scroll listener that drives paging.
		if (adBeanLinkedHashMap != null && adBeanLinkedHashMap.size() > 0) {
			listview.setAdapter(adWallBaseAdapter);
			listview.setOnItemClickListener(adWallBaseAdapter);
			listview.setOnScrollListener(this);
		}
		if (Utility.isNTDebug()) {
			Log.i(Utility.getNTDebugTag(), CLASS_TAG + "setAdapters()");
		}
		
	}catch(Exception e){
		if (Utility.isNTDebug()) {
			Log.e(Utility.getNTDebugTag(), CLASS_TAG + "setAdapters() exception: " +e.getMessage());
			e.printStackTrace();
		}
	}
	}

	private void createDialogAd() {
		try {
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG + "createDialogAd()");
			}
			dialog = new Dialog(publisherContext);
			View view = LayoutInflater.from(publisherContext).inflate(
					Utility.getResourceId(publisherContext.getPackageName(), Constants.RESOURCE_LAYOUT,
							"nt_ad_wall"), null);
			listview = (ListView) view.findViewById(Utility.getResourceId(
					publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_ad_wall_listview"));
			closeAd = (ImageView) view.findViewById(Utility.getResourceId(
					publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_close_ad_wall_completely"));
			closeAd.setOnClickListener(clickListener);
			// A window feature must be requested before setContentView, so this call stays ahead
			// of it.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setAdapters();
			int[] widthHeight = Utility.getDeviceStats(publisherContext);
			// Sized to the full device width and height, read from indexes 0 and 1 of
			// getDeviceStats.
			dialog.getWindow().setLayout(widthHeight[0], widthHeight[1]);
			
			dialog.setContentView(view);
			dialog.show();
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG + "createDialogAd() exception: " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Runs on every scroll callback. The last row is on screen when first plus visible equals
		// the total; for example, rows 5 to 9 of 10 give 5 + 5 = 10.
		int lastInScreen = firstVisibleItem + visibleItemCount;
		if ((lastInScreen == totalItemCount)) {
			try {
				// Paging stops after a short page or once 30 ads are held, and requestSent drops
				// the calls made while a request is pending. The request goes through the latest
				// instance, not necessarily this one.
				if (moreDataAvailable && adBeanLinkedHashMap.size()<30) {
					adWallView.sendAdRequest();
					if (Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(), CLASS_TAG
								+ "onScroll() send request start index:" + startIndex);
					}
				}
			} catch (Exception e) {
				if (Utility.isNTDebug()) {
					Log.e(Utility.getNTDebugTag(), CLASS_TAG
							+ "onScroll() exception:" + e.getMessage());
				}
			}

	}

}
	
	
	
	/**
	 * Async task download image
	 */
	private class DownloadImagesTask extends
			AsyncTask<String, ImageView, Bitmap> {

		/**
		 * The target view and the image address are fixed at construction; doInBackground ignores
		 * its varargs and uses them instead.
		 */
		private ImageView imageView;
		private String url;

		private DownloadImagesTask(String url, ImageView imageView) {
			this.imageView = imageView;
			this.url = url;
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "DownloadImagesTask()");
			}
		}

		@Override
		protected Bitmap doInBackground(String... url) {
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "DownloadImagesTask.doInBackground()");
			}
			return download_Image(this.url);
		}

		/**
		 * Runs on the UI thread after the download; a null bitmap leaves the image view unchanged.
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			try {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
					imageView.setVisibility(View.VISIBLE);
					imageView.invalidate();
					// The stub-inflated wall, when present, is invalidated as well as the image.
					if (inflatedView != null) {
						inflatedView.invalidate();
					}
					if (Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(), CLASS_TAG
								+ "DownloadImagesTask.onPostExecute()");
					}
				} else {
					if (Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(), CLASS_TAG
								+ "DownloadImagesTask.onPostExecute() bitmap: "
								+ bitmap);
					}
				}
			} catch (Exception e) {

				if (Utility.isNTDebug()) {
					Log.e(Utility.getNTDebugTag(), CLASS_TAG
							+ "DownloadImagesTask.onPostExecute() exception: "
							+ e.getMessage());
					e.printStackTrace();
				}
			}

		}

		
		/**
		 * Opens a plain connection, decodes the whole stream into a bitmap and closes it. Any
		 * failure, such as a malformed URL or a stream that is not an image, yields null.
		 */
		private Bitmap download_Image(String url) {

			Bitmap bmp = null;
			try {
				URL ulrn = new URL(url);
				HttpURLConnection con = (HttpURLConnection) ulrn
						.openConnection();
				InputStream is = con.getInputStream();
				bmp = BitmapFactory.decodeStream(is);
				is.close();
				con.disconnect();
				if (bmp != null && bmp.getHeight() < 1) {
					bmp.getWidth();
				}

			} catch (Exception e) {
				if (Utility.isNTDebug()) {
					Log.e(Utility.getNTDebugTag(), CLASS_TAG
							+ "download_Image() exception: " + e.getMessage());
					e.printStackTrace();
				}
			}
			return bmp;
		}
	}

	/**
	 * Shared by the close button in both the stub and dialog forms: it hides the inflated stub
	 * view if there is one, and dismisses a dialog that is showing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
				if (inflatedView != null) {
					inflatedView.setVisibility(View.GONE);
				}
				if (Utility.isNTDebug()) {
					Log.i(Utility.getNTDebugTag(), CLASS_TAG
							+ "onClick(): close ad viewstub");
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog.cancel();
					if (Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(),CLASS_TAG
								+ "onClick(): close ad dialog");
					}
				}
			} catch (Exception e) {
				if (Utility.isNTDebug()) {
					Log.e(Utility.getNTDebugTag(), CLASS_TAG
							+ "onClick(): exception: " + e.getMessage());
					e.printStackTrace();
				}
			}
		}
	};

}
