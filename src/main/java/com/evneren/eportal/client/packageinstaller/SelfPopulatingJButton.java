package com.evneren.eportal.client.packageinstaller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Base for the navigation buttons. Each instance registers with the model and keeps a second
 * action-listener list of its own.
 */
public abstract class SelfPopulatingJButton extends JButton
    implements ChangeListener
{

  public abstract void stateChanged(ChangeEvent event);

  public SelfPopulatingJButton(com.evneren.eportal.packageinstaller.InstallerModel theModel)
  {
    super();
    actionEvent = null;
    this.theModel = theModel;
    this.theModel.addChangeListeners(this);
  }

  /**
   * Listeners added here go into actionListeners, which only fireActionPerformed notifies. JButton's
   * addActionListener uses a separate list.
   */
  public void addActionListeners(ActionListener l)
  {
    // The ActionListener class is looked up once and cached in ActionListenerClass on first use.
    actionListeners.add(ActionListenerClass == null ?
                        ActionListenerClass =
                        classForName("java.awt.event.ActionListener")
                        : ActionListenerClass, l);
  }

  /**
   * This replaces JButton's removeActionListener and removes only from actionListeners.
   */
  public void removeActionListener(ActionListener l)
  {
    actionListeners.remove(ActionListenerClass == null ?
                           ActionListenerClass =
                           classForName("java.awt.event.ActionListener")
                           : ActionListenerClass, l);
  }

  protected void fireStateChanged()
  {
    super.fireStateChanged();
  }

  protected void fireActionPerformed(ActionEvent event)
  {
    super.fireActionPerformed(event);
    Object listeners[] = actionListeners.getListenerList();
    // EventListenerList stores class and listener in alternating slots. Stepping back by 2 from
    // length-2 visits each pair, with the last added first.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] ==
          (ActionListenerClass == null ?
           ActionListenerClass =
           classForName("java.awt.event.ActionListener") : ActionListenerClass))
      {
        // One event is created lazily and reused for all later fires, so its command is the button
        // text at the first fire.
        if (actionEvent == null)
        {
          actionEvent = new ActionEvent(this,
                                        ActionEvent.ACTION_PERFORMED,
                                        getText());
        }
        ( (ActionListener) listeners[i + 1]).actionPerformed(actionEvent);
      }
    }
  }



  protected EventListenerList actionListeners = new EventListenerList();
  protected com.evneren.eportal.packageinstaller.InstallerModel theModel;
  public static final String NEXT_TEXT = "Next";
  public static final String PREVIOUS_TEXT = "Previous";
  public static final String FINAL_TEXT = "Finish";
  static Class ActionListenerClass;

protected ActionEvent actionEvent;
   /**
 * Class For Name
 * Preforms the same operation as the corresponing class for name, except it throws an error instead
 * of a checked exception.
 * @param className the name of the class for which the program should search
 * @return the class that matches the name specified.
 */
static Class classForName(String className)
{
	try
	{
			return Class.forName(className);
	}
	catch(ClassNotFoundException except)
	{
		throw new NoClassDefFoundError(except.getMessage());
	}
}
}
