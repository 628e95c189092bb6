/*
 * Loads icons from the classpath by file name and caches them in a static map shared by all
 * callers. Each lookup first tries "images/" plus the name, and then the bare name, both resolved
 * relative to this class. Only icons that were found are cached, so a missing name is searched
 * again on every call. clearCache empties the map, which forces later reloads.
 */
package com.evneren.eportal.client.admin;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconCache {
    /**
     * Filled lazily on first lookup and reused afterward, so forName runs at most once after it
     * succeeds.
     */
    static Class iconCacheClass;
    private static final Map iconMap = new HashMap();
    private static final String PATH_ROOT = "images/";

    /**
     * A ClassNotFoundException is rethrown as NoClassDefFoundError, so callers see no checked
     * exception.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static final void clearCache() {
        iconMap.clear();
    }

    /**
     * The cast holds because getIcon only ever creates and caches ImageIcon instances. The method
     * returns null when no resource was found.
     */
    public static final Image getIconImage(String fileName) {
        ImageIcon imageIcon = (ImageIcon) getIcon(fileName);
        if (imageIcon != null) {
            return imageIcon.getImage();
        }
        return null;
    }

    public static final Icon getIcon(String fileName) {
        if (fileName != null) {
            Icon icon = (Icon) iconMap.get(fileName);
            if (icon == null) {
                Class cls = iconCacheClass;
                if (cls == null) {
                    Class classForName = classForName("com.evneren.eportal.client.admin.IconCache");
                    cls = classForName;
                    iconCacheClass = classForName;
                }
                // A relative name resolves under this class's package, so "add.gif" becomes
                // com/evneren/eportal/client/admin/images/add.gif.
                URL url = cls.getResource(PATH_ROOT + fileName);
                if (url == null) {
                    Class cls2 = iconCacheClass;
                    if (cls2 == null) {
                        Class classForName2 = classForName("com.evneren.eportal.client.admin.IconCache");
                        cls2 = classForName2;
                        iconCacheClass = classForName2;
                    }
                    // The fallback is also package-relative, unless the name starts with "/", in
                    // which case it resolves from the classpath root.
                    url = cls2.getResource(fileName);
                }
                if (url != null) {
                    icon = new ImageIcon(url);
                }
                if (icon != null) {
                    iconMap.put(fileName, icon);
                }
            }
            return icon;
        }
        // A null name is rejected here. A name that is merely missing yields null instead.
        throw new IllegalArgumentException("Icon file name may not be null");
    }
}
