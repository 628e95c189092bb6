package com.evneren.eportal.dispatch;

import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.message.rpc.RPCDispatcher;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * The XML-RPC endpoint of the client messaging API (/framework/js/message.js posts to
 * /servlet/pd/messageRPC). The call ("message.process") is run by RPCDispatcher with the session's
 * PWTRequestContext bound; its answer is written here and nothing is forwarded. What the
 * handleMessage pages write while they run is not part of the answer (their answer is their
 * JSPInvoke result), so they are given a response that drops it.
 */
public class MessageRPCRequestProcessor extends RequestProcessor
{
   public static final String RPC_URI = "/messageRPC";

   public HTTPRequestContext processRequest(HttpServletRequest request, HttpServletResponse response,
         ServletContext context, RequestAccessor accessor, HTTPRequestContext requestContext)
         throws IOException, ServletException
   {
      if (PWTRequestContext.getRequestContextFrom(request) == null)
      {
         PWTRequestContext.makeAndBindToServletRequest(requestContext.getSessionContext(), request);
      }
      requestContext.setServletResponse(new DiscardingResponse(response));
      byte[] result;
      try
      {
         result = RPCDispatcher.execute(request.getInputStream());
      }
      finally
      {
         requestContext.setServletResponse(response);
      }
      response.setContentType("text/xml; charset=UTF-8");
      response.setContentLength(result.length);
      OutputStream out = response.getOutputStream();
      out.write(result);
      out.flush();
      requestContext.disableDispatch();
      requestContext.setComplete();
      return requestContext;
   }

   /**
    * Takes the incomplete requests of a session that are posted to the endpoint.
    */
   public boolean canHandleRequest(HttpServletRequest request, RequestAccessor accessor,
         HTTPRequestContext requestContext)
   {
      return !requestContext.isComplete() && requestContext.getSessionContext() != null
            && request.getRequestURI().endsWith(RPC_URI);
   }

   /**
    * A response whose body goes nowhere.
    */
   static class DiscardingResponse extends HttpServletResponseWrapper
   {
      private ServletOutputStream m_out = new ServletOutputStream()
      {
         public void write(int b)
         {
         }

         public boolean isReady()
         {
            return true;
         }

         public void setWriteListener(WriteListener listener)
         {
         }
      };

      public ServletOutputStream getOutputStream()
      {
         return m_out;
      }

      public PrintWriter getWriter()
      {
         return new PrintWriter(new OutputStreamWriter(m_out));
      }

      public void flushBuffer()
      {
      }

      DiscardingResponse(HttpServletResponse response)
      {
         super(response);
      }
   }
}
