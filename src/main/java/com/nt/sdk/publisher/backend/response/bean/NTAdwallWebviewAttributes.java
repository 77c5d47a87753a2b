/*
 * Holds the action type and body text of a web-view item, mapping the raw action string to CALL,
 * EMAIL or CLICK with the same case-insensitive matching as the other adwall attribute classes.
 */
package com.nt.sdk.publisher.backend.response.bean;

import android.util.Log;

import com.nt.sdk.publisher.ads.utils.Constants.ActionType;
import com.nt.sdk.publisher.ads.utils.Utility;

import java.io.Serializable;

/**
 * This class is responsible to store Adwall WebView Attributes
 * 
 */
public class NTAdwallWebviewAttributes implements Serializable
{
	private final static String CLASS_TAG = "NTAdwallWebviewAttributes:";

	@SerializedName("actiontype")
	public String rawActionType;

	@SerializedName("body")
	public String body;

	/**
	 * Returns CLICK unless rawActionType equals the CALL or EMAIL string, ignoring case; if an
	 * exception is thrown, the CLICK default is returned.
	 */
	public ActionType getActionType()
	{
		ActionType actionType = ActionType.CLICK;

		try
		{
			if (rawActionType == null || rawActionType.length() <= 0)
			{
				// Calling this method on a null field leaves the field set to an empty string
				// afterwards.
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
			// Unlike the log line, the stack trace is printed even when debug mode is off.
			e.printStackTrace();
		}

		return actionType;
	}
}
