package com.evneren.eportal.dispatch;

import com.evneren.eportal.activation.ReflectionUtil;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.logger.error.ErrorLogger;
import com.evneren.util.config.ConfigAggregatorNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Loads the configured RequestProcessors and runs them in priority order.
 */
public class RequestProcessorManager
{

   //The collection of RequestProcessors that will be executed in order.
   //They are instantiated through reflection.
   private Collection m_processors = null;

   //The error logger
   private ErrorLogger m_logger;

   //The accessor object used to extract request information in interface.
   private RequestAccessor m_requestAccessor = DispatchUtilities.getRequestAccessor();

   /**
    * Iterates through the list of RequestProcessors, and calls the run
    *   method on each one of them.
    *
    * @param param_servletContext The servlet context.
    * @param param_request The http request from the client.
    * @param param_response The http response to return to the client.
    * @param param_requestContext The state of the current request process.
    */
   public void processRequest(ServletContext param_servletContext,
                              HttpServletRequest param_request,
                              HttpServletResponse param_response,
                              HTTPRequestContext param_requestContext)
                              throws IOException, ServletException
   {
      for(RequestProcessor processor : (Collection<RequestProcessor>)getProcessors())
      {
         processor.run(param_request,
                       param_response,
                       param_servletContext,
                       m_requestAccessor,
                       param_requestContext);
      }
   }

   /**
    * Gets the list of RequestProcessors, in the correct order.
    * @returns The collection of request processors in priority order.
    * */
   private Collection getProcessors()
   {
      return m_processors;
   }

   /**
    * Loads all the Request Processor, in the ordered they have.
    */
   private void loadProcessors()
   {
      m_processors = new ArrayList(10);

      // we load the custom request processors if enabled, otherwise we load the default ones
      ConfigAggregatorNode rootConfig = Config.getConfig().getConfigNode("dispatch.requestprocessor.override");
      if (rootConfig == null)
      {
         rootConfig = Config.getConfig().getConfigNode("dispatch.requestprocessor.default");
      }

      //if the node is found load the request processor
      if (rootConfig != null)
      {
         ListIterator iterator = rootConfig.getChildren();
         ConfigAggregatorNode childNode;
         Class processorClass;
         RequestProcessor requestProcessor;
         while (iterator.hasNext())
         {
            // get the next request processor configuration
            childNode = (ConfigAggregatorNode) iterator.next();

            System.out.println("Retrieved childNode: " + childNode.getName() + " value: " + childNode.getValue());
            try
            {
               //create an instance
               processorClass = ReflectionUtil.forName(childNode.getValue());
               requestProcessor = (RequestProcessor)processorClass.newInstance();

               //and set the priority
               try
               {
                  requestProcessor.setPriority(Integer.valueOf(childNode.getName()));
               }
               catch (NumberFormatException e)
               {
                  //if there is an error retrieving the priority log the error
                  m_logger.logError("Failed to parse priority from the 'dispatch.requestprocessor' configuration, found key: " +
                                childNode.getName() + ", but a numeric key is expected.  The priority is defaulting to: " +
                                requestProcessor.getPriority() + ".", e);
               }
               m_processors.add(requestProcessor);
            }
            catch (Exception theException)
            {
               //if can't instantiate a request processor, log the error
               m_logger.logError("Failed to load request processor named: " + childNode.getValue(), theException);
            }
         }

      }
      else
      {
         //the request processors were not found.
         m_logger.logError("Failed to load dispatch.requestprocessor configuration."
             + " Please verify the dispatch configuration settings.");
      }

      //Sort the processors to put them in the correct order.
      Collections.sort((List)m_processors, new RequestProcessorComparator());
   }

   /**
    * Constructor
    */
   public RequestProcessorManager()
   {
      m_logger = ErrorLogger.getInstance();

      loadProcessors();
   }
}
