package com.evneren.eportal.component.workflow.dm;

import com.evneren.eportal.component.workflow.WFDTPrompt;

/**
 * Class includes methods shared by input and output prompts
 *
 */

public class PDPrompt
{
    /**
     * every PDPrompt must be owned by a PDFunction
     */
    public PDFunction m_owner = null;

        /**
     * id
     */
    public int m_id;

    /**
     * The type of this prompt: an output prompt or an input prompt.
     * Output prompt is represented by 'O', while input prompt is represented
     * by 'I'.
     */
    public char m_type;
    /**
     * Any other type character makes both isOutput and isInput return false.
     */
    public static final char TYPE_OUTPUT = 'O';
    public static final char TYPE_INPUT = 'I';

    /**
     * promptString
     */
    public String m_promptString;

    /**
     * variableName
     * @link aggregationByValue
     */
    public String m_variableName;

    /**
     * A second representation of this PDPrompt's data, suitable for use
     * by functions in the WFDT class tree. This WFPrompt will be kept in sync
     * whenever the underlying variableName or promptString attributes
     * change.
     */
    private transient WFDTPrompt m_wfPrompt = null;

    /**
     * Return true if this prompt is an OutputPrompt.
     */
    public boolean isOutput()
    {
        return (this.getType() == PDPrompt.TYPE_OUTPUT);
    }

    /**
     * Return true if this prompt is an InputPrompt.
     */
    public boolean isInput()
    {
        return (this.getType() == PDPrompt.TYPE_INPUT);
    }

    /**
     * Set the type of this PDPrompt to be an OutputPrompt or an InputPrompt.
     */
    public void setType(char promptType)
    {
        m_type = promptType;
    }

    /**
     * Returns the type of this PDPrompt.
     */
    public char getType()
    {
        return m_type;
    }

    /**
     * Returns this PDPrompt's promptString.
     */
    public String getPromptString()
    {
        return m_promptString;
    }

    /**
     * Set this PDPrompt's m_promptString attribute.
     */
    public void setPromptString(String prompt)
    {
        // prompt must not be null. An unchanged value keeps the cached WFDTPrompt.
        if (prompt.equals(this.m_promptString)) return;
        this.m_promptString = prompt;
        // the m_wfPrompt attribute, if it is set, now needs to be updated.
        this.m_wfPrompt = null;
    }

     /**
     * Returns this PDPrompt's variableName.
     */
    public String getVariableName()
    {
        return m_variableName;
    }

    /**
     * Sets this PDPrompt's variableName.
     */
    public void setVariableName(String name)
    {
        // name must not be null. An unchanged value keeps the cached WFDTPrompt.
        if (name.equals(this.m_variableName)) return;
        this.m_variableName = name;
        this.m_wfPrompt = null;
    }

    /**
     * Builds and returns a WFPrompt that corresponds to this PDPrompt.
     */
    public WFDTPrompt getWFPrompt()
    {
        // Built lazily and cached; the field is transient, so it is rebuilt after deserialization.
        // setType does not clear it because WFDTPrompt holds no type.
        if (m_wfPrompt == null)
            m_wfPrompt = new WFDTPrompt(this.getVariableName(),
                    this.getPromptString());
        return m_wfPrompt;
    }

    /**
     * Transfer all appropriate content between wfPrompt and this PDPrompt, and
     * store the new type.
     */
    public void setWFPrompt(WFDTPrompt wfPrompt, char promptType)
    {
        // The wfPrompt's variable name and prompt string must be non-null, or the setters throw.
        this.setVariableName(wfPrompt.getVariableName());
        this.setPromptString(wfPrompt.getPromptString());
        this.setType(promptType);
    }

    /**
     * Set the unique ID of this entity.  Only the container should call this
     * method.
     */
    public void setID(int key)
    {
        this.m_id = key;
    }

    /**
     * Construct a PDPrompt with the specified type.
     */
    public PDPrompt(PDFunction owner, WFDTPrompt prompt, char type)
    {
        m_owner = owner;
        setWFPrompt(prompt, type);
    }

    public PDPrompt()
    {}

}
