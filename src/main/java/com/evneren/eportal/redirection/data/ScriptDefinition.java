package com.evneren.eportal.redirection.data;

import com.evneren.eportal.redirection.scripting.Script;

/**
 * Represents a script definition.
 *
 */
public class ScriptDefinition  extends ReplacementObjectDefinition
{
  private String m_body = "";
  private String m_language;

  /**
   * Builds a Script from the language and body of this definition.
   * @return Script
   */
  public Script getScript()
  {
    Script myscript = new Script();
    myscript.setLanguage(this.getLanguage());
    myscript.setScriptText(this.getBody());
    return myscript;
  }

    /** Get the script text
     *
     * @return String
     */
    public String getBody()
    {
        return substitute(this.m_body);
    }

    /**
     * Set the body of the script; accumulates until this object is finalized.
     *
     * @param s script body
     */
    public void setBody(String s)
    {
      // Before finalizing, chunks are joined with no separator, e.g. "x = 1" then "\nprint x"
      // gives "x = 1\nprint x". After finalizing, the body is replaced.
      m_body = isFinalized() ? s : (m_body + s);
    }

  /**
   * Gets the language associated with the script.
   *
   * @return the scripting language
   */
    public String getLanguage()
    {
        // Unlike the body, the language is returned without substitution.
        return (this.m_language);
    }

    /**
     * Sets the language for the script.
     *
     * @param language the language to associate with the script.
     */
    public void setLanguage(String language)
    {
        this.m_language = language;
    }


  /**
   * The default constructor initializes body to an empty string
   */
  public ScriptDefinition()
  {
      // Scripts are jython unless setLanguage is called.
      m_language="jython";
      this.setBody("");
  }

  /**
   * Constructor ScriptDefinition.
   * @param body the initial script body
   */
  public ScriptDefinition(String body)
  {
    m_language="jython";
    this.setBody(body);
  }

}
