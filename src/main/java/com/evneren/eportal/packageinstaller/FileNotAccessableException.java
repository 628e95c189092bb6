package com.evneren.eportal.packageinstaller;

import java.io.File;

/**
 * Exception Class to report problems with file I/O.
 * 
 * @see SecurityException
 *
 */
public class FileNotAccessableException extends Exception
{
	/**
	 * @uml.property  name="m_fileName"
	 */
	private File m_fileName;

	/**
	 * Getter of the property <tt>m_fileName</tt>
	 * @return  Returns the m_fileName.
	 * @uml.property  name="m_fileName"
	 */
	public File getFileName()
	{
		return m_fileName;
	}

	/**
	 * @uml.property  name="m_securityException"
	 */
	private SecurityException m_securityException;

	/**
	 * Getter of the property <tt>m_securityException</tt>
	 * @return  Returns the m_securityException.
	 * @uml.property  name="m_securityException"
	 */
	public SecurityException getSecurityException()
	{
		return m_securityException;
	}

	/**
	 * Stores the file and the SecurityException in separate fields. The exception is not passed to
	 * the Exception constructor, so getCause() returns null.
	 */
	public FileNotAccessableException(SecurityException e, File f)
	{
		m_securityException = e;
		m_fileName = f;
	}

}
