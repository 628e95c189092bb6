/*
 * Prompts on the console for domain, user ID and password and keeps the answers in static fields,
 * so every instance's getters return what the last doIt call read.
 */
package com.evneren.eportal.user.client;

import java.io.IOException;

public class RetrieveAccountInformation
{
	private static String m_role;
	private static String m_password;
	private static String m_userID;
    private static String m_domain;
	
	public String getRole()
	{
		return m_role;
	}
	public String getPassword()
	{
		return m_password;
	}
	public String getUserID()
	{
		return m_userID;
	}
    public String getDomain()
    {
        return m_domain;
    }
    
	/** 
	 * Prints the message and reads one line from standard input.
	 */
	private String promptLine(String message, boolean echo)throws IOException
	{
		// Without a console, hidden input falls back to echoed reading; a null from readPassword
		// at end of input becomes an empty string.
		if(!echo && System.console() != null)
		{
			char[] hidden = System.console().readPassword("%s", message);
			return hidden == null ? "" : new String(hidden);
		}
		StringBuffer response = new StringBuffer();
		int key;
		System.out.print(message);
		// Reading stops at newline or end of stream, and carriage returns are dropped so CRLF
		// endings give the same text.
		while((key = System.in.read()) != '\n' && key != -1)
		{
			if(key != '\r')
				response.append((char)key);
		}
		return response.toString();		
	}
		
    public void doIt() throws IOException
    {
        m_domain = promptLine("Enter your domain: ", true);
        m_userID = promptLine("Enter your user ID: ", true);
        m_password = promptLine("Enter your password: ", false);
    }
}
