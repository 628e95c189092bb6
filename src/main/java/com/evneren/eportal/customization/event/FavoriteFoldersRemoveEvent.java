package com.evneren.eportal.customization.event;

import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.event.IEventReceiver;

import java.util.Collection;

/**
 * Favorite folders removed.
 */
public class FavoriteFoldersRemoveEvent extends FavoriteFoldersEvent {
    /**
     * Visit the given receiver. If the event belongs to a role, the 
     *  <code>favoriteFoldersRemovedFromRole()</code> method is used.
     * If the event belongs to a domain, the 
     *  <code>favoriteFoldersRemovedFromDomain()</code> method is used.
     * If the event belongs to a user, the 
     *  <code>favoriteFoldersRemovedFromUser()</code> method is used.
     * Otherwise, the  
     *  <code>favoriteFoldersRemovedFromGlobal()</code> method is invoked
     *  on the receiver.
     */
    public void visitReceiver(IEventReceiver receiver) {
        // Receivers that are not a CustomizationEventListener are ignored without error.
        if (receiver instanceof CustomizationEventListener) {
         
            // The owner is tested as role, then domain, then user; the first non-null one wins. If
            // none is set, the event is reported as global, which matches the add event.
            if (getOwnerAsRole() != null) 
            {
                ((CustomizationEventListener)receiver).
                    favoriteFoldersRemovedFromRole(this);
            }
            else if (getOwnerAsDomain() != null) 
            {
                ((CustomizationEventListener)receiver).
                    favoriteFoldersRemovedFromDomain(this);
            }
            else if (getOwnerAsUser() != null) 
            {
                ((CustomizationEventListener)receiver).
                    favoriteFoldersRemovedFromUser(this);
                     
            }
            else
            {
                ((CustomizationEventListener)receiver).
                    favoriteFoldersRemovedFromGlobal(this);
            }
                
        }
    }
    
   
    /**
     * @param name event type for the favorite folders that were
     *     removed
     * @param favoriteFolders the favorite folders removed.
     */
    public FavoriteFoldersRemoveEvent(String name, Collection favoriteFolders, Role role) {
        super(name, favoriteFolders, role);
    }
    
    public FavoriteFoldersRemoveEvent(String name, Collection favoriteFolders, Domain d) {
        super(name, favoriteFolders, d);
    }
    
    public FavoriteFoldersRemoveEvent(String name, Collection favoriteFolders, User user) {
        super(name, favoriteFolders,user);
    }
    
    /**
     * Leaves name, owner and folders unset; only this class can call it.
     */
    private FavoriteFoldersRemoveEvent() {
    }
}
