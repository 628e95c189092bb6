/*
 * Shared base for the favorite-folder add and remove events, which may be owned by a user, a
 * domain or a role. Each constructor first passes the name and owner to the parent, then stores
 * the folder collection wrapped in a PortalValueHolder through setB. getFavoriteFolders reads that
 * holder back and casts it to a Collection.
 */
package com.evneren.eportal.customization.event;

import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.event.IEventReceiver;

import java.util.Collection;

public abstract class FavoriteFoldersEvent extends UserCustomizationEvent{
  
    public abstract void visitReceiver(IEventReceiver receiver);
    
    protected void setFavoriteFolder(Collection folders){
       
        setB(new PortalValueHolder(folders));
       
       
    }
    
    public Collection getFavoriteFolders(){
       
        return (Collection)getB().getValue();
    }
    
    protected FavoriteFoldersEvent(String name, Collection favoriteFolders, User user) {
        super(name, user);
        setFavoriteFolder(favoriteFolders);
        
    }
     protected FavoriteFoldersEvent(String name, Collection favoriteFolders, Domain d) {
        super(name, d);
        setFavoriteFolder(favoriteFolders);
       
    }
     protected FavoriteFoldersEvent(String name, Collection favoriteFolders, Role role) {
        super(name, role);
        setFavoriteFolder(favoriteFolders);
        
    }
    /**
     * Sets no owner and no folder holder; the private no-argument constructors of the add and
     * remove subclasses call it implicitly.
     */
    protected FavoriteFoldersEvent(){
    }
}
