package com.evneren.eportal.user.ldap;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.logger.user.ldap.LDAPSyncLogger;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.AuthenticationException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidSearchControlsException;
import javax.naming.directory.InvalidSearchFilterException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Searches LDAP repositories for users and roles.
 * <br>
 * <b>Optional</b><i> ldap.useShortMemberNames</i> Property:<br>
 * When this configuration property is set to true, the member name used in
 * role membership searches is shortened before comparison by removing the
 * role adapter's UID attribute prefix and everything from its UID attribute
 * suffix on.  The setting is read once from the configuration and cached.
 */
public class LDAPUserService
{
   /**
    * This option is used to "cache" configuration property setting to define
    * whether or not comparisons should be made using member name values that
    * have been parsed into shorter names or should be made using full
    * member name.
    * A value of null indicates the setting has not been determined through
    * the configuration file.
    */
   private static Boolean c_usesShortMemberNames = null;

   /**
    * Builds search controls from the adapter's scope, count limit, time limit and returned
    * attributes. Each call returns a new object, so a caller may change a setting without
    * affecting other searches, as getBaseDN does with the returned attributes.
    */
   private SearchControls createSearchControls (LDAPAdapter searchParams)
   {
      SearchControls searchControls = new SearchControls();

      searchControls.setSearchScope(searchParams.getSearchScope());

      searchControls.setCountLimit(searchParams.getCountLimit());
      searchControls.setTimeLimit(searchParams.getTimeLimit());

      // dereference links while searching
      searchControls.setDerefLinkFlag(Boolean.TRUE);

      /*
      In order to reduce the amount of data transferred, specify which attributes to return.
      The attributes to return are taken from the adapter's search attributes.
      */
      searchControls.setReturningAttributes(searchParams.getSearchAttributes());

      return searchControls;
   }

   /**
    * Builds a filter for entries of the role's object class whose member attribute holds the given
    * member. The member is shortened, when the option is on, before it is escaped, so the prefix
    * and suffix are compared against the raw value. With prefix "uid=" and suffix ",", the member
    * "uid=jdoe,ou=people" becomes "jdoe".
    */
   private String buildMemberFilter (LDAPRoleInfo filterInfo, String member)
   {
      /*
       * Check to see if the shortMemberNames option is enabled.
       * If it is, the string value should be adjusted for comparisons based
       * upon the assigned values to the group attribute.
       *
       * This is done by checking for the presence of the prefix; if found,
       * it is removed from the front of the member string.  If the suffix
       * is found, the member string is cut off in front of it.
       */
      if (usesShortMemberNames())
      {
         if (member != null)
         {
            if (filterInfo.getUIDAttrPrefix() != null)
            {
               // The prefix is removed only when the member really starts with it; otherwise the
               // value is left as it is.
               if (member.startsWith(filterInfo.getUIDAttrPrefix()))
               {
                  member = member.substring(filterInfo.getUIDAttrPrefix().length());
               }
            }

            if (filterInfo.getUIDAttrSuffix() != null)
            {
               int index = member.indexOf(filterInfo.getUIDAttrSuffix());

               // An index of 0 is excluded, so a member that begins with the suffix is never cut
               // down to an empty string. A missing suffix gives -1 and also leaves the value
               // unchanged.
               if (index > 0)
               {
                  // indexOf finds the first occurrence, so everything from the earliest match of
                  // the suffix on is dropped.
                  member = member.substring(0,index);  //hopefully we get shortest value
               }
            }
         }
      }

      // the filter text associated with roles
      if (filterInfo.getFilter() != null)
      {
         // The configured filter is wrapped in parentheses here, so it must be a bare expression
         // without outer parentheses. With object class "groupOfNames", filter "cn=app*", member
         // attribute "member" and member "jdoe", the result is
         // (&(objectclass=groupOfNames)(cn=app*)(member=jdoe)).
         return "(&(objectclass=" + filterInfo.getObjectClass() + ")(" +
                 filterInfo.getFilter() + ")" + "(" + filterInfo.getMemberAttribute() + "=" + escapeFilterValue(member) + "))";
      }
      else
      {
         return "(&(objectclass=" + filterInfo.getObjectClass() + ")(" + filterInfo.getMemberAttribute() + "=" + escapeFilterValue(member) + "))";
      }
   }

