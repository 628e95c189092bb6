/*
 * Handles "sync:" substitutions that take, extend or release a named lock for the current thread,
 * and produces an empty string on success. getValue strips the text up to the first ':' and parses
 * the rest into tokens with the inherited createMap. dispatchMethod then routes on the "method"
 * token to lockFromTokens, unlockFromTokens or extendFromTokens. Each of these needs a "name"
 * token and a SessionContext stored under "enportalsession". Scope, timeout and maxwait are taken
 * from the token, otherwise from a Config property, otherwise from a built-in default, and are
 * passed to the SyncUtil that LockUtil supplies. SyncUtil failures are rethrown as CRS exceptions
 * naming the lock and its scope.
 */
package com.evneren.eportal.redirection.replacement.lock;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.replacement.Substituter;
import com.evneren.eportal.redirection.replacement.stream.Buffer;
import com.evneren.eportal.redirection.replacement.variable.NameValueSubstituter;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.CRSSubstitutionSyntaxException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.util.sync.LockNotActiveException;
import com.evneren.eportal.util.sync.SyncUtil;
import com.evneren.eportal.util.sync.WaitTimeoutException;
import com.evneren.util.Copyable;

import java.util.Map;

public class LockSubstituter extends NameValueSubstituter implements Copyable {

  /**
   * These are last-resort values, used when neither the token nor the Config property gives a
   * timeout or maxwait; they go to SyncUtil unchanged.
   */
  private final long DEFAULT_MAXWAIT = 2000;
  private final long DEFAULT_TIMEOUT =15000;

  private static final String DEFAULT_SCOPE_CONFIGKEY = "sync.lock.default.scope";
  private static final String DEFAULT_TIMEOUT_CONFIGKEY = "sync.lock.default.timeout";
  private static final String DEFAULT_MAXWAIT_CONFIGKEY = "sync.lock.default.maxwait";
  private static final String FORCETAG = "force";
  private static final String MAXWAITTAG = "maxwait";
  private static final String TIMEOUTTAG = "timeout";
  private static final String SCOPETAG = "scope";
  private static final String NAMETAG = "name";
  private static final String METHODTAG = "method";

  /**
   * These are the only two values resolveScope lets through, and each operation branches on them
   * to choose the session-bound or the VM-wide SyncUtil call.
   */
  public static final String VM_SCOPE="vm";
  public static final String SESSION_SCOPE="session";

  /**
   * These are the accepted values of the "method" token, matched case-sensitively in
   * dispatchMethod.
   */
  protected static final String EXTENDATT = "extend";
  protected static final String UNLOCKATT = "unlock";
  protected static final String LOCKATT = "lock";


  private static final String PREFIX = "sync:";
  private static final String PREFIX_SEP = ":";

  /**
   * The String overload never returns null, so this always yields a buffer unless an exception is
   * thrown.
   */
  public StringBuffer getValue(StringBuffer instring,
                               SubstituterData substituterData) throws CRSException {

    StringBuffer buff = null;

      String value = getValue(instring.toString(), substituterData);

      if (value != null) {
        buff = new StringBuffer(value);
      }


    return buff;
  }

  /**
   * Extends the named lock for the current thread by timeout. If SyncUtil reports the lock as not
   * active, its LockNotActiveException is rethrown as CRSLockNotSetException.
   */
  private String extendLock(SessionContext sessionContext, String name, long timeout,
                            String scope, SyncUtil sync) throws CRSLockNotSetException {


      Thread thisThread = Thread.currentThread();

      try {
        if (scope.equals(SESSION_SCOPE)) {
          sync.extendSession(thisThread, name, timeout, sessionContext);
        }else if (scope.equals(VM_SCOPE)) {

        sync.extendVM(thisThread,name,timeout);

      }

    } catch (LockNotActiveException ex) {

      throw new CRSLockNotSetException("Error - lock '" + name + "' scope: " +
                                       scope + " is not active", ex);
    }
    return "";
  }

  /**
   * With force false, maxwait is passed to lockSession or lockVM, and a WaitTimeoutException
   * becomes CRSLockWaitTimeoutException. With force true, the forceLock calls take no maxwait at
   * all.
   */
  private String lockWithTimeout(SessionContext sessionContext, String name,
                                long timeout, long maxwait,
                                String scope, boolean force,
                                SyncUtil sync) throws
                                               CRSLockWaitTimeoutException {


    Thread thisThread = Thread.currentThread();

    try {
      if (!force) {
        //normal processing
        if (scope.equals(SESSION_SCOPE)) {

          sync.lockSession(thisThread, name, timeout, maxwait, sessionContext);
        } else if (scope.equals(VM_SCOPE)) {
          sync.lockVM(thisThread, name, timeout, maxwait);

        }
        //overrides maxwait..lock is forced
      }else {
        if (scope.equals(SESSION_SCOPE)) {
          sync.forceLockSession(thisThread, name, timeout, sessionContext);
        } else if (scope.equals(VM_SCOPE)) {
          sync.forceLockVM(thisThread, name, timeout);

        }

      }

    } catch (WaitTimeoutException ex) {
      throw new CRSLockWaitTimeoutException("Error - Timeout at " + maxwait +
                                            " while wating for lock '" + name +
                                            "' scope: " + scope +
                                            " is not found",ex);
    }
    return "";
  }

