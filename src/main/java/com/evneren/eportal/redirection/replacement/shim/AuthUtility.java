/*
 * Attaches authentication credentials to the connection parameters of a request and its result.
 * Each method builds one commons-httpclient credentials object, either a plain username and
 * password or an NT one with host and domain. It sets that same instance on both ProxyData
 * objects, as server credentials or as proxy credentials.
 */
package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.control.data.ProxyData;

import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.UsernamePasswordCredentials;

public class AuthUtility implements ShimUtility {

    /**
     * Both arguments must be non-null; if aResult is null, aRequest has already received the
     * credentials before the NullPointerException is thrown.
     */
    public void setupBasicHttpAuth(ProxyData aRequest, ProxyData aResult, String username, String password) {
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(username, password);
        aRequest.getConnectionParameters().setHttpCredentials(creds);
        aResult.getConnectionParameters().setHttpCredentials(creds);
    }

    public void setupBasicProxyAuth(ProxyData aRequest, ProxyData aResult, String username, String password) {
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(username, password);
        aRequest.getConnectionParameters().setHttpProxyCredentials(creds);
        aResult.getConnectionParameters().setHttpProxyCredentials(creds);
    }

    /**
     * NTCredentials carries host and domain besides username and password, which NTLM
     * authentication needs.
     */
    public void setupNTLMHttpAuth(ProxyData aRequest, ProxyData aResult, String username, String password, String host, String domain) {
        NTCredentials creds = new NTCredentials(username, password, host, domain);
        aRequest.getConnectionParameters().setHttpCredentials(creds);
        aResult.getConnectionParameters().setHttpCredentials(creds);
    }

    public void setupNTLMProxyAuth(ProxyData aRequest, ProxyData aResult, String username, String password, String host, String domain) {
        NTCredentials creds = new NTCredentials(username, password, host, domain);
        aRequest.getConnectionParameters().setHttpProxyCredentials(creds);
        aResult.getConnectionParameters().setHttpProxyCredentials(creds);
    }

}
