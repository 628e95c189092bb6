/*
 * Uses the directory service, fetched from the service registry with the system token. As the
 * system session it creates, copies, shares, renames, deletes and searches nodes. Logged-in
 * sessions then check the security controls set on a folder path. Each test works under its own
 * top-level folder, /dt, /st or /home, and creates users in its own domains.
 */
package com.evneren.eportal.directory.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSActionAllRead;
import com.evneren.eportal.directory.SDSActionAll;
import com.evneren.eportal.directory.SDSActionReadNode;
import com.evneren.eportal.directory.SDSItem;
import com.evneren.eportal.directory.SDSNameMatchTest;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.document.Document;
import com.evneren.eportal.document.dm.DocumentImpl;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.operation.CreateHomeFolder;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.impl.UserDirServices;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The directory service through its adapter: folders and items, copy, share, rename, delete and
 * search as the system session, and the path access checks as logged-in users.
 */
public class SDSDirectoryServiceImplTest
{
	private UserDirServices m_services;
	private DirectoryService m_dir;
	private UserService m_users;

	@Before
	public void setUp() throws Exception
	{
		m_services = UserDirServices.get();
		m_dir = ServiceRegistry.getDirectoryService(m_services.m_systemToken);
		m_users = ServiceRegistry.getUserService(m_services.m_systemToken);
	}

	private static SDSPath path(String names) throws Exception
	{
		return SDSPath.createFromAbsoluteString(names);
	}

	/**
	 * Reads the document's stream one byte at a time until read returns -1, and decodes the bytes
	 * with the platform default charset.
	 */
	private static String read(SDSItem item) throws Exception
	{
		InputStream in = ((Document) item.getItem()).getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0; b = in.read())
		{
			out.write(b);
		}
		return out.toString();
	}

	@Test
	public void foldersItemsCopyShareRenameDeleteAndSearch() throws Exception
	{
		// The parents /dt and /dt/a are not created first, yet the call returns the last folder,
		// "b".
		assertEquals("b", m_dir.createFolder("/dt/a/b").getName());
		assertTrue(m_dir.getNode("/dt/a/b").isFolder());
		m_dir.setItem("/dt/a/b/note", new DocumentImpl("hello".getBytes()));
		assertEquals("hello", read(m_dir.getItemFilled("/dt/a/b/note")));

		// A copy has content of its own; a shared node is the same node in two folders.
		m_dir.copyNode(path("/dt/a/b/note"), path("/dt/a"), "copy");
		// Changing the original after the copy, while the copy still reads "hello", shows that a
		// copy keeps content of its own.
		m_dir.setItem("/dt/a/b/note", new DocumentImpl("changed".getBytes()));
		assertEquals("hello", read(m_dir.getItemFilled("/dt/a/copy")));
		m_dir.shareNode(path("/dt/a/b/note"), path("/dt/a"));
		// The shared node stays reachable in /dt/a under its own name after its first folder loses
		// it, and it shows the later content "changed".
		m_dir.deleteNode(path("/dt/a/b/note"));
		assertEquals("changed", read(m_dir.getItemFilled("/dt/a/note")));
		try
		{
			m_dir.getNode("/dt/a/b/note");
			fail("deleted node found");
		}
		catch (UnknownReferenceException expected)
		{
		}

		m_dir.setNodeName(path("/dt/a/copy"), "renamed");
		// SDSNameMatchTest takes a regular expression, and "ren.*" matches only "renamed" below
		// /dt.
		List hits = m_dir.runSearch("/dt", new SDSNameMatchTest("ren.*"), new Integer(0));
		assertEquals(1, hits.size());
		assertEquals("/dt/a/renamed", ((SDSPath) hits.get(0)).toNamesPathString());
	}

	@Test
	public void securityControlsGrantAndDenyAlongThePath() throws Exception
	{
		Domain secCo = m_users.createDomain("SecCo");
		Role member = m_users.createRole((Role) null, "SecMember");
		m_users.assignDomainToRole(secCo, member);
		User sam = m_users.createUser(secCo, "sam", "sampass1");
		m_users.createUser(secCo, "tim", "timpass1");

		m_dir.createFolder("/st/private/sub");
		m_dir.setItem("/st/private/sub/doc", new DocumentImpl("secret".getBytes()));
		List controls = new ArrayList();
		// A grant of all read actions to the one user is followed by a denial of all actions to an
		// expression with neither role nor user.
		controls.add(new SDSSecurityControlImpl(new ActorExpression(null, true, sam), new SDSActionAllRead().getActionBit(), true));
		controls.add(new SDSSecurityControlImpl(new ActorExpression((Role) null, true, (User) null), new SDSActionAll().getActionBit(), false));
		m_dir.setSecurityControls(path("/st/private"), controls, null);

		// Sessions from login check these controls, whereas m_dir runs as the system.
		DirectoryService asSam = m_services.login("sam", "SecCo", "sampass1").getDirectoryService();
		DirectoryService asTim = m_services.login("tim", "SecCo", "timpass1").getDirectoryService();
		assertTrue(asSam.getNode("/st/private").isFolder());
		assertEquals("secret", read(asSam.getItemFilled("/st/private/sub/doc")));
		// /st itself has no controls, so the other user may still read it.
		assertTrue(asTim.testCommandOn(new SDSActionReadNode(), "/st"));
		assertFalse(asTim.testCommandOn(new SDSActionReadNode(), "/st/private"));
		// The folder's controls also keep everything below it from him.
		assertDenied(asTim, "/st/private/sub/doc");
		// Reading is not adding.
		try
		{
			// The grant covers reading only, so adding an item under the folder raises
			// SDSSecurityException.
			asSam.setItem("/st/private/doc2", new DocumentImpl("x".getBytes()));
			fail("item added without add-children");
		}
		catch (SDSSecurityException expected)
		{
		}
	}

	private static void assertDenied(DirectoryService dir, String path) throws Exception
	{
		try
		{
			dir.getItemFilled(path);
			fail("read " + path);
		}
		catch (SDSSecurityException expected)
		{
		}
	}

	@Test
	public void homeFolderOfTheGuestIsHisAlone() throws Exception
	{
		User guest = m_users.getUser(m_users.getDomain("System"), "guest");
		// Runs as the system to create the guest's home folder, given both the directory and the
		// customization services.
		new CreateHomeFolder(guest).execute(m_dir, ServiceRegistry.getUserCustomizationService(m_services.m_systemToken));

		SessionContext asGuest = m_services.login("guest", "System", "guest");
		assertTrue(asGuest.getDirectoryService().getNode("/home/users/System/guest").isFolder());
		Domain homeCo = m_users.createDomain("HomeCo");
		m_users.assignDomainToRole(homeCo, m_users.createRole((Role) null, "HomeMember"));
		m_users.createUser(homeCo, "hal", "halpass1");
		DirectoryService asHal = m_services.login("hal", "HomeCo", "halpass1").getDirectoryService();
		// A user of another domain may not read the guest's home folder.
		assertFalse(asHal.testCommandOn(new SDSActionReadNode(), "/home/users/System/guest"));
	}
}
