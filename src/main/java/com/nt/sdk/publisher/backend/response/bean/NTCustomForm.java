/*
 * Describes one custom form from the response: its banner id, ad label, and the attribute lists
 * for its buttons and its input fields.
 */
package com.nt.sdk.publisher.backend.response.bean;

import java.io.Serializable;
import java.util.List;

/**
 * This class is responsible to store Custom Form
 * 
 */
public class NTCustomForm implements Serializable
{
   	@SerializedName("bannerid")
	public String bannerId;
   	
   	@SerializedName("adlabel")
	public String adLabel;
   	
   	/**
   	 * Both counts arrive as their own keys, and nothing here checks them against the sizes of the
   	 * lists below.
   	 */
   	@SerializedName("buttoncount")
	public Integer buttonCount;
   	   	
   	@SerializedName("totalfieldCount")
	public Integer totalFeildCount;
   	
   	@SerializedName("buttonattributes")
	public List<NTButtonAttributes> buttonAttributes;
   	
   	@SerializedName("customformattributes")
	public List<NTCustomFormAttributes> CustomFormAttributes;
}
