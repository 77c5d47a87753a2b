/*
 * Wraps the outcome of a backend call: a success flag, the response payload as an untyped Object,
 * and an int request type that callers can use to route it.
 */
package com.nt.sdk.publisher.backend.request.bean;

import java.io.Serializable;

public class ServerResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	private boolean sucess;	
	/**
	 * Serializing this object also serializes the payload, so the payload must itself be
	 * Serializable.
	 */
	private Object serverResponse;
	private int requestType;
	
	public boolean isSuccess() {
		return sucess;
	}
	public void setSuccess(boolean success) {
		this.sucess = success;
	}
	
	public Object getResponse() {
		return serverResponse;
	}
	public void setResponse(Object object) {
		this.serverResponse = object;
	}
	
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}
	
	public int getRequestType() {
		return requestType;
	}
	
	
}
