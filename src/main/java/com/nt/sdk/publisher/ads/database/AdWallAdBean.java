package com.nt.sdk.publisher.ads.database;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;

/**
 * Used to DB functionality
 * 
 */
public class AdWallAdBean implements Parcelable {

	/**
	 * The name and this tag are left as they stand, since other code may look for them.
	 */
	private static final String CLASS_TAG = "ProductAdBean:";
	private String placementId;
	private String bannerId;
	private String name;
	private String currency;
	private String actualPrice;
	private String discountedPrice;
	private String brand;
	private String rawActionType;
	private String toEmail;
	private String subject;
	private String messageBody;
	private String phone;
	private String productLink;
	private String uniqueId;
	private String body;
	private String title;
	private String subTitle;
	private String discountedPercentage;
	private String specialPrice;

	/**
	 * Used only by CREATOR; it rebuilds the object from a parcel written by writeToParcel.
	 */
	private AdWallAdBean(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * Creator required by the Parcelable interface.
	 */
	public static final Parcelable.Creator<AdWallAdBean> CREATOR = new Parcelable.Creator<AdWallAdBean>() {

		@Override
		public AdWallAdBean createFromParcel(Parcel parcel) {
			return new AdWallAdBean(parcel);
		}

		@Override
		public AdWallAdBean[] newArray(int size) {
			return new AdWallAdBean[size];
		}
	};

	/**
	 * The parameter order differs from the field order: uniqueId comes third, and
	 * discountedPercentage and specialPrice come before brand. Cursor reads in AdWallDbHelper pass
	 * columns in exactly this order.
	 */
	public AdWallAdBean(String placementId, String bannerId, String uniqueId,
			String name, String currency, String actualPrice,
			String discountedPrice, String discountedPercentage, String specialPrice,
			String brand, String rawActionType, String toEmail,
			String subject, String messageBody, String phone,
			String productLink, String body, String title, String subTitle) {
		
		setPlacementId(placementId);
		setBannerId(bannerId);
		setUniqueId(uniqueId);
		setName(name);
		setCurrency(currency);
		// Only the four price fields turn the literal text "null" into a real null; every other
		// argument is stored exactly as given. For example, actualPrice "null" is stored as null,
		// while "12.50" is kept.
		if (actualPrice != null && !actualPrice.equals("null")) {
			setActualPrice(actualPrice);
		} else {
			setActualPrice(null);
		}
		if(discountedPrice != null && !discountedPrice.equals("null")){
			setDiscountedPrice(discountedPrice);
		} else {
			setDiscountedPrice(null);
		}
		if(discountedPercentage != null && !discountedPercentage.equals("null")){
			setDiscountedPercentage(discountedPercentage);
		} else {
			setDiscountedPercentage(null);
		}
		if(specialPrice != null && !specialPrice.equals("null")){
			setSpecialPrice(specialPrice);
		} else {
			setSpecialPrice(null);
		}
		setBrand(brand);
		setRawActionType(rawActionType);
		setToEmail(toEmail);
		setSubject(subject);
		setMessageBody(messageBody);
		setPhone(phone);
		setProductLink(productLink);
		setBody(body);
		setTitle(title);
		setSubTitle(subTitle);
	}

	/**
	 * Get placement id
	 * @return
	 */
	public String getPlacementId() {
		return placementId;
	}

	/**
	 * Set placement Id
	 * @param placementId
	 */
	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}

	/**
	 * Get Banner id
	 * @return
	 */
	public String getBannerId() {
		return bannerId;
	}

