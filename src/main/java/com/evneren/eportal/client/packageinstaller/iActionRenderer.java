package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.packageinstaller.IAction;

import java.awt.Container;

//----------------------------------------------------------------------------------------
/**
 *  Simple interface that describes a package installer action renderer.
 *  <p>
 *  Each implementing class should be able to "render" its action as
 *  an appropriate Java Swing component or set of components which are
 *  added to an appropriate existing container.
 */
public interface iActionRenderer
{
    //----------------------------------------------------
    /**
     * This method renders the required Java Swing components
     * for the IAction, and places them into
     * the parent Container.
     */
    public void renderObject
        (
            Container a_parent,
            IAction a_action
        );

}
