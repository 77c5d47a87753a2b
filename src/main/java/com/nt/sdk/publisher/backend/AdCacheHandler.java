/*
 * Holds a single instance bound to the first context it receives. Each startCachingAds call first
 * requires an active network. createNextRequestObject then asks the ad-status database for regular
 * placements, capped by a count derived from the network type, and falls back to one ad-wall
 * placement when none come back. The resulting RequestObject is posted as an AD_REQUEST to a new
 * RequestHandler. Two static helpers report whether Wi-Fi or mobile data is connected.
 */
package com.nt.sdk.publisher.backend;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.nt.sdk.publisher.ads.database.AdStatusBean;
import com.nt.sdk.publisher.ads.database.AdStatusDBHelper;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.backend.handler.RequestHandler;
import com.nt.sdk.publisher.backend.handler.RequestObject;
import com.nt.sdk.publisher.backend.request.bean.AdRequestJsonGenrator;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton. Each startCachingAds call builds one ad-caching request and posts it to
 * a RequestHandler, unless there is no active network or no placement to cache.
 */
public class AdCacheHandler {

	private final static String CLASS_TAG = "RequestGenerator:";

	//TODO later make separate method to check for CahcingOn
	private static AdCacheHandler adCacheManager;

	private AdCacheHandler(Context context, Constants.CachingInitiator reason) {
		this.context = context;
	}

	/**
	 * Later calls return the existing instance and ignore their context and reason, so the first
	 * caller's context is used for all later work.
	 */
	public static AdCacheHandler getInstance(Context context,Constants.CachingInitiator reason) {

		if (adCacheManager == null) {
			adCacheManager = new AdCacheHandler(context,reason);
		}

		return adCacheManager;
	}


	/**
	 * A RECEIVER call with no connection never creates the instance: it returns the existing one,
	 * or null if none exists yet. Every other call behaves like the two-argument getInstance.
	 */
	public static AdCacheHandler getInstance(Context context,	Constants.CachingInitiator reason, boolean connectionExistance) {

		/*
		 * if connectivity change event and there is no intenet connectivity do
		 * not start new AdCacheHandler
		 */
		if (!(reason == Constants.CachingInitiator.RECEIVER && !connectionExistance))
			if (adCacheManager == null) {
				adCacheManager = new AdCacheHandler(context, reason);
			}

		return adCacheManager;
	}

	private Context context;

	public void startCachingAds() {
		
		// Without an active network there is nothing to cache from, so no request is made.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checked first because getLevelOfNetworkConnetivity, reached through
		// createNextRequestObject, reads the type of the active network.
		if (cm.getActiveNetworkInfo() == null) {
			return;
		}
		Message m = Message.obtain();

		RequestObject rgObj = createNextRequestObject();
		// null when no placement is left to cache
		if (rgObj == null) {
			return;
		}
		RequestHandler requestHandler = new RequestHandler();

		m.obj = rgObj;
		m.what = Constants.RequestParams.AD_REQUEST.getId();

		requestHandler.sendMessage(m);
		
	}

	private Constants.NetworkStatus getLevelOfNetworkConnetivity() {

		Constants.NetworkStatus networkStatus;

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net_info = cm.getActiveNetworkInfo();
		// Wi-Fi maps directly to WIFI; any other active network is classified by its telephony
		// network type through Constants.NetworkStatus.
		if (net_info.getType() == ConnectivityManager.TYPE_WIFI)
			networkStatus = Constants.NetworkStatus.WIFI;

		else {

			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int cType = telManager.getNetworkType();

			networkStatus = Constants.NetworkStatus.getNetworkStatusByConstantValue(cType);
		}

		return networkStatus;
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		Log.e(Utility.getNTDebugTag(),CLASS_TAG + "wifi state" + mWifi);
		// True only when a Wi-Fi NetworkInfo exists and reports connected; the state is logged on
		// every call, even outside debug builds.
		return (mWifi != null && mWifi.isConnected());
	}

	public static boolean isMobileConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mMobileData = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		Log.e(Utility.getNTDebugTag(), CLASS_TAG + "mobile state" + mMobileData);
		return (mMobileData != null && mMobileData.isConnected());
	}

	private RequestObject createNextRequestObject() {

		Constants.NetworkStatus networkStatus = getLevelOfNetworkConnetivity();

		AdRequestJsonGenrator adRequestGenrator = new AdRequestJsonGenrator(context);
		List<String> adViewIds;

		RequestObject rgObject;
		// The network status sets, through getMaxCount, how many regular placement ids go into one
		// request.
		adViewIds = getNotAdwallNextRequestAdViewIds(networkStatus.getMaxCount());

		boolean isAdWallCall = false;

		// Example: an empty regular list switches to ad-wall mode, and if the ad-wall query is
		// also empty, null is returned and startCachingAds sends nothing. Otherwise only the first
		// ad-wall bean is used, and its attempt count and Constants.PAGE_SIZE go where the regular
		// branch passes 0 and 0.
		if (adViewIds == null || adViewIds.size()<=0) {
			isAdWallCall = true;
			List<AdStatusBean> adStatusBeans = getNextAdwallByAdViewIds(1);
			if (adStatusBeans.isEmpty()) {
				return null;
			}
			adViewIds = new ArrayList<String>();
			AdStatusBean adBeanStatus = adStatusBeans.get(0);
			adViewIds.add(adBeanStatus.getPlacementId());
			rgObject = new RequestObject(null, adViewIds,adRequestGenrator.getJSONRequest(adViewIds), isAdWallCall, adBeanStatus.getAttemptCount(),Constants.PAGE_SIZE, false);

		} else {
			rgObject = new RequestObject(null, adViewIds,adRequestGenrator.getJSONRequest(adViewIds), isAdWallCall, 0,0, false);
		}
		return rgObject;
	}

	public List<String> getNotAdwallNextRequestAdViewIds(int adCountRequired) {

		AdStatusDBHelper dbHelper = AdStatusDBHelper.getInstance(context);
		return dbHelper.queryNonAdWallPlacementIdByAscAttempt(adCountRequired);
	}


	public List<AdStatusBean> getNextAdwallByAdViewIds(int adCountRequired) {

		AdStatusDBHelper dbHelper = AdStatusDBHelper.getInstance(context);
		// createNextRequestObject uses only the first bean of the returned list.
		return dbHelper.queryAdWallPlacementByAscAttempCount();
	}

}