	/**
	 * Set banner id
	 * @param bannerId
	 */
	private void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}

	/**
	 * Get Product Ad Name
	 *  @return product name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set product Ad Name
	 * @param name
	 */
	private void setName(String name) {
		this.name = name;
	}

	/**
	 * Get currency
	 * @return return currency
	 */
	public String getCurrency() {
		return currency;
	}

	/**
	 * Set Currency
	 * @param currency
	 */
	private void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * Get Actual Price
	 * @return return actual price
	 */
	public String getActualPrice() {
		return actualPrice;
	}

	/**
	 * Set actual price
	 * @param actualPrice
	 */
	private void setActualPrice(String actualPrice) {
		this.actualPrice = actualPrice;
	}

	/**
	 * Get discounted price
	 * @return
	 */
	public String getDiscountedPrice() {
		return this.discountedPrice;
	}

	/**
	 * Set discounted price
	 * @param discountPrice
	 */
	private void setDiscountedPrice(String discountPrice) {
		this.discountedPrice = discountPrice;
	}

	/**
	 * Get brand name
	 * @return
	 */
	public String getBrand() {
		return brand;
	}

	/**
	 * Set brand name
	 * @param brand
	 */
	private void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * Get raw data for banner type
	 * @return
	 */
	public String getRawActionType() {
		return rawActionType;
	}

	/**
	 * Set Raw action type
	 * @param rawActionType
	 */
	private void setRawActionType(String rawActionType) {
		this.rawActionType = rawActionType;
	}

	/**
	 * Get to contact email for Ad type
	 * @return
	 */
	public String getToEmail() {
		return toEmail;
	}

	/**
	 * Set to contact email for Ad type
	 * 
	 * @param toEmail
	 */
	private void setToEmail(String toEmail) {
		this.toEmail = toEmail;
	}

	/**
	 * Get subject for ad Type
	 * @return
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * Set subject for Ad Type
	 * @param subject
	 */
	private void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Get message body for Ad Type
	 * @return
	 */
	public String getMessageBody() {
		return messageBody;
	}

	/**
	 * Set Message body for ad Type
	 * @param messageBody
	 */
	private void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	/**
	 * Get Phone for Ad Type
	 * @return
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * Set Phone for Ad Type
	 * @param phone
	 */
	private void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Get Product Link for Ad Type
	 * @return
	 */
	public String getProductLink() {
		return productLink;
	}

	/**
	 * Set product Link
	 * @param productLink
	 */
	private void setProductLink(String productLink) {
		this.productLink = productLink;
	}

	/**
	 * Get Body for Ad Type
	 * @return
	 */
	public String getBody() {
		return body;
	}

	/**
	 * Set Body for Ad Type
	 * @param body
	 */
	private void setBody(String body) {
		this.body = body;
	}

	/**
	 * Get Title for Ad Type
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Set Title for Ad Type
	 * 
	 * @param title
	 */
	private void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Get sub title for Ad type
	 * @return
	 */
	public String getSubTitle() {
		return subTitle;
	}

	/**
	 * Set sub title for Ad Type
	 * 
	 * @param subTitle
	 */
	private void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	/**
	 *  Get Action type
	 * @return	 call, click or email
	 */
	public Constants.ActionType getActionType() {
		// Matches the raw type to CALL or EMAIL without regard to case. Any other value gives
		// CLICK, including an empty string or anything that throws here. So the method always
		// returns a value and never throws.
		Constants.ActionType actionType;
		try {
			// A null raw type makes this check throw, which ends in the catch block and gives
			// CLICK. An empty value is replaced with "" and so also gives CLICK. This method can
			// change the stored rawActionType.
			if (rawActionType.equals(null) || (rawActionType.length() <= 0)) {
				rawActionType = new String("");
			}

			if (rawActionType.equalsIgnoreCase(Constants.ActionType.CALL
					.getStringValue())) {
				if (Utility.isNTDebug()) {
					Log.i(Utility.getNTDebugTag(),
							"ProductAdBean:getOfferWallType() case call ");
				}
				actionType = Constants.ActionType.CALL;
			} else if (rawActionType.equalsIgnoreCase(Constants.ActionType.EMAIL
					.getStringValue())) {
				if (Utility.isNTDebug()) {
					Log.i(Utility.getNTDebugTag(),
							"ProductAdBean:getOfferWallType() case email ");
				}
				actionType = Constants.ActionType.EMAIL;
			} else {
				if (Utility.isNTDebug()) {
					Log.i(Utility.getNTDebugTag(),
							"ProductAdBean:getOfferWallType() case click ");
				}
				actionType = Constants.ActionType.CLICK;
			}
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(),
						"ProductAdBean:getOfferWallType() exception: "
								+ e.getMessage());
			}
			e.printStackTrace();
			actionType = Constants.ActionType.CLICK;
		}

		return actionType;
	}
	
	/**
	 * Get Unique id for Ad Type
	 * @return
	 */
	public String getUniqueId() {
		return uniqueId;
	}

	/**
	 * Set Unique id for Ad type
	 * @param uniqueId
	 */
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * No file descriptors or other special objects are written, so the content flags are 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The write order must match readFromParcel exactly, field for field, because Parcel reads
		// by position. A new field must be added at the same place in both methods.
		parcel.writeString(getPlacementId());
		parcel.writeString(getBannerId());
		parcel.writeString(getUniqueId());
		parcel.writeString(getName());
		parcel.writeString(getCurrency());
		parcel.writeString(getActualPrice());
		parcel.writeString(getDiscountedPrice());
		parcel.writeString(getDiscountedPercentage());
		parcel.writeString(getSpecialPrice());
		parcel.writeString(getBrand());
		parcel.writeString(getRawActionType());
		parcel.writeString(getToEmail());
		parcel.writeString(getSubject());
		parcel.writeString(getMessageBody());
		parcel.writeString(getPhone());
		parcel.writeString(getProductLink());
		parcel.writeString(getBody());
		parcel.writeString(getTitle());
		parcel.writeString(getSubTitle());
		
	}
	
	/**
	 * Reads the fields in the same order that writeToParcel writes them. The setters store the
	 * values directly, so a "null" text read from a parcel is not turned into null the way the
	 * constructor does it.
	 */
	void readFromParcel(Parcel in){
		
		setPlacementId(in.readString());
		setBannerId(in.readString());
		setUniqueId(in.readString());
		setName(in.readString());
		setCurrency(in.readString());
		setActualPrice(in.readString());
		setDiscountedPrice(in.readString());
		setDiscountedPercentage(in.readString());
		setSpecialPrice(in.readString());
		setBrand(in.readString());
		setRawActionType(in.readString());
		setToEmail(in.readString());
		setSubject(in.readString());
		setMessageBody(in.readString());
		setPhone(in.readString());
		setProductLink(in.readString());
		setBody(in.readString());
		setTitle(in.readString());
		setSubTitle(in.readString());
	}

	public String getSpecialPrice() {
		return specialPrice;
	}

	/**
	 * Unlike the constructor, this setter and setDiscountedPercentage store a "null" text as it
	 * is.
	 */
	public void setSpecialPrice(String specialPrice) {
		this.specialPrice = specialPrice;
	}

	public String getDiscountedPercentage() {
		return discountedPercentage;
	}

	public void setDiscountedPercentage(String discountedPercentage) {
		this.discountedPercentage = discountedPercentage;
	}
	
}
