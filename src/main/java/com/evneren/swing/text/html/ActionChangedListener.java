package com.evneren.swing.text.html;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * This class is responsible for handling the state changes of the various 
 * JMenuItems used in the Editor.
 */
class ActionChangedListener implements PropertyChangeListener 
{
  final HTMLEditor owner;
	JMenuItem menuItem;

	
/**
 * Mirrors the action's name and enabled state on the menu item.
 */
public void propertyChange(PropertyChangeEvent pe)
{
  // Only name and "enabled" changes are mirrored; all other properties, icons included, are
  // ignored.
  String propertyName = pe.getPropertyName();
  if (pe.getPropertyName().equals(Action.NAME))
  {
    String text = (String) pe.getNewValue();
    menuItem.setText(text);
  } 
  else if (propertyName.equals("enabled"))
  {
    Boolean enabledState = (Boolean) pe.getNewValue();
    // A null new value here would throw NullPointerException on unboxing.
    menuItem.setEnabled(enabledState.booleanValue());
  }
}

/**
 * ActionChangedListener constructor comment.
 */
ActionChangedListener(HTMLEditor value, JMenuItem menuItem)
{
  super();
  owner = value;
  
  this.menuItem = menuItem;
}
}
