/*
 * Builds a keyword-to-ShimUtility map from configuration when it is constructed, using the
 * context's name as the property prefix, and serves lookups from that map. The class is itself a
 * ShimUtility, so the configuration can register the factory under a keyword.
 */
package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;

import java.util.HashMap;

public class ShimUtilityFactory implements ShimUtility {
    /**
     * Maps keyword to utility instance; filled once in the constructor and not changed afterwards.
     */
    private HashMap m_utility;

    public ShimUtilityFactory(SubstitutionContext context) throws ShimConfigException {
        
            this.m_utility = this.loadUtilities(context.getName());
        
    }

    /**
     * Returns null for an unknown keyword.
     */
    public ShimUtility getUtility(String keyword) {
        
            return (ShimUtility)this.m_utility.get(keyword);
        
    }

    public boolean isKeywordExisted(String keyword) {
        
            return this.m_utility.containsKey(keyword);
        
    }

    /**
     * Reads numbered property pairs. With prefix portal, index 0 uses
     * portal.shim.utility.0.keyword and portal.shim.utility.0.class, then index 1, and so on. The
     * loop stops at the first index where both properties are missing, so a gap in the numbering
     * ends the list. A later duplicate keyword replaces the earlier one.
     */
    private HashMap loadUtilities(String configPrefix) throws ShimConfigException {
        
            HashMap util = new HashMap();
            Config config = Config.getConfig();
            String prop = new StringBuffer().append(configPrefix).append(".shim.utility").toString();
            int index = 0;
            String keyWord = new StringBuffer().append(prop).append(".").append(index).append(".keyword").toString();
            String keyClass = new StringBuffer().append(prop).append(".").append(index).append(".class").toString();
            String classKey = config.getProperty(keyWord);
            String className = config.getProperty(keyClass);

            while(classKey != null || className != null) {
                try {
                    // A keyword without a class is reported as a missing class and ends loading
                    // with ShimConfigException.
                    if (className == null) {
                        throw new ClassNotFoundException(new StringBuffer().append("No class configured for ").append(keyClass).toString());
                    }
                    Class clazz = csg3ReflImpl.forName(className);
                    ShimUtility uc = null;
                    // Naming this class registers the factory being built rather than a new
                    // instance; the class has no no-argument constructor for newInstance to call.
                    if (className.equals(this.getClass().getName())) {
                        uc = this;
                    } else {
                        // A class that is not a ShimUtility fails this cast with
                        // ClassCastException, which is not wrapped in ShimConfigException.
                        uc = (ShimUtility)clazz.newInstance();
                    }

                    util.put(classKey, uc);
                    ++index;
                } catch (ClassNotFoundException e) {
                    throw new ShimConfigException(new StringBuffer().append("Class ").append(className).append(" not found ").toString(), e);
                } catch (IllegalAccessException e) {
                    throw new ShimConfigException(new StringBuffer().append("Default Constructor error: ").append(className).toString(), e);
                } catch (InstantiationException e) {
                    throw new ShimConfigException(new StringBuffer().append("Default Constructor for ").append(className).append(" not found ").toString(), e);
                }

                keyWord = new StringBuffer().append(prop).append(".").append(index).append(".keyword").toString();
                keyClass = new StringBuffer().append(prop).append(".").append(index).append(".class").toString();
                classKey = config.getProperty(keyWord);
                className = config.getProperty(keyClass);
            }

            return util;
        
    }
}
