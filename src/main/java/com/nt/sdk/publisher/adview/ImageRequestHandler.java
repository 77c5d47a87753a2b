/*
 * Holds the state of one image fetch: a source URL, a cached URL, a last-update timestamp and a
 * flag saying whether the request has gone out. Callers set whichever fields they know through a
 * constructor or the setters; nothing here fetches or checks anything.
 */
package com.nt.sdk.publisher.adview;

public class ImageRequestHandler
{
	private long lastUpdateTimeStamp;
	private String imageUrl;
	private String cacheImageUrl;
	private boolean isRequestSent;

	protected ImageRequestHandler(String imageUrl, String cachedImageUrl,long lastUpdatTime)
	{
		this.imageUrl = imageUrl;
		this.lastUpdateTimeStamp = lastUpdatTime;
		this.cacheImageUrl = cachedImageUrl;
	}
	/**
	 * Leaves the cached URL null, the timestamp 0 and the sent flag false.
	 */
	protected ImageRequestHandler(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	protected ImageRequestHandler(String imageUrl, long lastUpdatTime)
	{
		this.setImageUrl(imageUrl);
		this.setLastUpdateTimeStamp(lastUpdatTime);
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public long getLastUpdateTimeStamp()
	{
		return lastUpdateTimeStamp;
	}

	public void setLastUpdateTimeStamp(long lastUpdateTimeStamp)
	{
		this.lastUpdateTimeStamp = lastUpdateTimeStamp;
	}


	public String getCacheImageUrl() {
		return cacheImageUrl;
	}


	public void setCachedImageUrl(String ntCdnUrl) {
		this.cacheImageUrl = ntCdnUrl;
	}


	public boolean isRequestSent() {
		return isRequestSent;
	}


	/**
	 * The sent flag starts false and changes only through this setter.
	 */
	public void setRequestStatus(boolean status) {

		this.isRequestSent =	status;
	}
}