   /**
    * Escapes the characters that have a special meaning in an LDAP search
    * filter value, so the value is matched literally.
    */
   private static String escapeFilterValue (String value)
   {
      if (value == null)
      {
         return null;
      }

      StringBuffer escaped = new StringBuffer();

      // Each character is examined once and replaced by a backslash and its two-digit hex code, so
      // a produced escape is never escaped a second time. For example, "a*(b)" becomes
      // "a\2a\28b\29". An empty string stays empty.
      for (int i = 0; i < value.length(); i++)
      {
         char c = value.charAt(i);

         switch (c)
         {
            case '\\':
               escaped.append("\\5c");
               break;
            case '*':
               escaped.append("\\2a");
               break;
            case '(':
               escaped.append("\\28");
               break;
            case ')':
               escaped.append("\\29");
               break;
            case '\0':
               escaped.append("\\00");
               break;
            default:
               escaped.append(c);
         }
      }

      return escaped.toString();
   }

   /**
    * Determine if the eportal configuration has been configured to use short
    * member names for comparison purposes.
    */
   private static boolean usesShortMemberNames()
   {
      // The property is read on the first call only, and later changes to it have no effect.
      if (c_usesShortMemberNames == null)
      {
         // Only the exact lowercase string "true" turns the option on. A missing property or any
         // other value, such as "TRUE", turns it off.
         if ("true".equals(Config.getConfig().getProperty("ldap.useShortMemberNames")))
         {
            c_usesShortMemberNames = Boolean.TRUE;
         }
         else
         {
            c_usesShortMemberNames = Boolean.FALSE;
         }
      }
      return c_usesShortMemberNames.booleanValue();
   }

   /**
    * Without a configured filter, every entry of the role's object class under the base matches.
    */
   private String buildRoleFilter (LDAPRoleInfo filterInfo)
   {
      // the filter text associated with roles
      if (filterInfo.getFilter() != null)
      {
         return "(&(objectclass=" + filterInfo.getObjectClass() + ")(" + filterInfo.getFilter() + "))";
      }
      else
      {
         return "(objectclass=" + filterInfo.getObjectClass() + ")";
      }
   }

   private String buildAllUsersFilter (LDAPDomainInfo filter)
   {
      // The wildcard is passed unescaped so the server treats it as a match-any pattern. Any real
      // user ID must be escaped before it reaches buildUserFilter, as getBaseDN does.
      return this.buildUserFilter (filter, "*");
   }

   /**
    * Builds the user filter from the domain's object class, its optional filter and a UID clause.
    * The userID is inserted as it is. With UID attribute "uid", prefix "u-", no suffix, no filter
    * and object class "person", the ID "jdoe" gives (&(objectclass=person)(uid=u-jdoe)).
    */
   private String buildUserFilter (LDAPDomainInfo filter, String userID)
   {
      // init the uid portion of the filter string
      String uidFilterString = null;

      // determine what to place in the filer string
      if ((filter.getUIDPrefix() != null) && (filter.getUIDSuffix() != null))
      {
         // With a prefix or suffix, the wildcard stays inside the clause, for example uid=u-*. A
         // user search then returns only entries whose UID carries them, and getUsers relies on
         // this when it strips them.
         uidFilterString = filter.getUIDAttribute() + "=" + filter.getUIDPrefix() + userID + filter.getUIDSuffix();
      }
      else if (filter.getUIDPrefix() != null)
      {
         uidFilterString = filter.getUIDAttribute() + "=" + filter.getUIDPrefix() + userID;
      }
      else if (filter.getUIDSuffix() != null)
      {
         uidFilterString = filter.getUIDAttribute() + "=" + userID + filter.getUIDSuffix();
      }
      else if (!"*".equals(userID))  // only add the uid clause if userID is not the wildcard
      {
         uidFilterString = filter.getUIDAttribute() + "=" + userID;
      }

      // the filter text associated with user domains
      String userFilterText = null;

      if ((filter.getFilter() != null) && uidFilterString != null)
      {
         userFilterText = "(&(objectclass=" + filter.getObjectClass() + ")(" + uidFilterString + ")(" + filter.getFilter() + "))";
      }
      else if ((filter.getFilter() != null))
      {
         userFilterText = "(&(objectclass=" + filter.getObjectClass() + ")(" + filter.getFilter() + "))";
      }
      else if (uidFilterString != null)
      {
         userFilterText = "(&(objectclass=" + filter.getObjectClass() + ")(" + uidFilterString + "))";
      }
      else
      {
         // This is reached for the wildcard when there is no prefix, suffix or filter. Every entry
         // of the object class then matches, and getUsers skips the entries that lack the UID
         // attribute.
         userFilterText = "(objectclass=" + filter.getObjectClass() + ")";
      }

      return userFilterText;
   }

