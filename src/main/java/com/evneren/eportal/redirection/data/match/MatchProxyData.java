package com.evneren.eportal.redirection.data.match;

import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.wrapper.ComponentServicesWrapper;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.user.Actor;

/**
 * Matches a request or response attribute selected by matchType and the attribute, then compares
 * it to the match text.
 */
public class MatchProxyData extends Match
{

    /**
     * variable definition matching constant for matching on the 
     * user's domain
     */
    public static final String ATT_DOMAIN = "domain";
    /**
     * variable definition matching constant for matching on the
     * user's role name 
     */
    public static final String ATT_ROLENAME = "roleName";
    /**
     * variable definition matching constant for matching on the user's role
     */
    public static final String ATT_ROLE = "role";
    /**
     * variable definition matching constant for matching on the user's ID
     */
    public static final String ATT_USER = "user";
    /**
     * variable definition matching constant for matching on the user's actor
     */
    public static final String ATT_ACTOR = "actor"; 
    /**
     * variable definition matching constant for matching on the web path
     */        
    public static final String ATT_PATH = "path";
    /**
     * variable definition matching constant for matching on the web method
     */        
    public static final String ATT_METHOD = "method";  
    /**
     * variable definition matching constant for matching on the web host string
     */        
    public static final String ATT_HOSTSTRING = "hoststring";
    /**
     * variable definition matching constant for matching on the full web path string
     */        
    public static final String ATT_FULLSTRING = "fullstring";
    /**
     * variable definition matching constant for matching on the web query string
     */        
    public static final String ATT_QUERYSTRING = "querystring";
    /**
     * variable definition matching constant for matching on the web file
     */        
    public static final String ATT_FILE = "file";     
    /**
     *  variable definition matching constant for matching on the web URI
     */        
    public static final String ATT_URI = "uri";
    /**
     *  variable definition matching constant for matching on the web port
     */        
    public static final String ATT_PORT = "port";   
    /**
     *  variable definition matching constant for matching on the web host
     */        
    public static final String ATT_HOST = "host";
    /**
     *  variable definition matching constant that can be used for default
     */        
    public static final String ATT_DEFAULT = "default";      
    /**
     *  variable definition matching constant for matching on the web protocol
     */        
    public static final String ATT_PROTOCOL = "protocol";
  
//=================================     
//=================================       
    /**
     * variable definition matching constant for matching on the
     * web response code
     */
    public static final String RESPONSECODEMATCH = "responsecode";
    /**
     * variable definition matching constant for matching on the
     * web response content
     */
    public static final String CONTENTMATCH = "content";  
      
    /**
     * variable definition matching constant for matching on the
     * channel class name
     */
    public static final String CLASSMATCH = "class"; 	
  
    /**
     * variable definition matching constant for matching on the 
     * content renderer 
     */
    public static final String RENDERMATCH = "render";
  
    /**
     * variable definition matching constant for matching on the
     * web response component package
     */
    public static final String PACKAGEMATCH = "package";
  
    /**
     * variable definition matching constant for matching on the
     * current user
     */
    public static final String USERMATCH = "user";
  
    /**
     * variable definition matching constant for matching on the
     * type of response Mime type
     */
    public static final String MIMEMATCH = "mime";
  
    /**
     * variable definition matching constant for matching on the
     * web response component
     */
    public static final String COMPONENTMATCH = "component";
  
    /**
     * variable definition matching constant for matching on the
     * web response URL
     */
    public static final String URLMATCH = "url";

    /**
     * Matches the current variable definition type against the data value
     * @param data data to match against
     * @return true if current definition type yields a match 
     */
  private boolean matchByType( ProxyData data )
  {
        String toMatch = "";
        // matchType is compared with equals, so it must not be null. An unrecognised type leaves
        // toMatch empty and matches against that.
        if ( matchType.equals ( URLMATCH ) )
        {
            toMatch = getUrlPart( getAttribute(), data );
        } 
        else if ( matchType.equals ( COMPONENTMATCH ) )
        {
            toMatch = data.getComponent ();
        }
        else if ( matchType.equals ( USERMATCH ) )
        {
            toMatch = getUserAttribute( getAttribute(), data );
        }
        else if ( matchType.equals ( MIMEMATCH ) )
        {
            toMatch = data.getContentType ();      
        }
        else if ( matchType.equals ( CLASSMATCH ) )
        {      
            PWTHTMLChannel channel = null;
            
            // get the session object
            data.getSession();
      
            // get the content
            channel = data.getChannel();
      
            toMatch = ComponentServicesWrapper.getWrapper ().getChannelClassName ( channel );
        }
        else if ( matchType.equals ( CONTENTMATCH ) )
        {
            try
            {
                // This check uses the no-argument willLog, unlike the level-2 checks elsewhere.
                if ( CRSDebug.getDebug().willLog() )
                {
                    CRSDebug.getDebug().logMessage(
                        2,
                        getClass().getName(),
                        "isMatchImpl",
                        "Match type: " + matchType
                        );
                }
                // Content matching needs a ProxyRequest. For other ProxyData the cast fails, the
                // trace is printed, and false is returned.
                StringBuffer sb = ((ProxyRequest)data).getStringBuffer ();
                if(sb != null)
                {
                    // The buffer goes straight to the StringBuffer overload. A null buffer returns
                    // false without the final level-2 log.
                    return this.isMatchImpl ( sb );
                }
                else if ( CRSDebug.getDebug().willLog(DebugError.MINOR) )
                {
                    CRSDebug.getDebug().logMessage(
                        8,
                        getClass().getName(),
                        "isMatchImpl",
                        "Match Buffer returns null"
                        );                    
                }
                return false;
            }
            catch(ClassCastException e)
            {
                // generate an error message
                e.printStackTrace();
                return false;
            }
        }
        else if ( matchType.equals ( PACKAGEMATCH ) )
        {
            // get the session object
            data.getSession();

            // get the content
            PWTHTMLChannel channel = data.getChannel();

            toMatch = ComponentServicesWrapper.getWrapper ().getPackageName ( channel );
        }
        else if ( matchType.equals ( RESPONSECODEMATCH ) )
        {
            // The response code is matched as decimal text, e.g. 404 becomes "404".
            Integer i = new Integer( data.getResponseCode() );
            toMatch = i.toString();
        }
        else if ( matchType.equals ( RENDERMATCH ) )
        {
            data.getSession();
            PWTHTMLChannel channel = data.getChannel();
            toMatch = ComponentServicesWrapper.getWrapper ().getChannelRenderer ( channel );
        }
      
        if ( CRSDebug.getDebug().willLog(DebugError.STATUS) )
        {
            CRSDebug.getDebug().logMessage(
                2,
                getClass().getName(),
                "isMatchImpl",
                "Match type: " + matchType
                );
        }
        return this.isMatchImpl ( toMatch );
  }

