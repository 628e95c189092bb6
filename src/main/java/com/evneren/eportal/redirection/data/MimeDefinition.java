package com.evneren.eportal.redirection.data;

import com.evneren.eportal.redirection.replacement.Comparison;

public class MimeDefinition extends ReplacementObjectDefinition
{

    /**
     * perform the requested replacement on the given content
     * @return the content after the replacement has been performed
     */
    public String subsValue(String curValue)
    {
        // The replace text is re-substituted and set on the shared comparison before each
        // replacement, so variable changes since the last call take effect.
        comp.setReplaceText(getReplaceValue());
        return comp.doReplacements(curValue);
    }

    /**
     * test whether the given value matches the find value
     * @return true if the given value matches the find value
     */
    public boolean isMatch(String value)
    {
        // The find text is re-substituted on every call, because the comparison was built from the
        // raw find value.
        comp.setFindText(getFindValue());
        return comp.isMatch(value);
    }

    /**
     * return the value of a successful MIME type comparison
     * @return the value of a successful MIME type comparison
     */
    public String getReplaceValue()
    {
        return substitute(replaceValue);
    }

    /**
     * get the MIME type to replace content for
     * @return the MIME type to replace content for
     */
    public String getFindValue()
    {
        return substitute(findValue);
    }

    /**
     * set the value of the replace expression
     * @param replaceValue the value the current value is replaced with if the find expression is found
     */
    public void setReplaceValue(String replaceValue)
    {
        // Unlike the other definitions, these setters always overwrite and ignore the finalized
        // state.
        this.replaceValue = replaceValue;
    }

    /**
     * set the value of the match expression
     * @param findValue the expression to try and find within the current value
     * if found, the current value is replaced with the replace string
     */
    public void setFindValue(String findValue)
    {
        this.findValue = findValue;
        // The comparison is rebuilt here and copies the match-case setting at this moment.
        // Changing match case later has no effect until the find value is set again.
        comp = Comparison.getInstance(findValue);
        comp.setMatchCase(getMatchCase());
    }

    /**
     * create a MimeDefinition
     */
    public MimeDefinition()
    {
        findValue = replaceValue = "";
        // This creates comp, which subsValue and isMatch rely on being non-null.
        setFindValue(findValue);
        setReplaceValue(replaceValue);
    }

    private String replaceValue;
    private String findValue;

    // cache a comparison object so we don't have to create one each call
    Comparison comp = null;
}
