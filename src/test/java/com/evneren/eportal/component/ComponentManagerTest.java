/*
 * setUp takes the component manager from UserDirServices before each test, and every test works
 * through it on paths under /cmtest. The components are made with newComponent and stored with
 * createComponent, then read back with getComponent to check what was kept. The styles and look
 * and feels are built with PWTPackageToolkit and stored with their own create methods. A look and
 * feel refers to its page and its style by reference, so both are stored before it.
 */
package com.evneren.eportal.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.user.impl.UserDirServices;

import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

/**
 * The component service through its adapter, as the system session calls it: components,
 * containers with their children and layouts, styles and look and feels.
 */
public class ComponentManagerTest
{
	/**
	 * Set again before each test.
	 */
	private PWTComponentManager m_cm;

	@Before
	public void setUp() throws Exception
	{
		m_cm = UserDirServices.get().components();
	}

	@Test
	public void createReadAndDeleteAChannel() throws Exception
	{
		PWTHTMLChannel channel = (PWTHTMLChannel) m_cm.newComponent("/cmtest/news", "system.PWTHTMLChannel");
		channel.setTitle("News");
		channel.setChannelURI("/news/index.jsp");
		m_cm.createComponent(channel, Boolean.FALSE);

		PWTHTMLChannel read = (PWTHTMLChannel) m_cm.getComponent(new ComponentReference("/cmtest/news"));
		assertEquals("News", read.getTitle());
		assertEquals("/news/index.jsp", read.getChannelURI());
		// The render handle was never set on the object; it comes from the class.
		assertEquals("pkg/system/PWTHTMLChannel_render.jsp", read.getRequestHandleURI("render"));

		// a changed copy is stored over the old one; a second create is refused unless asked for
		read.setTitle("Headlines");
		m_cm.setComponent(read);
		assertEquals("Headlines", m_cm.getComponent(new ComponentReference("/cmtest/news")).getTitle());
		try
		{
			// newComponent itself refuses a path that is already in use.
			m_cm.newComponent("/cmtest/news", "system.PWTHTMLChannel");
			fail("a second component at the same place");
		}
		catch (PWTComponentAlreadyExistsException e)
		{
		}
		// The object is made at a free path and only then pointed at the taken one, to get past
		// newComponent's check, so the refusal below has to come from createComponent.
		PWTComponent again = m_cm.newComponent(new ComponentReference("/cmtest/news2"), "system.PWTHTMLChannel");
		again.setReference(new ComponentReference("/cmtest/news"));
		try
		{
			m_cm.createComponent(again, Boolean.FALSE);
			fail("create over an existing component");
		}
		catch (PWTComponentAlreadyExistsException e)
		{
		}
		// With TRUE the existing component is replaced.
		m_cm.createComponent(again, Boolean.TRUE);
		// The title is null because the replacing object never had one: nothing from the old
		// component is merged in.
		assertNull(m_cm.getComponent(new ComponentReference("/cmtest/news")).getTitle());

		// Deleting by the object read earlier also removes the replacement stored at that path.
		m_cm.deleteComponent(read);
		try
		{
			m_cm.getComponent(new ComponentReference("/cmtest/news"));
			fail("deleted");
		}
		catch (UnknownReferenceException e)
		{
		}
		try
		{
			// An unknown class name is refused when the object is made, before anything is stored.
			m_cm.newComponent("/cmtest/x", "nosuch.Class");
			fail("unknown class");
		}
		catch (PWTClassNotFoundException e)
		{
		}
	}