  /**
   * Calls lockWithTimeout with force fixed to false.
   */
  private String lockWithoutForce(SessionContext sessionContext, String name,
                                 long timeout, long maxwait,
                                 String scope,
                                 SyncUtil sync) throws
                                                CRSLockWaitTimeoutException {
    return lockWithTimeout(sessionContext,name,timeout,maxwait,scope,false,sync);

  }

  /**
   * Releases the named lock for the current thread in the given scope; a lock that is not active
   * ends in CRSLockNotSetException.
   */
  private String unlockLock(SessionContext sessionContext,String name, String scope,SyncUtil sync) throws CRSLockNotSetException {
    Thread thisThread=Thread.currentThread();

    try {
      if (scope.equals(SESSION_SCOPE)) {
        sync.unlockSession(thisThread, name, sessionContext);
      } else if (scope.equals(VM_SCOPE)) {
        sync.unlockVM(thisThread, name);
      }

    } catch (LockNotActiveException ex) {

      throw new CRSLockNotSetException("Error - lock '" + name + "' scope: " +
                                       scope + " not active", ex);
    }


    return "";
  }

  /**
   * Needs the same name, session and scope as the other operations, plus a timeout, but reads no
   * maxwait or force token.
   */
  private String extendFromTokens(SubstituterData sdd,Map tokens, SyncUtil sync) throws
                                                CRSSubstitutionSyntaxException,
                                                CRSLockNotSetException {

    String nameResolved=null;
    String scopeResolved=null;
    long timeoutResolved = 0;
    SessionContext sessionContext = null;
    nameResolved = getTokenValue(NAMETAG, tokens);
    if (nameResolved == null) {
      throw new CRSSubstitutionSyntaxException(
          "Error - name is required and cannot be null ");
    }

    // The session is required even when the scope turns out to be vm, because this check runs
    // before the scope is resolved.
    sessionContext = (SessionContext)sdd.getContext().getValue("enportalsession");
    if (sessionContext == null) {
      throw new CRSSubstitutionSyntaxException(
          "Error - Session is required and cannot be null. Cannot determine session context ");
    }

    String scopeString = getTokenValue(SCOPETAG, tokens);
    scopeResolved = resolveScope(scopeString);

    String timeoutString = getTokenValue(TIMEOUTTAG, tokens);
    timeoutResolved = resolveTimeout(timeoutString);

    return extendLock(sessionContext, nameResolved, timeoutResolved, scopeResolved,sync);
  }

  private String lockFromTokens(SubstituterData sdd,Map tokens, SyncUtil sync) throws
                                                CRSSubstitutionSyntaxException,
                                                CRSLockWaitTimeoutException {
    String nameResolved=null;
    String scopeResolved=null;
    long timeoutResolved = 0;
    long maxwaitResolved = 0;
    SessionContext sessionContext = null;
    boolean force = false;
    nameResolved = getTokenValue(NAMETAG, tokens);
    if (nameResolved == null) {
      throw new CRSSubstitutionSyntaxException(
          "Error - name is required and cannot be null ");
    }

    sessionContext = (SessionContext)sdd.getContext().getValue("enportalsession");
    if (sessionContext == null) {
      throw new CRSSubstitutionSyntaxException(
          "Error - Session is required and cannot be null. Cannot determine session context ");
    }

    String scopeString = getTokenValue(SCOPETAG, tokens);

    scopeResolved = resolveScope(scopeString);

    String timeoutString = getTokenValue(TIMEOUTTAG, tokens);
    timeoutResolved = resolveTimeout(timeoutString);

    String maxwaitString = getTokenValue(MAXWAITTAG, tokens);
    maxwaitResolved = resolveMaxWait(maxwaitString);

    // Only the exact lowercase "true" and "false" are accepted. An absent token means false, and
    // "TRUE" or "yes" is a syntax error.
    String forceStr = getTokenValue(FORCETAG, tokens);
    if (forceStr == null) {
      force = false;
    } else if (forceStr.equals("true")) {
      force = true;
    } else if (forceStr.equals("false")) {
      force = false;
    } else {
      throw new CRSSubstitutionSyntaxException(
          "Error - Force flag for lock operations must be either 'true' or 'false'.  Current value is '" +
          forceStr + "'");
    }

    return lockWithTimeout(sessionContext, nameResolved, timeoutResolved, maxwaitResolved,
                   scopeResolved,force,sync);

  }

