/*
 * Serves as the base for the ad views. Each constructor records the context in a static field
 * shared by all instances and starts AdService. The richer constructors then set creative type,
 * scale type, ad-view id or view stub before calling initializeViewObject. That method checks the
 * creative type against the scale type and, when they fit, builds the matching concrete view,
 * keeping a reference only to an interstitial. Handlers created with the view pass urgent ad
 * requests to a RequestHandler, image requests to NTImageCaching and refresh calls to
 * sendAdRequest. A network response marks mobile data as working in shared preferences.
 */
package com.nt.sdk.publisher.adview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import com.nt.sdk.publisher.ads.database.AdBean;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.backend.AdService;
import com.nt.sdk.publisher.backend.exception.ViewException;
import com.nt.sdk.publisher.backend.handler.ImageResponseHandler;
import com.nt.sdk.publisher.backend.handler.Messenger;
import com.nt.sdk.publisher.backend.handler.RequestHandler;
import com.nt.sdk.publisher.backend.request.bean.DeviceData;
import com.nt.sdk.publisher.backend.response.bean.NTAdArray;

import java.util.List;

import org.json.JSONObject;

/**
 * The NTView is super class of different kind of ads view objects.
 * 
 */
public class NTView extends View {
	private final static String CLASS_TAG = NTView.class.getSimpleName();

	/**
	 * Static, so every new NTView overwrites it and all instances use the most recent context;
	 * startNtAdService, checkScaleType and incrementFillrate all read it.
	 */
	public static Context publisherContext = null;

	/**
	 * The default BANNER paired with the default DIALOG scale type fails checkScaleType, so every
	 * constructor that calls initializeViewObject replaces both first.
	 */
	private Constants.CreativeType creativeType = Constants.CreativeType.BANNER;

	private String adViewId = Constants.DEfAULT_ADVIEW_ID;

	// TODO make it private later
	public Constants.AdScaleType rawAdScaleType = Constants.AdScaleType.DIALOG;

	public static boolean app_details_sent = false;

	public ViewStub viewStub;

	/**
	 * Shared by all views and only written when a non-null language is passed, so passing null
	 * keeps the previous value.
	 */
	public static String APP_LANGUAGE;

	protected static final boolean isDumpAdWall =false;

	protected NTInterstitailView interstitailView;

	/**
	 * Constructor for NTView by passing context for the main screen
	 */
	public NTView(Context context) {

		super(context);

		// Must be set before startNtAdService, which builds its intent from this static context.
		NTView.publisherContext = context;

		startNtAdService();
	}

	/**
	 * Constructor for NTView by passing context for the main screen
	 */
	public NTView(Context context, String appLang) {

		super(context);

		NTView.publisherContext = context;

		startNtAdService();

		if (appLang != null)
			APP_LANGUAGE = appLang;

	}

	private void startNtAdService() {
		// Calling startService on an AdService that is already running does not create it again,
		// so its onCreate work (the alarm and the first caching pass) runs once per service
		// lifetime, not once per view.
		Intent mServiceIntent = new Intent(publisherContext, AdService.class);
		publisherContext.startService(mServiceIntent);
	}

