/*
 * Converts view configuration between portal objects and DOM elements. fillNode turns an
 * AdminViewSet into a ViewConfig element with PreferredView and RemovedView children.
 * getViewConfig reads such an element back into a ViewSetCache, giving each path a leading "/" and
 * applying the upgrade configuration's removals and renames. The toXML overload that takes a role
 * writes only a defaultView attribute taken from the role's view set. Malformed entries are
 * reported on standard output and skipped, so one bad entry does not stop the rest from loading.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.UpgradeConfig;
import com.evneren.eportal.customization.AdminViewSet;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.customization.ViewSet;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.xml.helper.DOMConversionHelper;

import java.util.Collection;
import java.util.Iterator;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewConfigSupport
        implements DOMConversionHelper {
    /**
     * Element names shared by the writer in fillNode and the reader in getViewConfig; changing one
     * side alone would make written configurations unreadable by the other.
     */
    private final static String VIEW_CONFIG = "ViewConfig";
    private final static String PREF_VIEW = "PreferredView";
    private final static String REMOVED_VIEW = "RemovedView";

    /**
     * Writes the first view of the role's view set, as a names path, into a defaultView attribute
     * on the given element and returns that same element. An empty view set leaves the element
     * untouched, and a role that cannot be found is printed while the element is returned
     * unchanged.
     */
    public Node toXML(ElementImpl ele, UserCustomization customization, Role role) {
        ElementImpl element = ele;

        // A placeholder user is paired with the role to look up the role's view set.
        Actor actor = new Actor(role, UserPackageToolkit.makeUser("Just", "ATest"));
        try {
            ViewSet set = customization.getViewSet(actor);
            java.util.Iterator iter = set.getViews().iterator();
            SDSPath value;
            SDSPath tValue = null;
            // Only the first entry the iterator yields becomes the default, so the result depends
            // on the view set's iteration order.
            if (iter.hasNext()) {
                tValue = (SDSPath) iter.next();
                element.setAttribute("defaultView", tValue.toNamesPathString());
            }
            while (iter.hasNext()) {
                value = (SDSPath) iter.next();
                if (value.equals(tValue)) {
                    continue;
                }
            }
        } catch (RoleNotFoundException ex1) {
            System.out.println("** Exception: Unable to process view set for actor, unable to find role.");
            ex1.printStackTrace();
        }
        return element;
    }

    /**
     * Builds a ViewConfig element from an AdminViewSet: preferred views first, in the set's
     * ordered list, then removed views. The wrapper element is created lazily, so the method
     * returns null when no entry qualifies, for example when both lists are null or every path
     * fails to convert. The returned element is created through the document but is not appended
     * to anything here.
     */
    public Element fillNode(DocumentImpl document, Object obj, UserService userService, UserCustomization customization) {
        Element element = null;
        // obj must be an AdminViewSet; any other type raises ClassCastException here.
        AdminViewSet set = (AdminViewSet) obj;
        //Deals with the views
        Collection views = set.getOrderedViewList();
        if (views != null) {
            String prefViewRef;
            Iterator iter = views.iterator();

            while (iter.hasNext()) {
                prefViewRef = (String) iter.next();
                SDSPath ref = null;
                // A path that fails to convert leaves ref null, and the check below then drops the
                // entry without a message.
                try {
                    ref = SDSUtilities.convertStringToNamesPath(prefViewRef);
                } catch (Exception ex) {
                }
                // Only views in the owner's own set are written as preferred; a converted path the
                // set does not own is left out. The required attribute is written only when true,
                // so on reading its absence means not required.
                if ((ref != null) && (set.isInOwnedSet(ref))) {
                    Element value = document.createElement(PREF_VIEW);
                    value.setAttribute("name", prefViewRef);
                    if (set.isRequiredByOwner(ref)) {
                        value.setAttribute("required", "true");
                    }
                    if (element == null) {
                        element = document.createElement(VIEW_CONFIG);
                    }
                    element.appendChild(value);
                }
            }
        }

        views = set.getViewsRemoved();
        if (views != null) {
            String removedViewRef;
            Iterator iter = views.iterator();

            while (iter.hasNext()) {
                removedViewRef = (String) iter.next();
                SDSPath ref = null;
                try {
                    ref = SDSUtilities.convertStringToNamesPath(removedViewRef);
                } catch (Exception ex) {
                }
                // Removed views need only a path that converts; unlike preferred views they are
                // not checked against the owned set.
                if (ref != null) {
                    Element value = document.createElement(REMOVED_VIEW);
                    value.setAttribute("name", removedViewRef);
                    if (element == null) {
                        element = document.createElement(VIEW_CONFIG);
                    }
                    element.appendChild(value);
                }
            }
        }

        return element;
    }

    /**
     * Returns the given element unchanged; nothing from obj is written into it.
     */
    public Node toXML(ElementImpl ele, Object obj) {
        ElementImpl element = ele;

        return element;
    }

    /**
     * Reads a ViewConfig node into the given cache and returns that same cache. The defaultView
     * attribute sets the default view, each PreferredView child adds a view, and each RemovedView
     * child adds a removed view. Children with other names, such as whitespace text nodes, are
     * ignored.
     */
    public static ViewSetCache getViewConfig(Node node, ViewSetCache cache) {
        String debugInfo = cache.getDebugText();

        // During an upgrade every path goes through this configuration: a removed item is dropped
        // and a renamed one is replaced by its new name before conversion. For example
        // "Portal/Home" first becomes "/Portal/Home", and if that name is recorded as renamed, the
        // looked-up new name is what gets converted.
        UpgradeConfig uC = UpgradeConfig.getConfig();

        Node tempNode = null;
        NamedNodeMap map = node.getAttributes();

        NodeList cNodes;
        String value = null;
        String name;
        SDSPath ref;

        // A missing defaultView attribute makes getNamedItem return null; the resulting
        // NullPointerException is caught below, so the cache simply keeps no default view.
        try {
            value = map.getNamedItem("defaultView").getNodeValue();
            if (value != null) {
                // Paths get a leading slash before the upgrade lookups, so the removed and renamed
                // checks see names in that form.
                if (value.startsWith("/") == false) {
                    value = new StringBuffer().append("/").append(value).toString();
                }

                if (uC.isUpgrade()) {
                    if (uC.isItemRemoved(value) == true) {
                        value = null;
                    } else if (uC.isItemRenamed(value) == true) {
                        value = uC.lookupItemsNewName(value);
                    }
                }
                if (value != null) {
                    try {
                        ref = SDSUtilities.convertStringToNamesPath(value);
                        cache.setDefaultView(ref);
                    } catch (Exception ex) {
                        System.out.println(new StringBuffer().append("** Exception: Unable to process defaultView Attribute ").append(debugInfo).append(", exception: ").append(ex).append(". ").toString());
                    }
                }
            }
        } catch (NullPointerException ex) {
        }

        name = null;
        value = null;
        ref = null;
        map = null;
        cNodes = node.getChildNodes();

        if (cNodes != null) {
            for (int x = 0; x < cNodes.getLength(); x++) {
                tempNode = cNodes.item(x);
                if (tempNode.getNodeName().equals(PREF_VIEW)) {
                    name = value = null;
                    try {
                        map = tempNode.getAttributes();
                        value = map.getNamedItem("name").getNodeValue();
                        // An empty name skips only this child; the continue moves on to the next
                        // node.
                        if ((value == null) || (value.equals(""))) {
                            System.out.println(new StringBuffer().append("** Exception: Failed to process PreferredView Element ").append(debugInfo).append(", name attribute was not set. ").toString());
                            continue;
                        }

                        if (value.startsWith("/") == false) {
                            value = new StringBuffer().append("/").append(value).toString();
                        }

                        boolean allow = true;
                        if (uC.isUpgrade()) {
                            if (uC.isItemRemoved(value) == true) {
                                allow = false;
                            } else if (uC.isItemRenamed(value) == true) {
                                value = uC.lookupItemsNewName(value);
                            }
                        }
                        // A view removed by the upgrade is dropped without any message.
                        if (allow == false) {
                            continue;
                        }

                        boolean required = false;
                        try {
                            name = map.getNamedItem("required").getNodeValue();
                            // Only the exact string "true" marks the view as required; any other
                            // value, or a missing attribute whose NullPointerException is caught
                            // just below, leaves it optional.
                            if ((name != null) && (!(name.equals(""))) && (!(name.equals("false")))
                                    && (name.equals("true"))) {
                                required = true;
                            }
                        } catch (NullPointerException ex1) {
                        }
                        try {
                            ref = SDSUtilities.convertStringToNamesPath(value);
                            if (ref == null) {
                                System.out.println(new StringBuffer().append("** Exception: Failed process PreferredView Element ").append(debugInfo).append(".").toString());
                                continue;
                            }

                            // The view is added before its required entry, so every required view
                            // also appears in the view list.
                            cache.addView(ref);
                            if (required) {
                                cache.addRequiredView(ref);
                            }

                        } catch (Exception ex) {
                            System.out.println(new StringBuffer().append("** Exception: Failed process PreferredView Element ").append(debugInfo).append(". Exception = ").append(ex).append(". ").toString());
                        }

                    } catch (NullPointerException ex1) {
                        // Reached when the name attribute is missing, since getNamedItem then
                        // returns null.
                        System.out.println(new StringBuffer().append("** Exception: Failed to process PreferredView Element ").append(debugInfo).append(", name attribute was not found. ").toString());
                    }
                } else if (tempNode.getNodeName().equals(REMOVED_VIEW)) {
                    // RemovedView children go through the same name check, slash prefix and
                    // upgrade steps as PreferredView, but carry no required flag and add only to
                    // the removed list.
                    name = value = null;
                    try {
                        map = tempNode.getAttributes();
                        value = map.getNamedItem("name").getNodeValue();
                        if ((value == null) || (value.equals(""))) {
                            System.out.println(new StringBuffer().append("** Exception: Failed to process RemovedView Element ").append(debugInfo).append(", name attribute was not set. ").toString());
                            continue;
                        }

                        if (value.startsWith("/") == false) {
                            value = new StringBuffer().append("/").append(value).toString();
                        }

                        boolean allow = true;
                        if (uC.isUpgrade()) {
                            if (uC.isItemRemoved(value) == true) {
                                allow = false;
                            } else if (uC.isItemRenamed(value) == true) {
                                value = uC.lookupItemsNewName(value);
                            }
                        }
                        if (allow == false) {
                            continue;
                        }

                        try {
                            ref = SDSUtilities.convertStringToNamesPath(value);
                            if (ref == null) {
                                System.out.println(new StringBuffer().append("** Exception: Failed process RemovedView Element ").append(debugInfo).append(".").toString());
                                continue;
                            }

                            cache.addRemovedView(ref);

                        } catch (Exception ex) {
                            System.out.println(new StringBuffer().append("** Exception: Failed process RemovedView Element ").append(debugInfo).append(". Exception = ").append(ex).append(". ").toString());
                        }

                    } catch (NullPointerException ex1) {
                        System.out.println(new StringBuffer().append("** Exception: Failed to process RemovedView Element ").append(debugInfo).append(", name attribute was not found. ").toString());
                    }

                }

            }

        } else {
            // Reached only when getChildNodes returns null; a node with no matching children takes
            // the loop branch and prints nothing.
            System.out.println(new StringBuffer().append("There are no PreferredView Elements defined within ViewConfig ").append(debugInfo).append("...").toString());
        }
        return cache;
    }

}
