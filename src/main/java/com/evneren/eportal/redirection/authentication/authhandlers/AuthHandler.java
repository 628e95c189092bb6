/*
 * Base class for one authentication step in the substitution pipeline, turning the boolean result
 * of a subclass's run(in, out) into control flow. run(SubstituterProcessor) binds the substituter,
 * reads the input and output ProxyData and the "authdata" authentication from the data source,
 * then calls the subclass. processExceptions then instantiates and throws the exception class
 * configured for success or for failure, which is how a handler asks for looping or interruption.
 * setDefinition copies the exception classes, consume flag and order from a
 * ReplacementObjectDefinition. Start and stop trace entries bracket each run, and the CRS_HANDLER
 * value holds the class name only while a run is in progress.
 */
package com.evneren.eportal.redirection.authentication.authhandlers;

import com.evneren.eportal.activation.ActivationReflImpl;
import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.handlers.Handler;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.CRSRuntimeException;
import com.evneren.eportal.redirection.util.exception.GenericErrorException;
import com.evneren.eportal.redirection.util.exception.ProcessInterruptException;
import com.evneren.eportal.redirection.util.exception.ProcessLoopException;
import com.evneren.eportal.redirection.util.exception.RequestInterruptException;
import com.evneren.eportal.redirection.util.exception.RequestLoopException;
import com.evneren.eportal.redirection.util.exception.StageInterruptException;
import com.evneren.eportal.redirection.util.exception.StageLoopException;
import com.evneren.eportal.redirection.util.trace.TextTraceData;
import com.evneren.eportal.redirection.util.trace.Trace;
import com.evneren.eportal.redirection.util.trace.TraceData;
import com.evneren.eportal.redirection.util.trace.Traceable;
import com.evneren.eportal.redirection.util.trace.TraceableUtility;
import com.evneren.eportal.redirection.util.trace.types.AuthHandlerStart;
import com.evneren.eportal.redirection.util.trace.types.AuthHandlerStop;
import com.evneren.eportal.redirection.util.trace.types.ExceptionTraceData;

public abstract class AuthHandler implements Traceable, Handler
{
   private String m_source;
   public String getSource(){
      return this.m_source;
   }
   public void setSource(String uriString){
      this.m_source = uriString;
   }

   /**
    * A null class means nothing is thrown for that outcome; a non-null class must have a public
    * no-argument constructor, because processExceptions builds it with newInstance.
    */
   private Class m_exceptionClassOnSuccess = null;
   private Class m_exceptionClassOnFailure = null;
   /**
    * Keywords recognised by resolveExceptionClass, each naming a loop or interrupt exception at
    * process, stage or request level.
    */
   final public static String LOOPPROCESS_MODE      = "loopprocess";
   final public static String HALTPROCESS_MODE      = "interruptprocess";
   final public static String LOOPSTAGE_MODE        = "loopstage";
   final public static String HALTSTAGE_MODE        = "interruptstage";
   final public static String LOOPREQUEST_MODE      = "looprequest";
   final public static String HALTREQUEST_MODE      = "interruptrequest";

   public void addTrace(SubstitutionContext context, Trace trace){
      TraceableUtility.getUtility().addTrace(context, trace);
   }
   public void addTrace(SubstitutionContext context, TraceData data){
      TraceableUtility.getUtility().addTrace(context, data);
   }
   public void addTrace(SubstitutionContext context){
      TextTraceData tdata = new TextTraceData(this.getClass().getName()+" started");
      this.addTrace(context, tdata);
   }

   /**
    * When true, exceptions from run(in, out) are traced and logged instead of rethrown, and the
    * run then goes on with success still false.
    */
   boolean m_consumeException = false;
   ReplacementObjectDefinition m_def = null;
   SubstituterProcessor m_subs = null;
   LPSAuthentication m_auth = null;
   public void setAuthentication(LPSAuthentication auth) {
      this.m_auth = auth;
   }

   /**
    * Hands out the wrapper from getLPSAuthenticationWrapper rather than the stored object, or null
    * when none is set.
    */
   public LPSAuthentication getAuthentication() {
      if (this.m_auth != null) {
         return this.m_auth.getLPSAuthenticationWrapper();
      } else {
         return this.m_auth;
      }
   }

   public AuthDefinition getAuthDefinition() {
      if (this.getAuthentication() != null) {
         return this.getAuthentication().getAuthDefinition();
      }
      return null;
   }


