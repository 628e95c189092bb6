/*
 * Mirrors changes to an Action's properties onto one button. The name becomes the button text, or
 * its tooltip when useNameForTip is set. The small icon, short description and enabled state are
 * copied as they change, and any other property is ignored.
 */
package com.evneren.eportal.client.admin.assignments;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * The change listener for updating a button when the
 * properties of its <code>Action</code> change.
 */
class ShowHideActionChangedListener implements PropertyChangeListener
{
	private AbstractButton button;	
	private boolean useNameForTip;
	private final ShowHideAction showHideAction;
	
	public void propertyChange(PropertyChangeEvent e)
	{
		String propertyName = e.getPropertyName();
		if("Name".equals(propertyName)) 
		{
			String text = (String)e.getNewValue();
			
			if(useNameForTip)
			{ 
				button.setToolTipText(text);
			}
			else
			{ 
				button.setText(text); 
			}
			
			button.repaint();
		}
		else if("SmallIcon".equals(propertyName)) 
		{ 
			button.setIcon((Icon)e.getNewValue());
			// Invalidate so that a new icon of a different size is laid out again before the
			// repaint.
			button.invalidate();
			button.repaint();
		}
		else if("ShortDescription".equals(propertyName)) 
		{
			// With useNameForTip the tooltip already holds the name, so the short description is
			// dropped rather than overwriting it.
			if(!useNameForTip) 
			{
				button.setToolTipText((String)e.getNewValue());
			}
			button.repaint();
		}
		else if(propertyName.equals("enabled")) 
		{
			Boolean enabledState = (Boolean)e.getNewValue();
			button.setEnabled(enabledState.booleanValue());
			button.repaint();
		}
	}

	ShowHideActionChangedListener(ShowHideAction showHideAction, AbstractButton button, boolean useNameForTip)
	{
		this.showHideAction = showHideAction;		
		this.button = button;
		this.useNameForTip = useNameForTip;
	}

}
