package com.nt.sdk.publisher.backend.response.bean;

import java.io.Serializable;

/**
 * This class is responsible to store delivery
 *
 */
public class NTDelivery implements Serializable
{	
		
	/**
	 * A fixed serialVersionUID lets compatible class edits still read stored instances.
	 */
	private static final long serialVersionUID = 1L;
	@SerializedName("success")
	public Boolean success;
   	
   	@SerializedName("error")
	public NTError ntError;
   	
}
