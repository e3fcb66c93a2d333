/*
 * Runs one HTTP request as a background task and either keeps the response body in memory or saves
 * it to a file. open must run first: it builds an instrumented connection and resets the result
 * fields. doWork sends postBody if set, reads the whole body, and on status 200 either copies it
 * into data (empty fileName) or writes it through saveToFile. The static flags from setCacheFlags
 * decide whether the external location is tried and whether it maps to the cache or the external
 * directory. reset clears the body before calling start2.
 */
package com.solvelix.wordcircle;

import android.os.Environment;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class HttpDownload extends BackgroundTask
{
	static boolean checkExternal;
	static boolean useCache;

	HttpURLConnection connection;
	ByteBufferReader data;
	/**
	 * Set after a file save and true only when the file landed in the external location; it stays
	 * false for in-memory results.
	 */
	boolean done;
	String fileName;
	String postBody;
	int responseCode;
	int size;
	boolean useExternal;

	static void setCacheFlags(boolean a, boolean b)
	{
		checkExternal = a;
		useCache = b;
	}

	@Override
	void doWork()
	{
		// When open failed or was never called, nothing runs and responseCode keeps the -1 set by
		// open.
		if (this.connection == null)
			return;
		try
		{
			if (this.postBody != null)
			{
				byte[] bytes = this.postBody.getBytes("UTF-8");
				this.connection.setDoOutput(true);
				// The length is the UTF-8 byte count, not the character count, so multi-byte text
				// is sized correctly.
				this.connection.setFixedLengthStreamingMode(bytes.length);
				OutputStream output = this.connection.getOutputStream();
				output.write(bytes, 0, bytes.length);
				output.close();
			}

			InputStream input = this.connection.getInputStream();
			byte[] buf = new byte[4096];
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024);

			while (true)
			{
				int n = input.read(buf);
				if (n < 0)
					break;
				out.write(buf, 0, n);
				this.size += n;
			}

			input.close();
			// The status is read only after the body is fully consumed. An IOException earlier,
			// including the one HttpURLConnection throws from getInputStream on error statuses,
			// skips to disconnect with responseCode still -1.
			this.responseCode = this.connection.getResponseCode();
			if (this.responseCode == 200)
			{
				byte[] temp = out.toByteArray();
				int tempSize = temp.length;
				if (!this.fileName.isEmpty())
				{
					// The preferred location is tried first, then the other one. If both fail,
					// responseCode becomes -1, so callers see failure despite the 200.
					if (checkExternal)
					{
						if (this.saveToFile(temp, this.useExternal))
						{
							this.done = this.useExternal;
							this.size = tempSize;
						}
						else
						{
							if (this.saveToFile(temp, !this.useExternal))
							{
								this.done = !this.useExternal;
								this.size = tempSize;
							}
							else
							{
								this.responseCode = -1;
							}
						}
					}
					else
					{
						// Without checkExternal only internal storage is used, and done stays
						// false.
						if (this.saveToFile(temp, false))
						{
							this.done = false;
							this.size = tempSize;
						}
						else
						{
							this.responseCode = -1;
						}
					}
				}
				else
				{
					// An empty fileName keeps the body in memory, copied byte by byte into a
					// buffer of exact length.
					this.data = new ByteBufferReader();
					this.data.allocate2(tempSize);
					if (this.data != null)
					{
						for (int i = 0; i < tempSize; i++)
						{
							this.data.putByte(i, temp[i]);
						}
						this.size = tempSize;
					}
				}
			}
		}
		catch (IOException ioe)
		{
		}
		// Runs both after success and after a swallowed IOException.
		this.connection.disconnect();
	}

	boolean isComplete()
	{
		return this.done;
	}

	/**
	 * Stores the file name and location preference, then opens a connection wrapped by Firebase
	 * Performance instrumentation. Any exception, such as a malformed URL or a rejected method,
	 * leaves connection null.
	 */
	void open(String method, String urlStr, String file, boolean external)
	{
		this.fileName = file;
		this.useExternal = external;
		try
		{
			URL url = new URL(urlStr);
			URLConnection urlc = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
			this.connection = (HttpURLConnection) (urlc);
			this.connection.setRequestMethod(method);
		}
		catch (Exception e)
		{
			this.connection = null;
		}
		this.data = null;
		this.responseCode = -1;
		this.size = 0;
		this.done = false;
	}

	/**
	 * Writes to name.tmp and then renames it onto the final name after deleting existing copies.
	 * On any failure both files are deleted, so a partial file is not left under the final name.
	 * External storage requires mounted media.
	 */
	boolean saveToFile(byte[] data, boolean external)
	{
		String filePath = "";
		if (external)
		{
			String extState = Environment.getExternalStorageState();
			if (!Environment.MEDIA_MOUNTED.equals(extState))
			{
				// A false return here lets doWork fall back to the other location.
				return false;
			}
			if (useCache)
			{
				filePath = BBAndroidGame.H().p("monkey://cache/" + this.fileName);
			}
			else
			{
				filePath = BBAndroidGame.H().p("monkey://external/" + this.fileName);
			}
		}
		else
		{
			filePath = BBAndroidGame.H().p("monkey://internal/" + this.fileName);
		}

		// An empty resolved path makes the method return false without touching the file system.
		if (!filePath.isEmpty())
		{
			File file = new File(filePath);
			File dir = file.getParentFile();
			String path = dir.getAbsolutePath();
			String name = file.getName();

			dir.mkdirs();
			File temp = new File(path, name + ".tmp");
			File f = new File(path, name);

			if (temp.exists())
			{
				temp.delete();
			}
			if (f.exists())
			{
				f.delete();
			}

			try
			{
				FileOutputStream out = new FileOutputStream(temp, false);
				try
				{
					out.write(data);
					out.flush();
				}
				finally
				{
					out.close();
				}
				if (temp.renameTo(f))
				{
					return true;
				}
			}
			catch (Exception ex)
			{
			}

			if (temp.exists())
			{
				temp.delete();
			}
			if (f.exists())
			{
				f.delete();
			}
		}

		return false;
	}

	/**
	 * postBody is cleared before start2, so any body set earlier is dropped.
	 */
	void reset()
	{
		this.postBody = null;
		this.start2();
	}

	int getResponseCode()
	{
		return this.responseCode;
	}
}
