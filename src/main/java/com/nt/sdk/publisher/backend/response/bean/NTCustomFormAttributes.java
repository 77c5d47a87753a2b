/*
 * Describes one form field: its label, mandatory flag, value type and view type codes, and its
 * index.
 */
package com.nt.sdk.publisher.backend.response.bean;

import java.io.Serializable;

/**
 * This class is responsible to store CustomForm Attributes
 * 
 */
public class NTCustomFormAttributes implements Serializable
{
	@SerializedName("label")
	public String label;
	
	@SerializedName("ismandatory")
	public Integer isMandatory;
	
	@SerializedName("valuetype")
	public Integer valueType;
	
	@SerializedName("index")
	public Integer index;
	
	@SerializedName("viewtype")
	public Integer viewType;
	
	/**
	 * This field has no SerializedName, so it is not given a response key.
	 */
	public String strData;
}
