package com.evneren.eportal.executive.impl;

import com.evneren.eportal.executive.ExecutiveException;

import java.util.List;

/**
 * Supplies the hosts that may run an executive and connects a Host
 * to its executive server.
 *
 */
public interface ConnectionManager {
    
    public static final String EXECUTIVE_KEY = "Executive";
    
    /**
     * Attaches a connected executive server to the given Host and returns that same Host.
     */
    public Host fillExecutiveServer (Host next) throws Exception, ExecutiveException;
    public List getHosts ();
}
