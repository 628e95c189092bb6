package com.evneren.eportal.customization.event;

import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.event.IEventReceiver;

import java.util.Collection;

/**
 * Favorite folders added.
 */
public class FavoriteFoldersAddEvent extends FavoriteFoldersEvent {
    /**
     * Visit the given receiver. If the event belongs to a role, the 
     *  <code>favoriteFoldersAddedToRole()</code> method is used.
     * If the event belongs to a domain, the 
     *  <code>favoriteFoldersAddedToDomain()</code> method is used.
     * If the event belongs to a user, the 
     *  <code>favoriteFoldersAddedToUser()</code> method is used.
     * Otherwise, the  
     *  <code>favoriteFoldersAddedToGlobal()</code> method is invoked
     *  on the receiver.
     */
    public void visitReceiver(IEventReceiver receiver) {
        // Receivers that are not a CustomizationEventListener are ignored without error.
        if (receiver instanceof CustomizationEventListener) {
             
            // The owner is tested as role, then domain, then user; the first non-null one wins. If
            // none is set, the event is reported as global.
            if (getOwnerAsRole() != null) 
            {
                ((CustomizationEventListener)receiver).
                    favoriteFoldersAddedToRole(this);
            }
            else if (getOwnerAsDomain() != null) 
            {
                ((CustomizationEventListener)receiver).
                    favoriteFoldersAddedToDomain(this);
            }
            else if (getOwnerAsUser() != null) 
            {
                ((CustomizationEventListener)receiver).
                    favoriteFoldersAddedToUser(this);
            }
            else
            {
              
                ((CustomizationEventListener)receiver).
                    favoriteFoldersAddedToGlobal(this);
            }
                
        }
    }

    /**
     * @param name event type for the favorite folders that were added.
     * @param favoriteFolders the favorite folders added.
     */
     public FavoriteFoldersAddEvent(String name, Collection favoriteFolders, Role role) {
        super(name, favoriteFolders, role);
    }
    
     public FavoriteFoldersAddEvent(String name, Collection favoriteFolders, Domain d) {
        super(name, favoriteFolders, d);
    }
    
    public FavoriteFoldersAddEvent(String name, Collection favoriteFolders, User user) {
        super(name, favoriteFolders,user);
    }
    
    /**
     * Leaves name, owner and folders unset; only this class can call it.
     */
    private FavoriteFoldersAddEvent() {
    }
}
