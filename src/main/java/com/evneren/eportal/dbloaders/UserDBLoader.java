/*
 * Seeds the user store through the given UserService with a fixed test grid: ten domains, one
 * hundred users in each, and one thousand three-level roles, then links users and domains to those
 * roles. The phases run in order, and each later phase finds what an earlier one created by
 * rebuilding its name, so an item that failed to be created only shows up as a logged message
 * further on. Failures are caught per item, so one bad entry does not stop the rest of the run.
 */
package com.evneren.eportal.dbloaders;

import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.InvalidOperationException;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class is responsible for populating the database with the default eportal items.
 */
public class UserDBLoader {
	
	UserService m_userServices;
	
	public UserDBLoader( UserService a_userService )
	{
		m_userServices = a_userService;
		
	}
	
	
	/**
	 * Master load method.
	 */
	public void load() {
			System.out.print("load: creating domains...");
			// Names run from domain-0 to domain-9; the user and role phases rebuild these same
			// strings to look the domains up again.
			for (int i = 0; i < 10; i++) {
				try {
					m_userServices.createDomain("domain-" + i);
				} catch (UserException e) {
					System.out.println("UserException: Domain domain-" + i
							+ " could not be created.");
					e.printStackTrace();
				}
			}
			System.out.println(" ...done.");
			System.out.print("load: creating users...");
			for (int i = 0; i < 10; i++) {
				for (int j = 0; j < 100; j++) {
					// Declared outside the try so the catch messages can print it; it is still
					// null there if getDomain itself threw.
					Domain domain = null;
					try {
						domain = m_userServices.getDomain("domain-" + i);
						if (domain != null) {
							m_userServices.createUser(
									domain, "user" + j, "user" + j
											+ "_password");
						} else {
							System.out
									.println("Invalid Domain: Domain specified domain-" + i + " does not exist.");
						}
					} catch (InvalidOperationException e) {
						System.out.println("InvalidOperationException: User user"
										+ j + " could not be added to domain " + domain + " exception: " + e);
					} catch (UserException e) {
						System.out.println("UserException: User user" + j + " could not be added to domain " + domain + " exception: " + e);
					}
				}
			}
			System.out.println(" ...done.");
			List roleList = new ArrayList();
			for (int i = 0; i < 10; i++) {
				for (int j = 0; j < 10; j++) {
					// Each (i, j, k) gives one role, 1000 in all, whose path is the three digits;
					// for example i=3, j=4, k=5 gives the path [3, 4, 5].
					for (int k = 0; k < 10; k++) {
						// each role gets its own path array
						String[] pathString = new String[3];
						pathString[0] = Integer.toString(i);
						pathString[1] = Integer.toString(j);
						pathString[2] = Integer.toString(k);
						System.out.print("load: creating role '" + Arrays.toString(pathString)
								+ "'...");
						try {
							Role currentRole = m_userServices.createRole( pathString );
							System.out.println(" ...done.");

							Domain currentDomain = m_userServices
									.getDomain("domain-" + i);
							// The role goes to user number j*k in domain-i. Since j*k is at most
							// 81, it always names one of the users the second phase tried to
							// create; for example [3, 4, 5] gets user20 of domain-3.
							if (currentDomain != null) {
								//assign user to role.
								User currentUser = m_userServices.getUser(
										currentDomain, "user" + (j * k));
								if (currentUser != null) {
									System.out.print("load: assigning user'" + currentUser + "' to role '" + currentRole.getStringRef() + "'...");
									m_userServices.assignUserToRole(currentUser, currentRole);
									System.out.println(" ...done.");



                         			 // When k is 0, j*k is also 0, so these 100 roles get user0
                         			 // and the whole domain-i as well. The domain link is made
                         			 // only when user0 was found.
                         			 if(k == 0)
                         			 {
	                         			 //assign domain to role
								     System.out.print("load: assigning domains to role...");
	                         			 m_userServices.assignDomainToRole(currentDomain, currentRole);
								     System.out.println(" ...done.");
                         			 }





								} else {
									System.out
											.println("Exception: Unable to assign user to role, could not get user where domain = " + currentDomain + " and user = user" + (j * k) + ".");
								}
							} else {
								System.out
										.println("Exception: Unable to assign user to role, could not get domain where domain = domain-"
												+ i + ".");
							}
						} catch (UserException e) {
							System.out
									.println("UserException: Unable to create role for pathString = "
											+ Arrays.toString(pathString) + ".");
						}
					}
				}
			}
	
	}
}
