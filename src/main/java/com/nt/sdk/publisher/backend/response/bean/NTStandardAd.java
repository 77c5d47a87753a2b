/*
 * Holds one ad item from the response: ids, refresh time, target URL, image list, titles, and
 * optional nested attribute objects for web-view, product, app and dialog content. getAdWallType
 * reads the raw offer type ignoring case and picks PRODUCT or WEB_VIEW on a match, APP otherwise.
 */
package com.nt.sdk.publisher.backend.response.bean;

import android.util.Log;

import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Constants.AdWallItem;
import com.nt.sdk.publisher.ads.utils.Utility;

import java.io.Serializable;
import java.util.List;

/**
 * This class is responsible to store standard Ads
 * 
 */
public class NTStandardAd implements Serializable
{
   	private final static String CLASS_TAG = "NTStandardAd:";
	
	@SerializedName("adwallid")
	public String adWallId;
	
   	@SerializedName("placementid")
	public String placementId;
   	
   	@SerializedName("bannerid")
	public String bannerId;
   	
   	@SerializedName("refreshtime")
	public Integer refreshTime;
   	
   	@SerializedName("targeturl")
	public String targetUrl;
   	
   	@SerializedName("imageattributes")
	public List<NTAdImageDetails> imageList;
   	
   	@SerializedName("offertype")
	public String offerTypeRawString;
   	
   	@SerializedName("title")
	public String title;
	
   	@SerializedName("subtitle")
	public String subTitle;
   	
   	@SerializedName("adwallWebviewattributes")
	public NTAdwallWebviewAttributes ntAdwallWebviewAttributes;
   	
   	@SerializedName("adwallproductattributes")
	public NTAdwallProductAttributes ntAdwallProductAttributes;
   	
   	@SerializedName("adwallappattributes")
	public NTAdwallAppAttributes ntAdwallAppAttributes;
   	
   	@SerializedName("dialogattributes")
	public NTDialogAttributes dialogAttributes;
   
   	/**
   	 * APP is returned for null, empty or unmatched offer types, and also after any exception,
   	 * since the catch block sets it again.
   	 */
   	public AdWallItem getAdWallType()
	{
		AdWallItem type = Constants.AdWallItem.APP;

		try
		{
			if (this.offerTypeRawString == null || this.offerTypeRawString.length() <= 0)
			{
				// The empty string is stored back into the field, so it stays non-null for later
				// callers and matches neither PRODUCT nor WEB_VIEW.
				this.offerTypeRawString = new String();
			}

			if (this.offerTypeRawString.equalsIgnoreCase(AdWallItem.PRODUCT.getTypeString()))
			{
				type = Constants.AdWallItem.PRODUCT;
			}
			else if (this.offerTypeRawString.equalsIgnoreCase(AdWallItem.WEB_VIEW.getTypeString()))
			{
				type = Constants.AdWallItem.WEB_VIEW;
			}
			else
			{
				type = Constants.AdWallItem.APP;
			}
		}
		catch (Exception e)
		{
			if (Utility.isNTDebug())
			{
				Log.i(Utility.getNTDebugTag(), CLASS_TAG + "getOfferWallType() " + "exception: " + e.getMessage());
				// Here the stack trace is printed only in debug mode.
				e.printStackTrace();
			}

			type = Constants.AdWallItem.APP;
		}
		return type;
	}
}
