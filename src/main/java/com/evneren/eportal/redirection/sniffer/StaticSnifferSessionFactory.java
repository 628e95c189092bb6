/*
 * Hands out DefaultSnifferSession objects keyed by a counter, and keeps one shared instance
 * reachable through getFactory. Session keys are the counter value as a string: "0", "1", "2".
 */
package com.evneren.eportal.redirection.sniffer;

public class StaticSnifferSessionFactory implements SnifferSessionFactory {
	private static StaticSnifferSessionFactory m_factory = new StaticSnifferSessionFactory ();
	private int m_sessionid = 0;
	
	public StaticSnifferSessionFactory() {
		super();
	}

	public SnifferSession generateSession() {
		int session_id = nextSessionId ();
		return new DefaultSnifferSession ((String.valueOf(session_id)));
	}
	
	/**
	 * Synchronized so that concurrent generateSession calls never receive the same id; it returns
	 * the value before incrementing.
	 */
	synchronized int nextSessionId() {
		int sessid = m_sessionid;
		m_sessionid++;
		return sessid;
	}
	
	public static SnifferSessionFactory getFactory() {
		return m_factory;
	}
}
