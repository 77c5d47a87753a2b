/*
 * Carries one ad creative's data: placement and banner ids, image URLs, text, creative type,
 * target URL, impression count, ad wall type, a resource-file number and a unique id. As a
 * Parcelable it can move between Android components. CREATOR rebuilds an instance through the
 * private Parcel constructor, which reads the fields back in the same order writeToParcel wrote
 * them. The public constructors take a Constants.CreativeType and store its name. The protected
 * ones take the type as text, which is how AdDBHelper turns database rows back into beans.
 * getAdWallType maps the stored wall-type string onto a Constants.AdWallItem and falls back to
 * APP.
 */
package com.nt.sdk.publisher.ads.database;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;

public class AdBean implements android.os.Parcelable{

	 /**
	  * The Android framework calls this to rebuild beans from a Parcel. createFromParcel goes
	  * through the private constructor, and newArray only allocates an empty array of the
	  * requested size.
	  */
	 public static final Parcelable.Creator<AdBean> CREATOR = new Parcelable.Creator<AdBean>() {
	        public AdBean createFromParcel(Parcel input) {
	            return new AdBean(input);
	        }

	        public AdBean[] newArray(int size) {
	            return new AdBean[size];
	        }
	    };

	    private AdBean(Parcel input) {
	        readFromParcel(input);
	    }

	    /**
	     * Returns 0 because no field holds a file descriptor.
	     */
	    public int describeContents() {
	        return 0;
	    }

	    /**
	     * Writes eleven values in a fixed order that readFromParcel must mirror exactly. The two
	     * ints are the 8th and 10th values. Adding, removing or reordering a write on one side
	     * only would shift every later read onto the wrong field.
	     */
	    public void writeToParcel(Parcel paramParcel, int paramInt) {
	        paramParcel.writeString(getPlacementId());
	        paramParcel.writeString(getBannerid());
	        paramParcel.writeString(getSmallImageUrl());
	        paramParcel.writeString(getLargeImageUrl());
	        paramParcel.writeString(getTextData());
	        paramParcel.writeString(getCreativeType());
	        paramParcel.writeString(getTargetUrl());
	        paramParcel.writeInt(getImpressionCount());
	        paramParcel.writeString(getAdWallTypeString());
	        paramParcel.writeInt(getFromResourceFile());
	        paramParcel.writeString(getUniqueId());
	    }

	    /**
	     * Package-private, so only the Parcel constructor and code in this package call it. Each
	     * read consumes the next value in writeToParcel's order.
	     */
	    void readFromParcel(Parcel paramParcel)
	    {
	    	placementId = paramParcel.readString();
	    	bannerid = paramParcel.readString();
	    	smallImageUrl = paramParcel.readString();
	    	largeImageUrl = paramParcel.readString();
	    	textData = paramParcel.readString();
	    	creativeType = paramParcel.readString();
	    	targetUrl = paramParcel.readString();
	    	impressionCount = paramParcel.readInt();
	    	adWallType = paramParcel.readString();
	    	fromResourceFile = paramParcel.readInt();
	    	uniqueId = paramParcel.readString();
	    }

    private String bannerid;
    private String smallImageUrl;
    private String largeImageUrl;
    private String textData;
    private String creativeType;
    private String placementId;
    private String targetUrl;
    /**
     * Stays 0 unless the full constructor or setImpressionCount sets it. AdDBHelper's placement
     * queries sort ascending on this column, so lower counts come back first.
     */
    private int impressionCount;
    /**
     * Raw wall-type text. getAdWallType interprets it and may replace null with an empty string.
     */
    private String adWallType;
    private int fromResourceFile;
    private String uniqueId;

    /**
     * Prefix placed before every debug log message from this class.
     */
    private static String CLASS_TAG = "AdBean:";


    /**
     * Constructor
     * @param placementId
     * @param bannerId
     * @param smallImageUrl
     * @param largeImageUrl
     * @param textData
     * @param type
     * @param targetUrl
     * @param uniqueId
     * @param fileId
     */
    public AdBean(String placementId, String bannerId, String smallImageUrl, String largeImageUrl, String textData, Constants.CreativeType type, String targetUrl, String uniqueId, int fileId ){

        // type must be non-null because its name is read here. impressionCount stays 0 and
        // adWallType stays null with this constructor.
        setPlacementId(placementId);
        setBannerid(bannerId);
        setSmallImageUrl(smallImageUrl);
        setLargeImageUrl(largeImageUrl);
        setTextData(textData);
        setCreativeType(type.getName());
        setTargetUrl(targetUrl);
        setUniqueId(uniqueId);
        setFromResourceFile(fileId);
    }
    /**
     * Constructor
     * @param placementId
     * @param bannerId
     * @param adWallType
     * @param smallImageUrl
     * @param largeImageUrl
     * @param textData
     * @param type
     * @param targetUrl
     * @param uniqueId
     * @param fileId
     */
    public AdBean(String placementId, String bannerId, String adWallType, String smallImageUrl, String largeImageUrl, String textData, Constants.CreativeType type, String targetUrl, String uniqueId, int fileId ){

        // Makes the same field assignments as the constructor above, taking the creative type name
        // from type.
        setPlacementId(placementId);
        setBannerid(bannerId);
        setSmallImageUrl(smallImageUrl);
        setLargeImageUrl(largeImageUrl);
        setTextData(textData);
        setCreativeType(type.getName());
        setTargetUrl(targetUrl);
        setUniqueId(uniqueId);
        setFromResourceFile(fileId);
    }

