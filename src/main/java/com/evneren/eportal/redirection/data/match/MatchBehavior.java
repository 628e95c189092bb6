package com.evneren.eportal.redirection.data.match;

import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;

/**
 * Matches on the redirect type of a request: JavaScript redirect, 301 redirect, cookie, or direct.
 */
public class MatchBehavior extends Match
{
  private boolean useDirect;
  private boolean useCookie;
  private boolean use301Redirect;
  private boolean useJsRedirect = false;

  private boolean matchRedirectType( ProxyData pd)
  {
      boolean ret = false;

      //our decision to exclude or include 
      // is determined by the notFlag through inheritance from Match
      
      // so here we will set appropriately
      if(pd.isJsRedirect () && this.useJsRedirect == true)
      {
          ret = true;
      }     
      else if(pd.is301Redirect () && this.use301Redirect == true)
      {
        ret = true;
      } 
      else if(pd.isCookie () && this.useCookie == true)
      {
        ret = true;
      }
      else if(pd.isDirect () && this.useDirect == true)
      {
        ret = true;
      }
      
    // The logged status is the value before notFlag is applied; isMatch inverts it afterwards.
    if(CRSDebug.getDebug().willLog ( 1 ))
    {
        StringBuffer sb = new StringBuffer();
        sb.append ( "MatchBehavior: " );
        sb.append ( "JS Redirect: " );
        sb.append ( pd.isJsRedirect () );
        sb.append ( "/" );
        sb.append ( this.useJsRedirect );        
        
        sb.append ( " 301 Redirect: " );
        sb.append ( pd.is301Redirect () );
        sb.append ( "/" );
        sb.append ( this.use301Redirect );
        
        sb.append ( " Cookie: " );
        sb.append ( pd.isCookie () );
        sb.append ( "/" );
        sb.append ( this.useCookie );
        
        sb.append ( " Direct: " );
        sb.append ( pd.isDirect () );
        sb.append ( "/" );
        sb.append ( this.useDirect );     
        
        sb.append ( " Status: " );
        sb.append ( ret );    
        
        sb.append ( " Not: " );
        sb.append ( this.notFlag );        
                
        CRSDebug.getDebug().logMessage (
            2,
            this.getClass().getName(),
            "isMatchImpl",
            sb.toString()
            );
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
        ret = this.matchRedirectType ( this.getSubstituter ().getDataSource ().getVarInput () );
      }
      else
      {
        ret = this.matchRedirectType ( this.getSubstituter ().getDataSource ().getVarOutput () );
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
      // Data of any other type returns false here, which notFlag can still turn into true.
      if( data instanceof ProxyData )
      {
          matchStatus = this.matchRedirectType ( (ProxyData)data );        
      } 
      else if( data instanceof LPSAuthentication )  
      {
          matchStatus = this.matchAuthentication ( (LPSAuthentication)data );
      } 

      return matchStatus;
  }  

  /**
   * Set whether the "direct" request type should be used for the match state calculation
   * @param b whether the "direct" request type should be used for the match state calculation
   */
  public void setUseDirect( boolean b )
  {
      useDirect = b;
  }  
  /**
   * @return whether the "direct" request type should be used for the match state calculation 
   */
  public boolean getUseDirect( )
  {
      return useDirect;
  } 

  /**
   * Set whether the "cookie" request type should be used for the match state calculation
   * @param b whether the "cookie" request type should be used for the match state calculation
   */
  public void setUseCookie( boolean b )
  {
      useCookie = b;    
  }  
  /**
   * @return whether the "cookie" request type should be used for the match state calculation
   */  
  public boolean getUseCookie( )
  {
      return useCookie;    
  }  

  /**
   * Set whether the "301 Redirect" request type should be used for the match state calculation
   * @param b whether the "301 Redirect" request type should be used for the match state calculation
   */
  public void setUse301Redirect( boolean b )
  {
      use301Redirect = b;    
  }  
  
  /**
   * @return whether the "301 Redirect" request type should be used for the match state calculation
   */    
  public boolean getUse301Redirect( )
  {
      return use301Redirect;    
  }  


  /**
    * Set whether the "jsRedirect" request type should be used for the match state calculation
    * @param b whether the "jsRedirect" request type should be used for the match state calculation
    */
  public void setUseJsRedirect( boolean b )
  {
     useJsRedirect = b;
  }

  /**
   * @return whether the "jsRedirect" request type should be used for the match state calculation
   */     
  public boolean getUseJsRedirect( )
  {
      return useJsRedirect;    
  }  

  
  /**
   * All redirect types start disabled, so a new instance matches nothing unless a type is enabled
   * or notFlag is set.
   */
  public MatchBehavior()
  {
    this.use301Redirect = false;
    this.useCookie = false;
    this.useDirect = false;
  }
}
