/*
 * Handles parsed ad-server responses that arrive as Messages on this handler's thread. For ad and
 * PLA ad requests it stores each returned ad as an ad row, plus an ad-wall detail row and a
 * per-placement status row. It then passes the saved beans to a ResponseHandler for display when a
 * view is attached. For delivery requests it forwards the delivery response to
 * TrackingAndCachingUpdate's handler. Whatever the outcome, it ends by posting the next-ad-cache
 * message, and the adViewIds field is shared state that saving trims and updates.
 */
package com.nt.sdk.publisher.backend.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nt.sdk.publisher.ads.database.AdBean;
import com.nt.sdk.publisher.ads.database.AdDBHelper;
import com.nt.sdk.publisher.ads.database.AdStatusBean;
import com.nt.sdk.publisher.ads.database.AdStatusDBHelper;
import com.nt.sdk.publisher.ads.database.AdWallAdBean;
import com.nt.sdk.publisher.ads.database.AdWallDbHelper;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.adview.NTView;
import com.nt.sdk.publisher.backend.TrackingAndCachingUpdate;
import com.nt.sdk.publisher.backend.request.bean.ServerResponse;
import com.nt.sdk.publisher.backend.response.bean.NTAdArray;
import com.nt.sdk.publisher.backend.response.bean.NTAdwallAppAttributes;
import com.nt.sdk.publisher.backend.response.bean.NTAdwallProductAttributes;
import com.nt.sdk.publisher.backend.response.bean.NTAdwallWebviewAttributes;
import com.nt.sdk.publisher.backend.response.bean.NTDelivery;
import com.nt.sdk.publisher.backend.response.bean.NTStandardAd;

import java.util.ArrayList;
import java.util.List;

public class StandardAdHandler extends Handler {

	private final String	CLASS_TAG		= "StandardAdHandler:";
	/**
	 * View that receives the saved ads; when null, ads are still stored but no ResponseHandler is
	 * started.
	 */
	private NTView			ntView;
	/**
	 * Placement ids this handler waits on; saveAdToDb removes each one that received an ad and
	 * resets the availability flag of every id left over.
	 */
	private List<String>	adViewIds;

	public StandardAdHandler() {

	}


	public StandardAdHandler(NTView ntView, List<String> adViewIds) {
		this.ntView = ntView;
		this.adViewIds = adViewIds;
	}

