/*
 * Shows an expandable banner ad. sendAdRequest posts a request; onNetworkResponse picks the first
 * returned AdBean and either shows it, keeps the current one, or schedules it through updateAd;
 * sendImageRequest then downloads the ad's small and large images. onImageResponse matches each
 * download by URL: the small image is inflated into the publisher's ViewStub as a banner, and the
 * large one is stored for expansion. Tapping the banner shows the large image in
 * NTFullScreenActivity or in an AlertDialog, and tapping that image opens the target URL. Each
 * shown banner updates fill rate and impression rows in ImpressionTrackingDBHelper and schedules
 * the next refresh. adBean, LARGE_IMAGE_BITMAP, placementId, screenName and lastTimestamp are
 * static, so they are shared by every instance and hold the state of the most recently used view.
 */
package com.nt.sdk.publisher.adview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.nt.sdk.publisher.ads.database.AdBean;
import com.nt.sdk.publisher.ads.database.ImpressionTrackingBean;
import com.nt.sdk.publisher.ads.database.ImpressionTrackingDBHelper;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.backend.exception.ViewException;
import com.nt.sdk.publisher.backend.handler.ImageResponseHandler;
import com.nt.sdk.publisher.backend.handler.RequestObject;
import com.nt.sdk.publisher.backend.request.bean.AdRequestJsonGenrator;

import java.util.List;

class NTEpandableView extends NTView {
	private static final String CLASS_TAG = "NTEpandableView:";
	/**
	 * Request code passed to startActivityForResult when the full-screen activity is opened.
	 */
	private static final int FULL_SCREEN = 1010;
	/**
	 * Large image of the current ad; null means it has not been downloaded yet. Each new view
	 * clears it in its constructor.
	 */
	protected static Bitmap LARGE_IMAGE_BITMAP = null;
	/**
	 * Static so the static updateClickImpression can reach it; each new view overwrites it.
	 */
	private static String placementId;
	private String smallImageUrl;
	private Bitmap smallImageBitmap;
	private String largeImageUrl;
	/**
	 * Time the banner was last shown. It is compared with the refresh interval to decide whether a
	 * different ad may replace the banner at once.
	 */
	private static long lastTimestamp;
	/**
	 * Ad currently shown. Its null value after construction is what makes onNetworkResponse accept
	 * the first response without any refresh check.
	 */
	static AdBean adBean = null;
	/**
	 * Set by each new view from the publisher's activity it is created in. NTFullScreenActivity
	 * reads it for clicks on the expanded activity.
	 */
	static String screenName;
	private ImageView smallAdImageView;
	private ImageView expandedImage;
	private ImageView extendiAdCloseAd;
	/**
	 * Ad held back until the refresh interval has passed; updateAd promotes it to adBean.
	 */
	private AdBean nextAd;
	/**
	 * Dialog used when the scale type is not ACTIVITY; null until the first expansion.
	 */
	private AlertDialog expandedAlertDialog;
	private Constants.AdScaleType adScaleType;
	/**
	 * Resets the shared statics so a new view starts with no ad. publisherContext is cast to
	 * Activity here and in several methods below, so it must be an Activity.
	 */
	private NTEpandableView(Context context) {
		super(context);
		LARGE_IMAGE_BITMAP = null;
		adBean = null;
		screenName = Utility.getCurrentScreenKey().concat(
				((Activity) publisherContext).getLocalClassName());
	}

	@SuppressWarnings("static-access")
	NTEpandableView(Context context, Constants.AdScaleType adScaleType,
			ViewStub viewStub, String placementId) {
		// After delegating, stores the stub, placement and scale type, then requests an ad at
		// once. Any exception is only logged in debug mode, which leaves the view without an ad.
		this(publisherContext);
		try {
			this.viewStub = viewStub;
			// Assigns the static field through this, which is why static-access warnings are
			// suppressed.
			this.placementId = placementId;
			this.adScaleType = adScaleType;
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "constructor ad View id" + placementId);
			}