  private String getUserAttribute(
      String aAttribute,
      ProxyData aData 
      )
  {
      String ret = null;
      ret = aData.getUser ();
      // Interning lets the == tests below match the attribute constants. Case or whitespace
      // differences match no branch.
      String att = aAttribute.intern();

      // "default" selects the actor, which returns the same value as the fallback.
      if(att == DEFAULT_ATTRIBUTE)
      {
          att = ATT_ACTOR;
      }

      // Compare the words using the String interns.
      Actor actor = null;

      // Without a session or actor, every attribute returns aData.getUser().
      if(aData.getSession () != null )
      {
          actor = aData.getSession ().getActor ();

          if(actor != null)
          {
              if(ATT_ACTOR == att)
              {
                  ret = aData.getUser ();
              } 
              else if(ATT_USER == att)
              {
                  ret = actor.getUser ().getID ();
              }
              else if(ATT_ROLE == att)
              {
                  ret = actor.getRole ().getStringRef ();
              }
              else if(ATT_ROLENAME == att)
              {
                  ret = actor.getRole ().getName ();
              }
              else if(ATT_DOMAIN == att)
              {
                  ret = actor.getUser ().getDomain ().getName ();
              }
          }
      }
      return ret;
  }
    
  private String getUrlPart(
      String aAttribute,
      ProxyData aData 
      )
    {
        String ret = null;

        // An attribute matching no branch returns the full URL.
        ret = aData.toUrl ();
        String att = aAttribute.intern();
        int nPort = -1;

        String port = null;
        // "default" selects the full URL string.
        if(att == DEFAULT_ATTRIBUTE)
            att = ATT_FULLSTRING;
        
      

        if(ATT_PROTOCOL == att)
        {
            ret = aData.getProtocol();
        }
        else if(ATT_HOST == att)
        {
            ret = aData.getHost();

        }
        else if(ATT_PORT == att)
        {
            // The port is matched as decimal text, e.g. 8080 becomes "8080".
            nPort = aData.getPort();
            port = String.valueOf(nPort);
            ret = port;
        }
        else if(ATT_URI == att){
            ret = aData.getUri ();
        } 
        else if(ATT_QUERYSTRING == att){
            ret = aData.getQueryString ();
        } 
        else if(ATT_FULLSTRING == att){
            ret = aData.toUrl ();
        }
        else if(ATT_HOSTSTRING == att)
        {
            nPort = aData.getPort();
            port = String.valueOf(nPort);
            StringBuffer sb = new StringBuffer();
            sb.append ( aData.getProtocol () );
            sb.append ( "://" );
            sb.append ( aData.getHost () );
            sb.append (":");
            sb.append (port);
            ret = sb.toString ();
        }
        else if(ATT_PATH == att)
        {
            ret = aData.getPath ();
        } 
        else if(ATT_FILE == att)
        {
            String s = aData.getPath ();
            // The leading slash is kept, e.g. "/a/b.html" gives "/b.html". A path without a slash
            // is returned whole.
            int nSpot = s.lastIndexOf ( "/" );
            if(nSpot != -1)
            {
                s = s.substring (nSpot);  
            }
            ret = s; 
        } 
        else if(ATT_METHOD == att)
        {
            ret = aData.getMethod ();
        }

        return ret;
    }    

  private boolean matchAuthentication( LPSAuthentication auth )
  {
      boolean ret = false;
      // match against the substituter's input or output data
      if(this.isMatchInput ())
      {
        // The auth argument is not read. The request comes from the substituter's data source, so
        // a substituter must be set or this throws NullPointerException.
        ret = this.matchByType ( this.getSubstituter ().getDataSource ().getVarInput () );
      }
      else
      {
        ret = this.matchByType ( this.getSubstituter ().getDataSource ().getVarOutput () );
      }
      
      return ret;
  }
  
  /**
   * Matches the current variable definition type against the data value
   * @param data data to match against
   * @return true if current definition type yields a match 
   */
  protected boolean doMatch( Object data )
  {
      boolean matchStatus = false;
      
      // Data of any other type returns false here, before notFlag is applied in isMatch.
      if( data instanceof ProxyData )
      {
          matchStatus = this.matchByType ( (ProxyData)data );        
      } 
      else if( data instanceof LPSAuthentication )  
      {
          matchStatus = this.matchAuthentication ( (LPSAuthentication)data );
      } 

      return matchStatus;
  }  
}
