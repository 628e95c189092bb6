/*
 * Draws one graph vertex as an opaque label that shows the vertex's text, and the same label
 * object serves every call. getComponent picks one of four colour-and-border sets from the
 * selected and start flags and returns itself, so a caller must finish painting before the next
 * call changes the label again. The constructor takes the colours from the look and feel's tree
 * keys and builds the borders, and the setters can replace any of them later.
 */
package com.evneren.swing.graph;

import com.evneren.swing.JGraph;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class DefaultVertexRenderer extends JLabel implements VertexRenderer {
    private Border startSelectedBorder;
    private Border startBorder;
    private Border nsBorder;
    private Color nsForeground;
    private Color nsBackground;
    private Border sBorder;
    private Color sForeground;
    private Color sBackground;

    /**
     * Every point inside the vertex maps to the vertex itself. The coordinates and sizes are not
     * used.
     */
    public Object getObjectAt(int x, int y, JGraph graph, Vertex vertex, int width, int height) {
        return vertex;
    }

    public Component getComponent(JGraph graph, Vertex vertex, boolean selected, boolean start) {
        // A null vertex still renders, with the text "Null", so the label never keeps the text of
        // the vertex it showed before.
        if (vertex != null)
            setText(vertex.toString());
        else
            setText("Null");
        // Selection decides the colours and the start flag decides the border. When both are true,
        // the selection colours go with the start-selected border.
        if (selected && start) {
            setBackground(getSelectedBackground());
            setForeground(getSelectedForeground());
            setBorder(getStartSelectedBorder());
        } else if (selected) {
            setBackground(getSelectedBackground());
            setForeground(getSelectedForeground());
            setBorder(getSelectedBorder());
        } else if (start) {
            setBackground(getNonSelectedBackground());
            setForeground(getNonSelectedForeground());
            setBorder(getStartNonSelectedBorder());
        } else {
            setBackground(getNonSelectedBackground());
            setForeground(getNonSelectedForeground());
            setBorder(getNonSelectedBorder());
        }
        return this;
    }

    public Border getStartNonSelectedBorder() {
        return startBorder;
    }


    public Border getStartSelectedBorder() {
        return startSelectedBorder;
    }


    public Border getNonSelectedBorder() {
        return nsBorder;
    }


    public Border getSelectedBorder() {
        return sBorder;
    }


    public Color getNonSelectedForeground() {
        return nsForeground;
    }


    public Color getSelectedForeground() {
        return sForeground;
    }


    public Color getNonSelectedBackground() {
        return nsBackground;
    }


    public Color getSelectedBackground() {
        return sBackground;
    }


    public void setStartNonSelectedBorder(Border start) {
        startBorder = start;
    }


    public void setStartSelectedBorder(Border start) {
        startSelectedBorder = start;
    }


    public void setNonSelectedBorder(Border ns) {
        nsBorder = ns;
    }


    public void setSelectedBorder(Border s) {
        sBorder = s;
    }


    public void setNonSelectedForeground(Color foreground) {
        nsForeground = foreground;
    }


    public void setSelectedForeground(Color foreground) {
        sForeground = foreground;
    }


    public void setNonSelectedBackground(Color background) {
        nsBackground = background;
    }


    public void setSelectedBackground(Color background) {
        sBackground = background;
    }


    public DefaultVertexRenderer() {
        // JLabel paints its background only when it is opaque, so without this call the selected
        // and non-selected backgrounds would not show.
        setOpaque(true);
        setSelectedBackground(UIManager.getColor("Tree.selectionBackground"));
        setNonSelectedBackground(UIManager.getColor("Tree.textBackground"));
        setSelectedForeground(UIManager.getColor("Tree.selectionForeground"));
        setNonSelectedForeground(UIManager.getColor("Tree.textForeground"));
        // Each default border takes five pixels on every side: either a 5-pixel line, or a 1-pixel
        // line plus 4 pixels of empty padding. So the text does not move when a vertex changes
        // state.
        setStartSelectedBorder(BorderFactory.createLineBorder(Color.green, 5));
        setStartNonSelectedBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.green, 1), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        setSelectedBorder(BorderFactory.createLineBorder(UIManager.getColor("Tree.selectionBorderColor"), 5));
        setNonSelectedBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getColor("Tree.selectionBorderColor"), 1), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
    }
}