	/**
	 * Expects msg.obj to hold a RequestObject and the bundle to hold a ServerResponse under
	 * BUNDLE_PARSED_RESPONSE; any failed cast or missing value lands in the catch.
	 */
	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		List<AdBean> adBeans = null;
		try {
			if (msg.what == Constants.RequestParams.AD_REQUEST.getId()
					|| msg.what == Constants.RequestParams.PLA_AD_REQUEST.getId())

			{
				Object object = null;
				int reqType = 0;
				ServerResponse neptuneResponse;

				NTAdArray response = null;
				RequestObject requestObject = (RequestObject) msg.obj;
				// This local list from the request goes to the ResponseHandler, while saveAdToDb
				// works on the adViewIds field given to the constructor.
				List<String> adViewIds = requestObject.getRequestAdViewIds();
				neptuneResponse = (ServerResponse) msg.getData().getSerializable(
						Constants.BUNDLE_PARSED_RESPONSE);
				// The request type from the server response becomes the what of the message sent
				// to the ResponseHandler.
				reqType = neptuneResponse.getRequestType();

				object = neptuneResponse.getResponse();

				if (null != object) {
					if (Utility.isNTDebug())
						Log.i(Utility.getNTDebugTag(), CLASS_TAG + "handleMessage() response sucess: "
								+ neptuneResponse.isSuccess());
					// Two checks run in turn: first the wrapper's response object must be
					// non-null, then the ad array's own success flag must be set.
					response = (NTAdArray) object;
					if (response.success) {
						if (Utility.isNTDebug()) {
							Log.i(Utility.getNTDebugTag(), CLASS_TAG + "handleMessage() correct response: "
									+ response.success);
						}
						// saving response in database
						adBeans = saveAdToDb(response, requestObject);

						// calling response handler for showing ad
						if (null != ntView) {
							// The saved list may be empty or partial if saving failed part-way,
							// since saveAdToDb returns whatever it added before an exception.
							Message message = Message.obtain();
							message.what = reqType;
							message.obj = adBeans;
							ResponseHandler responseHandler = new ResponseHandler(ntView, adViewIds);
							responseHandler.sendMessage(message);
						}

					} else {
						if (Utility.isNTDebug()) {
							Log.i(Utility.getNTDebugTag(), CLASS_TAG + "handleMessage() correct response: "
									+ response.success);
							Log.i(Utility.getNTDebugTag(), CLASS_TAG + "handleMessage() correct response: "
									+ response.ntError.message);
						}
					}

				} else {
					if (Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(), CLASS_TAG + "handleMessage() response null=: " + (null == object));
					}
				}
			} else if (msg.what == Constants.RequestParams.DELIVERY_REQUEST.getId()) {// handling for delivery notification

				// No RequestObject is read here; only the parsed delivery body is passed on.
				NTDelivery response = null;
				ServerResponse serverResponse = (ServerResponse) msg.getData().getSerializable(
						Constants.BUNDLE_PARSED_RESPONSE);
				response = (NTDelivery) serverResponse.getResponse();

				// Message.obtain leaves what at 0, so the receiving handler tells this message
				// apart only by its obj.
				Message m = Message.obtain();
				m.obj = response;
				TrackingAndCachingUpdate.deliveryResponseHandler.sendMessage(m);

			}
		} catch (Exception e) {
			// the error is logged; the next ad is still cached below
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG + "handleMessage() exception : " + e.getMessage());
				e.printStackTrace();
			}
		} finally {
			// Runs after either branch, after an unrecognised what, and after any exception, so
			// the next caching step is always requested.
			Messenger messenger = new Messenger();
			messenger.sendEmptyMessage(Constants.NTMessages.NEXT_AD_CACHE.getId());
		}
	}

	/**
	 * Saves every ad in updateList in order and returns the beans that reached the ad table; an
	 * exception stops the loop but keeps the beans saved before it.
	 */
	private List<AdBean> saveAdToDb(NTAdArray ntAdArray, RequestObject requestObject) {
		AdBean adBean;
		List<AdBean> adBeans = new ArrayList<AdBean>();
		String currentPlacementId = null;
		AdDBHelper adDBHelper = AdDBHelper.getInstance(Utility
				.getApplicationContext());
		try {
			Constants.CreativeType creativeType;
			AdStatusDBHelper adStatusDBHelper = AdStatusDBHelper
					.getInstance(Utility.getApplicationContext());
			// For each ad the creative type comes from the stored status row when one exists,
			// otherwise from the request, and a new status row is inserted for the placement.
			for (NTStandardAd ntStandardAd : ntAdArray.updateList) {
				currentPlacementId = ntStandardAd.placementId;
				// The id is trimmed for the lookup, but the untrimmed id is stored in a new status
				// row and removed from adViewIds.
				AdStatusBean adStatusBean = adStatusDBHelper.getResourceByPlacementId(currentPlacementId.trim());
				if (adStatusBean == null) {
					/*
					 * means used for first time
					 */
					adStatusBean = new AdStatusBean(currentPlacementId, requestObject.getCreativeType(),
							Constants.BooleanInInt.TRUE_VALUE.getValue(), 0);
					adStatusDBHelper.insert(adStatusBean);
					creativeType = requestObject.getCreativeType();
				} else {
					creativeType = Constants.CreativeType.getRequestTypeByStringValue(adStatusBean
							.getCreativeType());
				}

				// Status 0 is passed for every new ad bean.
				adBean = createAdBeanByCreativeType(creativeType, ntStandardAd, 0);
				// saving ad wall ad in separate table
				if (creativeType == Constants.CreativeType.AD_WALL) {
					adBean.setAdWallTypeString(ntStandardAd.getAdWallType().getTypeString());
					AdWallDbHelper adWallDbHelper = AdWallDbHelper.getInstance(Utility
							.getApplicationContext());
					// create ad wall ad bean and save in database
					NTAdwallProductAttributes adwallProductAttributes = ntStandardAd.ntAdwallProductAttributes;
					NTAdwallAppAttributes adwallAppAttributes = ntStandardAd.ntAdwallAppAttributes;
					NTAdwallWebviewAttributes adwallAppWebviewAttributes = ntStandardAd.ntAdwallWebviewAttributes;
					String adWallId = currentPlacementId;
					String bannerId = ntStandardAd.bannerId;
					String actionType = null;
					String brandName = null;
					String currency = null;
					String price = null;
					String discountedPrice = null;
					String discountedPercentage = null;
					String specialOffer = null;
					String brand = null;
					String toMail = null;
					String sub = null;
					String body = null;
					String phone = null;
					String productUrl = null;
					String subAppBody = null;
					String appTitle = null;
					String appSubTitle = null;
					String uniqueId = null;
					// Only one attribute group is used: product attributes first, then webview
					// attributes, and app attributes when neither of the others is present.
					if (adwallProductAttributes != null) {
						actionType = adwallProductAttributes.getActionType().getStringValue();
						brandName = adwallProductAttributes.name;
						currency = adwallProductAttributes.currency;
						price = adwallProductAttributes.actualPrice;
						// The three branches below copy the discount and offer values as they are,
						// null included.
						if (adwallProductAttributes.discountedPrice == null) {
							discountedPrice = null;
						} else {
							discountedPrice = adwallProductAttributes.discountedPrice;
						}

						if (adwallProductAttributes.discountedPercent == null) {
							discountedPercentage = null;
						} else {
							discountedPercentage = adwallProductAttributes.discountedPercent;
						}

						if (adwallProductAttributes.specialPrice == null) {
							specialOffer = null;
						} else {
							specialOffer = adwallProductAttributes.specialPrice;
						}

						brand = adwallProductAttributes.brand;
						toMail = adwallProductAttributes.toEmail;
						sub = adwallProductAttributes.subject;
						body = adwallProductAttributes.messageBody;
						phone = adwallProductAttributes.phone;
						productUrl = adwallProductAttributes.productLink;

					} else if (adwallAppWebviewAttributes != null) {
						actionType = adwallAppWebviewAttributes.getActionType().getStringValue();
						subAppBody = adwallAppWebviewAttributes.body;

					} else {
						actionType = adwallAppAttributes.getActionType().getStringValue();
						appTitle = adwallAppAttributes.title;
						appSubTitle = adwallAppAttributes.subTitle;

					}
					// The same unique id as the ad row, so the ad wall looks this row up by it.
					uniqueId = adBean.getUniqueId();

					AdWallAdBean adWallAdBean = new AdWallAdBean(adWallId, bannerId, uniqueId, brandName, currency,
							price, discountedPrice,
							discountedPercentage, specialOffer,
							brand, actionType, toMail,
							sub, body, phone,
							productUrl, subAppBody, appTitle, appSubTitle);
					adWallDbHelper.insert(adWallAdBean);
				}

				adDBHelper.insert(adBean);
				adBeans.add(adBean);
				// adStatusBean is set in both branches above, so this runs for each saved ad and
				// raises the attempt count by one.
				if (adStatusBean != null) {
					adStatusBean.setAttemptCount(adStatusBean.getAttemptCount() + 1);
					// if its first request then will set is next available to 0
					if (currentPlacementId.equals(Constants.CreativeType.BANNER.getName()) ||
							currentPlacementId.equals(Constants.CreativeType.INTERSTITIAL.getName()) ||
							currentPlacementId.equals(Constants.CreativeType.DIALOG.getName()) ||
							currentPlacementId.equals(Constants.CreativeType.EXPANDABLE.getName()))
					{
						if (adStatusBean.getAttemptCount()==1)// first attempt count
							adStatusBean.setIsNextAvailable(0);
					}

					adStatusDBHelper.updateItem(adStatusBean);
				}
				// Removing the placement here leaves only ids with no ad in the response for the
				// loop below; a duplicate id in the list loses only one entry.
				adViewIds.remove(currentPlacementId);
			}

			// for adviewids without an ad in the response, reset the is next
			// available flag; the attempt count stays the same

			for (String string : adViewIds) {
				// These ids are looked up without trimming, unlike the lookup inside the first
				// loop.
				AdStatusBean adStatusBean = adStatusDBHelper.getResourceByPlacementId(string);
				adStatusBean.setIsNextAvailable(0);
				adStatusDBHelper.updateItem(adStatusBean);
			}

		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG + "saveAdToDb() exception : " + e.getMessage());
				e.printStackTrace();
			}
		}
		return adBeans;
	}

	/**
	 * Returns null for any creative type not listed. The unique id is the banner id followed by
	 * the first image URL, or the banner id alone for an ad without images, such as a DIALOG ad.
	 */
	private AdBean createAdBeanByCreativeType(Constants.CreativeType creativeType, NTStandardAd ntStandardAd, int status) {
		AdBean adBean = null;
		// For example, banner id "b7" with first image URL "u.png" gives "b7u.png"; a null or
		// empty image list gives "b7".
		String uniqueId = ntStandardAd.imageList == null || ntStandardAd.imageList.isEmpty() ? ntStandardAd.bannerId
				: ntStandardAd.bannerId.concat(ntStandardAd.imageList.get(0).imageUrl);

		// BANNER and INTERSTITIAL use the first image, EXPANDABLE uses the first two, and AD_WALL
		// uses the first image with the raw offer type as its text field.
		if (creativeType == Constants.CreativeType.BANNER) {
			adBean = new AdBean(ntStandardAd.placementId, ntStandardAd.bannerId,
					ntStandardAd.imageList.get(0).imageUrl,
					null, null,
					creativeType, ntStandardAd.targetUrl, uniqueId, status);
		} else if (creativeType == Constants.CreativeType.INTERSTITIAL) {
			adBean = new AdBean(ntStandardAd.placementId, ntStandardAd.bannerId,
					ntStandardAd.imageList.get(0).imageUrl,
					null, null,
					creativeType, ntStandardAd.targetUrl, uniqueId, status);
		} else if (creativeType == Constants.CreativeType.EXPANDABLE) {
			adBean = new AdBean(ntStandardAd.placementId, ntStandardAd.bannerId,
					ntStandardAd.imageList.get(0).imageUrl,
					ntStandardAd.imageList.get(1).imageUrl, null,
					creativeType, ntStandardAd.targetUrl, uniqueId, status);
		} else if (creativeType == Constants.CreativeType.DIALOG) {
			// A DIALOG ad has no images and keeps its title, message and button labels as one
			// separated string in the text field.
			adBean = new AdBean(ntStandardAd.placementId, ntStandardAd.bannerId,
					null,
					null, createDialogTextData(ntStandardAd),
					creativeType, ntStandardAd.targetUrl, uniqueId, status);
		} else if (creativeType == Constants.CreativeType.AD_WALL) {
			adBean = new AdBean(ntStandardAd.placementId, ntStandardAd.bannerId,
					ntStandardAd.imageList.get(0).imageUrl,
					null, ntStandardAd.offerTypeRawString,
					creativeType, ntStandardAd.targetUrl, uniqueId, status);
		}

		return adBean;
	}

	/**
	 * Builds title, message and button text joined by TEXT_DATA_SEPRATOR, or returns null when the
	 * ad has no dialog attributes.
	 */
	private String createDialogTextData(NTStandardAd ntStandardAd) {
		String title_msg_btn1_btn2 = null;
		if (ntStandardAd.dialogAttributes != null) {
			int buttonCount = ntStandardAd.dialogAttributes.btnCount;
			title_msg_btn1_btn2 = ntStandardAd.dialogAttributes.title.concat(Constants.TEXT_DATA_SEPRATOR)
					.concat(ntStandardAd.dialogAttributes.message)
					.concat(Constants.TEXT_DATA_SEPRATOR);

			// Any button count other than 1, including 0, reads two buttons. For example, title
			// "Hi", message "Buy" and one button "OK" give Hi, Buy and OK with a separator between
			// each.
			if (buttonCount == 1) {
				title_msg_btn1_btn2 = title_msg_btn1_btn2.concat(ntStandardAd.dialogAttributes.buttons.get(0).text);
			} else {
				title_msg_btn1_btn2 = title_msg_btn1_btn2.concat(ntStandardAd.dialogAttributes.buttons.get(0).text)
						.concat(Constants.TEXT_DATA_SEPRATOR)
						.
						concat(ntStandardAd.dialogAttributes.buttons.get(1).text);
			}
		}

		return title_msg_btn1_btn2;
	}

	public NTView getNtView() {
		return ntView;
	}

	public void setNtView(NTView ntView) {
		this.ntView = ntView;
	}

	public List<String> getAdViewIds() {
		return adViewIds;
	}

	public void setAdViewIds(List<String> adViewIds) {
		this.adViewIds = adViewIds;
	}
}
