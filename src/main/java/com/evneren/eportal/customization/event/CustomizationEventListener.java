/*
 * Declares the callbacks a customization listener receives, grouped by event type: lock and
 * unlock, login page updates, look-and-feel changes, content assigned or removed for copy,
 * favorite folders added or removed, and admin view set updates. As a PortalEventReceiver it also
 * carries whatever receive contract that type defines.
 */
package com.evneren.eportal.customization.event;

import com.evneren.eportal.event.PortalEventReceiver;

public interface CustomizationEventListener extends PortalEventReceiver {
    public void unlockUser(LockEvent event);
    public void lockUser(LockEvent event);
    public void loginPageUpdated(LoginPageEvent event);
    /**
     * Look-and-feel changes have one method per scope: actor, domain, role and user.
     */
    public void lafChangedForActor(LAFEvent event);
    public void lafChangedForDomain(LAFEvent event);
    public void lafChangedForRole(LAFEvent event);
    public void lafChangedForUser(LAFEvent event);
    public void contentRemovedForCopyByDomain(ContentForCopyEvent event);
    public void contentAssignedForCopyByDomain(ContentForCopyEvent event);
    public void contentRemovedForCopyByRole(ContentForCopyEvent event);
    public void contentAssignedForCopyByRole(ContentForCopyEvent event);
    /**
     * Favorite folder changes are split by scope and by direction, with global as a fourth scope
     * beside role, domain and user.
     */
    public void favoriteFoldersRemovedFromRole(FavoriteFoldersEvent event);
    public void favoriteFoldersAddedToRole(FavoriteFoldersEvent event);
    public void favoriteFoldersRemovedFromDomain(FavoriteFoldersEvent event);
    public void favoriteFoldersAddedToDomain(FavoriteFoldersEvent event);
    public void favoriteFoldersRemovedFromUser(FavoriteFoldersEvent event);
    public void favoriteFoldersAddedToUser(FavoriteFoldersEvent event);
    public void favoriteFoldersRemovedFromGlobal(FavoriteFoldersEvent event);
    public void favoriteFoldersAddedToGlobal(FavoriteFoldersEvent event);
    public void adminViewSetUpdatedForDomain(ViewSetEvent event);
    public void adminViewSetUpdatedForRole(ViewSetEvent event);
    public void adminViewSetUpdatedForUser(ViewSetEvent event);
}