    /**
     * Opens a new LDAP directory context.
     */
   DirContext  openContext( LDAPRepository repository )
         throws NamingException
   {
      // The caller owns the returned context and must close it.
      return LDAPUtility.connect( repository );
   }

   /**
    * Return the DN of the specified ePortal User.
    */
   public String getBaseDN( LDAPRepository repository, LDAPDomainInfo filter, User user )
         throws NamingException,
                AuthenticationException
   {
      // init the ID
      String id = null;

      // create a connection to the configured LDAP server
      DirContext context = null;

      // The finally block closes the context whether the search succeeds or throws.
      try
      {
         // open a context for the appropriate repository
         context = this.openContext( repository );

         // context is good, start doing queries
         if( context != null )
         {
            // build the filter for idstore search
            String filterText = this.buildUserFilter( filter, escapeFilterValue( user.getID() ) );

            // build the searchcontrol
            SearchControls searchControls = this.createSearchControls( filter );
            // An empty list asks the server for no attributes, since only the entry name is
            // needed. This replaces the adapter's returned attributes for this search only.
            searchControls.setReturningAttributes(new String[] {});

            // do out the search
            NamingEnumeration results = null;

            results = context.search( filter.getBase(), filterText, searchControls );

            // we expect to get back a matching object
            if( (results != null) && results.hasMore() )
            {
               // Only the first match is used, and any further matches are ignored.
               SearchResult result = (SearchResult)results.next();

               // build the full DN
               if (result.isRelative())
               {
                  // A relative name is relative to the search base, so the base is appended to
                  // form the full DN. For example, "uid=jdoe,ou=people" with base "o=example"
                  // gives "uid=jdoe,ou=people,o=example".
                  id = new StringBuffer().append(result.getName()).append(",").append(filter.getBase()).toString();
               }
               else
               {
                  id = result.getName();
               }

               // cleanup
               results.close();
            }
         }
      }
      finally
      {
         // cleanup
         if (context != null)
         {
            try
            {
               // A failure while closing is ignored so it cannot replace the result or an
               // exception that is already being thrown.
               context.close();
            }
            catch (Exception e)
            {
               // just eat the exception -- nothing we can do at this point
            }
         }
      }

      // This is null when no entry matched or no context was opened.
      return id;
   }

   String resolveUser( UserService userService,
                       User user,
                       String baseDN,
                       String client )
   {
      throw new UnsupportedOperationException( "This method is not implemented." );
   }

   String resolveDomain( UserService userService,
                         Domain domain,
                         String baseDN,
                         String client )
   {
      throw new UnsupportedOperationException( "This method is not implemented." );
   }

   String resolveRole( UserService userService,
                       Role role,
                       String baseDN,
                       String client )
   {
      throw new UnsupportedOperationException( "This method is not implemented." );
   }

