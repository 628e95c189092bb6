/*
 * Checked exception that pairs a SecurityException with the File it blocked; the constructor sets
 * both and the getters read them back.
 */
package com.evneren.eportal.packageinstaller;

import java.io.File;

public class JarFileNotAccessableException extends Exception
{
	private File m_fileName;
	private SecurityException m_securityException;

	public File getFileName()
	{
		return m_fileName;
	}

	public SecurityException getSecurityException()
	{
		return m_securityException;
	}

	/**
	 * se is not passed to Exception as the cause, so retrieve it through getSecurityException.
	 */
	public JarFileNotAccessableException(SecurityException se,File fileName)
	{
		m_securityException = se;
		m_fileName = fileName;
	}
}
