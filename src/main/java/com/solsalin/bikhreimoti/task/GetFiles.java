/*
 * Downloads a URL into a file under Common.filePath on a background thread, showing a
 * ProgressDialog from construction until the task ends. doInBackground calls downloadFromUrl,
 * which streams the body to disk and publishes percentage progress that onProgressUpdate puts in
 * the dialog title. Either onPostExecute or onCancelled then dismisses the dialog and reports the
 * outcome to IUpdate under Constants.TASK_DOWNLOAD.
 */
package com.solsalin.bikhreimoti.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.solsalin.bikhreimoti.Common;
import com.solsalin.bikhreimoti.Constants;
import com.solsalin.bikhreimoti.IUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class GetFiles extends AsyncTask<Integer, Long, Boolean>
{
	private String downloadURL = null;
	private String fileName = null;
	
	private ProgressDialog mProgressDialog = null;
	private IUpdate iUpdate = null;
	private Activity activity = null;
	
	public GetFiles(String downloadURL, String fileName, Activity activity, IUpdate iUpdate)
	{
		this.downloadURL = downloadURL;
		this.fileName = fileName;
		this.activity = activity;
		this.iUpdate = iUpdate;
		
		// The dialog appears as soon as the task is constructed, so the activity must be able to
		// show a dialog at that moment.
		mProgressDialog = ProgressDialog.show(activity, "Downloading...", "Please wait...");
	}
	
	/**
	 * Returns true only after the whole body is written; cancellation or an IOException yields
	 * false, and any partly written file stays on disk.
	 */
	public boolean downloadFromUrl(String downloadURL, String fileName) 
	{  
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try
		{
			File file = new File(Common.filePath  + fileName);

			URL url = new URL(downloadURL);
			long startTime = System.currentTimeMillis();
			Log.d("DownloadManager", "download begining");
			Log.d("DownloadManager", "download url:" + url);
			Log.d("DownloadManager", "downloaded file name:" + fileName);
	
			URLConnection ucon = url.openConnection();
			
	 		// getContentLength returns -1 when the size is unknown, and then no progress is
	 		// published.
	 		int lenghtOfFile = ucon.getContentLength();
	 		inputStream = ucon.getInputStream();
 
	 		fileOutputStream = new FileOutputStream(file);
 
	 		byte[] buffer = new byte[4096];
	 		int bufferLength = 0;
	 		long total = 0;
	 		while ( (bufferLength = inputStream.read(buffer)) != -1 ) 
	 		{
	 			// Cancellation is checked once per chunk, so a read already waiting on the network
	 			// finishes before the task stops.
	 			if (this.isCancelled())
	 			{
	 				inputStream.close();
	 				return false;
	 			}
	 			total += bufferLength;
	 			if (lenghtOfFile > 0)
	 			{
	 				// Multiplying before dividing keeps early percentages from truncating to zero:
	 				// for an 8192-byte file, after one full 4096-byte read this gives 100 * 4096 /
	 				// 8192 = 50.
	 				publishProgress((100 * total) / lenghtOfFile);
	 			}
	 			fileOutputStream.write(buffer, 0, bufferLength);
	 		}
	 		//close the output stream when complete //
	 		fileOutputStream.flush();
	 		fileOutputStream.close();
	 		Log.d("DownloadManager", "download ready in" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
 		
	 		return true;
		}
		catch (IOException e) 
		{ 
  			Log.d("DownloadManager", "Error: " + e); 
		} 
		finally
		{
			// Both streams are closed on every path: done, cancelled or failed.
			try
			{
				if (inputStream != null)
					inputStream.close();
				if (fileOutputStream != null)
					fileOutputStream.close();
			}
			catch (IOException e)
			{
			}
		}
		return false;
	}
	
	@Override
	public Boolean doInBackground(Integer... integers) 
	{
		return downloadFromUrl(downloadURL, fileName);
	}
	
	@Override
	public void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);
		
		mProgressDialog.dismiss();
		iUpdate.update(Constants.TASK_DOWNLOAD, result.booleanValue());
	}
	
	/**
	 * A cancelled task gets no onPostExecute, so the dialog is closed and the download reported as
	 * failed here.
	 */
	@Override
	public void onCancelled(Boolean result)
	{
		super.onCancelled(result);
		
		mProgressDialog.dismiss();
		iUpdate.update(Constants.TASK_DOWNLOAD, false);
	}
	
	@Override
	public void onProgressUpdate(Long... values) 
	{
		super.onProgressUpdate(values);
		
		// Only the first published value is shown, giving a title such as "Downloading: 50%
		// Completed".
		if(values != null && values.length > 0) 
		{
			mProgressDialog.setTitle("Downloading: " + values[0] + "% Completed");
			mProgressDialog.setMessage("Download in progress.");
		}
		
	}
}
