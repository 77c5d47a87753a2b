/*
 * Holds a dialog's title, message and buttons, with the button count sent as a separate key that
 * is not checked against the list size.
 */
package com.nt.sdk.publisher.backend.response.bean;

import java.io.Serializable;
import java.util.List;

/**
 * This class is responsible to store Dialogue details
 * 
 */
public class NTDialogAttributes implements Serializable
{
   	@SerializedName("title")
	public String title;
   	
   	@SerializedName("message")
	public String message;
   	
   	@SerializedName("buttoncount")
	public Integer btnCount;
   	   	
   	@SerializedName("buttonattributes")
	public List<NTButtonAttributes> buttons;
}
