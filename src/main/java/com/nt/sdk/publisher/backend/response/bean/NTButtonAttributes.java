package com.nt.sdk.publisher.backend.response.bean;

import java.io.Serializable;

/**
 * This class is responsible to store Button Attributes
 * 
 */
public class NTButtonAttributes implements Serializable
{
	/**
	 * The field named type maps to the key btntype, not type.
	 */
	@SerializedName("btntype")
	public String type;
		
	@SerializedName("label")
	public String text;
}
