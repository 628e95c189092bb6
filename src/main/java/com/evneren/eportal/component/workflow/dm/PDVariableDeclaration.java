package com.evneren.eportal.component.workflow.dm;

import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.eportal.component.workflow.WFDTVariableDeclaration;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETType;

import java.io.Serializable;

/**
 *
 * This is the persistent proxy of a workflow VariableDeclaration.
 *
 */

public class PDVariableDeclaration
{
    /**
     * The function that owns this declaration.
     */
    public PDFunction m_owner = null;

    /**
     * access
     * 0 -- nonPC, 1 --input, 2 --output, 3-- both
     */
    private int m_access;

    /**
     * Access is a bit set built from these values: input adds 1 and output adds 2, so both gives
     * 3.
     */
    private static final int PRIVATE = 0;
    private static final int INPUT = 1;
    private static final int OUTPUT = 2;

    /**
     * type
     */
    public int m_type;

    /**
     * name
     */
    public String m_name;

    /**
     * defaultValue
     * Default value representing an instance of the type.
     */
    public Serializable m_defaultValue;

    /**
     * A second representation of this PDVariableDeclaration's data, suitable
     * for use by functions in the WFDT class tree. This WFVariableDeclaration
     * will be kept in sync whenever the PDVariableDecl's state changes.
     */
    private transient IWFDTVariableDeclaration m_wfVarDec = null;

         /**
     * Private instance of the ValueHolder.  It WILL NOT be used except for
     * utility.
     */
    private static PortalValueHolder c_valHolder =
            new PortalValueHolder("utility only");

    public void setDefaultValue(String val)
    {
        // A null current value always falls through to assignment, and the cached copy is cleared.
        if (m_defaultValue != null)
        {
            //do nothing if value is unchanged
            if (m_defaultValue.equals(val))
                return;
        }
        m_defaultValue = val;

        //one of the WFDT members is changed, so need to update m_wfVarDec
        m_wfVarDec = null;
    }

    public Serializable getDefaultValue()
    {
        return m_defaultValue;
    }

    /**
     * sets the internal code for the type
     */
    public void setType(int type)
    {
        if (m_type == type)
           return;

        m_type = type;

        //one of the WFDT members is changed, so need to update m_wfVarDec
        m_wfVarDec = null;
    }
    /**
     * returns the internal code for the type
     */
    public int getType()
    {
        return m_type;
    }

    /**
     * gets the internal code for the access
     */
    public int getAccess()
    {
        return m_access;
    }

    public void setAccess(int type)
    {
        if (m_access == type)
           return;

        m_access = type;

        //one of the WFDT members is changed, so need to update m_wfVarDec
        m_wfVarDec = null;
    }

    public void setName(String name)
    {
        // A null name is always assigned and clears the cache, even if the name was already null.
        if (name != null)
        {
            //do nothing if name is unchanged
            if (name.equals(m_name))
                return;
        }
        m_name = name;
        //one of the WFDT members is changed, so need to update m_wfVarDec
        m_wfVarDec = null;
    }

    public String getName()
    {
        return m_name;
    }

    public void setOwner(PDFunction owner)
    {
        m_owner = owner;
    }

    public PDFunction getOwner()
    {
        return m_owner;
    }

    /**
     * Return true if this declaration is an output.
     */
    public boolean isOutput()
    {
        // Tests the bit, so access 3 is both an input and an output.
        return (m_access & OUTPUT) == OUTPUT;
    }

    /**
     * Return true if this declaration is an input.
     */
    public boolean isInput()
    {
        return (m_access & INPUT) == INPUT;
    }

    /**
     * Store wfVarDec's information in this PDVariableDeclaration.
     */
    public void putWFDTVariableDeclaration(IWFDTVariableDeclaration wfDeclaration)
    {
        WFDTVariableDeclaration theDec = (WFDTVariableDeclaration) wfDeclaration;

        this.setName(theDec.getName());
        // The default value must be a String; any other type throws ClassCastException.
        this.setDefaultValue((String) theDec.getDefaultValue());

        // Example: input and output gives 0 + 1 + 2 = 3; input only gives 1.
        int accessEnum = PRIVATE;
        if (theDec.isInput()) accessEnum += INPUT;
        if (theDec.isOutput()) accessEnum += OUTPUT;
        this.setAccess(accessEnum);

        // The type is stored as the type manager's integer ID, and turned back into a type on
        // rebuild.
        this.setType(c_valHolder.getTypeManager().getTypeID(theDec.getType()));
    }

    /**
     * Build an IWFDTVariableDeclaration from this PDVariableDeclaration.
     */
    private IWFDTVariableDeclaration buildWFDTVariableDeclaration()
    {
        ETType type =
                c_valHolder.getTypeManager().getType(new Integer(getType()));
        String defval = (String)getDefaultValue();

        return new WFDTVariableDeclaration(getName(),
                type,
                isInput(), isOutput(),
                defval);
    }

    /**
     * Return an IWFDTVariableDeclaration corresponding to this
     * PDVariableDeclaration.
     */
    public IWFDTVariableDeclaration getWFDTVariableDeclaration()
    {
        // Rebuilt only after a setter has changed a field and cleared the cache.
        if (m_wfVarDec == null)
            m_wfVarDec = this.buildWFDTVariableDeclaration();
        return m_wfVarDec;
    }

    /**
     * Constructor
     */
    public PDVariableDeclaration(PDDataDictionary owner,
                                 IWFDTVariableDeclaration wfVarDec)
    {
        this();                   // initialize
        // The owner is the dictionary's owning function, not the dictionary itself.
        m_owner = owner.getOwner();
        // store the contents of that object
        this.putWFDTVariableDeclaration(wfVarDec);
    }

    /**
     * No-argument constructor.
     */
    public PDVariableDeclaration()
    {
        m_wfVarDec = null;
    }
}
