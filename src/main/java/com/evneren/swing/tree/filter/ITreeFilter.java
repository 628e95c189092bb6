/*
 * A filter that also reports whether it needs tree context.
 */
package com.evneren.swing.tree.filter;

import com.evneren.filter.IFilter;

public interface ITreeFilter extends IFilter 
{
	boolean requiresContext();
}
