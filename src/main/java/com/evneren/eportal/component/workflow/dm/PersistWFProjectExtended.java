/*
 * Sets up the workflow TopLink project: the constructor runs the descriptor-amending hook, then
 * hands the project's descriptors to the shared PersistenceManager for caching, and setLoginParams
 * fills the project's JDBC login from five strings.
 */
package com.evneren.eportal.component.workflow.dm;

import TOPLink.Public.PublicInterface.JDBCLogin;

import com.evneren.eportal.persistence.ITopLinkProject;
import com.evneren.eportal.persistence.PersistenceManager;

 /**
  * This class extends the workflow TopLink project with login setup and
  * descriptor caching.
  *
  */
 public class PersistWFProjectExtended extends PersistWFProject
     implements ITopLinkProject
 {
     /**
      * Amend some of the descriptors in the project.
      */
     protected void amendDescriptors()
     {
     }


     public void setLoginParams(String connStr, String authID, String authPassword,
                                String dbUserID, String dbPassword)
     {
         JDBCLogin login = getLogin();
         login.setConnectionString(connStr);
         // authID becomes the driver class name and authPassword the platform class name; only the
         // last two arguments set user name and password.
         login.setDriverClassName(authID);
         login.setPlatformClassName(authPassword);
         login.setUserName(dbUserID);
         login.setPassword(dbPassword);
         setLoginAndApplySequenceProperties(login);
     }

     /**
      * Constructor.
      */
     public PersistWFProjectExtended() 
     {
         // Runs before caching is set, so changes an override makes to descriptors are what the
         // PersistenceManager receives.
         amendDescriptors();
         PersistenceManager.getManager()
             .setCaching(this.getDescriptors());
     }

 }
