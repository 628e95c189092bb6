package com.evneren.eportal.message;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * The message requests of one browser session, by their id. The cache is kept in the HTTP
 * session of the request, so it lives and ends with that session.
 */
public class MessageCacheSessionManaged {
	private static final String SESSION_KEY = MessageCacheSessionManaged.class.getName();

	private Map m_requests = new HashMap();

	/**
	 * The cache of the session the request belongs to; it is made on first use.
	 */
	public static MessageCacheSessionManaged getMessageCache(MessageRequest request) {
		HttpSession session = request.getServletRequest().getSession();
		synchronized (session) {
			MessageCacheSessionManaged cache = (MessageCacheSessionManaged) session.getAttribute(SESSION_KEY);
			if (cache == null) {
				cache = new MessageCacheSessionManaged();
				session.setAttribute(SESSION_KEY, cache);
			}
			return cache;
		}
	}

	/**
	 * Keeps the request under its id; a request with the same id replaces the earlier one.
	 */
	public synchronized void put(MessageRequest request) {
		m_requests.put(request.getID(), request);
	}
}
