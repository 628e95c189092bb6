/*
 * Extends the SDS persistence project. Construction adds ascending ordering by the order attribute
 * to Node's two one-to-many security-control mappings, then hands every descriptor to the
 * PersistenceManager's caching setup. setLoginParams fills the project's JDBC login from
 * connection string, driver, platform class and credentials, and applies it together with the
 * sequence properties.
 */
package com.evneren.eportal.directory.persistence;

import TOPLink.Public.Mappings.OneToManyMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.PublicInterface.JDBCLogin;

import com.evneren.eportal.persistence.ITopLinkProject;
import com.evneren.eportal.persistence.PersistenceManager;

import java.util.Map;

public class PersistSDSProjectExtended extends PersistSDSProject implements ITopLinkProject {
   /**
    * Cache for the Node class, filled by name on first use in amendDescriptors.
    */
   static Class class$com$evneren$eportal$directory$persistence$Node;

   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // A missing class becomes NoClassDefFoundError, an unchecked error that carries the
         // original message.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public PersistSDSProjectExtended() {
      // Descriptors are amended before caching is configured, so the ordering is already in place
      // when they are handed on.
      this.amendDescriptors();
      PersistenceManager.getManager().setCaching(this.getDescriptors());
   }

   protected void amendDescriptors() {
      Map descriptors = this.getDescriptors();
      Class nodeClass;
      if (class$com$evneren$eportal$directory$persistence$Node == null) {
         nodeClass = class$com$evneren$eportal$directory$persistence$Node = loadClass("com.evneren.eportal.directory.persistence.Node");
      } else {
         nodeClass = class$com$evneren$eportal$directory$persistence$Node;
      }

      // Requires a Node descriptor with both mappings as one-to-many; otherwise a
      // NullPointerException or ClassCastException follows.
      Descriptor descNode = (Descriptor)descriptors.get(nodeClass);
      OneToManyMapping map = (OneToManyMapping)descNode.getMappingForAttributeName("securityControls");
      // Rows read for this mapping come back sorted by each row's order value, matching the
      // positions Node's setters assign.
      map.addAscendingOrdering("order");
      map = (OneToManyMapping)descNode.getMappingForAttributeName("securityControlsForContainedNodes");
      map.addAscendingOrdering("order");
   }

   public void setLoginParams(String conn, String driver, String platform, String user, String passwd) {
      JDBCLogin login = this.getLogin();
      login.setConnectionString(conn);
      login.setDriverClassName(driver);
      login.setPlatformClassName(platform);
      login.setUserName(user);
      login.setPassword(passwd);
      this.setLoginAndApplySequenceProperties(login);
   }
}
