/*
 * Reads a mock server reply from a raw resource on its own thread, parses it with JsonParser into
 * the request's model class and posts the result to the handler. The resource bytes are buffered,
 * decoded to a String and bound into a ServerResponse, and the same Bundle is placed on both the
 * reply and the original request message.
 */
package com.nt.sdk.publisher.backend.io;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;
import com.nt.sdk.publisher.backend.handler.StandardAdHandler;
import com.nt.sdk.publisher.backend.http.JsonParser;
import com.nt.sdk.publisher.backend.request.bean.ServerResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * <code>DumpDataManager<code> reads the mock response from a raw resource file and  passes data to the calling class
 */
public class DumpDataManager extends Thread{

	private List<String>adViewIds;
	private Message mRequestMessage;
	private Constants.RequestParams requestParams;
	private StandardAdHandler standardAdHandler;
	private Context context;
	private int fileId;

	private final static String CLASS_TAG = "DumpDataManager";

	public DumpDataManager(Message requestMsg,StandardAdHandler baseAdHandler,Constants.RequestParams requestParams,Context context,int fileId){
		
		mRequestMessage = requestMsg;
		this.standardAdHandler = baseAdHandler;
		this.requestParams = requestParams;
		this.context = context;
		// The caller must put the list of ad view ids in the message's obj; it is returned
		// untouched as the reply's obj.
		adViewIds = (List<String>)requestMsg.obj;
		this.fileId = fileId;
	}

	public void run(){

		InputStream is = context.getResources().openRawResource(fileId);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		ServerResponse serverResponse = new ServerResponse();
		serverResponse.setRequestType(mRequestMessage.what);
		try{
			// Copies the stream in chunks of up to 4096 bytes until read returns -1 at end of
			// stream.
			while ((n = is.read(b, 0, b.length)) != -1) 
			{
				bout.write(b, 0, n);
			}

			String responseString = bout.toString();
			Log.e(CLASS_TAG, responseString);

			serverResponse.setRequestType(mRequestMessage.what);

			JsonParser jsonParser = new JsonParser();
			serverResponse.setResponse(jsonParser.parseJSON(responseString, requestParams.getModelClass()));

			if(Utility.isNTDebug()){
				Log.i(Utility.getNTDebugTag(),CLASS_TAG+"run() response parse sucessfully");
			}
			// Reached only when reading and parsing finished without an exception.
			serverResponse.setSuccess(true);

		}catch(Exception exception){
			Log.e(CLASS_TAG,"Exception while reading and parsing file");
		}finally{
			try {
				if(is!=null){
					is.close();
				}
			} catch (IOException ioException) {
				ioException.printStackTrace();
			}
		}

		// The reply is sent whether parsing worked or not, so the handler must check isSuccess.
		if(standardAdHandler !=null){
			Message m = standardAdHandler.obtainMessage();

			Bundle bundle = new Bundle();
			bundle.putSerializable(Constants.BUNDLE_PARSED_RESPONSE, serverResponse);
			m.setData(bundle);
			m.obj = adViewIds;
			mRequestMessage.setData(bundle);

			standardAdHandler.sendMessage(m);
		}
	}

}