   /**
    * getRolesAssigned(): get the roles that the user is directly assigned to.
    */
   public List getRolesAssigned( Actor actor, DirContext context,
                                 LDAPRepository userRepository,
                                 List bindRoles,
                                 String uid, LDAPSyncLogger logFile )
   {
      // init the Role list
      List roles = new ArrayList();

      // Each adapter is searched on its own. A failing adapter is logged and skipped, so the
      // result may hold roles from only some adapters. The context belongs to the caller and is
      // not closed here.
      Iterator iterator = bindRoles.iterator();

      // iterate across all the role adapters for the selected repository
      while( iterator != null && iterator.hasNext() )
      {
         // grab one at a time to save memory
         LDAPRoleInfo role = (LDAPRoleInfo)iterator.next();

         // process queries
         try
         {
            NamingEnumeration results = null;

            // create the search controls
            SearchControls searchControls = this.createSearchControls( role );

            // build the query filter
            String filterText = this.buildMemberFilter( role, uid );

            // do the query
            results = context.search( role.getBase(), filterText, searchControls );

            //process if we got results
            while ((results != null) && results.hasMore())
            {
               // get the next result
               SearchResult result = (SearchResult)results.next();

               // get the attributes
               Attributes attributes = result.getAttributes();

               // get the group ID attribute
               String roleName = (String)attributes.get( role.getGroupIDAttribute() ).get();

               // add the role below the adapter's root role
               roles.add(UserPackageToolkit.makeRole( UserPackageToolkit.makeRoleFromAbsoluteString( role.getRootRole() ),
                                                     roleName ));
            }
         }
         catch (InvalidSearchControlsException e)
         {
            // The two narrower exceptions are subclasses of NamingException and must be caught
            // before it. All three branches log the adapter and the exception, then go on to the
            // next adapter.
            logFile.logSyncFailed( actor, userRepository.getName(), 
              "Failed to getRolesAssigned(), RoleAdapter: parentRole=" + role.getRootRole()
                + ", base=" + role.getBase());
            logFile.logSyncFailed(actor, userRepository, e);
         }
         catch( InvalidSearchFilterException e )
         {
            logFile.logSyncFailed( actor, userRepository.getName(), 
              "Failed to getRolesAssigned(), RoleAdapter: parentRole=" + role.getRootRole()
                + ", base=" + role.getBase());
            logFile.logSyncFailed(actor, userRepository, e);
         }
         catch( NamingException e )
         {
            logFile.logSyncFailed( actor, userRepository.getName(), 
              "Failed to getRolesAssigned(), RoleAdapter: parentRole=" + role.getRootRole()
                + ", base=" + role.getBase());
            logFile.logSyncFailed(actor, userRepository, e);
         }
      }//END:while( iterator.hasNext() )

      // Roles are kept in the order they were found, and a role returned by more than one adapter
      // appears more than once.
      return roles;
   }//END:getRolesAssigned()

   /**
    * Opens its own context for this call and always closes it. The overload above logs search
    * errors instead of throwing them, so the exceptions mapped here come from opening the
    * connection.
    */
   public List getRolesAssigned( Actor actor,
                                 LDAPRepository userRepository,
                                 List bindRoles,
                                 String uid, LDAPSyncLogger logFile )
         throws LDAPNamingException,
                LDAPSearchControlsException,
                LDAPSearchFilterException,
                LDAPAuthenticationException
   {
      // init the Role list
      List roles = new ArrayList();

      // create a connection to the configured LDAP server
      DirContext context = null;

      try
      {
         // open a context for the appropriate repository
         context = this.openContext( userRepository );

         // now, get the roles
         roles = this.getRolesAssigned( actor, context, userRepository, bindRoles, uid, logFile );
      }
      catch( AuthenticationException exception )
      {
         // AuthenticationException is a subclass of NamingException, so it is caught first to keep
         // failed credentials apart from other failures.
         throw new LDAPAuthenticationException( exception );
      }
      catch( NamingException exception )
      {
         throw new LDAPNamingException( exception );
      }
      finally
      {
         // cleanup
         if (context != null)
         {
            try
            {
               // Close failures are ignored so they cannot replace the roles or an exception that
               // is already being thrown.
               context.close();
            }
            catch (Exception e)
            {
               // eat the exception
            }
         }
      }//END:finally

      return roles;
   }//END:getRolesAssigned()

