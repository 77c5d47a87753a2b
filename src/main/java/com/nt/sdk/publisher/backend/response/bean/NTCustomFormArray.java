package com.nt.sdk.publisher.backend.response.bean;

import java.io.Serializable;
import java.util.List;

/**
 * This class is responsible to store CustomFormArray
 * 
 */
public class NTCustomFormArray implements Serializable
{
   	/**
   	 * This class holds only the form list, with no success or error fields.
   	 */
   	@SerializedName("updatelist")
    public List<NTCustomForm> updateList;
}
