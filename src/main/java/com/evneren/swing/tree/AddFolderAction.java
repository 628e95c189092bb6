/*
 * Backs the chooser's "New Folder" button by passing each action event on to the owner's delegate
 * listener.
 */
package com.evneren.swing.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AddFolderAction extends AbstractAction
{
    final TreePathSaveAs owner;
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        // The delegate is read at each event, and with no delegate the click is ignored.
        if (owner.delegate == null)
        {
            return;
        }
        owner.delegate.actionPerformed(e);
    }
    
    public AddFolderAction(TreePathSaveAs owner)
    {
        super("New Folder");
        
        this.owner = owner;
    }
}
