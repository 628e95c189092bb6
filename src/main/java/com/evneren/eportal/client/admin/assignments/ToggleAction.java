package com.evneren.eportal.client.admin.assignments;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToggleButton;

/**
 * An action with a selected state, shown as a toggle button or a check box menu item. The
 * components follow the action's state and enabling, and selecting a component sets the action's
 * state before the action runs.
 */
public abstract class ToggleAction extends AbstractAction
{
    public static final String SELECTED = "selected";

    private boolean m_selected;

    public boolean isSelected()
    {
        return m_selected;
    }

    public void setSelected(boolean selected)
    {
        boolean old = m_selected;
        m_selected = selected;
        firePropertyChange(SELECTED, Boolean.valueOf(old), Boolean.valueOf(selected));
    }

    /**
     * A toggle button showing the action's icon, with its name (or short description) as the
     * tool tip.
     */
    public AbstractButton createToggleButton()
    {
        JToggleButton button = new JToggleButton((Icon) getValue(Action.SMALL_ICON));
        String tip = (String) getValue(Action.SHORT_DESCRIPTION);
        if (tip == null)
            tip = (String) getValue(Action.NAME);
        button.setToolTipText(tip);
        return connect(button);
    }

    public JCheckBoxMenuItem createCheckBoxMenuItem()
    {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem((String) getValue(Action.NAME),
            (Icon) getValue(Action.SMALL_ICON));
        connect(item);
        return item;
    }

    private AbstractButton connect(final AbstractButton button)
    {
        button.setSelected(m_selected);
        button.setEnabled(isEnabled());
        button.addItemListener(new ToggleActionItemListener(this));
        button.addActionListener(this);
        addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                if (SELECTED.equals(e.getPropertyName()))
                    button.setSelected(m_selected);
                else if ("enabled".equals(e.getPropertyName()))
                    button.setEnabled(isEnabled());
            }
        });
        return button;
    }

    public ToggleAction(String name, Icon icon)
    {
        super(name, icon);
    }
}
