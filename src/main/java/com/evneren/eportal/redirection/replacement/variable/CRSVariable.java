package com.evneren.eportal.redirection.replacement.variable;

/**
 * A named value with read-only and protected flags; composite variables also resolve sub-keys
 * through getObject(Object).
 */
public interface CRSVariable {
    /**
     * Test if the current Object is composite and is able to provide sub-values
     * 
     * @return true if composite value
     */
    boolean isComposite();

    String getName();

    /**
     * Get the sub-value for the current Object
     * 
     * @return an sub-environment or variable
     */
    Object getObject(Object subkey);

    /**
     * Accesor method for the value of the variable.
     */
    Object getObject();

    /**
     * Set the value parameter
     */
    void setObject(Object value);

    /**
     * set the ReadOnly flag
     */
    void setReadOnly(boolean flag);

    /**
     * set the Protected flag
     */
    void setProtected(boolean flag);

    /**
     * get the Protected flag
     */
    boolean isProtected();

    /**
     * get the ReadOnly flag
     */
    boolean isReadOnly();
}
