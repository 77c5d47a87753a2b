package com.nt.sdk.publisher.backend.response.bean;

/**
 * This class is responsible for holding the Image details.
 *
 */
public class NTAdImageDetails
{
   	@SerializedName("type")
	public String type;
   	
   	@SerializedName("imageurl")
	public String imageUrl;
   	
   	@SerializedName("cdnurl")
	public String cacheImageUrl;
   	
   	@SerializedName("width")
	public Integer width;
   	
   	/**
   	 * Width and height are boxed Integers that stay null unless set, and unboxing null throws.
   	 */
   	@SerializedName("height")
	public Integer height;
}
