/*
 * List cell renderer for stack entries. It shows modified entries in italics and other entries in
 * plain type, indents each entry's icon by its depth in the parent chain, and appends the node's
 * path in parentheses when the entry has a node. The plain and italic fonts are derived from the
 * list font on first need and reused until that font changes. Values that are not StackEntry
 * objects get only the default rendering.
 */
package com.evneren.eportal.client.workflow.editor;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class StackRenderer extends DefaultListCellRenderer
{

    final WorkflowBuilder owner;

    /**
     * One IndentIcon is reset and reused for every rendered cell, since each cell is painted
     * before the next call.
     */
    private IndentIcon indentIcon;

    private Font italicFont;

    private Font normalFont;

    private static final String CLOSE = ")";

    private static final String OPEN = " (";

    public StackRenderer(WorkflowBuilder builder)
    {
        super();
        indentIcon = new IndentIcon();

        owner = builder;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        Font font = list.getFont();
        // Fonts are rebuilt only when the list font differs from both cached ones. For example, a
        // plain 12-point list font becomes normalFont and an italic 12-point copy becomes
        // italicFont. An already italic list font is kept as italicFont, and its non-italic form
        // becomes normalFont.
        if (font != null && !font.equals(normalFont) && !font.equals(italicFont))
        {
            if (font.isItalic())
            {
                // Clearing only the ITALIC bit keeps BOLD, so a bold italic list font yields a
                // plain bold normalFont.
                int style = font.getStyle() & ~Font.ITALIC;
                normalFont = new Font(font.getName(), style, font.getSize());
                italicFont = font;
            }
            else
            {
                int style = font.getStyle() | Font.ITALIC;
                normalFont = font;
                italicFont = new Font(font.getName(), style, font.getSize());
            }
        }

        if (value instanceof StackEntry)
        {
            StackEntry entry = (StackEntry) value;
            if (entry.isModified())
            {
                setFont(italicFont);
            }
            else
            {
                setFont(normalFont);
            }

            // Depth is the number of parent links; for example, an entry whose parent itself has a
            // parent gets level 2, which is a 20-pixel indent.
            StackEntry temp = entry;
            int level = 0;
            while (temp.getParent() != null)
            {
                level++;
                temp = temp.getParent();
            }
            indentIcon.setIndentLevel(level);
            indentIcon.setIcon(entry.getIcon());
            setIcon(indentIcon);

            // The text becomes the name followed by the node's absolute location as a names path
            // in parentheses; entries without a node show only the name.
            String name = ((StackEntry) value).getName();
            if (entry.getNode() != null)
            {
                String path = entry.getNode().getAbsoluteLocation().toNamesPathString();
                setText(name + " (" + path + ")");
            }
            else
            {
                setText(name);
            }
        }

        return this;
    }
}
