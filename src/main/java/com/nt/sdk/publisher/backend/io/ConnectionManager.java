package com.nt.sdk.publisher.backend.io;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.backend.handler.RequestObject;
import com.nt.sdk.publisher.backend.handler.StandardAdHandler;
import com.nt.sdk.publisher.backend.http.HTTPGetter;
import com.nt.sdk.publisher.backend.http.HTTPPoster;
import com.nt.sdk.publisher.backend.http.JsonParser;
import com.nt.sdk.publisher.backend.request.bean.ServerResponse;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * <code>ConnectionManager.java<code>.
 * Manager class  to establish connection  with nt server and getting data from the specified url
 */
public class ConnectionManager extends Thread {

	/**
	 * Runs one request on its own thread and tries to post a ServerResponse back to the handler,
	 * on failure as well as on success.
	 */
	private Message mRequestMessage;
	private Constants.RequestParams requestParams;
	private ArrayList<NameValuePair> mPostData;
	private boolean isPlaAdWall; //to check for PLA_AdWall
	private StandardAdHandler responseHandler;
	private final static String CLASS_TAG = "ConnectionManager:";
	private RequestObject requestObject;
	
	
	/**
	 * Instantiates a new connection manager.
	 *
	 * @param mRequestMsg Message consists of the data to be sent with the request
	 * @param adHandler <code>StandardAdHandler</code> object to handle the server responses
	 * @param requestParams <code>RequestParams</code> containing basic meta-data related the request (eg: response class, postfix url etc)
	 * @param postData data to be posted with the request
	 */
	public ConnectionManager(Message mRequestMsg, StandardAdHandler adHandler, Constants.RequestParams requestParams, ArrayList<NameValuePair> postData)
	{
		mRequestMessage = mRequestMsg;
		responseHandler = adHandler;
		this.requestParams = requestParams;
		mPostData = postData;
		
		// The message's obj must be a RequestObject, or construction fails with
		// ClassCastException. It is handed back as obj of the reply.
		requestObject  = (RequestObject)mRequestMsg.obj;
	}

	/**
	 * Instantiates a new connection manager.
	 *
	 * @param requestMsg Message consists of the data to be sent with the request
	 * @param handler StandardAdHandler Response Handler to handle the response
	 * @param requestParams <code>RequestParams</code> containing basic meta-data related the request (eg: response class, postfix url etc)
	 * @param isPlaAdWall <code>true</code>, if the request is sent for Pla_AdWall
	 */
	public ConnectionManager(Message requestMsg, StandardAdHandler handler, Constants.RequestParams requestParams, boolean isPlaAdWall) {
		
		mRequestMessage = requestMsg;
		responseHandler = handler;
		this.requestParams = requestParams;
		// mPostData stays null with this constructor, so it fits requests that are not POST.
		requestObject =  (RequestObject)requestMsg.obj;
		this.isPlaAdWall =  isPlaAdWall;
	}


	public void run() {

		String responseString;
		ServerResponse serverResponse = new ServerResponse();

		try{

			if(Utility.isNTDebug()){
				Log.i(Utility.getNTDebugTag(),CLASS_TAG+"run() isPost: "+requestParams.isPost());
			}
			// A non-empty test base URL overrides both the normal base URL and the PLA_AdWall
			// routing.
			if((Utility.getTestCodeBaseUrl() != null) && (Utility.getTestCodeBaseUrl().length() > 0))
			{
				if(requestParams.isPost())
					responseString = HTTPPoster.doPost(Utility.getTestCodeBaseUrl()+requestParams.getUrlPostFix(), mPostData);
				else
					responseString = HTTPGetter.getResponse(Utility.getTestCodeBaseUrl()+requestParams.getUrlPostFix());
			}
			else
			{
				if(requestParams.isPost())
					responseString = HTTPPoster.doPost(Utility.getNTBaseUrl() + requestParams.getUrlPostFix(), mPostData);
				else {
					/*  RequestUrl For PLA_AdWall
					 * In Case of PLA_AdWall the request Url is built as:
					 * PLA base url + request postfix url + requestUrl from the message data */
					if(isPlaAdWall){
						// The message data must hold a "requestUrl" String. If it is absent,
						// concat throws and the reply reports failure.
						String requestUrl = (String)mRequestMessage.getData().get(Constants.BUNDLE_URL);
						responseString = HTTPGetter.getResponse(Constants.PLA_BASE_URL.concat(requestParams.getUrlPostFix()).concat(requestUrl));
					}else{
						responseString = HTTPGetter.getResponse(Utility.getNTBaseUrl() + requestParams.getUrlPostFix());
					}

				}
			}

			if(Utility.isNTDebug()){
				Log.i(Utility.getNTDebugTag(),CLASS_TAG+"response string: "+responseString);
			}
			// Set only after the HTTP call returns. If that call throws, the response keeps its
			// default request type, while the reply's what still carries it.
			serverResponse.setRequestType(mRequestMessage.what);

			JsonParser jsonParser = new JsonParser();
			// A null response string gives a null response that is still marked successful.
			serverResponse.setResponse(jsonParser.parseJSON(responseString, requestParams.getModelClass()));
			if(Utility.isNTDebug()){
				Log.i(Utility.getNTDebugTag(),CLASS_TAG+"run() response parse sucessfully");
			}
			serverResponse.setSuccess(true);

		}
		catch(Exception exception)
		{
			// Network and parse errors alike end here, so the thread never dies with an exception
			// and the handler still gets a reply.
			if(Utility.isNTDebug()){
				Log.e(Utility.getNTDebugTag(),CLASS_TAG+"run() response parsing exception: "+exception.getMessage());
				exception.printStackTrace();
			}

			serverResponse.setSuccess(false);
		}
		try{
			if(responseHandler !=null){
				Message m = responseHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putSerializable(Constants.BUNDLE_PARSED_RESPONSE, serverResponse);
				m.setData(bundle);

				m.obj = requestObject;

				m.what = mRequestMessage.what;

				// The same bundle is also attached to the original request message.
				mRequestMessage.setData(bundle);
				responseHandler.sendMessage(m);
			}
		}catch (Exception e) {
			if(Utility.isNTDebug()){
				Log.e(Utility.getNTDebugTag(),CLASS_TAG+"run() response parsing exception: "+e.getMessage());
				e.printStackTrace();
			}
		}
	}
}
