package com.BelsaBex.SERVER;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Posts form values to one server address and returns its answer. After a failed fetch, error
 * holds a message for the user; it stays null after a good one.
 */
public class DBConnect
{
	private String	_url;
	Context			_c;
	public String	error	= null;
	
	public DBConnect(String url, Context c)
	{
		_url	= url;
		_c		= c;
	}
	
	/**
	 * Sends the pairs form-encoded by POST and returns the body, or "" when the server cannot be
	 * reached or answers with a status other than 200.
	 */
	public String fetch_data(ArrayList<NameValuePair> nameValuePairs)
	{
		error = null;
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(_url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(URLEncodedUtils.format(nameValuePairs, "UTF-8").getBytes("UTF-8"));
			out.close();
			
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				error = "Server error: " + connection.getResponseCode() + " " + connection.getResponseMessage();
				connection.disconnect();
				return "";
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer))
			{
				body.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			return body.toString("UTF-8");
		}
		catch (Exception e)
		{
			error = "Unable to connect to the server: " + e.getMessage();
			return "";
		}
	}
}