	public void initializeViewObject() {

		try {
			// A failed check only logs in debug builds; no view is created and no error reaches
			// the caller.
			if (checkApplicableAdViewId()) {
				if (Utility.isNTDebug())
					Log.i(Utility.getNTDebugTag(),
							CLASS_TAG
									+ "initializeViewObject(): basic check PASSED");

				// supposing required type by users is same as
				// requested one
				Constants.CreativeType requestedAdType = Constants.CreativeType
						.getRequestTypeById(creativeType.getId());

				// Banner, expandable, interstitial and ad-wall views receive the view stub, while
				// the dialog view does not, so a stub only matters for those four types.
				if (requestedAdType == Constants.CreativeType.BANNER) {
					/**
					 * Banners do have view stub as a mandatory field
					 */
					new NTBannerView(publisherContext, rawAdScaleType,
							viewStub, adViewId);

				} else if (requestedAdType == Constants.CreativeType.DIALOG) {
					new NTDialogView(publisherContext, rawAdScaleType, adViewId);

				} else if (requestedAdType == Constants.CreativeType.EXPANDABLE) {
					new NTEpandableView(publisherContext, rawAdScaleType,
							viewStub, adViewId);

				} else if (requestedAdType == Constants.CreativeType.INTERSTITIAL) {
					// Unlike the other branches, the result is kept in interstitailView, the only
					// view this class holds a reference to.
					interstitailView = new NTInterstitailView(publisherContext,
							rawAdScaleType, viewStub, adViewId);
				}

				/*
				 * below view for adwall need review yet
				 */
				 else if (requestedAdType == Constants.CreativeType.AD_WALL) {
				 new NTAdWallView(publisherContext, rawAdScaleType, viewStub,
				 adViewId);
				 }
				
				else {
					if (Utility.isNTDebug())
						Log.i(Utility.getNTDebugTag(), CLASS_TAG
								+ "initializeViewObject(): else no supporting view to be called");

				}

			} else {
				if (Utility.isNTDebug())
					Log.i(Utility.getNTDebugTag(), CLASS_TAG
							+ "initializeViewObject(): basic checks FAILED");

			}

		} catch (Exception e) {
			// Any exception from the check or from a view constructor ends here and is only logged
			// in debug builds.
			if (Utility.isNTDebug())
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "initializeViewObject(): exception:"
						+ e.getMessage());
		}
	}

	public NTView(Context context, String appLang,
			Constants.CreativeType creativeType,
			Constants.AdScaleType rawAdScaleType) {

		// this(context, appLang) starts the service first; the fields must be assigned before
		// initializeViewObject reads them, and every constructor below keeps this same order.
		this(context, appLang);

		this.creativeType = creativeType;

		this.rawAdScaleType = rawAdScaleType;

		initializeViewObject();

	}

	public NTView(Context context, String appLang,
			Constants.CreativeType creativeType,
			Constants.AdScaleType rawAdScaleType, String adViewId) {

		this(context, appLang);

		this.creativeType = creativeType;

		this.rawAdScaleType = rawAdScaleType;

		this.adViewId = adViewId;

		initializeViewObject();

	}

	public NTView(Context context, String appLang,
			Constants.CreativeType creativeType,
			Constants.AdScaleType rawAdScaleType, ViewStub viewStub,
			String adViewId) {

		this(context, appLang);

		this.creativeType = creativeType;

		this.rawAdScaleType = rawAdScaleType;

		this.adViewId = adViewId;

		this.viewStub = viewStub;

		initializeViewObject();

	}

	public NTView(Context context, String appLang,
			Constants.CreativeType creativeType,
			Constants.AdScaleType rawAdScaleType, ViewStub viewStub) {

		this(context, appLang);

		this.creativeType = creativeType;

		this.rawAdScaleType = rawAdScaleType;

		this.viewStub = viewStub;

		initializeViewObject();

		if (appLang != null)
			APP_LANGUAGE = appLang;

	}

	private boolean checkApplicableAdViewId() {

		try {

			// TODO comparison of adViewId with NTConfig in-progress
			if (Utility.isNTDebug())
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "checkApplicableAdViewId(): ad-view-id OK:");

			// The result is that of checkScaleType, and the try/catch turns any exception into
			// false.
			return checkScaleType();

		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "checkApplicableAdViewId() exception: "
						+ e.getMessage());
				e.printStackTrace();
			}
			return false;
		}
	}

	private boolean checkScaleType() {

		// BANNER rejects DIALOG and ACTIVITY, DIALOG rejects VIEW_STUB and ACTIVITY, and
		// EXPANDABLE rejects VIEW_STUB; any other pair passes, including every INTERSTITIAL and
		// AD_WALL pair. Example: DIALOG with VIEW_STUB throws in the second branch and the method
		// returns false.
		boolean appropriateScaleType = false;
		try {
			// TODO implementation incomplete, error message incomplete

			if (creativeType == Constants.CreativeType.BANNER
					&& (rawAdScaleType == Constants.AdScaleType.DIALOG || rawAdScaleType == Constants.AdScaleType.ACTIVITY)) {
				if (Utility.isNTDebug())
					Log.i(Utility.getNTDebugTag(),
							CLASS_TAG
									+ "checkScaleType(): non appropriate scale type for Banner");
				// The localized message is looked up by resource name through
				// Utility.getResourceId; the exception thrown below is caught in this same method,
				// so the text only reaches the debug log.
				String errorMessage = publisherContext.getResources()
						.getString(Utility.getResourceId(publisherContext
								.getPackageName(), Constants.RESOURCE_STRING,
								"nt_banner_only_viewstub"));
				throw new ViewException(errorMessage);

			} else if (creativeType == Constants.CreativeType.DIALOG
					&& (rawAdScaleType == Constants.AdScaleType.VIEW_STUB || rawAdScaleType == Constants.AdScaleType.ACTIVITY)) {
				if (Utility.isNTDebug())
					Log.i(Utility.getNTDebugTag(),
							CLASS_TAG
									+ "checkScaleType(): non appropriate scale type for Dialog");
				String errorMessage = publisherContext.getResources()
						.getString(Utility.getResourceId(publisherContext
								.getPackageName(), Constants.RESOURCE_STRING,
								"nt_dialog_only_dialog"));
				throw new ViewException(errorMessage);

			} else if (creativeType == Constants.CreativeType.EXPANDABLE
					&& rawAdScaleType == Constants.AdScaleType.VIEW_STUB) {
				if (Utility.isNTDebug())
					Log.i(Utility.getNTDebugTag(),
							CLASS_TAG
									+ "checkScaleType(): non appropriate scale type for Expandable");
				String errorMessage = publisherContext.getResources()
						.getString(Utility.getResourceId(publisherContext
								.getPackageName(), Constants.RESOURCE_STRING,
								"nt_expandable_not_viewstub"));
				throw new ViewException(errorMessage);

			} else {
				if (Utility.isNTDebug())
					Log.i(Utility.getNTDebugTag(), CLASS_TAG
							+ "checkScaleType(): appropriate scale type passed");
				appropriateScaleType = true;
			}

		} catch (Exception e) {

			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "checkScaleType() exception: " + e.getMessage());
				e.printStackTrace();
			}

			appropriateScaleType = false;
		}
		return appropriateScaleType;
	}

	private void sendUrgentAdRequestToMessageQueue(Message m) {
		// A fresh Message is needed because the one being dispatched is still in use by its Looper
		// and cannot be sent again; only obj is carried over, and what is set to AD_REQUEST.
		Message message = Message.obtain();
		message.obj = m.obj;
		message.what = Constants.RequestParams.AD_REQUEST.getId();
		RequestHandler requestHandler = new RequestHandler();
		requestHandler.sendMessage(message);
	}

	private void sendNewImageRequest(Message m) {
		// m.obj must be an ImageResponseHandler or the cast throws; the original message is passed
		// on together with the image URL.
		ImageResponseHandler imgrep = (ImageResponseHandler) m.obj;
		new NTImageCaching(imgrep.getImageUrl(), m, imgrep);
	}

	/*
	 * Handler forwarding urgent ad-requests to the request queue
	 */
	@SuppressLint("HandlerLeak")
	protected Handler newApiRequestHandler = new Handler() {

		// Created with the no-argument Handler constructor, like the other handlers here, so an
		// NTView must be constructed on a thread with a Looper, and messages are handled on that
		// thread.
		@Override
		public void handleMessage(Message m) {

			super.handleMessage(m);
			sendUrgentAdRequestToMessageQueue(m);
		}
	};

	/*
	 * Handler triggering a new ad-request on the view passed in the message
	 */
	@SuppressLint("HandlerLeak")
	public Handler adRefreshhandler = new Handler() {

		@Override
		public void handleMessage(Message m) {

			// m.obj must be the NTView to refresh; sendAdRequest is empty in this class, so only
			// an overriding view does any work.
			NTView ntView = (NTView) m.obj;
			ntView.sendAdRequest();
		}
	};

	@SuppressLint("HandlerLeak")
	protected Handler imageRequestHandler = new Handler() {

		@Override
		public void handleMessage(Message m) {

			// Passes the message to the base Handler, whose handleMessage does nothing, so
			// messages sent here have no effect.
			super.handleMessage(m);
		}
	};

	/*
	 * Handler for image caching of api calls
	 */
	@SuppressLint("HandlerLeak")
	protected Handler newImageRequestHandler = new Handler() {

		@Override
		public void handleMessage(Message m) {

			super.handleMessage(m);
			sendNewImageRequest(m);
		}
	};

	private JSONObject deviceDataJsonFormat() {
		// Returns null when DeviceData construction or createJSON throws, so callers must handle a
		// null result.
		JSONObject jsonObject = null;
		try {
			DeviceData deviceData = new DeviceData(publisherContext);
			jsonObject = deviceData.createJSON();

			if (Utility.isNTDebug())
				Log.i(Utility.getNTDebugTag(),CLASS_TAG
						+ "deviceDataJsonFormat(): ");

		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "deviceDataJsonFormat() exception: " + e.getMessage());
				e.printStackTrace();
			}
		}
		return jsonObject;
	}

	public void setMobileDataStatus(Context context, Boolean value) {
		// The flag lives in the SDK's private shared preferences file; commit writes
		// synchronously, so the value is stored before the method returns.
		SharedPreferences settings = context.getSharedPreferences(
				Utility.getNTSharedPrefFileName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(Utility.getNTPrefDataKey(), value);
		editor.commit();
	}

	public boolean getMobileDataStatus(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				Utility.getNTSharedPrefFileName(), Context.MODE_PRIVATE);
		// Reads false until setMobileDataStatus has stored a value.
		return settings.getBoolean(Utility.getNTPrefDataKey(), false);
	}

	/**
	 * Empty here; an overriding view handles the list of AdBean results.
	 */
	public void onNetworkResponse(List<AdBean> list) {

	}

	public void onNetworkResponse(NTAdArray ntAdArray, int type) {

		if (Utility.isNTDebug())
			Log.i(Utility.getNTDebugTag(),CLASS_TAG + "onNetworkResponse()");

		// Any response sets the stored flag to true, whatever ntAdArray and type hold; nothing in
		// this class sets it back to false.
		setMobileDataStatus(publisherContext, true);
	}

	protected void sendAdRequest() {

	}

	public void onImageResponse(String url, Bitmap image) {

		if (Utility.isNTDebug())
			Log.i(Utility.getNTDebugTag(), CLASS_TAG + "onImageResponse");
	}

	protected void incrementFillrate(Constants.NTMessages pageLoadeSuccess) {

		Message message = Message.obtain();
		message.what = pageLoadeSuccess.getId();

		// publisherContext must be an Activity, since any other Context throws a
		// ClassCastException here that is not caught. The local class name becomes the message
		// object, and what is the id of the given NTMessages value.
		String className = ((Activity) publisherContext).getLocalClassName();

		message.obj = className;
		Messenger messenger = new Messenger();
		messenger.sendMessage(message);
	}

}
