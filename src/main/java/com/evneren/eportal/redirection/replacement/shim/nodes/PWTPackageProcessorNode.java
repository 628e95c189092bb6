/*
 * Resolves one attribute tag of a PWTPackage in a shim expression. process takes the next token
 * from the shared iterator, casts the node to PWTPackage and dispatches on the token text. Name,
 * desc and homefolder return the matching package getters; every other tag, known or not, yields
 * null rather than an error. The target and field tags each consume one more token when one
 * remains, and willService lazily caches the PWTPackage class so package objects can be routed
 * here by an instance check.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.component.ptm.PWTPackage;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionContext;

import java.util.Iterator;

public class PWTPackageProcessorNode implements ShimProcessorNode {

    /**
     * Cache for the PWTPackage Class object, filled on the first willService call.
     */
    static Class pwtPackageClass; 
    
    private static final String HOMEFOLDER = "homefolder";
    private static final String FIELD = "field";
    private static final String VERSION = "version";
    private static final String TARGET = "target";
    private static final String DESCRIPTION = "desc";
    private static final String NAME = "name";

    
    /**
     * This method checks whether or not the Class being searched for can be loaded and returns it to the caller if so.
     */
    static Class loadClass(String classLoadingError) {
        try {
            return Class.forName(classLoadingError);
        } 
        catch (ClassNotFoundException e) {
            // Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError with
            // the same message, so willService declares no exception.
            NoClassDefFoundError error = new NoClassDefFoundError(e.getMessage());
            throw(error);
        }
    }
    
    /**
     *<ul>
     *<li>Node type = PWTPackage 
     *</ul> 
     *</p>

     *Attributes:

     *<ul>
    	 <li> name
    	 <li> desc
    	 <li> target
    	 <li> version
    	 <li> field
    	 <li> homefolder
	  </ul>
     *</p>
     *
     */
    public Object process(ShimContext context,final Iterator remainingTokens,final Object node){
        // Consumes one token; an exhausted iterator throws NoSuchElementException by the Iterator
        // contract.
        ShimToken currentToken = (ShimToken)remainingTokens.next();
        
        // The cast throws ClassCastException unless the node is a PWTPackage, the type
        // willService(Object) checks for.
        PWTPackage context_package = (PWTPackage) node;
        return resolvePackageAttribute(context,currentToken,remainingTokens,context_package);
    }

    private Object resolvePackageAttribute(ShimContext context, ShimToken currentToken, Iterator remainingTokens, PWTPackage context_package){ 
        // Starts as null and stays null for any tag not matched below, so unknown tags produce
        // null instead of a syntax error.
        String attributeValue = null;
        String pwtSubToken = (String)currentToken.getToken();
        
            
        if(pwtSubToken.equals(NAME)){
            attributeValue = context_package.getPackageName();
        }
        else if(pwtSubToken.equals(DESCRIPTION)){
            attributeValue = context_package.getDescription();
        }
        else if(pwtSubToken.equals(TARGET)){
        
            ShimToken token = null;
            // The target tag moves the shared iterator past the following token when one exists;
            // the session's authentication token then decides which package service lookup is
            // made, and the result stays null.
            if(remainingTokens.hasNext()){
                token = (ShimToken)remainingTokens.next();
            }
    
            if(token != null){
                String target = (String)token.getToken();            
    
                AuthenticationToken authToken = ((SessionContext)context.getValue("enportalsession")).getToken();
                if(authToken != null){
                    ServiceRegistry.getPackageService(authToken);                    
                }
                else{
                    ServiceRegistry.getPackageService();                    
                }
                                    
            }
            else{
            }
        }
        else if(pwtSubToken.equals(VERSION)){
            // no value is resolved for version
        }
        else if(pwtSubToken.equals(FIELD)){
    		
            ShimToken token = null;
           
            // The field tag likewise consumes the following token if present, and the result stays
            // null.
            if(remainingTokens.hasNext()){
                 token = (ShimToken)remainingTokens.next();
            }
        }  
        else if(pwtSubToken.equals(HOMEFOLDER)){
            attributeValue = context_package.getHomeFolder();    
        }

    	return(attributeValue);
    }

    public boolean willService(Object object) {
        Class compClass = willService();
        return compClass.isInstance(object);
    }

    public Class willService() {
        // The class is loaded once and reused; if it cannot be found, loadClass throws
        // NoClassDefFoundError.
        if(pwtPackageClass==null) {
            pwtPackageClass = loadClass("com.evneren.eportal.component.ptm.PWTPackage");
        }
        return pwtPackageClass;
    }

}
