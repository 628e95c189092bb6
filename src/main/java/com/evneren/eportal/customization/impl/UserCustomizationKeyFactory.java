/*
 * Hands out the customization keys under which per-user settings are stored. The view-set manager
 * key is a PublicKey made when the class loads. The component key is built fresh on every call
 * from the component's object reference. Every other key is built through the inherited
 * makeCustomizationKey on its first request, always with the UC prefix and a short code. It is
 * then held in a static field, so later calls get back the same instance.
 */
package com.evneren.eportal.customization.impl;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.ocm.IOCMCapable;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.customization.CustomizationKeyFactory;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.customization.PublicKey;

public class UserCustomizationKeyFactory extends CustomizationKeyFactory
{
	
   // Customization key
   private static CustomizationKey VS_MANAGER = new PublicKey ("VS_MAN");
   /**
    * Each of these caches starts null and is filled only by its own make method, so read the key
    * through that method, never through the field.
    */
   private static CustomizationKey VS_ORDER_KEY = null;
   private static CustomizationKey VS_REMOVE_KEY = null;
   private static CustomizationKey VS_ADD_PREF_KEY = null;
   private static CustomizationKey VS_ADD_REQ_KEY = null;
   private static CustomizationKey LAF_KEY = null;
   private static CustomizationKey PREV_ROLE_KEY = null;
   private static CustomizationKey LOGIN_PAGE_KEY = null;
   private static CustomizationKey USER_TYPE_KEY = null;
   private static CustomizationKey MAX_SESSION_KEY = null;
   private static CustomizationKey LOCK_MESSAGE_KEY = null;
   private static CustomizationKey LOCK_USER_KEY = null;
   private static CustomizationKey AUTHENTICATOR_KEY = null;
   private static CustomizationKey PASSWORD_POLICY_RULE_KEY = null;
   private static CustomizationKey PASSWORD_POLICY_KEY = null;
   private static CustomizationKey PASSWORD_META_KEY = null;

   private static final String VIEWSET_MANAGER_KEY = "VS_MAN";
   private static final String COMP_REF_KEY = "CR";
   /**
    * First part passed to makeCustomizationKey for every key built here; the view-set manager key
    * does not use it.
    */
   private static final String UC_PREFIX = "UC";



   /**
    * Returns the PublicKey built at class load, not a key from makeCustomizationKey, so this key
    * never carries the UC prefix.
    */
   public static CustomizationKey makeViewSetManagerKey()
   {
      return VS_MANAGER;
   }

   /**
    * Builds a new key on every call from UC, CR and the string form of the component's reference
    * object, so components whose reference objects print the same share a key. A component that
    * does not implement IOCMCapable fails the cast with ClassCastException. A missing transient
    * data object or object reference raises UserException before any key is made.
    */
   public static CustomizationKey makeCustomizationComponentKey( PWTComponent pComponent ) throws UserException
   {
      CustomizationKey key = null;
      IOCMObject obj = null;

      obj = ((IOCMCapable)pComponent).getTransientDataObject();
      if (obj == null || obj.getObjectReference() == null)
         throw new UserException( "Unable to get key for personalized info of a null component." );

      key = makeCustomizationKey( UC_PREFIX, COMP_REF_KEY,
          obj.getObjectReference().getReferenceObject().toString() );

      return (key);
   }

   public static CustomizationKey makeViewSetOrderKey()
   {
      // On the first call this builds the key from UC, VS and O; every later call returns that
      // same instance. The four view-set keys differ only in their last part: O, -, + or !.
      if( VS_ORDER_KEY == null )
         VS_ORDER_KEY = makeCustomizationKey( UC_PREFIX, "VS", "O" );

      return (VS_ORDER_KEY);
   }

   public static CustomizationKey makeViewSetRemovedKey()
   {
      if( VS_REMOVE_KEY == null )
         VS_REMOVE_KEY = makeCustomizationKey( UC_PREFIX, "VS", "-" );

      return (VS_REMOVE_KEY);
   }

