package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.UserService;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

/**
 * Implements the Assignment interface by showing the preferred LookAndFeel of an Actor.
 */
public class ActorLAFAssignment implements Assignment
{

  /*
   * (non-Javadoc)
   * @see com.evneren.eportal.client.admin.assignments.Assignment#addEntries(javax.swing.tree.TreePath[])
   */
  @Override
public void addEntries(final TreePath[] entries)
  {
    // This assignment only displays a look and feel, so added entries are ignored.
    return;
  }

  /*
   * (non-Javadoc)
   * @see com.evneren.eportal.client.admin.assignments.Assignment#getActions()
   */
  @Override
public Action[] getActions()
  {
    // A null return makes AbstractAssigner add no buttons for this assignment.
    return null;
  }

  private TitledBorder m_titledBorder;

  private JLabel m_actorLabel;

  private JLabel m_lafLabel;

  /*
   * (non-Javadoc)
   * @see com.evneren.eportal.client.admin.assignments.Assignment#setReference(java.lang.Object)
   */
  @Override
public void setReference(final Object reference)
  {
    // References that are not Actors are ignored, and the previous actor and label text remain.
    if (reference instanceof Actor)
    {
      m_actor = (Actor) reference;
      try
      {
        SDSPath path = m_userCustomization.getPreferredLAFRef(m_actor);
        // An actor without a preferred look and feel shows an empty label.
        if (path != null)
          m_lafLabel.setText(path.getLastPathComponent().toString());
        else
          m_lafLabel.setText("");
      }
      catch (RoleNotFoundException e)
      {
        // On failure, the label is cleared.
        m_lafLabel.setText("");
        e.printStackTrace();
      }
    }
    return;
  }

  private Actor m_actor;

  /*
   * (non-Javadoc)
   * @see com.evneren.eportal.client.admin.assignments.Assignment#getComponent()
   */
  @Override
public Component getComponent()
  {
    return m_panel;
  }

  private UserCustomization m_userCustomization;

  private void initComponents()
  {
    m_panel = new JPanel();
    m_lafLabel = new JLabel();
    m_panel.add(m_lafLabel);
  }

  /*
   * (non-Javadoc)
   * @see com.evneren.eportal.client.admin.assignments.Assignment#setServices(com.evneren.eportal.user.UserService, com.evneren.eportal.customization.UserCustomization)
   * @param services
   * @param customization
   */
  @Override
public void setServices(final UserService services, final UserCustomization customization)
  {
    // Services are ignored and may be null; the constructor relies on this.
    if (customization == null)
      throw new IllegalArgumentException("UserCustomization can not be null."); //NON-NLS

    m_userCustomization = customization;
  }

  private JPanel m_panel;

  /**
   * Creates a new instance of ActorLAFAssignment
   *
   * @param customization  the userCustomization to be used for this Assignment.
   */
  public ActorLAFAssignment(final UserCustomization customization)
  {
    // m_lafLabel does not exist until initComponents, so setReference must not be called before
    // this completes.
    setServices(null, customization);
    initComponents();
  }

}
