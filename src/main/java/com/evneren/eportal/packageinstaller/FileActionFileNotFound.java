package com.evneren.eportal.packageinstaller;

/**
 * An exception raised when a file which is needed to be opened in the event
 * handler does not exist and does not contain a place holder
 */
public class FileActionFileNotFound extends Exception {
	/**
	 * Null when built by the one-argument or no-argument constructor.
	 */
	private String m_fileName;

	/**
	 * @return Returns the fileName.
	 */
	public String getFileName() {
		return m_fileName;
	}
	/**
	 * @param fileName The fileName to set.
	 */
	public void setFileName(String fileName) {
		this.m_fileName = fileName;
	}

	/**
	 * getFileName returns the name, stored apart from the message.
	 */
	public FileActionFileNotFound(String exceptionMessage, String fname) {
		super(exceptionMessage);
		setFileName(fname);
	}

	public FileActionFileNotFound(String exceptionMessage) {
		super(exceptionMessage);
	}

	public FileActionFileNotFound() {
	}
}