  /**
   * Unlocking reads only name and scope; any timeout, maxwait or force tokens are ignored.
   */
  private String unlockFromTokens(SubstituterData sdd,Map tokens,SyncUtil sync) throws CRSSubstitutionSyntaxException,CRSLockNotSetException {

    String nameResolved=null;
    String scopeResolved=null;
    SessionContext sessionContext = null;
    nameResolved = getTokenValue(NAMETAG, tokens);
    if (nameResolved == null) {
      throw new CRSSubstitutionSyntaxException(
          "Error - name is required and cannot be null ");
    }

    sessionContext = (SessionContext)sdd.getContext().getValue("enportalsession");
    if (sessionContext == null) {
      throw new CRSSubstitutionSyntaxException(
          "Error - Session is required and cannot be null. Cannot determine session context ");
    }

    String scopeString = getTokenValue(SCOPETAG, tokens);
    scopeResolved = resolveScope(scopeString);

    return unlockLock(sessionContext,nameResolved,scopeResolved,sync);

  }

  /**
   * An unknown method is logged at MINOR level and rejected as a syntax error before any SyncUtil
   * call is made.
   */
  private String dispatchMethod(String method,SubstituterData sdd,Map tokens, SyncUtil sync) throws  CRSException {
    String result="";
    if (method.equals(LOCKATT)) {
      result=lockFromTokens(sdd,tokens,sync);
    }else if (method.equals(UNLOCKATT)) {
      result = unlockFromTokens(sdd,tokens,sync);
    }else if (method.equals(EXTENDATT)) {
      result = extendFromTokens(sdd,tokens,sync);
    }else {
      if (CRSDebug.getDebug().willLog(DebugError.MINOR)) {
        CRSDebug.getDebug().logMessage(DebugError.MINOR,getClass().getName(),"runMethod","Unknown method:  "+method+" required: ("+LOCKATT+","+UNLOCKATT+","+EXTENDATT+")");
      }
      throw new CRSSubstitutionSyntaxException("Error - unknown method: '"+method+"' for ${"+PREFIX+"..} substitution valid values are (lock,unlock,extend)");
    }
    return result;
  }


  /**
   * The value -2 marks "not yet resolved", so an explicit maxwait of -2 is treated like an absent
   * token and falls through to the config property, then to 2000. For example, maxwait "500" gives
   * 500, while no token and no property gives 2000. A non-numeric value at either step is a syntax
   * error.
   */
  private long resolveMaxWait(String maxwaitString) throws
      CRSSubstitutionSyntaxException {
    //resolve maxwait
    long result = -2;
    try {
      if (maxwaitString!=null) {
        result=new Long(maxwaitString).longValue();
      }

    } catch (NumberFormatException ex) {
      throw new CRSSubstitutionSyntaxException(
          "Error calculating maxwait via argument with value " +
          maxwaitString, ex);
    }

    if (result==-2) {
      //get from config
      String configurationWait = "";
      try {
        configurationWait = Config.getConfig().getProperty(
            DEFAULT_MAXWAIT_CONFIGKEY);
        if (configurationWait != null) {
          result = new Long(configurationWait).longValue();
        }
      } catch (NumberFormatException ex) {
        throw new CRSSubstitutionSyntaxException(
            "Error calculating maxwait via config property with value " +
            configurationWait, ex);
      }
    }

    if (result == -2) {
      //use default value
      result = DEFAULT_MAXWAIT;
    }
    return result;

  }

  /**
   * The token wins over the sync.lock.default.scope property, which itself defaults to session.
   * The result is validated whatever its source, so "VM" or "global" is rejected even when it
   * comes from config.
   */
  private String resolveScope(String scopeString) throws CRSSubstitutionSyntaxException {

    String result = null;
    String configurationScope = Config.getConfig().getProperty(DEFAULT_SCOPE_CONFIGKEY);

    if (configurationScope == null) {
       configurationScope = SESSION_SCOPE;
    }
    String scopeResolved=null;
    if  (scopeString != null) {
      scopeResolved = scopeString;
    }
    if (scopeResolved==null) {
      scopeResolved = configurationScope;
    }


    if (scopeResolved.equals(SESSION_SCOPE) ||
        scopeResolved.equals(VM_SCOPE)) {
      //scope OK
      result = scopeResolved;
    } else {
      throw new CRSSubstitutionSyntaxException("Error - Scope '"+scopeResolved+"' is invalid. Valid values for scope are: ('session' or 'vm')");
    }

    return result;
  }



