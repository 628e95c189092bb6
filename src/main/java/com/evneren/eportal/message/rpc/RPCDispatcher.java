package com.evneren.eportal.message.rpc;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.message.ComponentNode;
import com.evneren.eportal.message.JSPInvoke;
import com.evneren.eportal.message.MessageImpl;
import com.evneren.eportal.message.MessageRequest;
import com.evneren.eportal.message.MessageRequestImpl;
import com.evneren.eportal.session.SessionContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.xmlrpc.XmlRpc;
import org.apache.xmlrpc.XmlRpcServer;

/**
 * Message handler used by XML-RPC to process messages.
 *
 * @see JSPInvoke
 */
public class RPCDispatcher {
  
  /** Static XML-RPC Server */
  public static XmlRpcServer c_server = null;
  
  /**
   * Process the input stream as an XML-RPC request.
   *
   * @param stream The input stream containing the XML-RPC request.
   */
  public static byte[] execute(InputStream stream) {
        // Calls named "message.<method>" are routed by the shared server to the public methods of
        // the handler registered in the static block below, such as process.
        return c_server.execute(stream);
  }
  
  static {
    // Turns off the library's debug output for every request handled by this class.
    XmlRpc.debug = false;
    /** Initialize the XML-RPC Server with the default settings */
    c_server = new XmlRpcServer();
    // One handler instance is shared by all requests, so process keeps its per-request state in
    // local variables.
    c_server.addHandler("message", new RPCDispatcher());
  }
  
  /**
   * Build a MessageRequest from an XML-RPC request table, an http request, a
   * request context, and a component manager.
   *
   * @param request The XML-RPC table containing the message request.
   * @param httpRequest The http servlet request associated with this message.
   * @param pwtRequestContext The request context associated with this message.
   * @param cm The component manager the request components will be loaded from.
   * @return A message request with the message data.
   */
  @SuppressWarnings("unchecked")
  private MessageRequest buildRequest(
    Hashtable        request,
    HttpServletRequest  httpRequest,
    PWTRequestContext pwtRequestContext,
    PWTComponentManager cm)
  {
    // The id is not interpreted here; it is carried through to the response so the caller can
    // match replies.
    Integer id             = (Integer)request.get("id");
    
    // Build the message list
    List message_list = new ArrayList();
    // Each entry carries a "type" string and an "args" table, which become one MessageImpl in the
    // same order.
    for (Hashtable message : (Vector<Hashtable>)request.get("messages")) {
      String type = (String)message.get("type");
      Hashtable args = (Hashtable)message.get("args");
      message_list.add(new MessageImpl(type,args));
    }

    // Build the stack
    ComponentNode source = null;
    ComponentNode top = null;
    Vector stack = (Vector) request.get("stack");
    // Frames are walked from last to first. The last frame becomes the top node built from the
    // component manager, and each earlier frame is resolved through getChild on the node before
    // it. For the stack [A, B, C], top is C, B is looked up under C and A under B, so source ends
    // as A. An empty stack leaves source and top null.
    for (int index = stack.size()-1 ; index >=0 ; index--) {
      Hashtable stack_frame = (Hashtable) stack.get(index);
      String compRef = (String)stack_frame.get("compRef");
      ComponentReference componentRef = new ComponentReference(compRef);
      ComponentNode node = null;
      if (source != null)
        node = source.getChild(componentRef);
      if (source == null)      {
        node = new ComponentNode(componentRef, cm);
        top = node;
      }
      // Children listed in this frame are added as new nodes, so the next frame's getChild call
      // can see them.
      List<ComponentNode> node_children = node.getChildren();
                
      // Parse the list of child component references.
      for (String childRef : (Vector<String>)stack_frame.get("childRefs")) {
        ComponentReference child_ref = new ComponentReference(childRef);
        ComponentNode child_node = new ComponentNode(child_ref, cm);
        child_node.setParent(node);
        node_children.add(child_node);
      }
      source = node;
    } // Loop

    // Get the HttpServletResponse for this request
    HttpServletResponse httpResponse = DispatchUtilities.getPortalRequestContext().getServletResponse();
    
    // Source is the node from the first frame (index 0), and top is the node from the last frame.
    MessageRequest messageRequest = new MessageRequestImpl(
      id,
      source,
      top,
      message_list,
      pwtRequestContext,
      httpRequest,
      httpResponse);
    
    return messageRequest;
  } // buildRequest(Hashtable, HttpServletRequest, PWTRequestContext, PWTComponentManager)

  /**
   * Process a RPC message.
   *
   * @param request The request table with the id, messages and component stack.
   * @return A table with the request id and the list of responses.
   */
  public Object process(Hashtable request) {
        
    // The servlet request comes from the portal request context, not from the XML-RPC payload.
    HttpServletRequest httpRequest = DispatchUtilities.getPortalRequestContext().getServletRequest();
    PWTRequestContext pwtRequestContext = PWTRequestContext.getRequestContextFrom(httpRequest);
    SessionContext sessionContext = pwtRequestContext.getSessionContext();
    sessionContext.getDirectoryService();
    PWTComponentManager cm = sessionContext.getComponentService();
    
    MessageRequest messageRequest = buildRequest(request, httpRequest,  pwtRequestContext, cm);

    try {
      // Pass the message to the component and process the response
      Object responses = JSPInvoke.invokeComponentRequest(
        messageRequest, messageRequest.getSource().getComponent(), "handleMessage");
      // Converts the handler's result to Vector and Hashtable form, which the XML-RPC serializer
      // can write.
      Object converted_responses = XMLRPCUtil.convertObject(responses);
            
      // setup the response
      Hashtable result = new Hashtable();
      result.put("id",messageRequest.getID());
      result.put("responseList", converted_responses);
      return result;

    } catch (IOException e) {
      // Each checked exception is wrapped in a RuntimeException because process declares none. The
      // original is kept as the cause.
      e.printStackTrace();
      throw new RuntimeException("XML-RPC exception: " + e.getMessage(), e);
    } catch (ServletException e) {;
      e.printStackTrace();
      throw new RuntimeException("XML-RPC exception: " + e.getMessage(), e);
    } catch (UnknownReferenceException e) {;
      e.printStackTrace();
      throw new RuntimeException("XML-RPC exception: " + e.getMessage(), e);
    } catch (SDSSecurityException e) {;
      e.printStackTrace();
      throw new RuntimeException("XML-RPC exception: " + e.getMessage(), e);
    }
  } // process(Hashtable)
  
} // class RPCDispatcher
