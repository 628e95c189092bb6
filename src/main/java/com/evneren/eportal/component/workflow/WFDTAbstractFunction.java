package com.evneren.eportal.component.workflow;

import java.util.Map;
import java.util.TreeMap;

public abstract class WFDTAbstractFunction implements java.io.Serializable,
                IWFDTFunction
{
    /** Description of the StructuredEnglish for the Function. */
    String m_description;

    /** Title for the Function. */
    String m_title;

    /** Declarations of variables used in StructuredEnglish. These are
     *  sorted by variable name.
     */
    Map    m_variableDeclarations = new TreeMap();

    /**
     *   This method returns a new instance of IWFRTFunction that can be used
     *   in a workflow runtime engine.
     *   @return a new IWFRTFunction.
     */
    abstract public IWFRTFunction getInstance();

    /**
     *   Set the description.
     *   @param description - the new description.
     */
    public void setDescription(String description)
    {m_description = description;}

    /**
     *   Get the description.
     *   @return the description.
     */
    public String getDescription()
    {return m_description;}

    /**
     *   Set the title.
     *   @param title - the new title.
     */
    public void setTitle(String title)
    {m_title = title;}

    /**
     *   Get the title.
     *   @return the title.
     */
    public String getTitle()
    {return m_title;}

    /**
     *   Get the variable declaration with the given name.
     *   @param name - the name of variable declaration to return.
     *   @return the variable declaration with the given name.
     */
    public IWFDTVariableDeclaration getNamedVariable(String name)
    {
        // Returns null when no declaration has this name. Keys are the names given to
        // addVariableDeclaration.
        return((IWFDTVariableDeclaration)(m_variableDeclarations.get(name)));
    }

    /**
     *   This method returns the "declarations" for this function.
     *   These declarations are represented as a set
     *   of IWFDTVariableDeclaration objects.
     *   @return an Iterator of IWFDTVariableDeclaration objects.
     */
    public java.util.Iterator getDeclaredVariables()
    {return(m_variableDeclarations.values().iterator());}

    /**
     *   This method is used to add a variable declaration.
     *   @param declaration - the variable to add.
     */
    public void addVariableDeclaration(IWFDTVariableDeclaration declaration)
    {
        // A later declaration with the same name replaces the earlier one. The TreeMap keeps
        // getDeclaredVariables in name order, and its natural ordering rejects a null name with a
        // NullPointerException.
        m_variableDeclarations.put(declaration.getName(), declaration);
    }
}