   /**
    *
    * Return the names of the roles found by the given role adapter.
    *
    * @param   repository  the repository being searched.
    * @param   role        the role adapter describing the search.
    * @param   context     an open directory context.
    * @return  a set of strings specifying the group names found.
    *
    * @exception  LDAPNamingException  thrown if the search fails.
    *
    */
   public Set getRoles( LDAPRepository repository, LDAPRoleInfo role, DirContext context )
         throws LDAPNamingException,
                LDAPSearchControlsException,
                LDAPSearchFilterException
   {
      // init the Set for role names
      Set roleNames = new HashSet();

      // A Set is used, so a group name found in several entries is returned once. The context is
      // owned by the caller and stays open.
      try
      {
         // now, do out the search
         NamingEnumeration results = null;

         // create the search controls
         SearchControls searchControls = this.createSearchControls( role );

         // build the query filter
         String filterText = this.buildRoleFilter( role );

         // do the query
         results = context.search( role.getBase(), filterText, searchControls );

         // process if anything found
         while (( results != null) && results.hasMore())
         {
            // get the next result
            SearchResult result = (SearchResult)results.next();

            // get the attributes
            Attributes attributes = result.getAttributes();

            // get the group name
            Attribute attribute = attributes.get( role.getGroupIDAttribute() );
            String grpName =(String) attribute.get();
            // add the role name to the list
            roleNames.add(grpName);
         }
      }
      catch (InvalidSearchControlsException exception)
      {
         // The narrower exceptions are caught before NamingException, and each is mapped to its
         // own wrapper type.
         throw new LDAPSearchControlsException( exception );
      }
      catch (InvalidSearchFilterException exception)
      {
         throw new LDAPSearchFilterException( exception );
      }
      catch (NamingException exception)
      {
         throw new LDAPNamingException( exception );
      }

      return roleNames;
   }

    /**
     * Return the users found by the given user domain adapter.
     * 
     * @param rep  the domain adapter describing the search.
     * 
     * @return  a map from each user's uid to the user's DN.
     * 
     * @exception  LDAPNamingException  thrown if the search fails.
     * 
     */
    public Map getUsers(LDAPRepository userRepository, LDAPDomainInfo rep, DirContext context)
            throws LDAPNamingException, LDAPSearchControlsException, LDAPSearchFilterException {
    	// Keyed by the stripped UID. If two entries yield the same UID, the later entry's DN
    	// replaces the earlier one.
    	Map users = new HashMap();
    	
        try {            
            // now, do out the search
            NamingEnumeration results = null;
            
            // create the search controls
            SearchControls searchControls = this.createSearchControls((LDAPAdapter) rep);
            
            // build the query filter
            String filterText = this.buildAllUsersFilter(rep);
              
            // do the query
            results = context.search(rep.getBase(), filterText, searchControls);
            
            // process if anything found
            while ((results != null) && results.hasMore()) {
                Attribute attribute = null;

                // get the next result
                SearchResult result = (SearchResult) results.next();

                // get the attributes
                Attributes attributes = result.getAttributes();
                
                // skip results without the UID attribute
                if((attributes == null) || (attributes.get(rep.getUIDAttribute()) == null)) {
                    // The filter does not require the UID attribute when there is no prefix or
                    // suffix, so entries without it are skipped here.
                    continue;
                }
                    // get the UID attribute
                    attribute = attributes.get(rep.getUIDAttribute());
                // get the user name
                String uid = (String) attribute.get();
                String userDN=null;
                // A relative name is joined to the search base to form the full DN, as in
                // getBaseDN.
                if (result.isRelative())
                {
                    userDN = new StringBuffer().append(result.getName()).append(",").append(rep.getBase()).toString();
                }
                else
                {
                	userDN= result.getName();
                }
                if (rep.getUIDPrefix() != null) {
                    // The prefix is removed by its length without checking. This relies on the
                    // filter from buildUserFilter, uid=prefix*, to return only values that begin
                    // with it. With prefix "u-", the value "u-jdoe@x" becomes "jdoe@x".
                    uid = uid.substring(rep.getUIDPrefix().length());
                }
                if (rep.getUIDSuffix() != null) {
                    // The value is cut at the first occurrence of the suffix, in any letter case
                    // as the server matches it. With suffix "@x", "jdoe@X" becomes "jdoe".
                    int suffixIndex = uid.toLowerCase().indexOf(rep.getUIDSuffix().toLowerCase());

                    if (suffixIndex >= 0) {
                        uid = uid.substring(0, suffixIndex);
                    }
                }
                
                // map the uid, with prefix and suffix removed, to the user's DN
                users.put(uid,userDN);
            }
        } catch (InvalidSearchControlsException exception) {
            throw new LDAPSearchControlsException(exception);
        } catch (InvalidSearchFilterException exception) {
            throw new LDAPSearchFilterException(exception);
        } catch (NamingException exception) {
            throw new LDAPNamingException(exception);
        }

        return users;
    } //END:getUsers(...)
    
}