			sendAdRequest();
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "constructor exception: " + e.getMessage());
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds the JSON request and hands it to newApiRequestHandler; the reply reaches
	 * onNetworkResponse.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void sendAdRequest() {
		try {

			Message m = Message.obtain();

			AdRequestJsonGenrator adRequestGenrator = new AdRequestJsonGenrator(
					publisherContext, placementId, Boolean.FALSE, APP_LANGUAGE,
					Utility.getDeviceLocale());
			RequestObject requestObject;
			// The default placement id is replaced by the EXPANDABLE smart key string, used both
			// as the request id and as the JSON key; any other id is used as given. placementId
			// must not be null here.
			if (placementId.equals(Constants.DEfAULT_ADVIEW_ID)) {
				
				requestObject = new RequestObject(this,
						Constants.CreativeType.EXPANDABLE.getSmartKeyString(),
						Constants.CreativeType.EXPANDABLE, adRequestGenrator
								.getJSONRequest(Constants.CreativeType.EXPANDABLE
										.getSmartKeyString()), Boolean.FALSE.booleanValue(), 0,0,Utility.isSendRepeat());
			} else {
				requestObject = new RequestObject(this,placementId,
						Constants.CreativeType.EXPANDABLE,
						adRequestGenrator.getJSONRequest(placementId), Boolean.FALSE.booleanValue(), 0,0,Utility.isSendRepeat());
			}
			m.obj = requestObject;
			newApiRequestHandler.sendMessage(m);
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "sendAdRequest() exception:" + e.getMessage());
				e.printStackTrace();
			}
		}

	}

	/**
	 * Checks the stub size, inflates the banner layout on the first call and shows
	 * smallImageBitmap.
	 */
	private void inflateView() {
		try {
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "inflate() called");
			}
			// Explicit pixel heights are converted to dp. A height below BANNER_HEIGHT throws a
			// ViewException, which the catch below only logs. The banner is then never inflated
			// and smallAdImageView stays null, which onImageResponse checks.
			int height = viewStub.getLayoutParams().height;
			if (height == ViewGroup.LayoutParams.MATCH_PARENT
					|| height == ViewGroup.LayoutParams.WRAP_CONTENT) {
				// no minimum size check for match_parent / wrap_content
			} else if (Utility.getHeightInDP(publisherContext, height) < Constants.BANNER_HEIGHT) {
				throw new ViewException(
						publisherContext
								.getResources()
								.getString(
										Utility.getResourceId(
												publisherContext
														.getPackageName(),
												Constants.RESOURCE_STRING, "nt_wrong_view_size")));
			}
			// A stub inflates only once, so a refreshed ad reuses the banner inflated first.
			if (smallAdImageView == null) {
				viewStub.setLayoutResource(Utility.getResourceId(publisherContext
						.getPackageName(), Constants.RESOURCE_LAYOUT, "nt_banner"));
				View inflatedView = viewStub.inflate();
				smallAdImageView = (ImageView) inflatedView
						.findViewById(Utility.getResourceId(publisherContext
								.getPackageName(), Constants.RESOURCE_ID, "nt_bannerAd"));
			}

			smallAdImageView
					.setImageBitmap(smallImageBitmap);
			// Listeners are set again on every call, including refreshes, with the same shared
			// listener.
			setClickListeners();
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "inflate() exception:" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs when the delayed refresh timer fires: the held-back ad becomes current and its images
	 * are downloaded. The message code is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler updateAd = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			adBean = nextAd;
			sendImageRequest();
		}
	};

	@SuppressWarnings("static-access")
	private void setClickListeners() {
		try {
			smallAdImageView.setOnClickListener(clickListener);
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "setClickListeners()");
			}

		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "setClickListeners() exception:" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the first bean of the list is used. If no ad is shown yet, it is shown. If the refresh
	 * interval is -1, refresh is off and the current ad stays. A bean with the same banner id is
	 * ignored. A different ad is shown at once if the interval has passed; otherwise it waits for
	 * the rest of the interval.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onNetworkResponse(List<AdBean> adBeans) {
   if(adBeans!=null){
	   if (adBean == null) {
			adBean = adBeans.get(0);
			sendImageRequest();
		} else if (Utility.getRefreshIntervalInMilliSeconds() == -1) {
		} else {

			if (adBean.getBannerid().equals(adBeans.get(0).getBannerid())) {

			} else {
				if ((System.currentTimeMillis() - lastTimestamp) >= Utility
						.getRefreshIntervalInMilliSeconds()) {
					adBean = adBeans.get(0);
					sendImageRequest();
				} else {
					nextAd = adBeans.get(0);
					long timeLapsed = (System.currentTimeMillis() - lastTimestamp);
					// Remaining delay is the interval minus the time elapsed: with a 30000 ms
					// interval and a banner shown 12000 ms ago, the new ad is shown after 18000
					// ms.
					int longTimeLeft = (int) Utility
							.getRefreshIntervalInMilliSeconds()
							- (int) timeLapsed;
					updateAd.sendEmptyMessageDelayed(123, longTimeLeft);
				}

			}

		}
   }
	}

	/**
	 * Both URLs are recorded before the downloads start, so onImageResponse can tell which image
	 * arrived whatever the order of the replies.
	 */
	private void sendImageRequest() {
		smallImageUrl = adBean.getSmallImageUrl();
		largeImageUrl = adBean.getLargeImageUrl();
		Message m = Message.obtain();
		m.obj = new ImageResponseHandler(this
				, adBean.getSmallImageUrl());

		newImageRequestHandler.sendMessage(m);
		m = Message.obtain();
		m
				.obj = new ImageResponseHandler(this, adBean.getLargeImageUrl());
		newImageRequestHandler.sendMessage(m);
	}

	/**
	 * A null bitmap is only logged. A bitmap of 1 pixel or less per side counts as a spacer,
	 * meaning there is nothing to show.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onImageResponse(String url, Bitmap bitmap) {
		try {
			if (bitmap != null) {
				if (Utility.isNTDebug()) {
					Log.i(Utility.getNTDebugTag(), CLASS_TAG
							+ "onPostExecute()");
				}

				if (url.equals(smallImageUrl)) {
					smallImageBitmap = bitmap;
					if (Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(), CLASS_TAG
								+ "onPostExecute() : small image download done");
					}

					// A spacer small image inflates nothing, so no impression or refresh follows
					// for it.
					if (bitmap.getHeight() > 1 && bitmap.getWidth() > 1) {

						inflateView();

						// Fill rate, the impression and the next refresh run only after the banner
						// bitmap is shown, so not for a stub rejected as too small. They run through
						// a handler, so they happen after this callback returns.
						if (smallAdImageView != null) {
							smallTaskHandler.sendEmptyMessage(123);
							// Starts the refresh window that onNetworkResponse measures against.
							lastTimestamp = System.currentTimeMillis();
						}

					} else {
						if (Utility.isNTDebug()) {
							Log.e(Utility.getNTDebugTag(), CLASS_TAG
									+ "onPostExecute() bitmap: spacer returned");
						}

					}
				} else {
					if (url.equals(largeImageUrl)) {
						// Stored whether or not the ad is expanded, so a later tap can show it
						// right away.
						LARGE_IMAGE_BITMAP = bitmap;

						// Covers a tap that came before the download finished: the already open
						// activity or dialog now gets the image.
						if (bitmap.getHeight() > 1 && bitmap.getWidth() > 1
								&& isExpandedDisplayed) {

							if (Utility.isNTDebug()) {
								Log
										.i(
												Utility.getNTDebugTag(),
												CLASS_TAG
														+ "onPostExecute() : large image download done: ");
							}
							if (adScaleType == Constants.AdScaleType.ACTIVITY) {
								NTFullScreenActivity.adView.setImageBitmap(
										LARGE_IMAGE_BITMAP);
								NTFullScreenActivity.adView.invalidate();
							} else {
								expandedImage.setImageBitmap(LARGE_IMAGE_BITMAP);
								expandedImage.invalidate();
							}

						} else if (bitmap.getHeight() <= 1
								&& bitmap.getWidth() <= 1
								&& isExpandedDisplayed) {
							if (Utility.isNTDebug()) {
								Log.e(Utility.getNTDebugTag(), CLASS_TAG
										+ "onPostExecute() banner: spacer returned  in large url");
							}
							// A spacer large image means there is nothing to expand into, so the
							// open full-screen view is closed.
							if (adScaleType == Constants.AdScaleType.ACTIVITY) {
								NTFullScreenActivity.removeActivity();
							} else {
								// remove fullscreen dialog
								if (expandedAlertDialog != null) {
									expandedAlertDialog.dismiss();
									expandedAlertDialog.cancel();
								}

							}

						}
					}
				}
			} else {
				if (Utility.isNTDebug()) {
					Log.e(Utility.getNTDebugTag(), CLASS_TAG
							+ "onPostExecute() bitmap: " + bitmap);
				}

			}
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "onPostExecute() exception: " + e.getMessage());
				e.printStackTrace();
			}

		}
	}

	/**
	 * Runs once per shown banner: increments the fill rate, records an impression, then schedules
	 * the next refresh.
	 */
	@SuppressLint("HandlerLeak")
	private Handler smallTaskHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			incrementFillrate(Constants.NTMessages.INCREMENT_FILLED_RATE);
			updateImpression();
			sendNextAdRequest();
		}
	};

	/**
	 * Finds rows for this placement, banner id and activity class. Each unclicked row's impression
	 * count is raised by one, so 3 becomes 4. With no rows, a new row is inserted with count 1 and
	 * an id made from the device id plus the current milliseconds.
	 */
	private void updateImpression() {
		ImpressionTrackingDBHelper impressionTrackingDBHelper = ImpressionTrackingDBHelper
				.getInstance(publisherContext);
		List<ImpressionTrackingBean> impressionTrackingBeans = impressionTrackingDBHelper
				.query(placementId, adBean.getBannerid(),
						((Activity) publisherContext).getLocalClassName());
		if (impressionTrackingBeans.size() > 0) {
			for (ImpressionTrackingBean impressionTrackingBean : impressionTrackingBeans) {
				if (impressionTrackingBean.getIsClicked() == Constants.BooleanInInt
						.getIntValue(false)) {

					if (impressionTrackingBean.getIsClicked() == 0) {

						int newImpressionCount = impressionTrackingBean
								.incremntImpressionCount();

						impressionTrackingBean
								.setImpressionCount(newImpressionCount);
						impressionTrackingDBHelper.update(impressionTrackingBean);
					}
				}

			}
		} else {
			String uniqueId=Utility.getUniqueDeviceId().concat(String.valueOf(System.currentTimeMillis()));
			ImpressionTrackingBean impressionTrackingBean = new ImpressionTrackingBean(
					placementId, adBean.getBannerid(),
					((Activity) publisherContext).getLocalClassName(), 1,
					uniqueId,System.currentTimeMillis(),0,null,0);

			impressionTrackingDBHelper.insert(impressionTrackingBean);
		}

	}

	/**
	 * With a positive interval, this view is handed to adRefreshhandler after that many
	 * milliseconds; an interval of zero or less schedules nothing.
	 */
	private void sendNextAdRequest() {
		if (Utility.getRefreshIntervalInMilliSeconds() > 0) {
			Message message = Message.obtain();
			message.obj = this;
			adRefreshhandler.sendMessageDelayed(message, Utility
					.getRefreshIntervalInMilliSeconds());

		}
	}

	/**
	 * Static, so it works on the shared placementId, adBean and publisherContext of the most
	 * recently used view. It lowers each unclicked row's count by one, so 4 becomes 3, because
	 * that impression became a click. It then inserts a row for the click with the given
	 * track-back id.
	 */
	static void updateClickImpression(String trackBackId) {
		ImpressionTrackingDBHelper impressionTrackingDBHelper = ImpressionTrackingDBHelper
		.getInstance(publisherContext);
		List<ImpressionTrackingBean> impressionTrackingBeans = impressionTrackingDBHelper
				.query(placementId, adBean.getBannerid(),
						((Activity) publisherContext).getLocalClassName());

		if (impressionTrackingBeans.size() > 0) {
			for (ImpressionTrackingBean impressionTrackingBean : impressionTrackingBeans) {
				if (impressionTrackingBean.getIsClicked() == Constants.BooleanInInt
						.getIntValue(false)) {
					if (impressionTrackingBean.getIsClicked() == 0) {

						int newImpressionCount = impressionTrackingBean
								.decrementImpressionCount();

						impressionTrackingBean
								.setImpressionCount(newImpressionCount);
						impressionTrackingDBHelper
								.update(impressionTrackingBean);

					} else {
						Log.e("devuser", "no its clicked");
					}
				}
			}

		}
		// Inserted whatever the query found; the last constructor argument is 1 here, where
		// updateImpression passes 0.
		ImpressionTrackingBean impressionTrackingBean = new ImpressionTrackingBean(
				placementId, adBean.getBannerid(),
				((Activity) publisherContext).getLocalClassName(), 1,
				trackBackId, System.currentTimeMillis(), 0, null, 1);

		impressionTrackingDBHelper.insert(impressionTrackingBean);

	}

	/**
	 * True from a banner tap until the dialog's close button is pressed. It gates clicks on the
	 * expanded image and updates from late large-image downloads.
	 */
	private boolean isExpandedDisplayed = Boolean.FALSE;
	/**
	 * One listener serves the banner, the expanded image and the close button, told apart by
	 * comparing the view id with resource ids looked up by name.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			try {
				if (viewId == Utility.getResourceId(publisherContext
						.getPackageName(), Constants.RESOURCE_ID, "nt_bannerAd")) {
					if (Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(), CLASS_TAG
								+ "onClick() : Expand Ad");
					}

					isExpandedDisplayed = Boolean.TRUE;
					// A loaded, real large image is shown. A spacer skips expansion and opens the
					// target URL directly. A large image not yet loaded still opens the expanded
					// view, which onImageResponse fills in later.
					if (LARGE_IMAGE_BITMAP != null) {
						if (LARGE_IMAGE_BITMAP != null
								&& (LARGE_IMAGE_BITMAP.getHeight() > 1 && LARGE_IMAGE_BITMAP
										.getWidth() > 1)) {
							// go ahead
							populateAppropriateExpandedView();

						} else {
							// spacer in large
							// call target url
							if (Utility.isNTDebug()) {
								Log
										.e(
												Utility.getNTDebugTag(),
												CLASS_TAG
														+ "onClick() : spacer in large bitmap so calling target url");
							}
							triggerTargetUrl();

						}
					} else {
						// large image not loaded yet; it is set once the download completes
						populateAppropriateExpandedView();
					}
				} else if (viewId == Utility.getResourceId(publisherContext
						.getPackageName(), Constants.RESOURCE_ID, "nt_interstitialAd")) {

					if (isExpandedDisplayed) {
						if (Utility.isNTDebug()) {
							Log.i(Utility.getNTDebugTag(), CLASS_TAG
									+ "onClick() : Ad clicked ");
							Log.i(Utility.getNTDebugTag(), CLASS_TAG
									+ "target url: " + adBean.getTargetUrl());
						}

						triggerTargetUrl();
					}
				} else if (viewId == Utility.getResourceId(publisherContext
						.getPackageName(), Constants.RESOURCE_ID, "nt_closeInterstitialAd")) {
					if (Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(), CLASS_TAG
								+ "onClick() : Collapse Ad");
					}
					// Only the dialog path has this close button; it dismisses the dialog and
					// clears the expanded state.
					expandedAlertDialog.dismiss();
					expandedAlertDialog.cancel();
					isExpandedDisplayed = Boolean.FALSE;

				}
			} catch (Exception e) {
				if (Utility.isNTDebug()) {
					Log.e(Utility.getNTDebugTag(), CLASS_TAG
							+ "onClick() exception: " + e.getMessage());
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * Appends the app key and id, screenName, the mobile-app flag "1" and a track-back id to the
	 * ad's target URL. The track-back id is the device id plus the current milliseconds. The click
	 * is recorded before the browser intent starts.
	 */
	@SuppressWarnings("static-access")
	private void triggerTargetUrl() {
		String appId = Utility.getCurrentAppKey().concat(
				Utility.getAppIdString());
		String screenUrlSubString = screenName;
		String isMobileAppUrlSubString = Utility.getIsMobileAppKey().concat("1");
		String generateUniqueTrackBackId=Utility.getUniqueDeviceId().concat(String.valueOf(System.currentTimeMillis()));
		String trackBackIdUrlSubString=Utility.getTrackBackIdKey().concat(generateUniqueTrackBackId);
		String targetUrlString = adBean.getTargetUrl().concat(appId).concat(
				screenUrlSubString).concat(isMobileAppUrlSubString).concat(trackBackIdUrlSubString);
		updateClickImpression(generateUniqueTrackBackId);
		if (Utility.isNTDebug()) {
			Log.i(Utility.getNTDebugTag(), CLASS_TAG + "triggerTargetUrl()");
			Log.i(Utility.getNTDebugTag(), CLASS_TAG + "target url: "
					+ targetUrlString);
		}
		
		Intent i = new Intent(Intent.ACTION_VIEW, Uri
				.parse(targetUrlString));
		// NEW_TASK lets the view intent start from the publisher context.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		publisherContext.startActivity(i);
	}

	/**
	 * The ACTIVITY scale type opens NTFullScreenActivity; any other type opens the in-app dialog.
	 * Failures are only logged.
	 */
	private void populateAppropriateExpandedView() {
		try {

			if (adScaleType == Constants.AdScaleType.ACTIVITY) {
				startInterstitialActivity();
				if (Utility.isNTDebug()) {
					Log.i(Utility.getNTDebugTag(), CLASS_TAG
							+ "populateAppropriateExpandedView()");
				}

			} else {
				expandAd();
				if (Utility.isNTDebug()) {
					Log.i(Utility.getNTDebugTag(), CLASS_TAG
							+ "populateAppropriateExpandedView()");
				}
			}

		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "startInterstitialActivity() exception: "
						+ e.getMessage());
				e.printStackTrace();
			}

		}
	}

	/**
	 * Explicit intent by class name. The EXPANDABLE_ACTIVITY extra tells the activity which
	 * full-screen layout to use, and FULL_SCREEN is the result request code.
	 */
	private void startInterstitialActivity() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(publisherContext.getApplicationContext(),
					"com.nt.sdk.publisher.adview.NTFullScreenActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("fullScreenType",
					Constants.FullScreenDisplay.EXPANDABLE_ACTIVITY);
			((Activity) publisherContext).startActivityForResult(intent,
					FULL_SCREEN);
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "startInterstitialActivity()");
			}

		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "startInterstitialActivity(): exception: "
						+ e.getMessage());
				e.printStackTrace();
			}

		}

	}

	/**
	 * A new dialog is built on each expansion, and expandedImage is rebound to it, so late
	 * large-image downloads update the dialog now shown. LARGE_IMAGE_BITMAP may still be null when
	 * this runs.
	 */
	private void expandAd() {
		try {

			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG + "expandAd()");
			}

			LayoutInflater factory = LayoutInflater.from(publisherContext);
			View dialogView = factory.inflate(Utility.getResourceId(
					publisherContext.getPackageName(), Constants.RESOURCE_LAYOUT,
					"nt_interstitial_dialog"), null);
			expandedImage = (ImageView) dialogView.findViewById(Utility
					.getResourceId(publisherContext.getPackageName(), Constants.RESOURCE_ID,
							"nt_interstitialAd"));
			extendiAdCloseAd = (ImageView) dialogView.findViewById(Utility
					.getResourceId(publisherContext.getPackageName(), Constants.RESOURCE_ID,
							"nt_closeInterstitialAd"));

			expandedImage.setImageBitmap(LARGE_IMAGE_BITMAP);
			setClickListeners();
			extendiAdCloseAd.setOnClickListener(clickListener);
			expandedImage.setOnClickListener(clickListener);
			expandedAlertDialog = new AlertDialog.Builder(publisherContext)
					.create();
			expandedAlertDialog.show();
			// setContentView comes after show so the custom view replaces the content the
			// AlertDialog builds when it is first shown.
			expandedAlertDialog.setContentView(dialogView);
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "expandAd() exception:" + e.getMessage());
				e.printStackTrace();
			}
		}
	}
}
