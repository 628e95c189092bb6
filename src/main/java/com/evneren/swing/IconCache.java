package com.evneren.swing;

import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** This provides a way to load icons that are organized along classes.
    The reason the icons are organized along classes is simply to
    make the requirement of loading classes from virtual
    file systems much easier.  I.e., using the class loader reduces the
    restriction on the paths created, in that it does not need to point
    to a real jar or file.  All that is needed is for the returned
    url to be non null.
    <p>
    Icons are stored in a "images" subdirectory beneath the classes that
    used them.
    <pre>
        <code>

        IconCache.getIcon( MyClass.class, "myIcon.gif" );

        </code>
    </pre>

    finds the icon "<code>images/myIcon.gif</code>" in the class loader
    for the class <code>MyClass</code>.   */
public final class IconCache
{
    /**
     * Keyed by image name with weak keys. An entry may vanish once no caller holds that name
     * string, so this is a cache only and a miss simply reloads.
     */
    private Map m_iconMap;
    private Class m_refClass;


    /** Returns the name of the package associated with the specified class,
        or "/" if the class has no package. */
    private static String packageName( Class a_refClass )
    {
        // A null class gives a null key, so all null callers share one cache.
        if( a_refClass == null ) return null;
        Package pack = a_refClass.getPackage();
        // Classes in the default package share the "/" key.
        if( pack == null ) return "/";
        return pack.getName();
    }


    /** Clears the icon cache */
    public void clearCache() { m_iconMap.clear(); }


    /** Loads an icon with the specified name, looking first in the images
        sub directory and then at the name itself. */
    public Icon getIcon( String a_imageName )
    {
        if( a_imageName == null ) return null;
        Icon icn = (Icon)m_iconMap.get( a_imageName );
        if( icn == null )
        {
            // With no reference class, as for the null key, names resolve against IconCache's own
            // package.
            Class refClass = (m_refClass == null) ? getClass() : m_refClass;
            // The images subdirectory is tried first, then the bare name. Both are relative to the
            // class's package unless the name starts with "/".
            URL url = refClass.getResource( "images/" + a_imageName );
            if( url == null ) url = refClass.getResource( a_imageName );
            if( url != null )
            {
                icn = new ImageIcon( url );
            }
            if( icn != null )
            {
                m_iconMap.put( a_imageName, icn );
            }
        }
        return icn;
    }



    /** Helper method to load an icon with a specific path.  The
        path may refer to an image in the jar, but only if the specified
        class is defined in the same jar. */
    public static final Icon getIcon( Class  a_refClass, String  a_imagePath ) { return getInstance( a_refClass ).getIcon( a_imagePath ); }



    /** Retrieves the icon cache for the package of the specified class, creating it if needed */
    public static final IconCache getInstance( Class  a_refClass )
    {
        // One cache per package. The first class seen for a package supplies the class loader used
        // for every later class of that package.
        String key = packageName( a_refClass );
        IconCache instance = (IconCache)iconCacheMap.get( key );
        if( instance == null )
        {
            instance = new IconCache( a_refClass );
            iconCacheMap.put( key, instance );
        }
        return instance;
    }




    /**
     * Weak keys let a package's cache be dropped and later recreated, losing its loaded icons.
     */
    private static Map iconCacheMap = new WeakHashMap(25);

    /** Creates the icon cache based on the class loader for the specified class */
    private IconCache( Class  a_refClass )
    {
        m_refClass = a_refClass;
        m_iconMap = new WeakHashMap(25);
    }

    private static final String IMAGE_PATH = "images/";

}