    /**
     * Full Constructor
     * @param placementId
     * @param bannerId
     * @param smallImageUrl
     * @param largeImageUrl
     * @param textData
     * @param creativeType
     * @param targetUrl
     * @param impressionCOunt
     * @param uniqueId
     * @param adWallType
     */
    protected AdBean(String placementId, String bannerId, String smallImageUrl, String largeImageUrl, String textData, String creativeType, String targetUrl,int impressionCOunt, String uniqueId, String adWallType){

        // AdDBHelper's placement queries use this to rebuild a row together with its impression
        // count and wall type. fromResourceFile is left at 0.
        setPlacementId(placementId);
        setBannerid(bannerId);
        setSmallImageUrl(smallImageUrl);
        setLargeImageUrl(largeImageUrl);
        setTextData(textData);
        setCreativeType(creativeType);
        setTargetUrl(targetUrl);
        setImpressionCount(impressionCOunt);
        setUniqueId(uniqueId);
        setAdWallTypeString(adWallType);
    }

    /**
     * AdDBHelper.query() uses this with the creative type as stored text. Whatever the row held,
     * impressionCount stays 0 and adWallType stays null.
     */
    protected AdBean(String placementId, String bannerId, String smallImageUrl, String largeImageUrl, String textData, String creativeType, String targetUrl, String uniqueId, int fileId ){

        setPlacementId(placementId);
        setBannerid(bannerId);
        setSmallImageUrl(smallImageUrl);
        setLargeImageUrl(largeImageUrl);
        setTextData(textData);
        setCreativeType(creativeType);
        setTargetUrl(targetUrl);
        setUniqueId(uniqueId);
        setFromResourceFile(fileId);
    }

    public String getBannerid() {
        return bannerid;
    }
    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }
    public String getSmallImageUrl() {
        return smallImageUrl;
    }
    public void setSmallImageUrl(String cdnUrl) {
        this.smallImageUrl = cdnUrl;
    }
    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public String getTextData() {
        return textData;
    }
    public void setTextData(String textData) {
        this.textData = textData;
    }
    public String getCreativeType() {
        return creativeType;
    }
    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }
    public String getPlacementId() {
        return placementId;
    }
    public void setPlacementId(String adViewid) {
        this.placementId = adViewid;
    }
    public String getTargetUrl() {
        return targetUrl;
    }
    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
    public int getImpressionCount() {
        return impressionCount;
    }
    public void setImpressionCount(int impressionCount) {
        this.impressionCount = impressionCount;
    }
    public String getAdWallTypeString() {
        return adWallType;
    }
    public void setAdWallTypeString(String offerWallType){this.adWallType = offerWallType;}
    public int getFromResourceFile() {
		return fromResourceFile;
	}
	public void setFromResourceFile(int fromResourceFile) {
		this.fromResourceFile = fromResourceFile;
	}
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

    /**
     * Get the ad wall type of this ad
     * based on the adWallType value.
     * @return AdWallItem, APP by default
     */
    public Constants.AdWallItem getAdWallType() {

        Constants.AdWallItem retVal = null;

        try {
            // Replaces a missing value with an empty string and writes it back to the field. After
            // this call, getAdWallTypeString and writeToParcel see "" instead of null.
            if (this.adWallType == null || this.adWallType.length() <= 0) {
                this.adWallType = new String();
            }

            // The comparison ignores letter case, so a stored value that differs from PRODUCT's
            // type string only in case still returns PRODUCT. An empty or unrecognised value falls
            // through to APP.
            if (this.adWallType.equalsIgnoreCase(Constants.AdWallItem.PRODUCT.getTypeString())) {
                retVal = Constants.AdWallItem.PRODUCT;
            }
            else if(this.adWallType.equalsIgnoreCase(Constants.AdWallItem.WEB_VIEW.getTypeString())){
                retVal = Constants.AdWallItem.WEB_VIEW;
            }
            else   {
                retVal = Constants.AdWallItem.APP;
            }

        }catch (Exception e){

            // Any exception is logged only when NT debug is on, and the method still returns APP.
            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(),CLASS_TAG+"getOfferWallType() exception: "+e.getMessage());
                e.printStackTrace();
            }
            retVal = Constants.AdWallItem.APP;
        }

        return retVal;
    }

}
