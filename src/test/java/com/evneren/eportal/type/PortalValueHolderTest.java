package com.evneren.eportal.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.ocm.AOCMFieldOptions;
import com.evneren.eportal.component.ocm.OCMObjectReference;
import com.evneren.eportal.component.ocm.OCMPackageToolkitImpl;
import com.evneren.eportal.component.ocm.StaticListFieldOptions;
import com.evneren.type.ETString;
import com.evneren.type.ETTypeNotSupportedException;

import java.awt.Color;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Values travel as typed string reps ("<Number>5</Number>"): made from a rep they resolve to the
 * value of the rep's type, and a value gives back the rep of the type found for it.
 */
public class PortalValueHolderTest
{
	@Test
	public void stringRepsResolveToTypedValuesAndBack()
	{
		assertEquals(new Integer(5), PortalValueHolder.makeFromStringRep("<Number>5</Number>").getValue());
		assertEquals(Boolean.TRUE, PortalValueHolder.makeFromStringRep("<Boolean>true</Boolean>").getValue());
		assertTrue(PortalValueHolder.makeFromStringRep("<Boolean>true</Boolean>").booleanValue());

		List list = new ArrayList();
		list.add("a");
		list.add(new Integer(7));
		PortalValueHolder holder = new PortalValueHolder(list);
		assertEquals(list, PortalValueHolder.makeFromStringRep(holder.getStringRep()).getValue());

		// A String value is typed as String, not as the FileReference type of the same class.
		assertTrue(new PortalValueHolder("x").getType() instanceof ETString);
		assertEquals("<String>x</String>", new PortalValueHolder("x").getStringRep());
	}

	@Test
	public void conversionsOfPrimitiveValues()
	{
		assertEquals(new Integer(8080), new PortalValueHolder("8080").integerValue());
		assertEquals("12", new PortalValueHolder(new Integer(12)).stringValue());
		assertFalse(new PortalValueHolder("x").booleanValue(false));
		assertTrue(new PortalValueHolder((Object) null).booleanValue(true));
		assertEquals(new Float(2.5f), new PortalValueHolder("2.5").floatValue());
		assertEquals(new Float(3f), new PortalValueHolder(new Integer(3)).floatValue());
	}

	@Test
	public void holdersOfEqualValuesAreEqual()
	{
		// AOCMFieldAccessor does not store a value equal to the one a field inherits
		assertEquals(new PortalValueHolder(new Integer(5)), PortalValueHolder.makeFromStringRep("<Number>5</Number>"));
		assertFalse(new PortalValueHolder("5").equals(new PortalValueHolder(new Integer(5))));
	}

	@Test
	public void componentValuesComeBackFromTheirReps()
	{
		// a handle without uri and label
		RequestHandle handle = (RequestHandle) PortalValueHolder.makeFromStringRep(
			new PortalValueHolder(new RequestHandle(null, "render", null, false)).getStringRep()).getValue();
		assertEquals("render", handle.getRequestType());
		assertNull(handle.getURI());
		assertNull(handle.getLabel());

		OCMObjectReference ref = OCMPackageToolkitImpl.makeOCMObjectReference(7, "item7");
		OCMObjectReference readRef = (OCMObjectReference) PortalValueHolder.makeFromStringRep(new PortalValueHolder(ref).getStringRep()).getValue();
		assertEquals(ref, readRef);
		assertEquals("item7", readRef.getObjectName());

		// options that allow any custom value and list none
		AOCMFieldOptions options = (AOCMFieldOptions) PortalValueHolder.makeFromStringRep(
			new PortalValueHolder(new StaticListFieldOptions(null, true, false)).getStringRep()).getValue();
		assertNull(options.getOptions());
		assertTrue(options.allowsCustom());
	}

	@Test
	public void aFullyTransparentColourHasARep()
	{
		// the rep keeps six hex digits and no alpha
		PortalValueHolder holder = new PortalValueHolder(new Color(0, 0x12, 0x34, 0));
		assertEquals(new Color(0, 0x12, 0x34), PortalValueHolder.makeFromStringRep(holder.getStringRep()).getValue());
	}

	@Test
	public void aRepWithoutATypeTagIsRefused()
	{
		try
		{
			PortalValueHolder.makeFromStringRep("plain text");
			fail();
		}
		catch (ETTypeNotSupportedException e)
		{
		}
	}
}