   /**
    * The copy gets its definition through setDefinition, so the definition is marked finalized
    * again and its exception classes, consume flag and order are copied again. setAuthentication
    * receives the wrapper returned by getAuthentication, and a subclass override of it runs here
    * too.
    */
   @Override
   public Object clone()
   {
      try
      {
         AuthHandler o = (AuthHandler)super.clone();

         //authentication and substituter are shared, only the definition is cloned
         o.setAuthentication(this.getAuthentication());
         o.setSubstituter(this.getSubstituter());
         o.setDefinition((ReplacementObjectDefinition)this.getDefinition().clone());
         return o;
      }
      catch (CloneNotSupportedException ex)
      {
         return null;
      }
   }

   /**
    * obj is ignored; this handler is always its own conditional handler.
    */
   public Handler getConditionalHandler(Object obj){
      return this;
   }

   /**
    * Empty until setDefinition copies the definition's order.
    */
   String m_order = "";
   public String getOrder(){
      return this.m_order;
   }
   public void setOrder(String order){
      this.m_order = order;
   }



   /**
    * Subclasses return true for success and false for failure; the value selects which configured
    * exception processExceptions throws.
    */
   public abstract boolean run(ProxyData in, ProxyData out) throws CRSException;

   public Object run(SubstituterProcessor subs) throws CRSException{
       // This must come first: the trace calls and the finally block read m_subs.getContext(), and
       // a definition that is already set gets the same substituter.
       this.setSubstituter(subs);
       // Cleared to "" in the finally block, so the value names this handler only while it runs.
       subs.getDataSource().addValue("CRS_HANDLER", this.getClass().getName());
       try{
           this.addTrace(this.m_subs.getContext(), new AuthHandlerStart(this));
           ProxyData in = subs.getDataSource().getVarInput();
           ProxyData out = subs.getDataSource().getVarOutput();
           LPSAuthentication auth = (LPSAuthentication)subs.getDataSource("authdata").get("authdata");
           this.setAuthentication(auth);
           if(CRSDebug.getDebug().willLog()) CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Running '"+this.getClass().getName()+"'");
           boolean success = false;
           // If a consumed exception ends this call, success stays false, so a configured failure
           // exception is still thrown below.
           try{
                success = this.run(in, out);
           }catch (RuntimeException ex){
               this.addTrace(this.m_subs.getContext(), new ExceptionTraceData(this, ex));
               if(this.getConsume() == false){
                   throw ex;
               }else{
                    if (CRSDebug.getDebug().willLog(DebugError.MINOR)) CRSDebug.getDebug().logMessage(DebugError.MINOR, "Runtime Exception: "+ex.getClass().getName()+":"+ex.getMessage()+" was consumed - could be an error", "run", this.getClass().getName(), ex);
               }
           } catch (CRSException ex) {
               this.addTrace(this.m_subs.getContext(), new ExceptionTraceData(this, ex));
               if(this.getConsume() == false){
                   throw ex;
               }else{
                   if(CRSDebug.getDebug().willLog(DebugError.STATUS)) CRSDebug.getDebug().logMessage(DebugError.STATUS, "CRS Exception: "+ex.getClass().getName()+":"+ex.getMessage()+" was consumed", "run", this.getClass().getName(), ex);
               }
           }
           // A configured exception that is a CRSException passes through unchanged; any other
           // Throwable, including one from reflection in newInstance, is wrapped in
           // GenericErrorException.
           try{
               this.processExceptions(success);
           }catch (CRSException ex){
               throw ex;
           }catch (Throwable e){
               throw new GenericErrorException(e);
           }
           return new Boolean(success);
       }catch (CRSRuntimeException ex){
           this.addTrace(this.m_subs.getContext(), new ExceptionTraceData(this, ex));
           try {
             throw ex.getPreviousException();
           }
           catch (CRSException exception) {
             throw exception;
           }
           catch (Throwable ex1) {
             throw new GenericErrorException(ex1);
          }
       }finally{
           this.addTrace(this.m_subs.getContext(), new AuthHandlerStop(this));
           subs.getDataSource().addValue("CRS_HANDLER", "");
       }
   }

   public SubstituterProcessor getSubstituter(){
      return this.m_subs;
   }

   /**
    * Without a definition the substituter is only stored here.
    */
   public void setSubstituter(SubstituterProcessor subs){
      this.m_subs = subs;
      if(this.m_def==null) return;
      this.m_def.setSubstituter(this.m_subs);
   }

