/*
 * Wraps each request in an XSSHttpServletRequest before passing it down the chain, so later
 * components read through the wrapper. When an XSSTestFailedRuntimeException escapes the chain, it
 * builds a tab-separated log line from the client address, referer, URL and failure message, logs
 * it if attack logging is on, then throws again so the request still fails.
 */
package com.evneren.eportal.servlets;

import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.tags.Out;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class XSSFilter implements Filter {
    public void destroy() {
    }
    
    public void init(FilterConfig filterConfig) throws ServletException {
    }
    
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
    throws ServletException, IOException {
        
        HttpServletRequest hsreq = (HttpServletRequest)request;
        XSSHttpServletRequest wrappedRequest = new XSSHttpServletRequest(hsreq);
        try {
            // Only XSSTestFailedRuntimeException is caught here; other exceptions pass through
            // unlogged.
            chain.doFilter(wrappedRequest, response);
        }
        catch(XSSTestFailedRuntimeException xte) {
            
            // only the tail of long URLs is logged
            final int MAX_URL_LENGTH = 160;
            
            Out out = new Out();
            final String noAddr = "[empty address]";
            String remoteAddr = out.format(hsreq.getRemoteAddr(),noAddr);
            
            final String noReferer = "[empty referer]";
            String referer = out.format(hsreq.getHeader("referer"),noReferer);
            String url = out.format(hsreq.getRequestURL() + (hsreq.getQueryString() != null ? "?" + hsreq.getQueryString() : ""));
            final int urlLen = url.length();
            if(urlLen > MAX_URL_LENGTH) {
                // Keeps the last 160 characters, so a 200-character URL becomes the marker plus
                // characters 40 to 199.
                url = "[prefix pruned for log ...]" + url.substring(urlLen - MAX_URL_LENGTH,urlLen);
            }
            String xssMsg = out.format(xte.getMessage());
            final String message = "XSS Denied:\t" + remoteAddr + "\t"
            + referer + "\t" + url + "\t" + xssMsg;
            // XSSRule.loadRules sets this flag from the "log_attacks" configuration value.
            if(XSSRule.c_LOG_ATTACKS) {
                LogService.getInstance().getSystemLogger().logError(message);
            }
            
            // The new exception carries only the message, not the caught exception's stack trace.
            throw new XSSTestFailedRuntimeException(xte.getMessage());
        }
    }
    
}
