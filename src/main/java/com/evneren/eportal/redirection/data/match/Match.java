package com.evneren.eportal.redirection.data.match;

import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.trace.TextTraceData;
import com.evneren.eportal.redirection.util.trace.TraceData;
import com.evneren.eportal.redirection.util.trace.Traceable;
import com.evneren.eportal.redirection.util.trace.TraceableUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for match definitions. Subclasses supply doMatch, and isMatch applies the NOT flag on top
 * of it.
 */
public abstract class Match extends ReplacementObjectDefinition implements Traceable
{
	private String m_source;
	private static Map m_results = new HashMap();
    /**
     * variable substitution source values for the match definition 
     */
    public static final String OUTPUT_SRC = "output";
    /**
     * variable substitution source values for the match definition
     */
    public static final String INPUT_SRC = "input";
    
    /**
     * default matching attribute for the match definition
     */
    public static final String DEFAULT_ATTRIBUTE = "default";

	public String getSource() {
		return m_source;
	}

	public void setSource( String source) {
		m_source = source;
	}
    
	public void addTrace(SubstitutionContext context, TraceData data)
	{
        TraceableUtility.getUtility().addTrace
            (context, data);
	}
    
	public void addTrace(SubstitutionContext context)
	{		
		TextTraceData tdata = new TextTraceData(getClass().getName() + " started");
		addTrace(context, tdata);
	}
    /**
     * Matches the current variable definition type against the data value
     * @param data data to match against
     * @return true if current definition type yields a match 
     */
    protected abstract boolean doMatch(Object data);

    /**
     * Matches the current variable definition type against the data value
     * and performs the logical NOT if specified
     * @param data data to match against
     * @return true if current definition type yields a match 
     */
    public boolean isMatch( Object data )
    {        
      boolean match = false;  
      match = doMatch( data );
      
      // With notFlag set, every doMatch result is inverted. Data a subclass cannot handle (false
      // from doMatch) therefore becomes true.
      if(notFlag){
          match = !match;
      }
      
      return match;
    }
 
  /**
   * Matches the current variable definition type against either the input or the data value values
   * @param input data to match against when matchInput is true
   * @param output data to match against when matchInput is false
   * @return true if current definition type yields a match, and false otherwise.
   */
  public boolean isMatch( Object input, Object output )
  {
      boolean match = false;      
      // Chooses input or output data by m_matchInput, which defaults to input.
      if(this.isMatchInput ()){
          match = this.isMatch ( input );
      } else {
          match = this.isMatch ( output );
      }
      return match;
  }  

  /**
   * Matches the current string to the current matching text definition.
   * @param data the text to search against
   * @return true if the matching criteria yields a match, and false otherwise
   */
  public boolean isMatchImpl( StringBuffer data )
  {
        boolean result = false;   
        String search = this.getMatchText ();
        // A fresh Comparison is built per call from the substituted match text. It uses this
        // class's m_matchCase, not the inherited Comparison.
        Comparison comp = Comparison.getInstance( search );     

        // Set whether we should be case-sensitive or not.
        comp.setMatchCase( m_matchCase );
    
        // Null data yields false but is still logged.
        if (data != null)
            result = comp.isMatch( data );
    
        if ( CRSDebug.getDebug().willLog(DebugError.STATUS) ) {
            CRSDebug.getDebug().logMessage(
                2,
                getClass().getName(),
                "isMatchImpl",
                "Match Pattern: " + search +
                " Against: " + data +
                " Result: " + result
                );
        }
      
        return result;      
  }
  
  /**
   * Matches the current string to the current matching text definition.
   * @param data the text to search against
   * @return true if the matching criteria yields a match, and false otherwise
   */
  public boolean isMatchImpl( String data )
  {
        boolean result = false;   
        String search = this.getMatchText ();
        Comparison comp = Comparison.getInstance( search );     

        // Set whether we should be case-sensitive or not.
        comp.setMatchCase( m_matchCase );
    
        if (data != null)
            result = comp.isMatch( data );
    
        if ( CRSDebug.getDebug().willLog(DebugError.STATUS) ) {
            CRSDebug.getDebug().logMessage(
                2,
                getClass().getName(),
                "isMatchImpl",
                "Match Pattern: " + search +
                " Against: " + data +
                " Result: " + result
                );
        }
      
        return result;      
  }

  public String getMatchLogic() {
	  return matchLogic;
  }
  
  public void setMatchLogic( String s) {
	  // Null defaults to "and". Stored lower-cased, so "AND" becomes "and".
	  if (s == null) { 
	    	s = "and";
	  }
	  matchLogic = s.toLowerCase();
  }
  /**
   * Get the text used for the variable match definition
   * @return the text used for the variable match definition with variable substitution
   */
  public String getMatchText ()
  {
      // Substitution is applied on every read of the match text.
      return substitute ( matchText );
  }

  /**
   * Set the text used for the variable match definition
   * @param text the text used for the variable match definition
   */
  public void setMatchText ( String text )
  {
      matchText = text;
  }  
  
  public String getMatchType()
  {
      return matchType;
  }  
  /**
   * Set the type of the match used for the variable definition 
   * @param typein the type of the match used for the variable definition 
   */
  public void setMatchType ( String typein )
  {
      matchType = typein;
  }
  /**
   * @return whether the match has an inverse meaning 
   */
  public boolean getNotFlag()
  {
      return this.notFlag;
  }  
  
  /**
   * Set whether the match has an inverse meaning
   * @param b whether the match has an inverse meaning
   */
  public void setNotFlag ( boolean b)
  {
      notFlag = b;
  }

  /**
   * @param b whether the matching should be case sensitive
   */
  public void setMatchCase( boolean b )
  {
      // Overrides the base setter without calling it, so only this class's field, read by
      // isMatchImpl, changes.
      m_matchCase = b;  
  }
  
  /**
   * @param s matches whether the matching should be done on the 
   * variable definition software request or output
   *
   */
  public void setMatchInput( String s )
  {
      // Only the exact string "output" selects output data. Anything else, including "Output",
      // selects input. Null throws NullPointerException.
      if(s.equals ( OUTPUT_SRC ))
      {
        this.setMatchInput ( false );  
      } 
      else 
      {
        this.setMatchInput ( true );
      }
  }  
  
  /**
   * @param b whether the matching should be done on the 
   * variable definition software request or output
   */
  public void setMatchInput( boolean b )
  {
      m_matchInput = b;  
  }
  /**
   * @return whether the matching should be done on the 
   * variable definition software request or output
   */
  public boolean isMatchInput()
  {
      return m_matchInput;  
  }  
  
  /**
   * @return matching attribute 
   */
  public String getAttribute()
  {
      return m_attribute;
  }
  /**
   * @param s matching attribute to use for the variable definition;
   * null or blank selects the default attribute
   */
  public void setAttribute( String s )
  {
      // Null or whitespace-only selects "default". Other values are stored untrimmed, so " host "
      // matches no attribute constant in MatchProxyData.
      if( s == null || s.trim().length() == 0 ) {
          s = DEFAULT_ATTRIBUTE;
      }
      m_attribute = s;
  }
  
  
  protected String matchLogic = "and";
  protected boolean notFlag = false;
  protected String matchType = "";
  protected String matchText = "";
  protected boolean m_matchCase = true;    
  protected boolean m_matchInput = true;  
  protected String m_attribute = DEFAULT_ATTRIBUTE;  
  public Match(){}
}