   /**
    * Failure is checked first and only one exception is thrown per call. With success true and
    * only a failure class set, the method returns normally and run returns TRUE.
    */
   private void processExceptions(boolean success) throws Exception{
      if(CRSDebug.getDebug().willLog(DebugError.DEBUG)) CRSDebug.getDebug().logMessage(DebugError.DEBUG, this.getClass().getName(), "processInterrupts", "Processing exception....");
      if(this.m_exceptionClassOnFailure != null && success == false){
         Exception ex = (Exception)this.m_exceptionClassOnFailure.newInstance();
         if(CRSDebug.getDebug().willLog(DebugError.DEBUG)) CRSDebug.getDebug().logMessage(DebugError.DEBUG, this.getClass().getName(), "processInterrupts", "Failure Exception thrown...", ex);
         throw ex;
      }
      if (this.m_exceptionClassOnSuccess != null && success == true) {
         Exception ex = (Exception) this.m_exceptionClassOnSuccess.
             newInstance();
         if (CRSDebug.getDebug().willLog(DebugError.DEBUG)) {
            CRSDebug.getDebug().logMessage(DebugError.DEBUG,
                                           this.getClass().getName(),
                                           "processInterrupts",
                                           "Success Exception thrown...", ex);
         }
         throw ex;
      }
   }

   /**
    * A name that cannot be resolved is logged at debug level and leaves the previous class in
    * place; a blank name resolves to null and clears it.
    */
   public void setExceptionSuccessClass(String exceptionName){
      try{
         this.setExceptionSuccessClass(this.resolveExceptionClass(exceptionName));
      }catch (ClassNotFoundException ex){
         if(CRSDebug.getDebug().willLog(DebugError.DEBUG)) CRSDebug.getDebug().logMessage(DebugError.DEBUG, this.getClass().getName(), "setExceptionSuccessClass", "Could not find class:"+exceptionName, ex);
      }
   }

   public void setExceptionSuccessClass(Class exceptionClass){
      this.m_exceptionClassOnSuccess = exceptionClass;
   }

   public void setExceptionFailureClass(Class exceptionClass){
      this.m_exceptionClassOnFailure = exceptionClass;
   }

   public boolean getConsume(){
      return this.m_consumeException;
   }
   public void setConsume(boolean consume){
      this.m_consumeException = consume;
   }

   public void setExceptionFailureClass(String exceptionName){
      try{
         this.setExceptionFailureClass(this.resolveExceptionClass(exceptionName));
      }catch (ClassNotFoundException ex){
         if(CRSDebug.getDebug().willLog(DebugError.DEBUG)) CRSDebug.getDebug().logMessage(DebugError.DEBUG, this.getClass().getName(), "setExceptionFailureClass", "Could not find class:"+exceptionName, ex);
      }
   }

   // maps a mode keyword to its exception class, any other name is loaded as a class
   private Class resolveExceptionClass(String exceptionName) throws ClassNotFoundException{
      // Matching is exact and case-sensitive: "loopstage" gives StageLoopException, while
      // "LoopStage" or " loopstage" falls through to a class lookup by that name.
      if (exceptionName.trim().length() == 0) {
          return null;
      } else if (exceptionName.equals(LOOPPROCESS_MODE)) {
          return ProcessLoopException.class;
      } else if (exceptionName.equals(HALTPROCESS_MODE)) {
          return ProcessInterruptException.class;
      } else if (exceptionName.equals(LOOPSTAGE_MODE)) {
          return StageLoopException.class;
      } else if (exceptionName.equals(HALTSTAGE_MODE)) {
          return StageInterruptException.class;
      } else if (exceptionName.equals(HALTREQUEST_MODE)) {
          return RequestInterruptException.class;
      } else if (exceptionName.equals(LOOPREQUEST_MODE)) {
          return RequestLoopException.class;
      } else {
          return ActivationReflImpl.forName(exceptionName);
      }
   }

   protected ReplacementObjectDefinition getDefinition(){
      return this.m_def;
   }

   /**
    * A NullPointerException at any step, for example from a null def, is printed and skips the
    * remaining copies, so earlier settings stay in effect.
    */
   protected void setDefinition(ReplacementObjectDefinition def){
      this.m_def = def;
      try{
          this.m_def.setFinalized(true);
          this.setExceptionFailureClass(this.m_def.getExceptionFailureClass());
          this.setExceptionSuccessClass(this.m_def.getExceptionSuccessClass());
          this.setConsume(this.m_def.getConsume());
          this.setOrder(this.m_def.getOrder());
      }catch (java.lang.NullPointerException ex){
          ex.printStackTrace();
      }

   }

   /**
    * Without a definition the class name stands in as the tag.
    */
   public String getXMLTag(){
      ReplacementObjectDefinition def = this.getDefinition();
      if(def != null) return def.getXMLTag();
      return this.getClass().getName();
   }

   /**
    * Leaves the definition null, so getXMLTag returns the class name and setSubstituter only
    * stores the substituter.
    */
   public AuthHandler() {
   }
   /**
    * Applies the definition at once, so its exception classes, consume flag and order are in place
    * before the first run.
    */
   public AuthHandler(ReplacementObjectDefinition def){
      this.setDefinition(def);
   }

}
