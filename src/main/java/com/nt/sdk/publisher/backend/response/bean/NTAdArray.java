package com.nt.sdk.publisher.backend.response.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * This class is responsible to store the NTAdArray
 *
 */
public class NTAdArray  implements Serializable{

   	@SerializedName("success")
	public Boolean success;
   	
   	@SerializedName("error")
	public NTError ntError;
   	
   	@SerializedName("updatelist")
    public List<NTStandardAd> updateList;
}
