package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.IAction;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * This is the engine for the rendering the pane that controls actions.
 */
public class ActionPanelEngine 
{
	private JComponent parent;
	
	/**
	 * add the renderer objects of a vector of actions
	 * @param listOfActions
	 * @return false if no parent is set, else true
	 */
	public boolean addActionsToParent( Vector listOfActions )
	{
		ActionRenderer rendererObject;
		// Nothing is rendered until a parent is set.
		if( parent == null) { return false; }
		// listOfActions must not be null and must hold only IAction objects, or the cast throws.
		Enumeration e = listOfActions.elements();
		while(e.hasMoreElements())
		{
			IAction actionObject = (IAction)e.nextElement();
			// The renderer is chosen by the action's class name; an unregistered name gets a plain
			// ActionRenderer.
			rendererObject = ActionPanelFactory.produceObject( actionObject.getClass().getName() );
			rendererObject.renderObject(parent, actionObject);
		}
		return true;
	}

    /**
     * @param parent
     */
    public void setParent(JComponent parent) 
    {
        this.parent = parent;
    }

    /**
     * This constructor sets the pallet that is targeted as the 
     * container for all the rendered Actions. 
     * @param pallet
     */
    public ActionPanelEngine(JComponent pallet) 
    {
        parent = pallet;
    }
    
    public ActionPanelEngine() {
        parent = null;
    }

}
