package com.solvelix.wordcircle;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Runs one HTTP request as a background task: open() prepares the connection, then sendPayload()
 * or clearPayload() starts it.
 */
class HttpRequest extends BackgroundTask
{
	 int responseCode;
	 String responseBody;
	 HttpURLConnection connection;
	 String payload;
	 static int openCount = 1;
	 int bytesRead;
	
	public HttpRequest()
	{
	}
	
	@Override
	void doWork()
	{
		// -1 marks a request that was opened but not sent yet
		if( responseCode!=-1 )
			return;
		try
		{
			if( payload!=null )
			{
				// Get the length of the payload
				byte[] postData = payload.getBytes("UTF-8");
				
				connection.setDoOutput(true);
				
				// Set the content-length of the request to the length of the payload
				connection.setRequestProperty("Content-length", String.valueOf(postData.length));
				
				// Get the DataOutputStream and write the payload to the stream
				DataOutputStream wr;
				wr = new DataOutputStream( connection.getOutputStream() );
				wr.write(postData);
				wr.flush();
				wr.close();
			}
			else
			{
				connection.setRequestProperty("Content-length", "0");
			}
			
			// Read the response body, then the response code
			InputStream inputStream = connection.getInputStream();
			
			byte[] bytes = new byte[4096];
			int bytesReadThisTime;
			ByteArrayOutputStream bufferStream = new ByteArrayOutputStream(1024);

			// read() returns -1 only at end of stream, so a zero-byte read just loops again.
			while( (bytesReadThisTime=inputStream.read(bytes))>=0 )
			{
				bufferStream.write( bytes, 0, bytesReadThisTime );
				bytesRead+=bytesReadThisTime;
			}
			inputStream.close();
			responseBody = new String( bufferStream.toByteArray(), "UTF-8" );
			// Set only after the whole body is read, so any failure leaves responseCode at -1.
			responseCode = connection.getResponseCode();
		}
		catch( Exception e )
		{
		}
		try
		{
			// Runs after failures too, so the connection is always released.
			connection.disconnect();
		}
		catch( Exception e2 )
		{
		}
	}
	
	void open( String methodName, String url )
	{
		openCount++;
		try
		{
			URL obj;
			
			obj = new URL( url );
			connection = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument( obj.openConnection() );
			connection.setReadTimeout(60000);
			connection.setConnectTimeout(60000);
			connection.setRequestMethod( methodName );
			
			responseCode = -1;
		}
		catch( Exception e )
		{
			// 0 marks a failed open, so doWork() returns at once without sending.
			responseCode = 0;
		}
		responseBody = "";
		bytesRead = 0;
	}
	
	String getResponseBody()
	{
		return responseBody;
	}
	
	void clearPayload()
	{
		payload = null;
		start2();
	}
	
	void sendPayload( String payload, String contentType )
	{
		this.payload = payload;
		start2();
	}
	
	void setHeader( String name, String value )
	{
		// A failed open leaves connection null; doWork then sends nothing.
		if( connection!=null )
			connection.setRequestProperty( name, value );
	}

	int getResponseCode()
	{
		return responseCode;
	}

}
