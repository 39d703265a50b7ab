/*
 * Worker run on MediaSendActivity's executor that uploads RecorderActivity.outputFile to the
 * address in MyApp.state.uReport. It waits three seconds and skips files of 100 bytes or less.
 * Otherwise it POSTs a multipart body with a single part named after the file and reads the whole
 * response. A response containing "success" posts the done toast on the UI thread. Any other
 * response, and any exception, posts the failure toast, with exceptions logged first.
 */
package com.elrorex.shabbir.presstvnewsapp.PageUReport;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.util.ContentFetcher;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the recorded file to the upload server
 * in a separate thread as a multipart request
 */
public class UploadTask implements Runnable {
	
	final MediaSendActivity owner;
	
	/**
	 * The multipart delimiters are fixed here and used both in the Content-Type header and in the
	 * body.
	 */
	public UploadTask(MediaSendActivity activity) {
		owner = activity;
		lineEnd = "\r\n";
	    twoHyphens = "--";
	    boundary =  "*****";
		return;
	}

	@Override
	public void run() {
		// A null outputFile or a network error throws inside this block and ends in the logged
		// failure toast.
		try {
			// Wait before uploading
			Thread.sleep(3000);
			// Prepare stuff
		    String urlString = MyApp.state.uReport; 
			File uploadFile = RecorderActivity.outputFile;
			// Missing, non-file or tiny uploads end silently, with no toast.
			if(!uploadFile.exists() || !uploadFile.isFile() || uploadFile.length() <= 100) {
				// Ignore missing or too small files
				return;
			}
			
			// Prepare the HTTP connection
			HttpURLConnection httpUrlConnection = (HttpURLConnection) new URL(urlString).openConnection();
			httpUrlConnection.setUseCaches(false);
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setRequestMethod("POST");
			httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
			httpUrlConnection.setRequestProperty("Cache-Control", "no-cache");
			// The boundary in this header must match the "--" + boundary lines written into the
			// body, or the server cannot split the parts.
			httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			// Fill in the data
			DataOutputStream outputStream = new DataOutputStream( httpUrlConnection.getOutputStream() );
			outputStream.writeBytes(twoHyphens + boundary + lineEnd); 
			// The same file name, such as Upload.mp4 or Upload.jpg, serves as both the form field
			// name and the filename.
			outputStream.writeBytes("Content-Disposition: form-data; name=\"" + uploadFile.getName()
					+"\";filename=\""+ uploadFile.getName() +"\"" + lineEnd);
			// The blank line ends the part headers; the raw file bytes follow directly.
			outputStream.writeBytes(lineEnd);
			// Send file
			int bytesRead;
			byte[] buffer;
			int maxBufferSize = 10000;
			DataInputStream fileInputStream = new DataInputStream( new FileInputStream(uploadFile));
			buffer = new byte[maxBufferSize];
			// Copies in chunks of at most 10000 bytes; read returns -1 at end of file, which ends
			// the loop.
			while ((bytesRead = fileInputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, bytesRead);
			}
			fileInputStream.close();
			outputStream.writeBytes(lineEnd);
			// The trailing "--" after the boundary marks the end of the multipart body.
			outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
	
			// Data done
			outputStream.flush();
			outputStream.close();
			
			// Read response
			InputStream inputStream = new BufferedInputStream(httpUrlConnection.getInputStream());
			// HttpURLConnection throws when reading the body of an error status, so such responses
			// go to the failure path.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			StringBuilder builder = new StringBuilder();
			while((line = bufferedReader.readLine()) != null) {
				builder.append(line).append("\n");
			}
			bufferedReader.close();
			String result = builder.toString();
			inputStream.close();
					
			// Disconnect
			httpUrlConnection.disconnect();
			// A plain substring test: any response text containing "success" counts as done.
			if(result.contains("success")) {
				// Everything is OK
				MediaSendActivity.instance.runOnUiThread(new SendDoneRunnable(this));
			}
			else {
				// There was an error
				MediaSendActivity.instance.runOnUiThread(new SendFailRunnable(this));
			}
		} 
		catch(Exception e) {
			// Errors are logged and shown with the failure toast.
			ContentFetcher.logException("MediaSendActivity.uploadtask", e);
			// The failure toast is still posted on the UI thread, since this catch runs on the
			// worker.
			MediaSendActivity.instance.runOnUiThread(new SendFailRunnable(this));
			return;
		}		
		return;
	}
	
	/**
	 * Set once in the constructor and read only during run.
	 */
	String lineEnd;
    String twoHyphens;
    String boundary;

}
