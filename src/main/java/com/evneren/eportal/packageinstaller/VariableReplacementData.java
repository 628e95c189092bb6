/*
 * Holds one replaceable variable: its name, the text it replaces, a default, a value set later, a
 * mandatory flag and display settings. getValue picks the effective value, preferring the set
 * value over the default.
 */
package com.evneren.eportal.packageinstaller;

public class VariableReplacementData {
    private String name;
    private String defaultValue;
    private boolean mandatory;
    private String replacementText;
    private String value;
    private VariableDisplayData displayData;

    public VariableDisplayData getDisplayData() {
        return displayData;
    }

    public void setDisplayData(VariableDisplayData displayData) {
        this.displayData = displayData;
    }

    /**
     * Builds a fresh VariableDisplayData from the five strings and replaces whatever display data
     * was held before, so nothing from an earlier object is carried over.
     */
    public void setDisplayData(String label, String description, String length, String width,
            String displayType) {
        VariableDisplayData displayData = new VariableDisplayData();
        displayData.setLabel(label);
        displayData.setDescription(description);
        displayData.setLength(length);
        displayData.setWidth(width);
        displayData.setDisplayType(displayType);
        this.setDisplayData(displayData);
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The instanceof tests also act as null checks. An empty string counts as unset, so value ""
     * with default "8080" returns "8080", and both empty or null returns null.
     */
    public String getValue() {
        // if the user has set the value return it
        if (value instanceof String) {
            if (value.length() > 0) {
                return value;
            }
        }
        // if the user has not set the value, but we have a default, return it
        if (defaultValue instanceof String) {
            if (defaultValue.length() > 0) {
                return defaultValue;
            }
        }

        // everything is null, return null
        return null;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean getMandatory() {
        return this.mandatory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setReplacementText(String replacementText) {
        this.replacementText = replacementText;
    }

    public String getReplacementText() {
        return this.replacementText;
    }

    /**
     * Starts each string field as empty rather than null; mandatory stays false and displayData
     * stays null until set.
     */
    public VariableReplacementData() {
        this.value = new String("");
        this.defaultValue = new String("");
        this.name = new String("");
        this.replacementText = new String("");
    } // VariableReplacementData constructor

    /**
     * Leaves value null and mandatory false, so getValue returns defaultValue until setValue is
     * given a non-empty string.
     */
    public VariableReplacementData(String name, String replacementText, String defaultValue) {
        this.name = name;
        this.replacementText = replacementText;
        this.defaultValue = defaultValue;
    } // VariableReplacementData constructor

}
