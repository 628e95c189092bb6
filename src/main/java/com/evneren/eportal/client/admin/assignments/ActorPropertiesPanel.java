/*
 * Builds an admin panel that shows the look-and-feel and view-set assignments of one actor. The
 * two parts are stacked vertically, with the look-and-feel box on top. setReference takes the
 * selected object; when it is an Actor, it fetches that actor's view set from the
 * UserCustomization for the view-set table and gives the actor itself to the look-and-feel
 * component. An inner listener registered on the UserCustomization pushes the current actor again
 * whenever look-and-feel or admin view-set changes arrive. The constructor must create that
 * listener before setServices runs, and setServices runs before buildPanels, so the sub-components
 * are still null on that first call.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.customization.ViewSet;
import com.evneren.eportal.customization.event.CustomizationEventAdapter;
import com.evneren.eportal.customization.event.CustomizationEventListener;
import com.evneren.eportal.customization.event.LAFEvent;
import com.evneren.eportal.customization.event.ViewSetEvent;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.UserService;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ActorPropertiesPanel {
    private IAdminManager m_adminMgr;
    protected CustomizationEventListener m_customizationEventHandler;
  private ActorLAFAssignment laf;
  private ActorViewSetAssignments viewSet;
  private UserService m_userService;
  private Action assignAction;
  private String description;
  private JPanel panel;
  private Object currentReference;
  private UserCustomization userCustomization;
  private static final String ACTOR_PREFIX = "Actor ";
  private static final String DISPLAY_ICON = "actor-properties.gif";
  private static final String DISPLAY_NAME = "Properties";

  /**
   * Creates both assignment components from the already stored userCustomization, which is why the
   * constructor calls this only after setServices.
   */
  private void buildPanels() {
    try {
      viewSet = new ActorViewSetAssignments(userCustomization);
      laf = new ActorLAFAssignment(userCustomization);

      JPanel viewSetPanel = new JPanel();
      ((FlowLayout) viewSetPanel.getLayout()).setAlignment(FlowLayout.LEFT);
      viewSetPanel.setBorder(
          BorderFactory.createTitledBorder("Actor View Set"));
      viewSetPanel.add(new JScrollPane(viewSet.getComponent()));

      JPanel lafPanel = new JPanel();
      ((FlowLayout) lafPanel.getLayout()).setAlignment(FlowLayout.LEFT);
      lafPanel.setBorder(
          BorderFactory.createTitledBorder("Actor Look and Feel"));
      lafPanel.add(laf.getComponent());

      panel = new JPanel();
      // The vertical BoxLayout stacks children in add order, so lafPanel ends up above
      // viewSetPanel.
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      panel.add(lafPanel);
      panel.add(viewSetPanel);
    } catch (RuntimeException e) {
      throw e;
    }
  }

  /**
   * Replaces what the panel shows. A non-Actor, including null, clears the reference and the
   * description and gives the view-set table a null view set, which empties it.
   */
  public void setReference(Object ref) {
    try {
        ViewSet actorViewSet = null;

        currentReference = ref;
        if (ref instanceof Actor) {
            try {
                // The description is the prefix plus the actor's toString; for example, an actor
                // printing as admins gives Actor admins.
                description = ACTOR_PREFIX + ((Actor)ref).toString();
                actorViewSet = userCustomization.getViewSet((Actor)ref);
            } catch (RoleNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            currentReference = null;
            description = null;
        }
        viewSet.setReference(actorViewSet);
        laf.setReference(currentReference);
    } catch (RuntimeException e) {
      throw e;
    }
  }

  protected String getReferenceDescription() {
    return description;
  }

  public Icon getDisplayIcon() {
    return IconCache.getIcon(DISPLAY_ICON);
  }

  public String getDisplayName() {
    return DISPLAY_NAME;
  }

  public java.awt.Component getComponent() {
    return panel;
  }

  /**
   * Rejects a null UserService before touching any field. uc is stored before its own null check,
   * so a null uc leaves userCustomization null when the exception is thrown.
   */
  public void setServices(UserService us, UserCustomization uc) {
      try {
          if (us == null) {
              throw new IllegalArgumentException("UserService may not be null");
          }

          m_userService = us;
          // The handler is removed from the previously stored customization before it is re-added
          // below, so repeated calls with the same uc leave it registered only once.
          if (uc != null && userCustomization != null && m_customizationEventHandler != null) {
              userCustomization.removeEventReceiver(m_customizationEventHandler);
          }
          userCustomization = uc;

          if (userCustomization == null) {
              throw new IllegalArgumentException("UserCustomization may not be null");
          }
          // Both checks are needed because the constructor calls this before buildPanels creates
          // viewSet and laf; later calls pass the new services down to them.
          if (null != viewSet) {
              viewSet.setServices(us, uc);
          }
          if (null != laf) {
              laf.setServices(us, uc);
          }
          if (m_customizationEventHandler != null) {
              uc.addEventReceiver(m_customizationEventHandler);
          }
      } catch (RuntimeException e) {
          throw e;
      }
  }

  /**
   * Order matters: the handler must exist before setServices registers it, and buildPanels needs
   * the userCustomization that setServices stores. adminMgr must be non-null, since its owner is
   * read here.
   */
  public ActorPropertiesPanel(final UserService us, final UserCustomization uc, IAdminManager adminMgr) {
      m_adminMgr = adminMgr;
      m_customizationEventHandler =
              new UserCustomizationEventHandler(m_adminMgr.getOwner());
      setServices(us, uc);

      buildPanels();
  }
    /**
     * Refreshes the sub-components for currentReference on each customization event. No event
     * contents are read, so a change at user, role, domain or actor level all cause the same
     * refresh.
     */
    class UserCustomizationEventHandler extends CustomizationEventAdapter {

        public UserCustomizationEventHandler(Object owner) {
            super (owner);
        }
        @Override
        public void lafChangedForUser(LAFEvent event) {
            try {
                laf.setReference(currentReference);
            } catch (RuntimeException e) {
                throw e;
            }
        }

        @Override
        public void lafChangedForRole(LAFEvent event) {
            try {
                laf.setReference(currentReference);
            } catch (RuntimeException e) {
                throw e;
            }
        }

        @Override
        public void lafChangedForDomain(LAFEvent event) {
            try {
                laf.setReference(currentReference);
            } catch (RuntimeException e) {
                throw e;
            }
        }

        @Override
        public void lafChangedForActor(LAFEvent event) {
            try {
                laf.setReference(currentReference);
            } catch (RuntimeException e) {
                throw e;
            }
        }

        @Override
        public void adminViewSetUpdatedForUser(ViewSetEvent event) {
            refreshViewSet(event);
        }

        @Override
        public void adminViewSetUpdatedForRole(ViewSetEvent event) {
            refreshViewSet(event);
        }

        @Override
        public void adminViewSetUpdatedForDomain(ViewSetEvent event) {
            refreshViewSet(event);
        }

        /**
         * Re-reads the actor's view set on each admin view-set update. When no actor is selected
         * it does nothing and the table keeps its rows; a failed role lookup prints the trace and
         * also leaves the table as it was.
         */
        private void refreshViewSet(ViewSetEvent event) {
            try {
                if ((currentReference instanceof Actor)) {
                    try {
                        viewSet.setReference(
                                userCustomization.getViewSet((Actor)currentReference));
                    } catch (RoleNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } catch (RuntimeException e) {
                throw e;
            }
        }
    }
}
