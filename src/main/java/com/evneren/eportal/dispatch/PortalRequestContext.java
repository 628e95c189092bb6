package com.evneren.eportal.dispatch;

import com.evneren.eportal.logger.crs.ProxyThreadStatus;
import com.evneren.eportal.message.JSPInvoke;
import com.evneren.eportal.redirection.control.data.ProxyDataContainer;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.util.variableoperators.VariableDataOperatorFactory;

import java.util.Map;

/**
 * This class represents the context of a portal http request.
 * Objects of this type are passed into RequestProcessor.processRequest()
 *   to represent information about the semi-processed request.
 */
public class PortalRequestContext extends HTTPRequestContext
{
   //Represents the view to which RequestProcessors can add data so that
   //it can be used in substitution purposes.
   private Map m_crsQueryData;

   //Represents a container that will hold onto the proxy container data.
   private ProxyDataContainer m_proxyDataContainer;

   //Represents a status that was used during proxy processing.
   private ProxyThreadStatus m_proxyThreadStatus;

   //The factory used to provide access to variable operators
   //for reading and/or writing.
   private VariableDataOperatorFactory m_variableFactoryStore;

   //The SubstitutionContext associated with the current request.
   private SubstitutionContext m_substitutionContext;

   //This variable controls whether we should use substitution.
   private Boolean m_substitutionFlag;

   //Captures information about JSP pages that we will be invoking.
   private JSPInvoke m_jspInvoke = null;

   /**
    * Set a view of the query result set data that is pulled from the CRS.  RequestProcessors can
    *   add data to this view so that it can be used later on.
    *
    * @param param_crsQueryData The crs query data.
    */
   public void setCRSQueryData(Map param_crsQueryData)
   {
      m_crsQueryData = param_crsQueryData;
   }

   /**
    * Get the view of the query result set data that is pulled from the CRS.
    *
    */
   public Map getCRSQueryData()
   {
      return m_crsQueryData;
   }

   /**
    * Set the factory used to provide access to variable operator objects, which are used for
    *   reading and/or writing to variable systems such as JavaBeans.
    *
    * @param param_variableFactory The variable factory.
    *
    */
   public void setVariableFactory(VariableDataOperatorFactory param_variableFactory)
   {
      m_variableFactoryStore = param_variableFactory;
   }

   /**
    * Get the factory object that is used to provide access to variable operator objects,
    *   which are used for reading and/or writing to variable systems such as JavaBeans.
    *
    * @return VariableDataOperatorFactory An operator factory.
    */
   public VariableDataOperatorFactory getVariableFactory()
   {
      if(m_variableFactoryStore == null)
      {
         m_variableFactoryStore = new VariableDataOperatorFactory();
      }
      return m_variableFactoryStore;
   }

   /**
    * Get the proxy data.
    * @return ProxyDataContainer The data.
    */
   public ProxyDataContainer getProxyDataContainer()
   {
      return m_proxyDataContainer;
   }

   /**
    * Sets the proxy data.
    * @param param_proxyDataContainer The data.
    */
   public void setProxyDataContainer(ProxyDataContainer param_proxyDataContainer)
   {
      m_proxyDataContainer = param_proxyDataContainer;
   }

   /**
    * Get the proxy thread status.
    * @return ProxyThreadStatus The thread status.
    */
   public ProxyThreadStatus getProxyThreadStatus()
   {
      if(m_proxyThreadStatus == null)
      {
         m_proxyThreadStatus = new ProxyThreadStatus();
      }
      return m_proxyThreadStatus;
   }

   /**
    * Set the proxy thread status.
    * @param param_proxyThreadStatus The proxy thread status.
    */
   public void setProxyThreadStatus(ProxyThreadStatus param_proxyThreadStatus)
   {
      m_proxyThreadStatus = param_proxyThreadStatus;
   }

   /**
    * Get the substitution context associated with this request.
    *
    * @return SubstitutionContext The context.
    */
   public SubstitutionContext getSubstitutionContext()
   {
      return m_substitutionContext;
   }

   /**
    * Sets the substitution context that will be used with this request.
    *
    * @param param_substitutionContext The context.
    */
   public void setSubstitutionContext(SubstitutionContext param_substitutionContext)
   {
      m_substitutionContext = param_substitutionContext;
   }

   /**
    * Sets the flag to indicate whether to run the substitution code.
    *
    * @param param_substitutionFlag The substitution flag.
    */
   public void setSubstitutionFlag(Boolean param_substitutionFlag)
   {
      m_substitutionFlag = param_substitutionFlag;
   }

   /**
    * Gets the substitution flag.
    *
    * @return Boolean True if the flag is set to TRUE and false otherwise.
    * */
   public Boolean getSubstitutionFlag()
   {
      return m_substitutionFlag;
   }

   /**
    * Gets the object that represents the current JSP page to invoke.
    *
    * @return JSPInvoke The object representing the JSP page to invoke.
    */
   public JSPInvoke getJSPInvoke()
   {
      return m_jspInvoke;
   }

   /**
    * Sets the object that represents the JSP page to invoke.
    *
    * @param param_jspInvoke The object representing the JSP page to invoke.
    */
   public void setJSPInvoke(JSPInvoke param_jspInvoke)
   {
      m_jspInvoke = param_jspInvoke;
   }

   /**
    * Constructor
    *
    * @param param_initialDebugState The initial debug state of the context.
    */
   public PortalRequestContext(boolean param_initialDebugState)
   {
      m_substitutionFlag = Boolean.FALSE;
      m_substitutionContext = null;
      m_variableFactoryStore = null;
      m_proxyThreadStatus = null;
      m_proxyDataContainer = null;
      m_crsQueryData = null;

      setDebug(param_initialDebugState);
   }
}
