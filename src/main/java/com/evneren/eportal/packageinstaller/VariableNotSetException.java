package com.evneren.eportal.packageinstaller;

/**
 * DoAction fills variableName with the display label of the missing entry.
 */
public class VariableNotSetException extends Exception {
    private String m_variableName;

    /**
     * Gets the variableName value for the object.
     * 
     * @return the variableName value.
     */
    public String getVariableName() {
        return m_variableName;
    }

    /**
     * Sets the variableName value for the object.
     * 
     * @param variableName
     *            the variableName value.
     */
    public void setVariableName(String variableName) {
        this.m_variableName = variableName;
    }

    public VariableNotSetException(String uiString, String variableName) {
        super(uiString);
        this.setVariableName(variableName);
    } // VariableNotSetException constructor

    public VariableNotSetException(String variableName) {
        super();
        this.setVariableName(variableName);
    } // VariableNotSetException constructor

    /**
     * Leaves variableName null.
     */
    public VariableNotSetException() {
        super();
    } // VariableNotSetException constructor

}
