package com.evneren.eportal.redirection.post;

import com.evneren.util.Copyable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Date;

/**
 * PostStore is used to store information necessary
 * to convert a page request to a post
 */
public class PostStore implements Copyable {

    private boolean m_hasInput; 	

    private URL urlRequest;
    private static String DEFAULT_CONTENT_TYPE = "application/x-www-form-urlencoded";
    private String m_contentType = DEFAULT_CONTENT_TYPE;
    private Date expirationTime;
    private ByteArrayOutputStream postDataOs;

/**
 * @return java.lang.Object
 */
public Object clone() {
	try {
		PostStore c = (PostStore) super.clone();	
		try {
			c.setPostDataOs(getPostData().clone());
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return c;
	} catch (CloneNotSupportedException e) {
		return null;
	}
}
/**
 * @return java.lang.String
 */
public String toString() {
	String postBody = "";
	byte[] ret;

	if (postDataOs != null) {
		ret = postDataOs.toByteArray();
		postBody = new String(ret);
	}

	return postBody;

}
/**
 * @return int
 */
public int getContentLength() {
	return postDataOs.size();
}
/**
 * @return byte[]
 */
public byte[] getPostData() {
	return postDataOs.toByteArray();
}
/**
 * @return java.io.ByteArrayInputStream
 */
public ByteArrayInputStream getPostDataIs() {
	// since the data in postDataOs can be changed at any time we need to
	// create a byte stream before creating the is
	byte[] data = postDataOs.toByteArray();
	return new ByteArrayInputStream(data);
}
/**
 * @return java.io.ByteArrayOutputStream
 */
public ByteArrayOutputStream getPostDataOs() {
	return postDataOs;
}
/**
 * @return java.util.Date
 */
public java.util.Date getExpirationTime() {
	return expirationTime;
}
/**
 * @return java.net.URL
 */
public java.net.URL getUrlRequest() {
	return this.urlRequest;
}
/**
 * @param newPostDataOs java.io.ByteArrayOutputStream
 */
public void setPostDataOs(ByteArrayOutputStream newPostDataOs) {
	// Now the postStore has input thanks to this datas input
	if (newPostDataOs != null && newPostDataOs.size() > 0)
		m_hasInput = true;
	postDataOs = newPostDataOs;
}
/**
 * @param newUrlRequest java.net.URL
 */
public void setUrlRequest(java.net.URL newUrlRequest) {
	urlRequest = newUrlRequest;
}
/**
 * @param newExpirationTime java.util.Date
 */
public void setExpirationTime(java.util.Date newExpirationTime) {
	expirationTime = newExpirationTime;
}
public boolean hasInput() {
	return this.m_hasInput;
}
/**
 * Reads the whole stream into the post data.
 * @param data java.io.InputStream
 */
public void setPostDataOs(java.io.InputStream data) throws IOException {
	int bytesRead = 0;
	byte[] byteBuf = new byte[1024];
	ByteArrayOutputStream bOs = new ByteArrayOutputStream();

	while (bytesRead != -1) {
		bytesRead = data.read(byteBuf, 0, 1024);
		if (bytesRead != -1) {
			bOs.write(byteBuf, 0, bytesRead);
		}
	}

	this.setPostDataOs(bOs);
}

/**
 * @param data byte[]
 */
public void setPostDataOs(byte[] data) {
	if (data != null) {
		ByteArrayOutputStream bOs = new ByteArrayOutputStream(data.length);
		bOs.write(data, 0, data.length);
		this.setPostDataOs(bOs);
	} else
		this.setPostDataOs((ByteArrayOutputStream) null);
}
/**
 * @return java.lang.String
 */
public String getContentType() {
	if (m_contentType == null) {
		return DEFAULT_CONTENT_TYPE;
	} else	
		return m_contentType;
}
/**
 * @param newEncodedAs java.lang.String
 */
public void setContentType(String newEncodedAs) {
	m_contentType = newEncodedAs;
}
public PostStore() {
	super();

	m_hasInput = false;
	setExpirationTime(new Date());
	setPostDataOs(new byte[1024]);
	setUrlRequest(null);

}
public PostStore(
	java.io.ByteArrayOutputStream post,
	java.lang.String urlRequest,
	java.util.Date expiration)
	throws java.net.MalformedURLException {

	this(post, new URL(urlRequest), expiration);

}
public PostStore(
	java.io.ByteArrayOutputStream post,
	java.net.URL urlRequest,
	java.util.Date expiration) {

	this(post, urlRequest);
	setExpirationTime(expiration);

}
public PostStore(
	java.io.ByteArrayOutputStream post,
	java.net.URL urlRequest) {

	this(post);
	setUrlRequest(urlRequest);

}
public PostStore(
	java.io.ByteArrayOutputStream post,
	java.lang.String urlRequest)
	throws java.net.MalformedURLException {

	this(post, new URL(urlRequest));

}
/**
 * @param data java.io.InputStream
 */
public PostStore(java.io.InputStream data) throws IOException {
	this();
	this.setPostDataOs(data);
}
/**
 * @param data byte[]
 */
public PostStore(byte[] data) {
	this();
	this.setPostDataOs(data);
}
public PostStore(ByteArrayOutputStream post) {
	this();
	this.setPostDataOs(post);
}
}
