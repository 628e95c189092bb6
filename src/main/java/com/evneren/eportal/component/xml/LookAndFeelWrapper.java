/*
 * Pairs a look-and-feel object with the roles and domains allowed to use it, each kept in its own
 * list filled through addRole and addDomain.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.UserPackageToolkit;

import java.util.ArrayList;
import java.util.Collection;

class LookAndFeelWrapper
{
   Object m_object = null;
   Collection m_rolesWithAccess = null;
   Collection m_domainsWithAccess = null;

   //-- Create a LookAndFeelWrapper object.
   //
   protected LookAndFeelWrapper()
   {
      m_rolesWithAccess = new ArrayList();
      m_domainsWithAccess = new ArrayList();
   }

   //-- Returns collection of roles that can access this LAF.
   //
   Collection getRolesWithAccess() 
   { 
      // Hands out the internal list itself, so callers that modify it change this wrapper's access
      // rules.
      return m_rolesWithAccess; 
   }

   void addRole(String rn)
   {
      // Names for which the toolkit returns null are skipped without notice, and the list accepts
      // the same role twice.
      Role role = UserPackageToolkit.makeRoleFromAbsoluteString(rn);
      if (role != null)
        m_rolesWithAccess.add(role);
   }

   //-- Returns collection of domains that can access this LAF 
   //
   Collection getDomainsWithAccess() 
   { 
      return m_domainsWithAccess; 
   }
   
   void addDomain(String dn)
   {
      Domain d = UserPackageToolkit.makeDomain(dn);
      if (d != null)
        m_domainsWithAccess.add(d); 
   }
   
   void setObject(Object component)
   {
      m_object = component;
   }

   Object getObject()
   {
      return m_object;
   }  
}
