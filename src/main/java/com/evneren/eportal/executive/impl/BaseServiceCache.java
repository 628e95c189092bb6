/*
 * Serves selected calls from a subclass-kept cache in front of a wrapped Executive and passes all
 * other calls through. execute first flushes the cache if the call's method name is in
 * getCacheFlushingMethods. Then, if the name is in getHandledMethods, it uses reflection to invoke
 * the subclass's public method of that name taking one ExecutiveCallBundle; calls that are not
 * handled, or that have no such accessible method, go to forward. init must run before execute,
 * because it sets both the wrapped service and the entry lifetime used by isCacheEntryFresh.
 */
package com.evneren.eportal.executive.impl;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.Executive;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveException;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.executive.ServiceCache;
import com.evneren.eportal.executive.TargetServiceException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseServiceCache implements ServiceCache {

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Cached ExecutiveCallBundle class, filled in while PARAMS initialises.
   */
  static Class executiveCallBundleClass;

  /**
   * Parameter types every handler method must declare: exactly one ExecutiveCallBundle.
   */
  private static final Class[] PARAMS = new Class[] {
    executiveCallBundleClass != null ?
      executiveCallBundleClass :
      (executiveCallBundleClass = loadClass("com.evneren.eportal.executive.ExecutiveCallBundle"))
  };

  /*
   * Each subclass must define these methods
   */
  abstract protected String[] getCacheFlushingMethods();
  abstract protected String[] getHandledMethods();
  abstract protected void     flushCache();

  /**
   * Linear, case-sensitive scan of the names; the array is fetched from the subclass on each call.
   */
  protected boolean flushesCache(ExecutiveCallBundle callBundle) {
    String methodName = callBundle.getMethodName();
    String[] flushMethods = getCacheFlushingMethods();
    for (int i = 0; i < flushMethods.length; ++i) {
      if (methodName.equals(flushMethods[i])) return true;
    }
    return false;
  }

  protected boolean isHandled(ExecutiveCallBundle callBundle) {
    String methodName = callBundle.getMethodName();
    String[] handledMethods = getHandledMethods();
    for (int i = 0; i < handledMethods.length; ++i) {
      if (methodName.equals(handledMethods[i])) return true;
    }
    return false;
  }

  protected ExecutiveReturnBundle forward(ExecutiveCallBundle b)
      throws ExecutiveException {
    return m_service.execute(b);
  }

  public ExecutiveReturnBundle execute(ExecutiveCallBundle callBundle)
      throws ExecutiveException {
    // The flush happens before dispatch, so a method that both flushes and is handled runs against
    // an emptied cache.
    if (flushesCache(callBundle)) {
      flushCache();
    }

    if (isHandled(callBundle)) {
      String methodName = callBundle.getMethodName();
      try {
        // getMethod finds only public methods, inherited ones included.
        Method method = getClass().getMethod(methodName, PARAMS);

        try {
          return (ExecutiveReturnBundle) method.invoke(this, new Object[] {
            callBundle
          });
        } catch (IllegalAccessException e) {
          return forward(callBundle);
        }

      } catch (NoSuchMethodException e) {
        return forward(callBundle);
      } catch (InvocationTargetException e) {
        // Handler exceptions arrive wrapped in InvocationTargetException; a TargetServiceException
        // is rethrown unchanged, and any other throwable is wrapped in a new one.
        Throwable targetException = e.getTargetException();
        if (targetException instanceof TargetServiceException) {
          throw (TargetServiceException) targetException;
        }
        throw new TargetServiceException("Method threw exception",
                                         targetException);
      }
    } else {
      return forward(callBundle);
    }

  }

  protected Executive m_service;

  private long m_lifeTimeMS;

  /**
   * An entry counts as fresh while setTime plus the lifetime is not earlier than now; with the
   * default lifetime of 0, only an entry set in the current millisecond counts.
   */
  protected boolean isCacheEntryFresh(CacheEntry e) {
    return (e.getSetTime() + m_lifeTimeMS >= System.currentTimeMillis());
  }
  static public final String DEFAULT_LIFETIME = "0";
  static public final String CACHE_LIFETIME_PROPERTY = "cache.timeout";

  public void init(Executive service) {
    m_service = service;

    String lifetime = null;
    if (Config.exists())
      lifetime = Config.getConfig().getProperty(CACHE_LIFETIME_PROPERTY);
    if (lifetime == null) lifetime = DEFAULT_LIFETIME;
    // The lifetime is given in seconds and may be fractional, e.g. "2.5" gives 2500 ms; a
    // non-numeric value makes parseFloat throw NumberFormatException out of init.
    float floatTime = Float.parseFloat(lifetime);
    m_lifeTimeMS = (long)(floatTime * 1000F);
  }

}
