/*
 * Holds a screen name with two counts, requested and filled, and can be passed between Android
 * components as a Parcel.
 */
package com.nt.sdk.publisher.ads.database;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used to DB functionality
 * 
 */
public class FillRateBean implements Parcelable{

	private String screenName;
	private int requested;
	private int filled;

	private FillRateBean(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * Creator required by the Parcelable interface.
	 */
	public static final Parcelable.Creator<FillRateBean> CREATOR = new Parcelable.Creator<FillRateBean>() {

		@Override
		public FillRateBean createFromParcel(Parcel parcel) {
			return new FillRateBean(parcel);
		}

		@Override
		public FillRateBean[] newArray(int size) {

			return new FillRateBean[size];
		}
	};

	public FillRateBean(String screenName, int requeted, int filled) {
			
			setScreenName(screenName);
			setRequested(requeted);
			setFilled(filled);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order of string, int, int must match readFromParcel, because a Parcel is read
		// back by position.
		dest.writeString(getScreenName());
		dest.writeInt(getRequested());
		dest.writeInt(getFilled());
	}

	void readFromParcel(Parcel in) {
		
		setScreenName(in.readString());
		setRequested(in.readInt());
		setFilled(in.readInt());
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public int getRequested() {
		return requested;
	}

	public void setRequested(int requested) {
		this.requested = requested;
	}

	public int getFilled() {
		return filled;
	}

	public void setFilled(int filled) {
		this.filled = filled;
	}
	
	/**
	 * Returns requested plus one without storing it. With requested at 4 the result is 5, but the
	 * field stays 4 until the caller passes the result to setRequested.
	 */
	public int incrementRequestRateRequest() {
		return (requested + 1);
	}
	
	/**
	 * Like the method above, this works on filled: it returns filled plus one and leaves the field
	 * unchanged.
	 */
	public int incrementFilledRateRequest() {
		return (filled + 1);
	}
}