	@Test
	public void viewsHoldTheirChildrenAndLayout() throws Exception
	{
		// The child is stored first, and the view holds it only by its path.
		PWTChannel weather = (PWTChannel) m_cm.newComponent("/cmtest/views/weather", "system.PWTHTMLChannel");
		weather.setTitle("Weather");
		m_cm.createComponent(weather, Boolean.FALSE);
		PWTView view = (PWTView) m_cm.newComponent("/cmtest/views/home", "system.PWTView");
		view.setTitle("Home");
		view.addComponent(new ComponentReference("/cmtest/views/weather"));
		m_cm.createComponent(view, Boolean.FALSE);

		// depth 1 gives the children as references, depth 2 as components with the view as parent
		PWTView shallow = (PWTView) m_cm.getComponent(new ComponentReference("/cmtest/views/home"));
		assertEquals(1, shallow.getNumberContained());
		assertTrue(shallow.getComponentAt(0) instanceof ComponentReference);
		// The second argument is the depth to read to.
		PWTView deep = (PWTView) m_cm.getComponent(new ComponentReference("/cmtest/views/home"), new Integer(2));
		PWTChannel child = (PWTChannel) deep.getComponentAt(0);
		assertEquals("Weather", child.getTitle());
		assertEquals(new ComponentReference("/cmtest/views/home"), child.getParent());
		assertEquals(1, deep.getNumberOfComponentsInColumn(0));

		boolean listed = false;
		for (Iterator i = m_cm.getViews().iterator(); i.hasNext();)
			listed |= ((PWTView) i.next()).getReference().getRefID().equals("/cmtest/views/home");
		assertTrue(listed);
		// The view is not listed among the channels.
		assertFalse(m_cm.getChannels().contains(deep));

		// a component alone in its column, moved to a later column, joins the column named
		ComponentReference a = new ComponentReference("/cmtest/views/a");
		ComponentReference b = new ComponentReference("/cmtest/views/b");
		ComponentReference c = new ComponentReference("/cmtest/views/c");
		PWTView columns = (PWTView) m_cm.newComponent("/cmtest/views/columns", "system.PWTView");
		columns.addComponent(a);
		columns.addComponent(b);
		columns.addComponent(c);
		PWTLayout layout = columns.getLayout();
		layout.placeComponentInColumn(b, 1);
		layout.placeComponentInColumn(c, 2);
		layout.placeComponentAtCoordinate(a, 2, 0);
		assertEquals(2, layout.getNumberOfColumns());
		assertEquals(2, layout.getNumberOfComponentsInColumn(1));
	}

	@Test
	public void stylesAreStoredByTheirID() throws Exception
	{
		PWTStyle style = PWTPackageToolkit.makePWTStyle(new StyleReference("cmtest.Blue"));
		style.setColor("blue");
		style.setFontSize(12);
		m_cm.createStyle(style, Boolean.FALSE);
		PWTStyle read = m_cm.getStyle(new StyleReference("cmtest.Blue"));
		assertEquals("blue", read.getColor());
		assertEquals(12, read.getFontSize());
		// Styles are listed by reference, so an equal StyleReference with the same ID is found.
		assertTrue(m_cm.getStyles().contains(new StyleReference("cmtest.Blue")));
		try
		{
			// A new style with no settings is refused too; only its ID matters.
			m_cm.createStyle(PWTPackageToolkit.makePWTStyle(new StyleReference("cmtest.Blue")), Boolean.FALSE);
			fail("style exists");
		}
		catch (PWTComponentAlreadyExistsException e)
		{
		}
		m_cm.deleteStyle(new StyleReference("cmtest.Blue"));
		// A deleted style reads as null, while a deleted component throws
		// UnknownReferenceException.
		assertNull(m_cm.getStyle(new StyleReference("cmtest.Blue")));
	}

	@Test
	public void lookAndFeelsResolveTheirPageAndStyle() throws Exception
	{
		// The style and the page are stored before the look and feel, which refers to both only by
		// reference.
		PWTStyle style = PWTPackageToolkit.makePWTStyle(new StyleReference("cmtest.LafStyle"));
		style.setBackgroundColor("white");
		m_cm.createStyle(style, Boolean.FALSE);
		PWTPage page = (PWTPage) m_cm.newComponent("/cmtest/shells/page", "system.PWTPage");
		page.setTitle("Shell");
		m_cm.createComponent(page, Boolean.FALSE);

		PWTLookAndFeel laf = PWTPackageToolkit.makePWTLookAndFeel("/system/LAFs/cmtest");
		laf.setTitle("Test look");
		laf.setPageShellComponent(new ComponentReference("/cmtest/shells/page"));
		laf.setStyle(new StyleReference("cmtest.LafStyle"));
		laf.setTexture("comp2");
		m_cm.createLookAndFeel(laf, Boolean.FALSE);

		PWTLookAndFeel read = m_cm.getLookAndFeel("/system/LAFs/cmtest");
		assertEquals("Test look", read.getTitle());
		assertEquals("comp2", read.getTexture());
		// The background colour was set on the style, not on the look and feel, and is read
		// through the style reference.
		assertEquals("white", read.getBackgroundColor());
		// The page reference is resolved through the manager passed in.
		PWTPage shell = read.pageOfRefFrom(m_cm);
		assertEquals("Shell", shell.getTitle());
		// The list holds a look and feel equal to the one read back.
		assertTrue(m_cm.getLookAndFeels().contains(read));

		// the system session prefers no look and feel, so it gets the built-in one
		assertEquals("System", m_cm.getPreferredLookAndFeel().getTitle());
	}
}
