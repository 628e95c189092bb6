package com.evneren.eportal.explore;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** This is a stub explorer which produces no content for a single type. */
public class EmptyExplorer extends AExplorer
{

	/**
	 * Fixed-size list from Arrays.asList holding exactly one TypeReference. add or remove throws
	 * UnsupportedOperationException.
	 */
	List m_types;
	/**
	 * Return an empty list.
	 * @param contextPath
	 * @param context
	 * @param emanager
	 * @return list
	 * @throws UnsupportedObjectException never
	 */
	public Collection getContents(ObjectReferencePath contextPath, Context context, ExplorerManager emanager) throws UnsupportedObjectException
	{
		// Always the shared immutable empty list, whatever the path.
		return Collections.EMPTY_LIST;
	}
	/**
	 * supported types available.
	 * @return list of type this explorer is type for.
	 */
	public List getExplorableTypes()
	{
		return m_types;
	}

	public EmptyExplorer(String typeid)
	{
		super();
		m_types = Arrays.asList(new Object[]{new TypeReference(typeid)});

	}

}
