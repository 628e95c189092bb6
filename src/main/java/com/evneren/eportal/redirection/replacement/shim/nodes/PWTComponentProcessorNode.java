/*
 * Resolves one step of a shim expression against a PWTComponent. process casts the state and takes
 * the next token from the shared iterator. resolveComponentToken first tries that token as a
 * general component property, then as a channel attribute when the component is a PWTHTMLChannel,
 * and fails with a syntax error if neither matches. The field, userfield and folder tags consume
 * further tokens from the same iterator, so the caller's position moves past them. Field values go
 * through a nested substitution pass, and willService lazily loads and caches the PWTComponent
 * class so callers can route components here by an instance check.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTFieldNotDefinedException;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.PortalRequestUtility;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.component.ptm.PackageNotFoundException;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.shim.PWTContext;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimException;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimSecurityException;
import com.evneren.eportal.redirection.replacement.shim.ShimSyntaxException;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.redirection.util.variableoperators.VariableDataOperatorFactory;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.type.PortalValueHolder;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class PWTComponentProcessorNode implements ShimProcessorNode{

    /**
     * Cache for the PWTComponent Class object; it stays null until the first willService call
     * fills it through loadClass.
     */
    static Class pwtComponentClass;
         
    /**
     * Callback tag names matched in resolveChannelToken; unlike the attribute tags, each reads its
     * parameters from the token's argument list rather than from later tokens.
     */
    private static final String ABSOLUTECB_METHOD                 = "absoluteCB";
    private static final String RELATIVECB_METHOD                 = "relativeCB";
    private static final String PROXYCB_METHOD                    = "proxyCB";
    private static final String SELFCB_METHOD                     = "selfCB";
    
    private static final String PROXYENABLED                      = "proxy.enabled";
    
    /**
     * Channel attribute tags, answered only for PWTHTMLChannel components by resolveChannelToken.
     */
    private static final String   PATH                            = "path";
    private static final String   CHANNELURI                      = "channeluri";
    private static final String   BASEPATH                        = "basepath";
    
    private static final String   BASEURL                         = "baseurl";
    private static final String   URL                             = "url";
    private static final String   URI                             = "uri";
    private static final String   QUERYSTRING                     = "querystring";
    private static final String   PORT                            = "port";
    private static final String   HOST                            = "host";
    private static final String   PROTOCOL                        = "protocol";
    private static final String   TARGET                          = "target";
    /**
     * Width and height are not read from the component but from the "channel" variable group via
     * resolveVariable.
     */
    public static final  String   HEIGHT                          = "height";
    public static final  String   WIDTH                           = "width";
    /**
     * Component property tags matched in resolveComponentProperty; folder is followed by a name or
     * path sub-tag, and field and userfield by a field name token.
     */
    private static final String   PACKAGE                         = "package";
    private static final String   CLASS                           = "class";
    private static final String   FIELD                           = "field";
    private static final String   USERFIELD                       = "userfield";
    private static final String   PARENT                          = "parent";
    private static final String   DESCRIPTION                     = "desc";
    private static final String   TITLE                           = "title";
    private static final String   FOLDER                          = "folder";
    private static final String   LOCATION                        = "location";
    private static final String   NAME                            = "name";

    
    /**
    * This method checks whether or not the Class being searched for can be loaded and returns it to the caller if so.
    */
    static Class loadClass(String classLoadingError) {
        try {
            // Class.forName loads and initialises the named class through the caller's class
            // loader.
            return Class.forName(classLoadingError);
        } 
        catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError
            // carrying the same message, so willService needs no throws clause; the original
            // exception is not attached as the cause.
            NoClassDefFoundError error = new NoClassDefFoundError(e.getMessage());
            throw(error);
        }
    }
    
	/**
     * Executes PWTComponent specific Tags.
     * 
     * @param context ShimContext
     * @param remainingTokens Iterator 
     * @param state Object
     * @return Object
     * @throws ShimException
     */
    public Object process(ShimContext context, final Iterator remainingTokens, final Object state) throws ShimException {
        // The cast throws ClassCastException for any other state type; willService(Object) is the
        // check that matches this node to PWTComponent instances.
        PWTComponent compState = (PWTComponent)state;
        return resolveToken(context, remainingTokens, compState);
    }
      
    
    private Object resolveToken(ShimContext context, Iterator remainingTokens, PWTComponent component) throws ShimException {
        // Consumes exactly one token; by the Iterator contract an exhausted iterator throws
        // NoSuchElementException here.
        ShimToken currentToken = (ShimToken)remainingTokens.next();
        Object toReturn = null;

        toReturn = resolveComponentToken(context, component, currentToken, remainingTokens);
        
        return toReturn;
    }

    

   
    private Object resolveComponentToken(ShimContext context, PWTComponent component, ShimToken currentToken, Iterator remainingTokens) throws ShimException {
        // The node itself is the "no tag matched" sentinel, because null is a legitimate result
        // (for example a field with no following name token).
        Object toReturn = this;
    
        String token = (String)currentToken.getToken();       
     
        // Component properties are tried before channel attributes, and only a sentinel result
        // lets the channel lookup run.
        if(component instanceof PWTComponent){
            toReturn = resolveComponentProperty(context, component, currentToken, remainingTokens);
        }

        if(toReturn == this){
            // Only HTML channels get the URL and callback attributes; other component types with
            // an unmatched tag go straight to the error below.
            if(component instanceof PWTHTMLChannel ){
                toReturn = resolveChannelToken((PWTHTMLChannel)component, currentToken, remainingTokens);
            }
        }

        if(toReturn == this){
            // For example a tag "colour" on any component ends here with a message naming both the
            // tag and the whole expression text.
            throw new ShimSyntaxException("Error - tag : '" + token + "' not understood in expression '" + currentToken.getExpression() + "'");
        }        
       
        
        return toReturn;
     
    }  
  
    
    private Object resolveChannelToken(PWTHTMLChannel channel, ShimToken token, Iterator remainingTokens) throws ShimSyntaxException{
           
        // Unmatched tags return the sentinel so resolveComponentToken can raise the syntax error.
        Object toReturn = this;        
        String pwtSubToken = (String)token.getToken();

      
        if(pwtSubToken.equals(TARGET)){
            toReturn = channel.getTarget();
        }
        else if(pwtSubToken.equals(PROTOCOL)){
            toReturn = channel.getProtocol();                       
        }
        else if(pwtSubToken.equals(HOST)){
            toReturn = channel.getHostname();     
        }
        else if(pwtSubToken.equals(PORT)){
            // The port is turned into a string, so a port of 8080 is returned as "8080"; the other
            // attributes are returned as the channel gives them.
            toReturn = String.valueOf(channel.getPort());                   
        }
        else if(pwtSubToken.equals(URI)){
            toReturn = channel.getURI();
        }
        else if(pwtSubToken.equals(QUERYSTRING)){
            toReturn = channel.getQueryString();                    
        }
        else if(pwtSubToken.equals(URL)){
            toReturn = channel.getFullyQualifiedURL();
        }
        else if(pwtSubToken.equals(BASEURL)){
            toReturn = channel.getBaseURL();                    
        }
        else if(pwtSubToken.equals(BASEPATH)){
            toReturn = channel.getBasePath();                   
        }
        else if(pwtSubToken.equals(PATH)){
            toReturn = channel.getPath();                   
        }
        else if(pwtSubToken.equals(CHANNELURI)){
            toReturn = channel.getChannelURI();                  
        }
        else if(pwtSubToken.equals(SELFCB_METHOD)){
            // None of the callback branches consume further tokens; their parameters come only
            // from token.getArguments().
            toReturn = resolveSelfCB(channel, token);           
        }
        else if(pwtSubToken.equals(PROXYCB_METHOD)){
            toReturn = resolveProxyCB(channel, token); 
        }
        else if(pwtSubToken.equals(RELATIVECB_METHOD)){
            toReturn = resolveRelativeCB(channel, token);
        }
        else if(pwtSubToken.equals(ABSOLUTECB_METHOD)){
            toReturn = resolveAbsoluteCB(channel, token);          
        }


        return toReturn;
    }    

    
    private String resolveRelativeCB(PWTChannel channel, ShimToken token) throws ShimSyntaxException {
        // The arguments are copied into a fresh list so that a null argument collection simply
        // counts as zero arguments.
        List args = new ArrayList();
        if(token.getArguments() != null){
            args.addAll(token.getArguments()); 
        }

        // Exactly three arguments are accepted, read in order as component ID, selector and
        // target; unlike absoluteCB this call needs a utility built on the channel.
        if(args.size()==3){
            String componentID = (String)args.get(0);
            String selector    = (String)args.get(1);
            String target      = (String)args.get(2);
            return (new PortalRequestUtility(channel).relativeCB(componentID, selector, target));
        }
        else{
            throw new ShimSyntaxException("Error " + RELATIVECB_METHOD + " requires " + 3 + " arguments ");
        }               
 
    }
    

    
    private String resolveAbsoluteCB(PWTChannel channel, ShimToken token) throws ShimSyntaxException {
        List args = new ArrayList();
        if(token.getArguments() != null){
            args.addAll(token.getArguments());                     
        }
        
        int size = args.size();
        String toReturn;
        // The argument count picks the static absoluteCB overload: one argument is the component
        // ID, two add the selector, three add the target; the channel is not consulted.
        if(size==1){
            String componentID = (String)args.get(0);
            toReturn = PortalRequestUtility.absoluteCB(componentID);
        }
        else if(size==2){
            String componentID  = (String)args.get(0);
            String selector     = (String)args.get(1);
            toReturn = PortalRequestUtility.absoluteCB(componentID, selector);                
        }
        else if(size==3){
            String componentID  = (String)args.get(0);
            String selector     = (String)args.get(1);
            String target       = (String)args.get(2);
            toReturn = PortalRequestUtility.absoluteCB(componentID, selector, target);                
        }
        else{
            throw new ShimSyntaxException("Error " + ABSOLUTECB_METHOD + " requires " + 1 + "," + 2 + ", or " + 3 + " arguments ");               
        }              
        
        return toReturn;    
    }
  


    private String resolveSelfCB(PWTChannel channel, ShimToken token) throws ShimSyntaxException {
        List args = new ArrayList();
        if(token.getArguments() != null){
            args.addAll(token.getArguments());                     
        }
        
        int size = args.size();
        PortalRequestUtility utility = new PortalRequestUtility(channel);
        String toReturn;
        // With no arguments the node name defaults to "render"; one argument replaces it and a
        // second adds a window name.
        if(size==0){
            toReturn = utility.selfCBEncoded("render");
        }
        else if(size == 1){
            String nodeName = (String)args.get(0);
            toReturn = utility.selfCBEncoded(nodeName);
        }
        else if(size==2){
            String nodeName  = (String)args.get(0);
            String windowName = (String)args.get(1);
            toReturn = utility.selfCBEncoded(nodeName, windowName);                
        }
        else{
            throw new ShimSyntaxException("Error " + SELFCB_METHOD + " requires " + 0 + "," + 1 + ", or " + 2 + " arguments ");                
        }              
        
        return toReturn;                                
    }

    
    private String resolveProxyCB(PWTChannel channel, ShimToken token) throws ShimSyntaxException {
        List args = new ArrayList();
        if(token.getArguments() != null){
            args.addAll(token.getArguments());             
        }
        
        int size = args.size();
        PortalRequestUtility utility = new PortalRequestUtility(channel);
        String toReturn;
        // The arguments start as empty strings so the error message below can always print all
        // three; with one argument "x" it reads "x , ,".
        String arg1 = "";
        String arg2 = "";
        String arg3 = "";
        try{        
            if(size==1){
                arg1 = (String)args.get(0);
                toReturn = utility.proxyCB(arg1);
            }
            else if(size==2){
                arg1  = (String)args.get(0);
                arg2 = (String)args.get(1);
                toReturn = utility.proxyCB(arg1, arg2);                
            }
            else if(size==3){
                arg1  = (String)args.get(0);
                arg2 = (String)args.get(1);
                arg3 = (String)args.get(2);
                toReturn = utility.proxyCB(arg1, arg2, arg3);                
            }
            else{
                // This exception is not caught by the handler below, which only catches
                // MalformedURLException.
                throw new ShimSyntaxException("Error " + PROXYCB_METHOD + " requires " + 1 + "," + 2 + ", or " + 3 + " arguments ");                
            }      
        }
        catch(MalformedURLException e){
            throw new ShimSyntaxException("Malformed URLException occured processing " + PROXYCB_METHOD +  " with arguments " + arg1 + " , " + arg2 + "," + arg3, e);
        }
        
        return toReturn;         
    }
       
    
    private Object resolveComponentProperty(ShimContext context, PWTComponent component, ShimToken token, Iterator remainingTokens) throws ShimException {
        
        // Same sentinel as in resolveComponentToken: unmatched tags leave it so the channel lookup
        // gets a turn.
        Object toReturn = this;
        String pwtSubToken = (String)token.getToken();
              
        if(pwtSubToken.equals(NAME)){
            // The name is the last segment of the reference ID; "a/b/c" gives "c", and an ID with
            // no slash is returned whole because lastIndexOf gives -1 and substring starts at 0.
            String ref = component.getReference().getRefID();
            String name = ref.substring(ref.lastIndexOf("/")+1);
            toReturn = name;
        }
        else if(pwtSubToken.equals(FIELD)){
            ShimToken nextToken = null;
            // The field tag takes the following token as the field name; if none remains the
            // result is null rather than the sentinel, so no syntax error follows.
            if(remainingTokens.hasNext()){
                nextToken = (ShimToken)remainingTokens.next();    
            }
            
            if(nextToken != null){
            
                String fieldName = (String)nextToken.getToken();
                PortalValueHolder holder = null;
                try{
                    holder = component.getProperty(fieldName);
                }
                catch(PWTFieldNotDefinedException e){
                    // An undefined field is reported as a ShimSecurityException, distinct from the
                    // syntax errors used elsewhere.
                    throw new ShimSecurityException("Error - PWTField " + fieldName + " not defined in component '" + component.getReference().getRefID() + "'");
                }
                // A null holder leaves the sentinel in place, so the expression ends in the "not
                // understood" ShimSyntaxException after the channel lookup also fails to match
                // "field".
                if(holder != null){
                    toReturn = holder.getValue();
                    // The field's value may itself contain substitution expressions, so it is
                    // passed through doNestedShim before being returned.
                    toReturn = doNestedShim(context, toReturn);        
                }
            }
            else{
                toReturn = null;
            }

        }
        else if(pwtSubToken.equals(USERFIELD)){
            ShimToken nextToken = null;
            if(remainingTokens.hasNext()){
                nextToken = (ShimToken)remainingTokens.next();    
            }
            
            // Without a field name every user-defined field with a non-null holder is appended as
            // "key = value" with no separator; fields a=1 and b=2 give "a = 1b = 2", and an empty
            // collection gives "".
            if(nextToken == null){
                Collection fields = component.getUserDefinedFields();
                String allFields = "";
                Iterator it = fields.iterator();
                while(it.hasNext()){
                    IOCMField fld = (IOCMField)(it.next());
                 
                    PortalValueHolder holder = fld.getValue();
                    if(holder != null){
                        // String.valueOf renders a null held value as the text "null".
                        String fName = String.valueOf(holder.getValue());
                        allFields = allFields + fld.getKey() + " = " + fName;

                    }    
                }
                
                toReturn = allFields ;
                
            }
            else{
                String fieldName = (String)nextToken.getToken();
                // A named userfield resolves only when the field exists, has object scope and has
                // a non-null holder; otherwise the sentinel remains and a syntax error follows.
                IOCMField field = component.getField(fieldName);  
                if (field != null)
                {
                    if (field.getScope() == ObjectClassManager.SCOPE_OBJECT) 
                    {
                        PortalValueHolder holder = field.getValue();
                        if(holder != null)
                        {
                            toReturn = holder.getValue();
                        }
                    }
                }
            }
        }
        else if(pwtSubToken.equals(WIDTH) || pwtSubToken.equals(HEIGHT)){
            // Resolved through the "channel" variable group rather than from the component; the
            // result is null when that variable is absent.
            toReturn = resolveVariable(context, "channel", pwtSubToken);
        }
        else if(pwtSubToken.equals(TITLE)){
            toReturn = component.getTitle();
        }
        else if(pwtSubToken.equals(DESCRIPTION)){
            toReturn = component.getDescription();
        }
        else if(pwtSubToken.equals(LOCATION)){
            toReturn = component.getReference().getRefID();
        }
        else if(pwtSubToken.equals(FOLDER)){
            // The folder tag hands the shared iterator to resolveFolder, which consumes the
            // sub-tag token after it.
            toReturn = resolveFolder(remainingTokens, component.getReference().getRefID());                
        }
        else if(pwtSubToken.equals(PARENT)){
            String refID = component.getReference().getRefID();
            int slash = refID.lastIndexOf("/");
            // The parent is everything before the last slash; "a/b/c" gives "a/b", and an ID
            // without a slash gives "".
            String parent = slash >= 0 ? refID.substring(0, slash) : "";
            toReturn = parent;
        }
        else if(pwtSubToken.equals(PACKAGE)){
            String packageName = component.getPackageName();          
            // The session is read from the context key "enportalsession"; its authentication
            // token, when present, is used to obtain the package service, otherwise the service is
            // obtained without a token.
            AuthenticationToken authToken = ((SessionContext)context.getValue("enportalsession")).getToken();
            PackageService packageService = null;
            if(authToken != null){
                packageService = ServiceRegistry.getPackageService(authToken);                    
            }
            else{
                packageService = ServiceRegistry.getPackageService();                    
            }
            
            try{
                toReturn = packageService.getPackage(packageName);
            }
            catch(PackageNotFoundException e){
                throw new ShimSyntaxException("Error - package '" + packageName + "' not found for component '" + component.getReference().getRefID() + "'", e);
            }
        }
        else if(pwtSubToken.equals(CLASS)){
            // The class tag returns the component's parent object as it stands.
            toReturn = component.getParent();
        }
               
        return toReturn;
    }

       
    private Object resolveFolder(Iterator remainingTokens, String refPath) throws ShimException {
    		
        Object toReturn = null;

        // Throws NoSuchElementException if folder is the last token in the expression.
        ShimToken currentToken = (ShimToken)remainingTokens.next();
        String pwtSubToken = (String)currentToken.getToken();

        if(pwtSubToken.equals(NAME)){
            // The folder name is found by dropping the last segment and taking the last segment of
            // what remains; "a/b/c" gives "b", while the path branch below gives "a/b".
            String parent = refPath.substring(0,refPath.lastIndexOf("/"));
            String name = parent.substring(parent.lastIndexOf("/")+1);
            toReturn = name;
        }
        else if(pwtSubToken.equals(PATH)){
            String parent = refPath.substring(0,refPath.lastIndexOf("/"));
            toReturn = parent;
        }
        else{
            // Only name and path are accepted after folder; anything else fails here instead of
            // returning a sentinel.
            throw new ShimSyntaxException("Error in '" + currentToken.getExpression() + "' expression : '" + pwtSubToken + "' is not a supported attribute of '" + FOLDER + "'. ");                
        }       
      
        return toReturn;
    }

    
    private String resolveVariable(ShimContext context, String group, String variableName) throws ShimException{
        String toReturn = null;       

        // A new factory is built for each call, seeded with the "subs.data" defaults, and produces
        // the group's data from the session and the context's "enportalchannel" component rather
        // than from the component being resolved.
        VariableDataOperatorFactory factory = new VariableDataOperatorFactory();
        factory.setDefaultData((VariableData)context.getValue("subs.data"));
        VariableData varData = factory.produceObject(group, (SessionContext)(context.getValue("enportalsession")), (PWTComponent)context.getValue("enportalchannel")).getVariableData();
        Object variableObject = varData.get(variableName);

        if (variableObject != null){
            // A found value is returned as its toString form, so an Integer 300 becomes "300".
            toReturn = variableObject.toString();
        }
    
        return toReturn;
    }

    
    protected Object doNestedShim(ShimContext context, Object preNestedShim) throws ShimException {
        
        Object toReturn = preNestedShim;
        // create a new context which contains all the defaults that are not overridden, but allows us to override the existing ones.
        PWTContext newContext = new PWTContext();

        // The copy carries every value of the incoming context; here it is only read for the
        // "subs.data" source.
        newContext.addContext(context);
      
        // The substitution processor itself comes from the original context.
        SubstituterProcessor processor = context.createSubstituterProcessor();
        	
        Object dataSource = newContext.getValue("subs.data");
        // The data source is added only if present and must be a SubstituterData, or the cast
        // fails.
        if( dataSource != null ){
            processor.addDataSource((SubstituterData)dataSource);
        }
        
        // Only String and StringBuffer values are substituted; any other type, including null, is
        // returned unchanged.
        if(toReturn instanceof String){
            toReturn = processor.doSubstitution((String)toReturn);
        }
        else if(toReturn instanceof StringBuffer){
            toReturn = processor.doSubstitution((StringBuffer)toReturn);
        }
		
		return toReturn;
    }

    
    public boolean willService(Object object){
        // isInstance is true for PWTComponent and its subtypes and false for null.
        Class compClass = willService();
        return compClass.isInstance(object);
    }
  
    
    public Class willService() {
        // The class is loaded once and reused; if it cannot be found, loadClass throws
        // NoClassDefFoundError.
        if(pwtComponentClass ==null){
            pwtComponentClass = loadClass("com.evneren.eportal.component.PWTComponent");
        }
        return pwtComponentClass;        
    }  
}
