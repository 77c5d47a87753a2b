/*
 * Performs a GET and returns the body decoded as UTF-8. readBody is shared with HTTPPoster, so
 * both check the status and read the stream the same way.
 */
package com.nt.sdk.publisher.backend.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends an HTTP GET and returns the body. Any failure, a status other than 2xx included, throws.
 */
public class HTTPGetter {

	public static String getResponse(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			return readBody(connection);
		} finally {
			// Disconnect runs even when readBody throws.
			connection.disconnect();
		}
	}

	static String readBody(HttpURLConnection connection) throws IOException {
		int status = connection.getResponseCode();
		// Integer division groups the codes: 204/100 is 2 and passes, while 301 or 404 throw
		// before the body is read.
		if (status / 100 != 2) {
			throw new IOException("HTTP " + status + " from " + connection.getURL());
		}
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