   public static CustomizationKey makeViewSetAddPreferredKey()
   {
      if( VS_ADD_PREF_KEY == null )
         VS_ADD_PREF_KEY = makeCustomizationKey( UC_PREFIX, "VS", "+" );

      return (VS_ADD_PREF_KEY);
   }

   public static CustomizationKey makeViewSetAddRequiredKey()
   {
      if( VS_ADD_REQ_KEY == null )
         VS_ADD_REQ_KEY = makeCustomizationKey( UC_PREFIX, "VS", "!" );

      return (VS_ADD_REQ_KEY);
   }

   public static CustomizationKey makeLAFKey()
   {
      // Two-part keys like this pass only the prefix and one code, unlike the three-part view-set
      // and password keys.
      if( LAF_KEY == null )
         LAF_KEY = makeCustomizationKey( UC_PREFIX, "LF" );

      return (LAF_KEY);
   }

   public static CustomizationKey makePrevRoleKey()
   {
      if( PREV_ROLE_KEY == null )
         PREV_ROLE_KEY = makeCustomizationKey( UC_PREFIX, "PR" );

      return (PREV_ROLE_KEY);
   }

   public static CustomizationKey makeLoginPageKey()
   {
      if( LOGIN_PAGE_KEY == null )
         LOGIN_PAGE_KEY = makeCustomizationKey( UC_PREFIX, "LP" );

      return (LOGIN_PAGE_KEY);
   }

   public static CustomizationKey makeUserTypeKey()
   {
      if( USER_TYPE_KEY == null )
         USER_TYPE_KEY = makeCustomizationKey( UC_PREFIX, "UT" );

      return (USER_TYPE_KEY);
   }

   public static CustomizationKey makeMaxSessionKey()
   {
      if( MAX_SESSION_KEY == null )
         MAX_SESSION_KEY = makeCustomizationKey( UC_PREFIX, "MS" );

      return (MAX_SESSION_KEY);
   }

   public static CustomizationKey makeLockMessageKey()
   {
      // Shares the LS code with makeLockUserKey and adds MG as a third part, so the lock message
      // key and the lock user key differ only by that extra part.
      if( LOCK_MESSAGE_KEY == null )
	 LOCK_MESSAGE_KEY = makeCustomizationKey( UC_PREFIX, "LS", "MG" );

      return (LOCK_MESSAGE_KEY);
   }

   public static CustomizationKey makeLockUserKey()
   {
      if( LOCK_USER_KEY == null )
	 LOCK_USER_KEY = makeCustomizationKey( UC_PREFIX, "LS" );

      return (LOCK_USER_KEY);
   }

   public static CustomizationKey makeAuthenticatorKey()
   {
      if( AUTHENTICATOR_KEY == null )
         AUTHENTICATOR_KEY = makeCustomizationKey( UC_PREFIX, "AR" );

      return (AUTHENTICATOR_KEY);
   }
   
   public static CustomizationKey makePasswordPolicyRuleKey()
   {
      // The three password keys share UC and PW and are told apart only by RULE, PLCY or META in
      // the third part.
      if( PASSWORD_POLICY_RULE_KEY == null )
         PASSWORD_POLICY_RULE_KEY = makeCustomizationKey( UC_PREFIX, "PW", "RULE" );

      return (PASSWORD_POLICY_RULE_KEY);
   }
   
   public static CustomizationKey makePasswordPolicyKey()
   {
      if( PASSWORD_POLICY_KEY == null )
         PASSWORD_POLICY_KEY = makeCustomizationKey( UC_PREFIX, "PW", "PLCY" );

      return (PASSWORD_POLICY_KEY);
   }
   
   public static CustomizationKey makePasswordMetaKey()
   {
      if( PASSWORD_META_KEY == null )
         PASSWORD_META_KEY = makeCustomizationKey( UC_PREFIX, "PW", "META" );

      return (PASSWORD_META_KEY);
   }
}
