/*
 * Tree filter comparator that returns 0 for a directory node whose type value is in a fixed set of
 * content type names, or for any folder node when folders are shown, and -1 for everything else.
 * The set is built from a flag value, a single type or an array of types. The constructors without
 * showFolders set it to true. Only the second argument is examined, and all instances compare
 * equal.
 */
package com.evneren.eportal.client.admin.util;

import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeWrapper;
import com.evneren.swing.tree.filter.TreeComparator;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

public class ContentTypeTreeComparator extends TreeComparator
{
    private boolean m_showFolders;
    /**
     * Held in a TreeSet, so added type values must be mutually comparable, as the string constants
     * here are.
     */
    private Set m_types;

    public final static Object HTTP_PROXY_CHANNEL_TYPE =
        "com.evneren.eportal.component.PWTHTTPProxyChannel";

    public final static Object INTERNAL_HTTP_CHANNEL_TYPE =
        "com.evneren.eportal.component.PWTInternalHTTPChannel";

    public final static Object HTTP_CHANNEL_TYPE =
        "com.evneren.eportal.component.PWTHTTPChannel";

    public final static Object HTML_CHANNEL_TYPE =
        "com.evneren.eportal.component.PWTHTMLChannel";

    public final static Object APPLET_CHANNEL_TYPE =
        "com.evneren.eportal.component.PWTAppletChannel";

    public final static Object CHANNEL_TYPE =
        "com.evneren.eportal.component.PWTChannel";

    public final static Object VIEW_TYPE =
        "com.evneren.eportal.component.PWTView";
        
    public final static Object TASK_TYPE = 
        "com.evneren.eportal.component.workflow.WFDTTaskFunction";
        
    public final static Object PROCEDURE_TYPE =
        "com.evneren.eportal.component.workflow.WFDTProcedure";

	/**
	 * The channel base type and its five variants, used whenever the flags do not select views.
	 */
	private static final Object[] CHANNELS =
	{
		CHANNEL_TYPE,
		APPLET_CHANNEL_TYPE,
		HTML_CHANNEL_TYPE,
		HTTP_CHANNEL_TYPE,
		INTERNAL_HTTP_CHANNEL_TYPE,
		HTTP_PROXY_CHANNEL_TYPE
	};

	/**
	 * ALL_CHANNEL_TYPES is zero and so carries no bit; the constructor tests only the
	 * ALL_VIEW_TYPES bit. For example, flags 0 give the six channel types, and flags 1 give only
	 * the view type.
	 */
	public final static int ALL_CHANNEL_TYPES = 0;
	public final static int ALL_VIEW_TYPES = 1;

	/**
	 * Any two instances are equal whatever their type sets or folder settings.
	 */
	public boolean equals(Object o)
	{
		return o != null && 
				o instanceof ContentTypeTreeComparator;
	}

    public int compare(Object o1, Object o2)
    {
        int result = -1;
        if(o2 instanceof SDSContextNodeWrapper)
        {
            Object type = ((SDSContextNodeWrapper)o2).getType();
            // The null check keeps null away from the TreeSet, whose contains would throw on it; a
            // folder passes only when showFolders is set.
            if((type != null && m_types.contains(type)) 
                || ( m_showFolders && ((SDSContextNodeWrapper)o2).getAllowsChildren() ) )
            {
                result = 0;
            }
        }
        return result;
    }


    
    public ContentTypeTreeComparator(int typeflags, boolean showFolders)
    {
        super(false);
        m_types = new TreeSet();
        if( (typeflags&ALL_VIEW_TYPES)!=ALL_VIEW_TYPES )
        {
            m_types.addAll(Arrays.asList(CHANNELS));
        }
        if( (typeflags&ALL_VIEW_TYPES)==ALL_VIEW_TYPES )
        {
            m_types.add(VIEW_TYPE);
        }
        m_showFolders = showFolders;
    }
    
    public ContentTypeTreeComparator(int typeflags)
    {
        this(typeflags, true);
    }
    
    public ContentTypeTreeComparator(Object type, boolean showFolders)
    {
        super(false);
        m_types = new TreeSet();
        m_types.add(type);
        m_showFolders = showFolders;
    }
    
    public ContentTypeTreeComparator(Object type)
    {
        this(type, true);
    }

    public ContentTypeTreeComparator(Object[] types, boolean showFolders)
    {
        super(false);
        m_types = new TreeSet(Arrays.asList(types));
        m_showFolders = showFolders;
    }
    
    public ContentTypeTreeComparator(Object[] types)
    {
        this(types, true);
    }
    
    
}
