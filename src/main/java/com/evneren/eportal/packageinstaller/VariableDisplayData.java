package com.evneren.eportal.packageinstaller;

/**
 * How a variable is shown to the user: its label, a description (shown as a tooltip), the length
 * and width of its field, and a display type. Values are kept as the script gives them.
 */
public class VariableDisplayData {
    private String label;
    private String description;
    private String length;
    private String width;
    private String displayType;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public VariableDisplayData() {
    }
}
