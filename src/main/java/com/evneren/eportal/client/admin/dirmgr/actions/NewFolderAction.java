/*
 * An AddAction that also carries the WriteActionType tag; its three constructors pass the
 * component, label and icon straight to the matching AddAction constructors and add no behaviour.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

import com.evneren.eportal.client.admin.actions.AddAction;
import com.evneren.eportal.client.admin.actions.IActionComponent;

import javax.swing.Icon;

public class NewFolderAction extends AddAction implements WriteActionType {
    public NewFolderAction(IActionComponent comp, String label, Icon icon) {
        super(comp, label, icon);
    }
    public NewFolderAction(IActionComponent comp, String label) {
        super(comp, label);
    }
    public NewFolderAction(IActionComponent comp) {
        super(comp);
    }
}
