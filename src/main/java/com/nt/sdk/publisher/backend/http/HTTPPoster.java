/*
 * Posts name/value pairs as a UTF-8 form body and hands the connection to HTTPGetter.readBody for
 * the status check and the reply. JSONParser also uses formEncode to build GET queries.
 */
package com.nt.sdk.publisher.backend.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends a form-encoded HTTP POST and returns the body. Any failure throws.
 */
public class HTTPPoster {

	public static String doPost(String url, ArrayList<NameValuePair> postData) throws IOException {
		// Encoded first, so an encoding failure throws before any connection object exists.
		String form = formEncode(postData);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			// Closing the stream finishes the body before readBody asks for the response code.
			out.close();
			return HTTPGetter.readBody(connection);
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Encodes the pairs as application/x-www-form-urlencoded, e.g. "a=1&b=x+y".
	 */
	public static String formEncode(List<NameValuePair> pairs) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : pairs) {
			// The separator goes before every pair but the first, so an empty list gives an empty
			// string.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		return form.toString();
	}
}
