/*
 * Authentication step that never returns normally. It builds a CredentialAuthException holding the
 * credential definition and the output data, closes the input streams of both requests, and sets
 * the target from the input protocol and the authentication's resource. It then throws the
 * exception with a proxy-encoded return location. setAuthentication copies the name of the
 * authentication's definition into the credential definition as its token type.
 */
package com.evneren.eportal.redirection.authentication.authhandlers;

import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.Resource;
import com.evneren.eportal.redirection.authentication.CredentialAuthException;
import com.evneren.eportal.redirection.authentication.authhandlers.data.CredentialExceptionDefinition;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyEncoderUtil;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.util.exception.CRSException;

import java.net.MalformedURLException;
import java.net.URL;

public class CredentialExceptionHandler
    extends AuthHandler {


    public boolean run(ProxyData in, ProxyData out) throws CRSException
    {
        CredentialAuthException ex = this.createCredentialException(out);


        // Close failures are printed and ignored so the exception still gets thrown; a failing
        // ProxyRequest cast inside this try is handled the same way.
        try{
            if(((ProxyRequest)in).getInputStream() != null) ((ProxyRequest)in).getInputStream().close();
            if(((ProxyRequest)out).getInputStream() != null) ((ProxyRequest)out).getInputStream().close();
        }catch (Exception ex2){
            ex2.printStackTrace();
        }

        Resource targetResource = this.getAuthentication().getResource();
        String targetProtocol = in.getProtocol();
        ex.setTarget(targetProtocol+"://"+targetResource);
        String returnLocation = this.getCredentialDefinition().getReturnLocation();
        // A missing or blank return location falls back to the URL of the current input.
        if(returnLocation==null || returnLocation.trim().length() == 0) returnLocation=in.toUrl();
        String encReturnLocation = returnLocation;
        // A relative value such as "login.jsp" has no protocol, so new URL throws and the input's
        // proxy URL is used instead.
        try{
           encReturnLocation = ProxyEncoderUtil.proxyEncodeURL(in.getComponent(), new URL(returnLocation));
        }catch(MalformedURLException malex){
           encReturnLocation = in.toProxyUrl();
        }
        ex.setReturnLocation(encReturnLocation);

        throw ex;
    }

    @Override
    public void setAuthentication(LPSAuthentication authentication){
        // A null argument keeps the previous authentication; AuthHandler.run and clone both call
        // this override.
        if(authentication==null) return;
        super.setAuthentication(authentication);
        AuthDefinition def = authentication.getAuthDefinition();
        getCredentialDefinition().setTokenType(def.getName());
    }
    private CredentialAuthException createCredentialException(ProxyData in){
        CredentialAuthException ex = new CredentialAuthException();
        ex.setCredentialDef(getCredentialDefinition());
        ex.setProxyData(in);
        return ex;
    }


    public CredentialExceptionHandler(ReplacementObjectDefinition def){
        super(def);
    }
    private CredentialExceptionDefinition getCredentialDefinition(){
        return (CredentialExceptionDefinition)this.getDefinition();
    }
}
