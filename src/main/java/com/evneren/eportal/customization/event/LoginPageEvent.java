/*
 * Tells listeners that a domain's login page upload changed. The domain is the event owner and the
 * login page name is kept in value slot B. visitReceiver calls loginPageUpdated on any
 * CustomizationEventListener, whatever the owner.
 */
package com.evneren.eportal.customization.event;

import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Domain;
import com.evneren.event.IEventReceiver;

/**
 * Change in login page upload.
 */
public class LoginPageEvent extends UserCustomizationEvent {
    /**
     * Visit the given receiver.
     */
    public void visitReceiver(IEventReceiver receiver) {
        if (receiver instanceof CustomizationEventListener) {
             ((CustomizationEventListener)receiver).loginPageUpdated(this);
        }
    }
  
     public Domain getDomain()
     {
        // Reads the owner that the constructor set through the parent's domain accessor.
        return getOwnerAsDomain();
     }
     protected void setLoginPageName(String loginPageName){
        setB(new PortalValueHolder(loginPageName));
     }
    
    public String getLoginPageName(){
       return (String)getB().getValue();
    }
   
    public LoginPageEvent(String name, String loginPageName, Domain d) {
        super(name,d);
        setLoginPageName(loginPageName);
    }
    
    private LoginPageEvent() {
    }
}