  /**
   * Uses the same three-step resolution as resolveMaxWait but falls back to 15000, and an explicit
   * -2 is again treated as absent.
   */
  private long resolveTimeout(String timeoutString) throws CRSSubstitutionSyntaxException {
    //resolve timeout
    long result = -2;
    try {
      if (timeoutString != null) {
        result = new Long(timeoutString).longValue();
      }
    } catch (NumberFormatException ex) {
      throw new CRSSubstitutionSyntaxException(
          "Error calculating timeout via argument with value " +
          timeoutString, ex);
    }

    if (result==-2) {
      //get from config
        String configurationTimeoutString = "";
        try {
          configurationTimeoutString = Config.getConfig().getProperty(
              DEFAULT_TIMEOUT_CONFIGKEY);
          if (configurationTimeoutString != null) {
            result = new Long(configurationTimeoutString).longValue();
          }
        } catch (NumberFormatException ex) {
          throw new CRSSubstitutionSyntaxException(
              "Error calculating maxwait via config with value " +
              configurationTimeoutString, ex);
        }

    }
    if (result==-2) {
      //use default
      result = DEFAULT_TIMEOUT;

    }
    return result;
  }


  public String getValue(String instring,
                         SubstituterData substituterData) throws CRSException {

    String result=null;
    String method=null;
    Map tokens=null;
    String input = instring;
    //find end of first prefix..this might be the end
    int firstIndexOfPlusOne = input.indexOf(PREFIX_SEP) + 1;
    // Because indexOf adds 1, input with no ':' gives 0 here, so the prefix is empty and the whole
    // input is parsed as tokens. Otherwise everything after the first ':' is parsed.
    if (firstIndexOfPlusOne != -1) {
      String firstPrefix = input.substring(0, firstIndexOfPlusOne);
      int index = input.indexOf(firstPrefix);
      if (index != -1) {
        String strippedOfPrefix = input.substring(index + firstPrefix.length(),
                                                  input.length());
        input = strippedOfPrefix;

        // The tokens are parsed once and serve both the method lookup and the chosen operation.
        tokens = createMap(input);
        method=getTokenValue(METHODTAG,tokens);
        // A missing or blank method is rejected before any SyncUtil is obtained.
        if (method == null || method.trim().length() == 0) {
          if (CRSDebug.getDebug().willLog(DebugError.MINOR)) {
            CRSDebug.getDebug().logMessage(DebugError.MINOR,getClass().getName(),"getValue"," A method is required in ${sync:expression} evaluation (lock,unlock,extend)");
          }
          throw new CRSSubstitutionSyntaxException("Error - A method is required in ${sync:expression} evaluation (lock,unlock,extend)");
        }else {

          // The SyncUtil is fetched once per call and passed down, so the chosen operation uses
          // this one instance.
          SyncUtil sync = LockUtil.getInstance().getSync();
          result = dispatchMethod(method,substituterData,tokens,sync);

        }
      }

    }

    if (CRSDebug.getDebug().willLog()) {
      CRSDebug.getDebug().logMessage(DebugError.STATUS,getClass().getName(),"getValue","  Lock Evaluation of '${"+PREFIX+input+"}' results in '"+result+"'");
    }

    // Null is turned into an empty string so the substitution always produces text.
    if (result==null) {
      result="";
    }
    return result;

  }

  /**
   * If super.clone throws CloneNotSupportedException, the exception is swallowed and null is
   * returned, and getInstance passes that null on.
   */
  public Object clone() {
    Object result = null;
    try {
      result = super.clone();
    } catch (CloneNotSupportedException ex) {
    }
    return result;
  }

  public LockSubstituter() {
  }

  /**
   * getInstance
   *
   * @return Substituter
   */
  public Substituter getInstance() {
    // Each caller gets a clone rather than this instance.
    return (Substituter)this.clone();
  }

  /**
   * canDo
   *
   * @param term StringBuffer
   * @return boolean
   */
  public boolean canDo(StringBuffer term) {
    // Matches only when "sync:" sits at the very start, case-sensitively, so a term with leading
    // spaces is not handled.
    return Buffer.startsWith_sb(term, PREFIX);
  }

  /**
   * canDo
   *
   * @param term String
   * @return boolean
   */
  public boolean canDo(String term) {
    // Applies the same rule as the StringBuffer overload.
    return term.startsWith(PREFIX);

  }

  /**
   * getPrefix
   *
   * @return String
   */
  public String getPrefix() {
    // This is the same "sync:" that canDo tests for and that getValue shows in its debug message.
    return PREFIX;
  }


}
