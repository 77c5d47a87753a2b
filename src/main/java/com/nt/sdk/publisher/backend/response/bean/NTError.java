package com.nt.sdk.publisher.backend.response.bean;

import java.io.Serializable;

/**
 * 
 * This class is responsible to store errors
 *
 */
public class NTError implements Serializable
{   	
   	/**
   	 * message stays null unless set, so check it before showing it.
   	 */
   	@SerializedName("message")
	public String message;
}
