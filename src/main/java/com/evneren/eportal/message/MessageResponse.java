package com.evneren.eportal.message;

/**
 * Interface that represents the token object returned by a Message Adapter 
 * to the Message System after it has processed a Message.  There is no 
 * public API defined by this Interface.
 * 
 * <P>Developers are encouraged to subclass this Interface as they like.
 * 
 * @see MessageAdapter#handleMessage(MessageRequest)
 */
public interface MessageResponse {


}
