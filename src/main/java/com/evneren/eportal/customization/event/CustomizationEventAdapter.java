/*
 * Gives customization listeners a do-nothing base: every callback of CustomizationEventListener
 * has an empty body, so a subclass overrides only the notifications it needs. Events arrive
 * through receiveEvent, which passes the adapter to the event's visitReceiver. The owner given at
 * construction is kept only for shouldCloseOnOwnerClose.
 */
package com.evneren.eportal.customization.event;

import com.evneren.event.Event;

public class CustomizationEventAdapter implements CustomizationEventListener {
    /**
     * Package-private owner set once by the constructor; it may be null, in which case no close
     * request ever matches.
     */
    Object m_owner;
    
    /**
     * Compares with equals on the stored owner, so a null owner yields false instead of throwing.
     */
    public boolean shouldCloseOnOwnerClose(Object user) {
        return m_owner != null ? m_owner.equals(user) : false;
    }
    
    public CustomizationEventAdapter(Object owner) {
        m_owner = owner;
    }

    /**
     * Empty defaults; overriding one changes behavior only for that notification.
     */
    public void unlockUser(LockEvent event) {}
    public void lockUser(LockEvent event) {}
    public void loginPageUpdated(LoginPageEvent event) {}
    public void lafChangedForActor(LAFEvent event) {}
    public void lafChangedForDomain(LAFEvent event) {}
    public void lafChangedForRole(LAFEvent event) {}
    public void lafChangedForUser(LAFEvent event) {}
    public void contentRemovedForCopyByDomain(ContentForCopyEvent event) {}
    public void contentAssignedForCopyByDomain(ContentForCopyEvent event) {}
    public void contentRemovedForCopyByRole(ContentForCopyEvent event) {}
    public void contentAssignedForCopyByRole(ContentForCopyEvent event) {}
    public void favoriteFoldersRemovedFromRole(FavoriteFoldersEvent event) {}
    public void favoriteFoldersAddedToRole(FavoriteFoldersEvent event) {}
    public void favoriteFoldersRemovedFromDomain(FavoriteFoldersEvent event) {}
    public void favoriteFoldersAddedToDomain(FavoriteFoldersEvent event) {}
    public void favoriteFoldersRemovedFromUser(FavoriteFoldersEvent event) {}
    public void favoriteFoldersAddedToUser(FavoriteFoldersEvent event) {}
    public void favoriteFoldersRemovedFromGlobal(FavoriteFoldersEvent event) {}
    public void favoriteFoldersAddedToGlobal(FavoriteFoldersEvent event) {}
    public void adminViewSetUpdatedForDomain(ViewSetEvent event) {}
    public void adminViewSetUpdatedForRole(ViewSetEvent event) {}
    public void adminViewSetUpdatedForUser(ViewSetEvent event) {}
    
    public void receiveEvent(Event event)  {
        // A null event is dropped silently rather than dereferenced.
        if (event == null) return;
        event.visitReceiver(this);
    }
    
}
