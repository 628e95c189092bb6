package com.evneren.eportal.redirection.post;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * This class will convert a postStore into a post request
 */
public class PostSubmitter {

    private PostStore myStore;

    /**
     * Writes the stored post data to the stream and closes it.
     * 
     * @param oS
     *                  java.io.OutputStream
     */
    public void outputRequest(OutputStream oS) {
		InputStream iS = myStore.getPostDataIs();
		byte[] buf = new byte[255];
		int rres = -2;

		try {
			while (rres != -1) {
				rres = iS.read(buf);
				if (rres != -1)
					oS.write(buf, 0, rres);
			}
			// terminate the body with a newline
			oS.write((int)'\n');
			oS.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the content length on the connection and sends the stored post data.
	 * 
	 * @param conn
	 *                  java.net.URLConnection
	 */
	public void outputRequest(URLConnection conn) {
	
	    // Initialize
	    OutputStream oS = null;
	
	    Integer size = new Integer(myStore.getContentLength());
	
	    conn.setRequestProperty("Content-length", new String(size.toString()));
	
	    // Send post data:
	    conn.setDoOutput(true);
	    try {
	        oS = conn.getOutputStream();
	    } catch (IOException e) {
	        e.printStackTrace();
	        return;
	    }
	    outputRequest(oS);
	    return;
	}
	
	/**
	 * @param newMyStore
	 *                  com.evneren.eportal.redirection.post.PostStore
	 */
	private void setMyStore(PostStore newMyStore) {
	    myStore = newMyStore;
	}
	
	public PostSubmitter(PostStore store) {
	    super();
	    setMyStore(store);
	}
	
	public PostSubmitter() {
	    super();
	}
}
