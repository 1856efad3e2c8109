/*
 * Fetches the text body at a URL on a background thread and hands it to an IUpdate callback tagged
 * with Constants.TASK_GET_ADS_TYPE. doInBackground downloads from the URL given to the
 * constructor, readStream gathers the body into one string, and onPostExecute delivers that string
 * on the UI thread. After a connection failure the callback receives null instead.
 */
package com.solsalin.bikhreimoti.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.solsalin.bikhreimoti.Constants;
import com.solsalin.bikhreimoti.IUpdate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class GetAds extends AsyncTask<Integer, Long, String>
{
	private String downloadURL = null;
	
	private IUpdate iUpdate = null;
	private Activity activity = null;
	
	public GetAds(String downloadURL, Activity activity, IUpdate iUpdate)
	{
		this.downloadURL = downloadURL;
		this.activity = activity;
		this.iUpdate = iUpdate;
	}
	
	/**
	 * Returns null if opening the connection or getting its stream throws IOException; the
	 * exception is only logged.
	 */
	public String downloadFromUrl(String downloadURL) 
	{  
		try
		{
			
			URL url = new URL(downloadURL);
			URLConnection ucon = url.openConnection();
			ucon.getContentLength();
			return readStream(ucon.getInputStream());
		}
		catch (IOException e) 
		{ 
  			Log.d("DownloadManager", "Error: " + e); 
		} 
		return null;
	}
	
	@Override
	public String doInBackground(Integer... integers) 
	{
		return downloadFromUrl(downloadURL);
	}
	
	@Override
	public void onPostExecute(String result)
	{
		super.onPostExecute(result);
		iUpdate.update(Constants.TASK_GET_ADS_TYPE, result);
	}
	
	@Override
	public void onProgressUpdate(Long... values) 
	{
		super.onProgressUpdate(values);
	}
	
	private String readStream(InputStream inputStream)
	{
		StringBuffer sb = new StringBuffer();
    	BufferedReader in = null;
    	try
    	{
    		String line = " ";
    		in = new BufferedReader(new InputStreamReader(inputStream));
    		// Lines are appended without separators, so a body of "a\nb" comes back as "ab"; a
    		// read error keeps whatever text was read before it.
    		while ((line = in.readLine()) != null)
    		{
    			sb.append(line);
    		}
    	}
    	catch (IOException e)
    	{
    		e.printStackTrace();
    	}
    	finally
    	{
    		if (in != null)
    		{
    			try
    			{
    				in.close();
    			}
    			catch (IOException e)
    			{
    				e.printStackTrace();
    			}
    		}
    	}
    	
    	return sb.toString();
    }
}
