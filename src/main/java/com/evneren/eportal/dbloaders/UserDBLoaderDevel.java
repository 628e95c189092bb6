/*
 * Loads a small, hand-written set of development data: four named domains, nine users, a two-level
 * role tree, and a few grants of users and one domain to roles. All steps run inside one try block
 * in a fixed order (domains, users, roles, assignments). The first UserException therefore skips
 * every step after it, and only its stack trace is printed.
 */
package com.evneren.eportal.dbloaders;

import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.UserService;

/**
 * This class is responsible for populating the database with the default eportal items.
 */
public class UserDBLoaderDevel {
	
	UserService m_userServices;
	
	public UserDBLoaderDevel( UserService a_userService )
	{
		m_userServices = a_userService;
		
	}
	
	
	/**
	 * Master load method.
	 */
	public void load() {
		try {
		    System.out.print("load: creating domains...");
		    Domain Foo = m_userServices.createDomain("Foo");
		    Domain Bar = m_userServices.createDomain("Bar");
		    Domain Baz = m_userServices.createDomain("Baz");
		    Domain guest = m_userServices.createDomain("guest");
			System.out.println(" ...done.");

		    System.out.print("load: creating users...");
		    // A user name can repeat across domains, so each user is identified by its domain and
		    // name together; both the Bar domain and the guest domain hold a user called guest.
		    m_userServices.createUser ( Foo, "Bob" , "FooBobPassword" );
		    m_userServices.createUser ( Foo, "Jan" , "FooJanPassword" );
		    m_userServices.createUser ( Bar, "Jan" , "BarJanPassword" );
		    m_userServices.createUser ( Bar, "Sue" , "BarSuePassword" );
		    m_userServices.createUser ( Bar, "guest" , "guest" );
		    m_userServices.createUser ( Baz, "Bob" , "BazBobPassword" );
		    m_userServices.createUser ( Baz, "Jill", "BazJillPassword");
		    m_userServices.createUser ( Baz, "Bill" , "BazBillPassword" );
		    m_userServices.createUser ( guest, "guest" , "guest" );
		    System.out.println(" ...done.");

		    // A null parent makes a top-level role. The managers, operators, tester and
		    // development roles are created under the NOC and core roles, which is why those
		    // parents are created first.
		    Role administration  = m_userServices.createRole(null, "administration");
		    Role noc             = m_userServices.createRole(null, "NOC");
		    Role managers        = m_userServices.createRole(noc,  "managers");
		    Role operators       = m_userServices.createRole(noc,  "operators");
		    Role helpdesk        = m_userServices.createRole(null, "helpdesk");
		    Role core            = m_userServices.createRole(null, "core");
		    Role tester          = m_userServices.createRole(core, "tester");
		    Role development     = m_userServices.createRole(core, "development");
		    Role appletTest		= m_userServices.createRole(null, "appletTest");

		    // Users are passed here as a domain name and user name through
		    // UserPackageToolkit.makeUser, not as objects returned by createUser, so each pair
		    // must match one created above.
		    m_userServices.assignUserToRole(UserPackageToolkit.makeUser("Foo","Bob"),    administration);
		    m_userServices.assignUserToRole(UserPackageToolkit.makeUser("Foo","Jan"),    administration);
		    m_userServices.assignUserToRole(UserPackageToolkit.makeUser("Bar","Jan"),    operators);
		    m_userServices.assignUserToRole(UserPackageToolkit.makeUser("Bar","guest"),    operators);
		    m_userServices.assignUserToRole(UserPackageToolkit.makeUser("Bar","Jan"),    managers);
		    m_userServices.assignUserToRole(UserPackageToolkit.makeUser("Bar","Sue"),    helpdesk);
		    m_userServices.assignUserToRole(UserPackageToolkit.makeUser("guest","guest"), tester);
		    m_userServices.assignUserToRole(UserPackageToolkit.makeUser("guest","guest"), development);
		    m_userServices.assignUserToRole(UserPackageToolkit.makeUser("Foo","Bob"),    appletTest);

			System.out.println("load: assigning domain : "+Foo+" to role: "+managers);
			// Grants the whole Foo domain to the managers role, in addition to the single user
			// already assigned to it.
			m_userServices.assignDomainToRole(Foo, managers);
	
		} catch (UserException e) {
		  e.printStackTrace();
		}
	}
}
