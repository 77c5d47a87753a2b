/*
 * Shows a full-screen, title-less activity whose content depends on a FullScreenDisplay value
 * passed in the launching intent's "fullScreenType" extra. onCreate reads that value into the type
 * field. populateActivityContent then does one of two things: it inflates the interstitial layout
 * and shows a bitmap held statically by NTInterstitailView or NTEpandableView, or it inflates the
 * ad wall layout and wires its list to static objects held by NTAdWallView. One shared click
 * listener finishes the activity when a close button is clicked. When the ad image is clicked, it
 * builds a target URL, opens it with ACTION_VIEW and then finishes. The static ac field lets
 * removeActivity finish the most recently created instance from outside.
 */
package com.nt.sdk.publisher.adview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Constants.FullScreenDisplay;
import com.nt.sdk.publisher.ads.utils.Utility;

/**
 * It is the activity for ad that is to be displayed in full screen.
 * 
 */
public class NTFullScreenActivity extends Activity {

	private static final String CLASS_TAG = "NTFullScreenActivity:";
	/**
	 * Holds the image view of the most recently inflated interstitial layout and is reachable
	 * across the package; it is never set in the ad wall case.
	 */
	protected static ImageView adView;
	private ImageView closeAd;
	private ListView listview;
	private Context context;
	/**
	 * Overwritten in every onCreate, so removeActivity always acts on the instance created last.
	 */
	protected static Activity ac;
	/**
	 * Set by getActivityDisplayType and read again in the click listener to choose between the
	 * expandable and interstitial URL rules.
	 */
	private Constants.FullScreenDisplay type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// All setup shares this one try. A failure at any step is only logged in debug mode, and
		// the activity stays open with whatever content was set before the failure.
		try {
			super.onCreate(savedInstanceState);
			context = NTFullScreenActivity.this;
			ac = NTFullScreenActivity.this;
			// Window features must be requested before setContentView, which
			// populateActivityContent calls, so this order cannot be swapped.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			populateActivityContent(getActivityDisplayType());
			if (Utility.isNTDebug())
				Log.i(Utility.getNTDebugTag(), CLASS_TAG + "onCreate()");

		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG + "onCreate() "
						+ "exception: " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gets the type of activity which is to be displayed it can be
	 * 'interstitial','ad_wall' or 'expandable'
	 * 
	 * @return type of activity
	 */
	private FullScreenDisplay getActivityDisplayType() {
		try {
			// If the intent has no extras, getExtras() returns null and the exception is caught.
			// type then stays null, no branch in populateActivityContent matches, and no content
			// view is set.
			type = (FullScreenDisplay) getIntent().getExtras().get(
					"fullScreenType");
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "getActivityDisplayType()");
			}
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "getActivityDisplayType() " + "exception: "
						+ e.getMessage());
			}
		}

		return type;
	}

	/**
	 * Responsible for populating the activity depending upon its type.
	 * 
	 * @param type
	 *            type of activity.
	 * 
	 */
	private void populateActivityContent(FullScreenDisplay type) {
		try {
			// The interstitial and expandable cases share the nt_interstitial layout and the same
			// listeners. They differ only in which static bitmap is shown and how the click URL is
			// built.
			if (type == FullScreenDisplay.INTERSTITIAL_ACTIVITY) {
				// Inflate interstitial content.
				inflateInterstitialContent();

				adView.setImageBitmap(NTInterstitailView.IMAGE_BITMAP);
				// close button and image click listeners
				setInterstialClickListeners();
				adView.setImageBitmap(NTInterstitailView.IMAGE_BITMAP);
				if (Utility.isNTDebug()) {
					Log.i(Utility.getNTDebugTag(), CLASS_TAG
							+ "populateACtivityContent() ");
				}
			} else if (type == FullScreenDisplay.EXPANDABLE_ACTIVITY) {
				inflateInterstitialContent();
				adView.setImageBitmap(NTEpandableView.LARGE_IMAGE_BITMAP);
				// close button and image click listeners
				setInterstialClickListeners();

				if (Utility.isNTDebug()) {
					Log.i(Utility.getNTDebugTag(), CLASS_TAG
							+ "populateACtivityContent()");
				}
			} else if (type == FullScreenDisplay.AD_WALL_ACTIVITY) {
				// Add views
				setAdWallContent();
				if (Utility.isNTDebug()) {
					Log.i(Utility.getNTDebugTag(), CLASS_TAG
							+ "populateACtivityContent()");
				}
			}
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "populateACtivityContent() exception: "
						+ e.getMessage());
			}
		}
	}

	/**
	 * Sets the content for interstitial dialog i.e close button and
	 * interstitial image
	 * 
	 */
	private void inflateInterstitialContent() {
		try {
			// Resources are looked up by name under the host app's package. The layout and view
			// names used here must exist there for these lookups to find them.
			setContentView(Utility.getResourceId(context.getApplicationContext().getPackageName(), Constants.RESOURCE_LAYOUT,
							"nt_interstitial"));

			adView = (ImageView) findViewById(Utility.getResourceId(context.getApplicationContext().getPackageName(),
							Constants.RESOURCE_ID, "nt_interstitialAd"));
			closeAd = (ImageView) findViewById(Utility.getResourceId(context.getApplicationContext().getPackageName(),
							Constants.RESOURCE_ID, "nt_closeInterstitialAd"));
			if (Utility.isNTDebug())
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "inflateInterstitialContent()");
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "inflateInterstitialContent() exception: "
						+ e.getMessage());
			}
		}
	}

	/**
	 * Sets the content for ad wall dialog i.e close button and ad wall images
	 * with different url's
	 * 
	 */
	private void setAdWallContent() {
		try {
			setContentView(Utility.getResourceId(context.getApplicationContext().getPackageName(), Constants.RESOURCE_LAYOUT,
							"nt_ad_wall"));
			listview = (ListView) findViewById(Utility.getResourceId(context.getApplicationContext().getPackageName(),
							Constants.RESOURCE_ID, "nt_ad_wall_listview"));
			closeAd = (ImageView) findViewById(Utility.getResourceId(context.getApplicationContext().getPackageName(),
							Constants.RESOURCE_ID, "nt_close_ad_wall_completely"));

			// The ad wall close button shares interstitialClickListener, which treats
			// nt_close_ad_wall_completely as one of its two close ids.
			closeAd.setOnClickListener(interstitialClickListener);
			if (Utility.isNTDebug())
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "setAdWallContent()");
			setAdaptersAndListeners();
		} catch (Exception e) {
			if (Utility.isNTDebug()) { 
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "setAdWallContent() exception: " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the adapter and respective click listeners for ad wall.
	 * 
	 */
	private void setAdaptersAndListeners() {
		// The adapter is attached only when NTAdWallView holds at least one ad bean. With a null
		// or empty map the list stays empty and only the close button responds.
		if (NTAdWallView.adBeanLinkedHashMap != null
				&& NTAdWallView.adBeanLinkedHashMap.size() > 0) {
			try {
				// adWallBaseAdapter acts as both the adapter and the item click listener, and
				// adWallView acts as the scroll listener. These static objects must be prepared by
				// NTAdWallView before this activity starts.
				listview.setAdapter(NTAdWallView.adWallBaseAdapter);
				listview.setOnItemClickListener(NTAdWallView.adWallBaseAdapter);
				listview.setOnScrollListener(NTAdWallView.adWallView);

				if (Utility.isNTDebug()) {
					Log.i(Utility.getNTDebugTag(), CLASS_TAG
							+ "setAdapters()");
				}

			} catch (Exception e) {
				if (Utility.isNTDebug()) {
					Log.e(Utility.getNTDebugTag(), CLASS_TAG
							+ "setAdapters() " + "exception : "
							+ e.getMessage());
				}
			}
		}
	}

	/**
	 * Responsible for setting the click listeners for various views in
	 * interstitial dialog i.e - close button and - ad banner image
	 * 
	 */
	private void setInterstialClickListeners() {
		try {
			// This relies on inflateInterstitialContent having set adView and closeAd. If either
			// is null, the exception is caught and neither click does anything.
			adView.setOnClickListener(interstitialClickListener);

			closeAd.setOnClickListener(interstitialClickListener);
			if (Utility.isNTDebug())
				Log.i(Utility.getNTDebugTag(), CLASS_TAG
						+ "setInterstialClickListeners()");
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "inflateInterstitialContent() exception: "
						+ e.getMessage());
			}
		}
	}

	/**
	 * responsible for implementing the click events for interstitial dialog i.e
	 * when user clicks anywhere on the banner image. - user is to be
	 * redirected to the target url given by server. - interstitial dialog is to
	 * be closed.
	 * 
	 */
	private OnClickListener interstitialClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			try {
				// The track-back id is the device id followed by the current time in milliseconds.
				// For example, device id "abc" at 1000 ms gives "abc1000".
				String trackBackId = Utility
						.getUniqueDeviceId()
						.concat(String
								.valueOf(System.currentTimeMillis()));
				// Ids are resolved by name on every click, using the same lookups that inflation
				// used, so they match the inflated views.
				if (viewId == Utility.getResourceId(context.getApplicationContext().getPackageName(), Constants.RESOURCE_ID,
								"nt_closeInterstitialAd")
						|| viewId == Utility.getResourceId(context.getApplicationContext().getPackageName(), Constants.RESOURCE_ID,
										"nt_close_ad_wall_completely")) {
					if (Utility.isNTDebug()) 
						Log.i(Utility.getNTDebugTag(), CLASS_TAG
								+ "clickListener: close ad ");
					finish();
				} else if (viewId == Utility.getResourceId(context.getApplicationContext().getPackageName(),
						Constants.RESOURCE_ID, "nt_interstitialAd")) {

					// The app key followed by the app id string, appended only in the interstitial
					// branch.
					String endDomain = Utility.getCurrentAppKey().concat(Utility.getAppIdString());
					String targetUrlReplacer = null;
					Intent intent = null;
					if (type == FullScreenDisplay.EXPANDABLE_ACTIVITY) {
						// Expandable ads get the replacer key swapped for trackBackId, for example
						// "u?r=R" with key "R" becomes "u?r=abc1000". The same id is recorded
						// through updateClickImpression, and screenName is appended.
						targetUrlReplacer = NTEpandableView.adBean.getTargetUrl().replace(
								Utility.getRandomImageReplacerKey(), trackBackId);
						// update click tracking id
						NTEpandableView.updateClickImpression(trackBackId);
						targetUrlReplacer = targetUrlReplacer.concat(NTEpandableView.screenName);
						 intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(targetUrlReplacer));
						 
					} else {
						// Interstitial ads get the same key replacement but no impression update,
						// and endDomain is appended instead of a screen name.
						targetUrlReplacer = NTInterstitailView.adBean.getTargetUrl().replace(
								Utility.getRandomImageReplacerKey(), trackBackId);
						targetUrlReplacer = targetUrlReplacer.concat(endDomain);
						intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(targetUrlReplacer));
					}
					if (Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(), CLASS_TAG
								+ "onCLick(): ad clicked");
						Log.i(Utility.getNTDebugTag(), CLASS_TAG
								+ "onClick() target url: " + targetUrlReplacer);
					}
					// to open target url of ad in browser
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Opens the URL in whichever app handles ACTION_VIEW for it; finish then
					// closes the ad so back navigation does not return to it.
					context.startActivity(intent);
					finish();
				}
			} catch (Exception e) {
				if (Utility.isNTDebug()) {
					Log.e(Utility.getNTDebugTag(), CLASS_TAG
							+ "clickListener() exception: " + e.getMessage());
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * to finish the activity
	 * 
	 */
	public static void removeActivity() {
		try {
			// ac is null until an instance has been created, so an earlier call only reaches the
			// catch. It is also never cleared, so a later call may finish an already finished
			// instance again.
			ac.finish();
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG 
						+ "removeActivity(): activity closed ");
			}
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "removeActivity(): exception :" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

}
