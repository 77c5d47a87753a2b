/*
 * Carries a placement's ad status: a creative type name plus two Integer values, isNextAvailable
 * and attemptCount. As a Parcelable it can cross Android component boundaries. CREATOR rebuilds an
 * instance through the private Parcel constructor, which reads the four fields in exactly the
 * order writeToParcel writes them.
 */
package com.nt.sdk.publisher.ads.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.nt.sdk.publisher.ads.utils.Constants;

public class AdStatusBean implements android.os.Parcelable{

    public static final Parcelable.Creator<AdStatusBean> CREATOR = new Parcelable.Creator<AdStatusBean>() {
        public AdStatusBean createFromParcel(Parcel input) {
            return new AdStatusBean(input);
        }

        public AdStatusBean[] newArray(int size) {
            return new AdStatusBean[size];
        }
    };

    private AdStatusBean(Parcel input) {
        readFromParcel(input);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * writeInt unboxes both Integer fields, so each must be non-null before parceling or the write
     * fails. readFromParcel reads the same four values in this order, so both methods must change
     * together.
     */
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeString(getPlacementId());
        paramParcel.writeString(getCreativeType());
        paramParcel.writeInt(getIsNextAvailable());
        paramParcel.writeInt(getAttemptCount());
    }

    void readFromParcel(Parcel paramParcel)
    {
        this.placementId = paramParcel.readString();
        this.creativeType = paramParcel.readString();
        this.isNextAvailable = paramParcel.readInt();
        this.attemptCount = paramParcel.readInt();
    }

    private String placementId;
    private String creativeType;
    /**
     * Boxed, so the constructors can accept Integer arguments that may be null. After a Parcel
     * round trip they are never null, because readInt yields a plain int.
     */
    private Integer isNextAvailable;
    private Integer attemptCount;

    /**
     * AdStatus constructor
     * @param placementId
     * @param type
     * @param isNextAvailable
     * @param attemptCount
     */
    public AdStatusBean(String placementId, Constants.CreativeType type, Integer isNextAvailable, Integer attemptCount){

        setPlacementId(placementId);
        // type must be non-null because its name is read here.
        setCreativeType(type.getName());
        setIsNextAvailable(isNextAvailable);
        setAttemptCount(attemptCount);
    }

    /**
     * AdStatus constructor
     * @param placementId
     * @param type
     * @param isNextAvailable
     * @param attemptCount
     */
    public AdStatusBean(String placementId, String type, Integer isNextAvailable, Integer attemptCount){

        setPlacementId(placementId);
        setCreativeType(type);
        setIsNextAvailable(isNextAvailable);
        setAttemptCount(attemptCount);
    }

    @Override
    public String toString() {
        // Includes only placementId; the creative type and both counters are left out of the text.
        return "placementId:"+placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
    public void setPlacementId(String adViewid) {
        this.placementId = adViewid;
    }
    public String getCreativeType() {
        return creativeType;
    }
    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }
    public Integer getIsNextAvailable() {
        return isNextAvailable;
    }
    public void setIsNextAvailable(Integer isNextAvailable) {
        this.isNextAvailable = isNextAvailable;
    }
    public Integer getAttemptCount() {
        return attemptCount;
    }
    public void setAttemptCount(Integer attemptCount) {
        this.attemptCount = attemptCount;
    }
}
