package com.evneren.eportal.message;

import com.evneren.eportal.component.PWTRequestContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Represents an Message Request. Usually represents a set of related
 * Messages
 * 
 * @see Message
 */

public class MessageRequestImpl implements MessageRequest {

	Integer m_id ;

	HttpServletRequest m_request;
	HttpServletResponse m_response;
	PWTRequestContext m_pwtRequestContext;

	ComponentNode m_source;
	ComponentNode m_topNode; // the root of the message tree that is producing the message

	List m_messages;

	Map m_meta; /* for storing anything that doesn't fit above */

	public MessageRequestImpl(Integer msgRequestId, ComponentNode source,
		ComponentNode topNodeOfTree, List messages, PWTRequestContext request, HttpServletRequest sreq, HttpServletResponse sresp) {
		m_id = msgRequestId;
		m_meta = new HashMap();
		m_source = source;
		m_topNode = topNodeOfTree;
		m_messages = messages;
		m_pwtRequestContext = request;
		m_request = sreq;
		m_response = sresp;

		// Registration comes last so that every field is already assigned when the cache receives
		// this object. The request is reachable through the cache as soon as the constructor
		// returns.
		MessageCacheSessionManaged.getMessageCache(this).put(this);
	}

	/**
	 * Get the Unique ID of this Message Request
	 */
	public Integer getID() {
		return m_id;
	}

	/**
	 * Access meta data associated with this Message Request.
	 * 
	 * <BR><BR><font color="red" size="+2">WARNING</font><h3>Meta Data may
	 * not be persisted.</h3>This
	 * information should be used with care.
	 * 
	 * @return meta data mapped to the passed in key
	 * @see MessageRequest#setMeta(Object, Object)
	 * @see Action#setMeta(Object, Object)
	 */
	public Object getMeta(Object key) {
		return m_meta.get(key);
	}

	/**
	 * Get the Source of the Message.
	 * 
	 * @return ComponentNode that represents this Source in the Message Tree
	 */
	public ComponentNode getSource() {
		return m_source;
	}

	/**
	 * Get the Current Servlet Request
	 * 
	 * @return the HTTP Servlet Request object in use during the current Portal
	 * Request
	 */
	public HttpServletRequest getServletRequest() {
		return m_request;
	}

	/**
	 * Get the Current Servlet Response
	 * 
	 * @return the HTTP Servlet Response object in use during the current Portal
	 * Request
	 */
	public HttpServletResponse getServletResponse() {
		return m_response;
	}

	/**
	 * Get the Portal Request Context that being used to service the Current
	 * Portal Request
	 * 
	 * @return the Portal Requext Context currently in use
	 * @see PWTRequestContext
	 * @see MessageRequest#getServletRequest()
	 * @see MessageRequest#getServletResponse()
	 */
	public PWTRequestContext getPortalRequest() {
		return m_pwtRequestContext;
	}

	/**
	 * Set an Meta data that needs to be associated with this Message Request or
	 * subsequent Actions.
	 * 
	 * <BR><BR><font color="red" size="+2">WARNING</font><h3>Meta Data may
	 * not be persisted.</h3>This
	 * information should be used with care.
	 * 
	 * @param key
	 *            an object to be used to map to the data
	 * @param value
	 *            an object to be mapped to the key
	 */
	public void setMeta(Object key, Object value) {
		m_meta.put(key, value);
	}

	/**
	 * Get the Message List for this Request
	 * 
	 * @return the current list of messages associated with this Request
	 * @see Message
	 */
	public List getMessages() {
		return m_messages;
	}

	/**
	 * Get the instance of the first Message in the message list.
	 * 
	 * @return the first message of the message list
	 */
	public Message getFirstMessage() {
		// Throws IndexOutOfBoundsException when the message list is empty; callers should check
		// the size first.
		return (Message) m_messages.get(0);
	}

	/**
	 * Check if all messages of the Request are of the same type
	 * 
	 * @return boolean true if the request has no more than one type of message
	 */
	public boolean hasUniformMessageType() {
		// An empty list or a single message counts as uniform and returns true.
		boolean uniform = true;
		String prevType = null;
		for (Iterator iter = m_messages.iterator(); iter.hasNext();) {
			Message element = (Message) iter.next();
			String type = element.getType();
			// The null check lets the first message set prevType without failing the comparison.
			// After that, the first type that differs ends the scan.
			if (!type.equals(prevType) && prevType != null) {
				uniform = false;
				break;
			}
			prevType = type;
		}
		return uniform;
	}

	/**
	 * Check if this Request contains more than one (1) message.
	 * 
	 * @return boolean true if the messages component of the request is of size 
	 * more than one.
	 */
	public boolean hasMultipleMessages() {
		return m_messages.size() > 1;
	}

	/**
	 * Gets the List of messages that are of a particular type (e.g. all messages
	 * of type MessageType )
	 * 
	 * @param messageTypeName
	 *            String, denoting the actual name of the type of messages
	 * @return List of messages list of messages.
	 */
	public List getMessagesOfType(String messageTypeName) {

		// result stays null as long as every message seen so far matches. A copy is only built
		// once a non-matching message appears.
		List result = null;

		// check every message to see if it is of type messageName
		for (int i = 0; i < m_messages.size(); i++) {
			Message m = (Message) m_messages.get(i);

			// if it is of type messageName, then treat as if we're doing
			// normal, simple, filter funtionality
			if (messageTypeName.equals(m.getType())) {
				// that's great, but there's more messages coming from other
				// types
				// so add it to the current result set.
				if (result != null) {
					result.add(m);
				} else {
					// all of our messages up to this point have been the
					// messageName type
					// so we have no need to do anything
				}
			} else // this message is of a different type
			{
				// if we have no result yet, then we need to create it as a
				// filtered
				// subset of the messages given so far that are the
				// messageName type
				if (result == null) {
					// Every message before index i matched, so the prefix is exactly the filtered
					// set so far. Example: types A,A,B,A filtered on A gives [A,A] here at i=2,
					// then [A,A,A] after i=3. If the first message already differs, the prefix is
					// empty.
					result = new ArrayList(m_messages.subList(0, i));
				}
			}
		}

		// get all messages of the specified type
		if (result == null) {
			// When every message matches, or the list is empty, the request's own list is returned
			// rather than a copy, so changes by the caller reach this request.
			result = m_messages;
		}

		return result;
	}

	/**
	 * Check if this MessageRequest has a Message of a particular type.
	 * 
	 * @param messageTypeName
	 *            String message type name
	 * @return boolean true if the message type exists with this MessageRequest
	 */
	public boolean hasMessageOfType(String messageTypeName) {
		boolean found = false;
		// for each message in this list
		for (Iterator iter = m_messages.iterator(); iter.hasNext();) {
			Message element = (Message) iter.next();
			if (messageTypeName.equals(element.getType())) {
				found = true;
				break;
			}
		}
		return found;
	}

}
