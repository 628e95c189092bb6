/*
 * Binds the SDS item portal type to EmptyExplorer's behaviour, adding no logic.
 */
package com.evneren.eportal.explore.applied;

import com.evneren.eportal.explore.EmptyExplorer;

public class SDSItemExplorer extends EmptyExplorer
{
	public SDSItemExplorer()
	{
		super(PortalType.TYPE_SDSITEM);
	}
}
