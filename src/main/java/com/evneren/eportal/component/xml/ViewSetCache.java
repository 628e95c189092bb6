/*
 * Collects the view configuration read for a single owner: a default view plus lists of views,
 * required views and removed views. Each constructor sets one owner, either an actor built from a
 * user and role, a role, a user or a domain, along with a debug label that getViewConfig puts into
 * its messages. isFiltered asks the upgrade configuration whether that owner is excluded.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.UpgradeConfig;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ViewSetCache{
    /**
     * Lists stay null until the first add and then start with capacity 10; the add methods keep
     * duplicates and insertion order.
     */
    private Collection m_removedViews;
    private Collection m_requiredViews;
    private Collection m_views;
    private SDSPath m_defaultView;
    private Actor m_actor;
    private User m_owningUser;
    private Domain m_owningDomain;
    private Role m_owningRole=null;

    private String m_debugText;

    public void addRemovedView(SDSPath ref){
        if(m_removedViews==null){
            m_removedViews= new ArrayList(10);
        }
        m_removedViews.add(ref);
    }

    /**
     * Returns the shared immutable Collections.EMPTY_LIST when nothing was added, so callers must
     * not add to the result; otherwise it returns the live list, and changes through it affect
     * this cache. getRequiredViews and getViews behave the same way.
     */
    public Collection getRemovedViews(){
        if (m_removedViews == null){
            return Collections.EMPTY_LIST;
        }
        return m_removedViews;
    }

    public void addRequiredView(SDSPath ref){
        if(m_requiredViews==null){
            m_requiredViews= new ArrayList(10);
        }
        m_requiredViews.add(ref);
    }

    public Collection getRequiredViews(){
        if (m_requiredViews == null){
            return Collections.EMPTY_LIST;
        }
        return m_requiredViews;
    }

    public void addView(SDSPath ref){
        if(m_views==null){
            m_views = new ArrayList(10);
        }
        m_views.add(ref);
    }

    public Collection getViews(){
        if (m_views == null){
            return Collections.EMPTY_LIST;
        }
        return m_views;
    }

    public void setDefaultView(SDSPath ref){
        m_defaultView = ref;
    }

    public SDSPath getDefaultView(){
        return m_defaultView;
    }

    public Actor getActor(){
        return m_actor;
    }

    public User getOwningUser(){
        return m_owningUser;
    }

    public Domain getOwningDomain(){
        return m_owningDomain;
    }

    public Role getOwningRole(){
        return m_owningRole;
    }

    public String getDebugText(){
        return m_debugText;
    }

    /**
     * Checks only the first owner that is set, in the order actor, user, domain, role. For an
     * actor the result is true if either the user's domain name or the role is filtered; a cache
     * with no owner is never filtered.
     */
    public boolean isFiltered(){
        UpgradeConfig uConfig = UpgradeConfig.getConfig();
        if(m_actor!=null){
            if(uConfig.isDomainFiltered(m_actor.getUser().getDomain().getName())||
               uConfig.isRoleFiltered(m_actor.getRole())){
                return true;
            }
        }else if(m_owningUser!=null){
            if(uConfig.isDomainFiltered(m_owningUser.getDomain().getName())){
                return true;
            }
        }else if(m_owningDomain!=null){
            if(uConfig.isDomainFiltered(m_owningDomain.getName())){
                return true;
            }
        }else if(m_owningRole!=null){
            if(uConfig.isRoleFiltered(m_owningRole)){
                return true;
            }
        }
        return false;

    }


    /**
     * The user and role are combined into one Actor while m_owningUser and m_owningRole stay null,
     * so isFiltered checks the actor's domain and role.
     */
    public ViewSetCache(User user, Role role) {
        m_owningDomain=null;
        m_owningUser=null;
        m_actor=null;
        m_defaultView=null;
        m_views=null;
        m_requiredViews=null;
        m_removedViews=null;
        m_debugText=null;

        m_actor = new Actor(role, user);
        m_debugText= new StringBuffer().append("of actor ").append(m_actor).toString();
    }

    /**
     * The role's string reference goes into the debug text after "of role "; a null role throws
     * NullPointerException here.
     */
    public ViewSetCache(Role role) {
        m_owningDomain=null;
        m_owningUser=null;
        m_actor=null;
        m_defaultView=null;
        m_views=null;
        m_requiredViews=null;
        m_removedViews=null;
        m_debugText=null;

        m_owningRole=role;
        m_debugText= new StringBuffer().append("of role ").append(m_owningRole.getStringRef()).toString();
    }

    public ViewSetCache(User user) {
        m_owningDomain=null;
        m_owningUser=null;
        m_actor=null;
        m_defaultView=null;
        m_views=null;
        m_requiredViews=null;
        m_removedViews=null;
        m_debugText=null;

        m_owningUser=user;
        m_debugText= new StringBuffer().append("of user ").append(m_owningUser.getSystemUniqueRef()).toString();
    }

    public ViewSetCache(Domain domain) {
        m_owningDomain=null;
        m_owningUser=null;
        m_actor=null;
        m_defaultView=null;
        m_views=null;
        m_requiredViews=null;
        m_removedViews=null;
        m_debugText=null;

        m_owningDomain=domain;
        m_debugText= new StringBuffer().append("of domain ").append(m_owningDomain.getName()).toString();
    }

}
