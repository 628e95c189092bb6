package com.evneren.eportal.redirection.scripting;

/**
 * Language and text of a script. Both start as empty strings, not null, but the setters store
 * whatever they are given, null included.
 */
public class Script
{
    /** The script language */
    private String m_language;

    /** The script text */
    private String m_scriptText = "";

    /**
     * The default constructor for the Script class.
     */
    public Script()
    {
        m_language = "";
    }

    /**
     * Sets the script language.
     * 
     * @param lang  The language.
     */
    public void setLanguage(String lang)
    {
        m_language = lang;
    }

    /**
     * Return the language of the script.
     * 
     * @return  The language.
     */
    public String getLanguage()
    {
        return m_language;
    }

    /**
     * Set the script text.
     * 
     * @param scriptText  The script text.
     */
    public void setScriptText(String scriptText)
    {
        m_scriptText = scriptText;
    }

    /**
     * Returns the script text.
     * 
     * @return  The script text.
     */
    public String getScriptText()
    {
        return m_scriptText;
    }

}
