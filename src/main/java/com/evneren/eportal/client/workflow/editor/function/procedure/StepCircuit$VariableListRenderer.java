/*
 * Draws each combo box entry that is a variable declaration as the variable's name beside a box
 * icon tinted with that variable's color from the ColorManager. Any other entry keeps the default
 * text rendering.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.BoxIcon;
import com.evneren.eportal.client.workflow.editor.ColorManager;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renderer for the variable boxes that displays a variable's name
 * together with a box icon in the variable's associated color.
 */
class StepCircuit$VariableListRenderer extends DefaultListCellRenderer {
    private final StepCircuit circuit;

    /**
     * Set later through setColorManager; while it is null, the icon gets a null color.
     */
    private ColorManager colorManager;

    /**
     * One icon is shared by every cell and recolored on each call. This works because Swing paints
     * each cell right after configuring the renderer.
     */
    private BoxIcon icon;

    public StepCircuit$VariableListRenderer(StepCircuit circuit) {
        this.circuit = circuit;
        icon = new BoxIcon();
    }

    public Component getListCellRendererComponent(JList list,
                                                  Object value, int index, boolean isSelected, boolean cellHasFocus) {

        // The superclass sets the colors and a default text. It also clears the icon for values
        // that are not icons, so the shared box icon does not carry over to the placeholder entry.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof IWFDTVariableDeclaration) {
            IWFDTVariableDeclaration var = (IWFDTVariableDeclaration) value;

            setText(var.getName());

            if (colorManager != null) {
                icon.setColor(colorManager.getAssociatedColor(var));
            } else {
                icon.setColor(null);
            }

            setIcon(icon);
        }
        // The renderer itself is the component painted for the cell.
        return this;
    }

    public void setColorManager(ColorManager cm) {
        colorManager = cm;
    }
} // end class VariableListRenderer
