package com.nt.sdk.publisher.backend.io;

import java.io.Serializable;

/**
 * <code>ImageResponse<code>.
 *  Class to get the required information of an  Image request
 */
public class ImageResponse implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds of this class.
	 * Serialization succeeds only if the stored response is itself Serializable.
	 */
	private static final long serialVersionUID = 1L;
	private boolean sucess;
	private Object serverResponse;
	/**
	 * Defaults to 0 until setRequestType is called; success defaults to false.
	 */
	private int requestType;

	/**
	 * Checks if is success.
	 *
	 * @return true, if is success
	 */
	public boolean isSuccess() {
		return sucess;
	}

	/**
	 * Sets the success.
	 *
	 * @param success true, if the request succeeded
	 */
	public void setSuccess(boolean success) {
		this.sucess = success;
	}

	/**
	 * Gets the response.
	 *
	 * @return the response
	 */
	public Object getResponse() {
		return serverResponse;
	}

	/**
	 * Sets the response.
	 *
	 * @param response the response
	 */
	public void setResponse(Object response) {
		this.serverResponse = response;
	}

	/**
	 * Sets the request type.
	 *
	 * @param requestType the request type
	 */
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	/**
	 * Gets the request type.
	 *
	 * @return the request type
	 */
	public int getRequestType() {
		return requestType;
	}
	
}
