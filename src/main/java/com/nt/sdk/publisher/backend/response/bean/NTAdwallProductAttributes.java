/*
 * Holds the product fields of an item: price and discount strings, currency, brand, link, and
 * contact details such as phone, email address, subject and message body. getActionType reads the
 * raw action type ignoring case, returning CALL or EMAIL on a match and CLICK otherwise. Prices
 * and percentages stay as raw strings, and nothing in this class parses them.
 */
package com.nt.sdk.publisher.backend.response.bean;

import android.util.Log;

import com.nt.sdk.publisher.ads.utils.Constants.ActionType;
import com.nt.sdk.publisher.ads.utils.Utility;

import java.io.Serializable;

/**
 * This class is responsible to store Adwall Product Attributes
 * 
 */
public class NTAdwallProductAttributes implements Serializable
{
	private final static String CLASS_TAG = "NTAdwallProductAttributes:";

	@SerializedName("actiontype")
	public String rawActionType;

	@SerializedName("currency")
	public String currency;

	@SerializedName("brand")
	public String brand;

	@SerializedName("productlink")
	public String productLink;

	@SerializedName("actualprice")
	public String actualPrice;

	@SerializedName("specialprice")
	public String specialPrice;

	@SerializedName("discountedprice")
	public String discountedPrice;

	@SerializedName("discountpercent")
	public String discountedPercent;

	@SerializedName("email")
	public String toEmail;

	@SerializedName("name")
	public String name;

	@SerializedName("phone")
	public String phone;

	@SerializedName("subject")
	public String subject;

	@SerializedName("msgbody")
	public String messageBody;

	/**
	 * CLICK is also what is returned if anything in the try block throws, since the catch leaves
	 * actionType at its default.
	 */
	public ActionType getActionType()
	{
		ActionType actionType = ActionType.CLICK;

		try
		{
			if (rawActionType == null || rawActionType.length() <= 0)
			{
				// Null or empty input becomes an empty string stored back in the field, so it
				// matches neither CALL nor EMAIL and lands on CLICK.
				rawActionType = new String();
			}

			if (rawActionType.equalsIgnoreCase(ActionType.CALL.getStringValue()))
			{
				if (Utility.isNTDebug())
				{
					Log.i(Utility.getNTDebugTag(), CLASS_TAG + "getOfferWallType() case call ");
				}
				actionType = ActionType.CALL;
			}
			else if (rawActionType.equalsIgnoreCase(ActionType.EMAIL.getStringValue()))
			{
				if (Utility.isNTDebug())
				{
					Log.i(Utility.getNTDebugTag(), CLASS_TAG + "getOfferWallType() case email ");
				}
				actionType = ActionType.EMAIL;
			}
			else
			{
				if (Utility.isNTDebug())
				{
					Log.i(Utility.getNTDebugTag(), CLASS_TAG + "getOfferWallType() case click ");
				}
				actionType = ActionType.CLICK;
			}
		}
		catch (Exception e)
		{
			if (Utility.isNTDebug())
			{
				Log.i(Utility.getNTDebugTag(), CLASS_TAG + "getOfferWallType() exception: " + e.getMessage());
			}
			// The stack trace prints whether or not debug mode is on.
			e.printStackTrace();
		}

		return actionType;
	}

}
