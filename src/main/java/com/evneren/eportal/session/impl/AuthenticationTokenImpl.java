/*
 * Wraps a session ID string as an authentication token; equality, hashing, ordering and the string
 * form all come from that ID alone, so two tokens with the same ID are interchangeable as map
 * keys.
 */
package com.evneren.eportal.session.impl;

import com.evneren.eportal.session.AuthenticationToken;

import java.io.Serializable;

final class AuthenticationTokenImpl implements Serializable, AuthenticationToken {

	public int hashCode()
	{
		return m_id.hashCode();
	}

	public int compareTo(Object obj)
	{
		// Null or an object of another class sorts before any token by returning
		// Integer.MIN_VALUE.
		if(obj == null || !(obj instanceof AuthenticationTokenImpl)){
			return Integer.MIN_VALUE;
		}else{
			AuthenticationTokenImpl token = (AuthenticationTokenImpl)obj;
			return m_id.compareTo(token.getId());
		}
	}

	public boolean equals(Object obj)
	{
		if(obj == null){
			return false;
		}else if(obj == this){
			return true;
		}else if(obj instanceof AuthenticationTokenImpl){
			AuthenticationTokenImpl token = (AuthenticationTokenImpl)obj;
			return token.getId().equals(getId());
		}else{
			return false;
		}
	}

	String getId()
	{
		return m_id;
	}

	/**
	 * Wraps the text as given, with no format check.
	 */
	static AuthenticationToken fromString(String stringText)
	{
		return new AuthenticationTokenImpl(stringText);
	}

	public String toString()
	{
		return m_id;
	}

	public String getSessionID()
	{
		return m_id;
	}

	AuthenticationTokenImpl(String stringText)
	{
		m_id = stringText;
	}

	private String m_id;
}
