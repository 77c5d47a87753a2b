package com.nt.sdk.publisher.ads.database;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 *This class is used for Impression tracking which is saved in database 
 *this will save the data for getting the impression count and number of clicks on that 
 */
public class ImpressionTrackingBean implements Parcelable {

    private String placementId, bannerId, screenName,trackBackId, adWallId;
    /**
     * Boxed, so it can be null through the setter. writeToParcel and both count helpers unbox it
     * and throw NullPointerException when it is null. The constructors always set it.
     */
    private Integer impressionCount;
    private long timestamp;
    /**
     * Both flags default to 0 when not set.
     */
    private int isAdWall = 0,isClicked = 0;
    
    /* Parcelling part */
    public ImpressionTrackingBean(Parcel in){
        this.readFromParcel(in);
    }
    
   /**
    * this will add data in impression bean as well in the method
    * @param placementId
    * @param bannreId
    * @param screenName
    * @param impressionCount
    * @param uid
    * @param timestamp
    * @param isAdWall
    * @param adWallId
    * @param isClicked
    */
    public ImpressionTrackingBean(String placementId, String bannreId, String screenName, int impressionCount , String uid ,long timestamp, int isAdWall, String adWallId, int isClicked ) 
    { 
        setPlacementId(placementId);
        setBannerId(bannreId);
        setScreenName(screenName);
        setImpressionCount(impressionCount);
        // The uid argument is stored as the track back id.
        setTrackBackId(uid);
        setIsAdWall(isAdWall);
        setAdWallId(adWallId);
        setTimestamp(timestamp);
        setIsClicked(isClicked);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is placementId, bannerId, adWallId, screenName, count, trackBackId,
        // timestamp, isAdWall, isClicked. readFromParcel must read in exactly this order, or
        // fields receive each other's values. Note that this differs from the constructor's
        // parameter order.
        dest.writeString(getPlacementId());
        dest.writeString(getBannerId());
        dest.writeString(getAdWallId());
        dest.writeString(getScreenName());
        dest.writeInt(getImpressionCount());
        dest.writeString(getTrackBackId());
        dest.writeLong(getTimestamp());
        dest.writeInt(getIsAdWall());
        dest.writeInt(getIsClicked());
    }
    
    /**
     * the Parcelable Creator
     */
    public static final Parcelable.Creator<ImpressionTrackingBean> CREATOR = new Parcelable.Creator<ImpressionTrackingBean>() {
        public ImpressionTrackingBean createFromParcel(Parcel in) {
            return new ImpressionTrackingBean(in);
        }

        public ImpressionTrackingBean[] newArray(int size) {
            return new ImpressionTrackingBean[size];
        }
    };

    /**
     * Must stay in step with writeToParcel, field by field and type by type.
     */
    void readFromParcel(Parcel in) {
        setPlacementId(in.readString());
        setBannerId(in.readString());
        setAdWallId(in.readString());
        setScreenName(in.readString());
        setImpressionCount(in.readInt());
        setTrackBackId(in.readString());
        setTimestamp(in.readLong());
        setIsAdWall(in.readInt()); 
        setIsClicked(in.readInt());
    }
    
    /**
     * 
     * @return string placement id
     */
    public String getPlacementId() {
        return placementId;
    }

    /**
     * 
     * @param placementId set placement id with impression bean
     */
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * 
     * @return banner id 
     */
    public String getBannerId() {
        return bannerId;
    }

    /**
     * 
     * @param bannerId sets banner id in banner id 
     */
    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    /**
     * 
     * @return screen name
     */
    public String getScreenName() {
        return screenName;
    }

    /**
     * 
     * @param screenName sets screen name in bean
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * 
     * @return integer impresion count
     */
    public Integer getImpressionCount() {
        return impressionCount;
    }

    /**
     * 
     * @param impressionCount impression count
     */
    public void setImpressionCount(Integer impressionCount) {
        this.impressionCount = impressionCount;
    }

    /**
     * 
     * @return track back id
     */
    public String getTrackBackId() {
        return trackBackId;
    }

    /**
     * 
     * @param uniqueImpressionId track back id to set in bean
     */
    public void setTrackBackId(String uniqueImpressionId) {
        this.trackBackId = uniqueImpressionId;
    }
    
    /**
     * is used when adShown on adWall
     * @return integer isAdWall
     */
    public int getIsAdWall() {
		return isAdWall;
	}
    
    /**
     * is used when adShown on adWall
     * @param isAdWall sets the isAdWall data
     */
	public void setIsAdWall(int isAdWall) {
		this.isAdWall = isAdWall;
	}
	
	/**
	 * 
	 * @return string adwall id
	 */
	public String getAdWallId() {
		return adWallId;
	}
	
	/**
	 * 
	 * @param adWallId sets adWall id
	 */
	public void setAdWallId(String adWallId) {
		this.adWallId = adWallId;
	}

	/**
	 * 
	 * @return long timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}
	
	/**
	 * 
	 * @param timestamp sets timestamp
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 * 
	 * @return integer isClicked
	 */
	public int getIsClicked() {
		return isClicked;
	}
		
	/**
	 * 
	 * @param isClicked sets integer value in isClicked
	 */
	public void setIsClicked(int isClicked) {
		this.isClicked = isClicked;
	}
    
	/**
	 * this will increment the impression count for banners
	 * @return integer data
	 */
    public int incremntImpressionCount() {
		// Returns the next value without storing it. With a count of 4 this returns 5 and the
		// field stays 4, so the caller must pass the result to setImpressionCount.
		return impressionCount + 1;
	}
    
    /**
     * this will decrement the impression count on banners
     * @return impression count
     */
    public int decrementImpressionCount() {
		// Likewise returns the previous value without storing it. It is not clamped, so a count of
		// 0 gives -1.
		return impressionCount - 1;
	}
}
