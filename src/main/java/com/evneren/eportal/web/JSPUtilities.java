/*
 * Static helpers for portal administration JSP pages: they escape text for HTML, write option
 * elements for view and role selectors, create directory nodes (folders, views, channels) and
 * package targets, and turn names into display or file-system forms. Escaping runs through out and
 * escapeHtml, which look each character up in a table filled once by the static initializer. The
 * node-creating methods all call isNodeExist first, append user-facing messages to a
 * caller-supplied StringBuffer, and most return a three-element list of success flag, name-exists
 * flag and the new component. The component-based createTarget reads the component's properties
 * and hands them to the field-based overload, which does the work.
 */
package com.evneren.eportal.web;

import com.evneren.eportal.client.jsp.ClientViewSet;
import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentAlreadyExistsException;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTFieldNotDefinedException;
import com.evneren.eportal.component.PWTLayout;
import com.evneren.eportal.component.PWTPackageToolkit;
import com.evneren.eportal.component.PWTView;
import com.evneren.eportal.component.impl.PWTChannelImpl;
import com.evneren.eportal.component.ocm.OCMInheritanceCache;
import com.evneren.eportal.component.ptm.HomeFolderException;
import com.evneren.eportal.component.ptm.PWTTarget;
import com.evneren.eportal.component.ptm.PackageNotFoundException;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.component.ptm.TargetAlreadyExistsException;
import com.evneren.eportal.component.ptm.impl.PIMTargetUsageImpl;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.executive.InvocationException;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Role;
import com.evneren.type.TypeConversionException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspWriter;

/**
 * Utilities for Servlets.
 *
 */

public class JSPUtilities
{
    /**
     * Lookup table indexed by character code: a non-null entry is the replacement text escapeHtml
     * writes for that character, and a null entry means it passes through unchanged. Its 97 slots
     * cover codes 0 to 96, matching HIGHEST_SPECIAL. escapeHtml reads it on every call, so any
     * entry changed at runtime changes all later output.
     */
    public static String[] specialCharactersRepresentation = new String[97];

    /**
     * Fills the table once, when the class is loaded; the characters are used directly as array
     * indexes, and every one of them is at or below 96.
     */
    static
    {
        specialCharactersRepresentation['&'] = "&amp;";
        specialCharactersRepresentation['<'] = "&lt;";
        specialCharactersRepresentation['>'] = "&gt;";
        specialCharactersRepresentation['"'] = "&#34;";
        specialCharactersRepresentation['\''] = "&#39;";
        specialCharactersRepresentation['\\'] = "&#92;";
        specialCharactersRepresentation['\n'] = "&#13;";
        
        specialCharactersRepresentation['%'] = "&#37;";
        specialCharactersRepresentation['('] = "&#40;";
        specialCharactersRepresentation[')'] = "&#41;";
        specialCharactersRepresentation['+'] = "&#43;";
        specialCharactersRepresentation['-'] = "&#45;";
        specialCharactersRepresentation[';'] = "&#59;";
        specialCharactersRepresentation['`'] = "&#96;";
    }
    /**
     * Upper bound checked by escapeHtml before it indexes the table, so characters above it (such
     * as '{' or any non-ASCII letter) are never looked up and are copied as they are.
     */
    public static final int HIGHEST_SPECIAL = 96;

    /**
     * See if a subtype in a collection of type substitutions.
     */
    public static boolean isSubType(String t, List typeSubs, OCMInheritanceCache cache)
    {
        // Matches on exact equality, or when both strings carry the "ocm:" prefix and the type at
        // depth 1 of typeSub is assignable from that of t. The cache is consulted only in that case. A
        // null list never matches, and its elements must be Strings.
        boolean match = false;
        if (typeSubs != null)
        {
            for (Iterator
                     i = typeSubs.iterator(); i.hasNext(); )
            {
                String typeSub = (String) i.next();
                if ((typeSub.startsWith("ocm:") && t.startsWith("ocm:") &&
                     cache.classIsAssignableFrom(TypeReference.getTypeAtDepth(
                        typeSub, 1), TypeReference.getTypeAtDepth(t, 1))) ||
                    typeSub.equals(t))
                {
                    // The loop stops at the first match, so later entries are not examined and the
                    // cache is not called for them.
                    match = true;
                    break;
                }
            }
        }
        return match;
    }

    /**
     * Get a string safe to import into a HREF link.
     */
    public static String getFrameName(String name)
    {
        // Each backslash and slash becomes '_' and each space becomes 'Z', so "My Docs/a\b" gives
        // "MyZDocs_a_b"; a null name throws NullPointerException.
        return name.replace('\\', '_').replace('/', '_').replace(' ', 'Z');
    }

    /**
     * from the Resolver name we have a bunch of strings that is in order
     *  <resolverName, packagePath, packageName, fileName>
     */
    public static String translateResolverNameIntoFileSystemStrings(
        String resolverName, StringBuffer packagePathBuf,
        StringBuffer pkg, StringBuffer fileNameBuf)
    {
        // All three buffers are appended to, not reset. Example: "a.b.fooresolver_x" returns
        // "fooresolver_x.xml" and appends "a.b" to pkg, "a/b/" to packagePathBuf and
        // "auth_handlers_x.xml" to fileNameBuf. An empty resolverName fails at the charAt below.
        String fileName = resolverName;

        //special case workaround if resolverName ends in .
        if (resolverName.charAt(resolverName.length() - 1) == '.')
        {
            // A trailing dot is dropped before the split, so "a.b." yields file name "b" and
            // package "a" rather than an empty file name.
            fileName =
                resolverName.substring(0, resolverName.length() - 1);
        }

        // The trimmed copy gives the last dot and the file name. The package is cut from
        // resolverName itself.
        int lastDot = fileName.lastIndexOf('.');

        if (lastDot != -1)
        {
            fileName = fileName.substring(lastDot + 1);
            // The index taken from the trimmed copy is also valid in resolverName, because
            // trimming only removed a character at the end.
            pkg.append(resolverName.substring(0, lastDot));
            // The whole of pkg is converted, so anything already in that buffer also ends up in
            // the path.
            packagePathBuf.append(pkg.toString().replace('.', '/'));

            if (packagePathBuf.length() > 0)
            {
                packagePathBuf.append('/');
            }
        }

        fileName = fileName + ".xml";

        String AUTH_HANDLERS = "auth_handlers";

        //now the file name to download
        fileNameBuf.append(AUTH_HANDLERS);
        // Only the text after the first "resolver" in the file name is kept: "myresolver.xml"
        // gives the suffix ".xml", so fileNameBuf ends as "auth_handlers.xml"; without "resolver"
        // the suffix is just ".xml".
        int jaasLoc = fileName.indexOf("resolver");

        if (jaasLoc != -1)
        {
            fileNameBuf.append(fileName.substring(jaasLoc + "resolver".length()));
        }
        else
        {
            fileNameBuf.append(".xml");
        }
        return fileName;
    }

    /**
     * Returns false only when the directory reports the node as unknown; a found node, a security
     * refusal or any other failure all return true with a message appended, so callers treat a
     * failed check like a taken name.
     */
    public static boolean isNodeExist(DirectoryService dir, String nodeName,
                                      StringBuffer actionMsg)
    {
        //Check if node name already exists
        boolean retVal = true;
        try
        {
            dir.getNode(nodeName);
            actionMsg.append("Duplicate name.  Please enter another name.");
        }
        catch (UnknownReferenceException ume)
        {
            retVal = false;
        }
        catch (SDSSecurityException se)
        {
            actionMsg.append("Permission denied due to violation code of: " +
                             se.getMessage());
        }
        catch (Exception e)
        {
            actionMsg.append("Unexpected error of " + e.getMessage() +
                             " encountered. Please contact system administrator.");
        }
        return retVal;
    }

    public static void addChannelsToView(String channelIdentifier,
                                         String channelSize, PWTView view,
                                         int column, int row,
                                         boolean isMinimized)
    {
        // Default height used when channelSize is null or not a whole number, since
        // Integer.parseInt throws NumberFormatException in both cases.
        int channelHeight = 150;

        try
        {
            channelHeight = Integer.parseInt(channelSize);
        }
        catch (NumberFormatException nfe)
        {
        }

        ComponentReference ref = new ComponentReference(channelIdentifier);
        // The reference must be added to the view before its layout can place it; the same
        // reference object is then used for position, height and minimized state.
        view.addComponent(ref);

        PWTLayout vLayout = view.getLayout();
        // The row is passed before the column here, the reverse of this method's own parameter
        // order.
        vLayout.placeComponentAtCoordinate(ref, row, column);
        vLayout.setPreferredHeight(ref, channelHeight);

        if (isMinimized)
        {
            vLayout.setMinimized(ref);
        }
    }

    /**
     * Returns [Boolean saved, Boolean nameExists, PWTComponent or null]. When the name check
     * returns true nothing is attempted and the list is [false, true, null], with the reason
     * already in actionMsg from isNodeExist.
     */
    public static ArrayList saveComponentAs(DirectoryService dir,
                                            PWTComponentManager repository,
                                            String oldName,
                                            String nodeName,
                                            StringBuffer actionMsg)
    {
        ArrayList tempArr = new ArrayList();
        Boolean nameExists = new Boolean(isNodeExist(dir, nodeName, actionMsg));
        Boolean saved = new Boolean(false);
        PWTComponent component = null;

        if (!nameExists)
        {
            ComponentReference dest = new ComponentReference(nodeName);
            try
            {
                // The original is loaded by oldName and saved under the new reference; the copy is
                // then read back so the caller receives the component as stored under nodeName.
                repository.saveComponentAs(repository.getComponent(new ComponentReference(oldName)), dest);
                component = repository.getComponent(dest);
                saved = new Boolean(true);
            }
            catch (UnknownReferenceException ure)
            {
                actionMsg.append("Unable to access original component or bad destination.");
            }
            catch (PWTComponentAlreadyExistsException e)
            {
                actionMsg.append(e.getMessage());
            }
            catch (SDSSecurityException se)
            {
                actionMsg.append("Permission violated due: " +
                                 se.getMessage() +
                                 ". Please contact system administrator.");
            }
            catch (Exception e)
            {
                actionMsg.append("Unable to create " + nodeName +
                                 " due to " + e.getMessage() +
                                 ". Please contact system administrator.");
            }
        }
        tempArr.add(saved);
        tempArr.add(nameExists);
        tempArr.add(component);
        return tempArr;
    }

    /**
     * Same result layout as saveComponentAs: [created, nameExists, view]. The view is only stored
     * after the name check passes.
     */
    public static ArrayList createView(DirectoryService dir,
                                       PWTComponentManager repository,
                                       String nodeName, StringBuffer actionMsg)
    {
        ArrayList tempArr = new ArrayList();
        Boolean nameExists = new Boolean(isNodeExist(dir, nodeName, actionMsg));

        Boolean created = new Boolean(false);
        PWTView view = null;

        if (!nameExists)
        {
            view = PWTPackageToolkit.makePWTView(new ComponentReference(nodeName));
            // A null from the toolkit leaves created false without adding any message, so
            // actionMsg can be empty on failure.
            if (view != null)
            {
                try
                {
                    repository.setComponent(view);
                    created = new Boolean(true);
                }
                catch (Exception e)
                {
                    actionMsg.append("Unable to create " + nodeName +
                                     " due to " + e.getMessage() +
                                     ". Please contact system administrator.");
                }
            }
        }
        tempArr.add(created);
        tempArr.add(nameExists);
        tempArr.add(view);

        return tempArr;
    }

    /**
     * Returns [created, nameExists, channel]. If saving throws after newComponent succeeded, the
     * list holds the unsaved channel object even though created is false.
     */
    public static ArrayList createChannel(DirectoryService dir,
                                          PackageService ps,
                                          PWTComponentManager repository,
                                          String nodeName,
                                          String className, String target,
                                          StringBuffer actionMsg)
    {
        ArrayList tempArr = new ArrayList();
        Boolean nameExists = new Boolean(isNodeExist(dir, nodeName, actionMsg));

        Boolean created = new Boolean(false);
        PWTChannel channel = null;

        if (!nameExists)
        {
            try
            {
                // The description uses the simple class name: "com.x.FooChannel" gives "An
                // instance of FooChannel class."; with no dot, lastIndexOf returns -1 and the
                // whole name is used.
                channel = (PWTChannel) repository.newComponent(nodeName, className);
                //set the description field
                channel.setDescription("An instance of " +
                                       className.substring(className.
                    lastIndexOf('.') + 1) + " class.");
                // A target is looked up in the channel's own package and attached only when a
                // non-empty target name is given. The cast, the lookup and the save all fall to
                // the generic catch below on failure.
                if (target != null && !target.equals(""))
                {
                    ((PWTChannelImpl) channel).setTarget(ps.getTarget(
                        channel.getPackageName(),
                        target));
                }
                //save
                repository.setComponent(channel);
                created = new Boolean(true);
            }
            catch (Exception e)
            {
                actionMsg.append("Unable to create " + nodeName +
                                 " due to " + e.getMessage() +
                                 ". Please contact system administrator.");
            }
        }
        tempArr.add(created);
        tempArr.add(nameExists);
        tempArr.add(channel);
        return tempArr;
    }

    /**
     * Returns true only when the name check passed and createFolder did not throw; every failure
     * leaves its reason in actionMsg.
     */
    public static boolean createFolder(DirectoryService dir, String nodeName,
                                       StringBuffer actionMsg)
    {
        //Check if node name already exists
        boolean wasCreated = !isNodeExist(dir, nodeName, actionMsg);

        if (wasCreated)
        {
            try
            {
                dir.createFolder(nodeName);
                wasCreated = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                actionMsg.append("Unable to create " + nodeName + " due to " +
                                 e.getMessage() +
                                 ". Please contact system administrator.");
                wasCreated = false;
            }
        }
        return wasCreated;
    }

    /**
     * Each property missing on the component keeps the default set above. A property that cannot
     * be converted is not caught here and propagates to the caller, except proxyServerPort, whose
     * conversion failure silently keeps -1.
     */
    public static boolean createTarget(PackageService packageService,
                                       PWTComponent component,
                                       String[] keys, String[] values,
                                       StringBuffer msg)
            throws TypeConversionException, PWTFieldNotDefinedException
    {
        String targetPackage = null;
        String targetName = null;
        String targetHost = null;
        String targetProtocol = null;
        Integer targetPort = new Integer( -1);

        // Defaults to "" rather than null, so the overload below always calls setProxyServerHost
        // on targets created from a component.
        String proxyServerHost = "";
        boolean proxyServerActivated = false;
        int proxyServerPort = -1;

        if (component.getProperty("targetPackage") != null)
        {
            targetPackage = component.getProperty("targetPackage").
                            stringValue();
        }
        if (component.getProperty("targetName") != null)
        {
            targetName = component.getProperty("targetName").
                         stringValue();
        }
        if (component.getProperty("targetHost") != null)
        {
            targetHost = component.getProperty("targetHost").
                         stringValue();
        }
        if (component.getProperty("targetProtocol") != null)
        {
            targetProtocol = component.getProperty("targetProtocol").
                             stringValue();
        }
        if (component.getProperty("targetPort") != null)
        {
            targetPort = component.getProperty("targetPort").
                         integerValue();
        }

        //proxy server
        if (component.getProperty("proxyServerHost") !=
            null)
        {
            proxyServerHost = component.getProperty("proxyServerHost").
                              stringValue();
        }
        if (component.getProperty("proxyServerActivated") !=
            null)
        {
            proxyServerActivated = component.getProperty(
                    "proxyServerActivated").booleanValue(false);
        }
        if (component.getProperty("proxyServerPort") !=
            null)
        {
            try
            {
                proxyServerPort = component.getProperty(
                        "proxyServerPort").
                                  integerValue();
            }
            catch (Exception e)
            {
            }
        }

        return createTarget(packageService, targetPackage, targetName,
                            targetHost, targetProtocol, targetPort,
                            proxyServerHost, proxyServerPort,
                            proxyServerActivated, keys, values, msg);

    }

    /**
     * Create target.
     */
    public static boolean createTarget(PackageService packageService,
                                       String targetPackage,
                                       String targetName, String targetHost,
                                       String targetProtocol,
                                       Integer targetPort,
                                       String proxyServerHost,
                                       int proxyServerPort,
                                       boolean proxyServerActivated,
                                       String[] keys, String[] values,
                                       StringBuffer msg)
            throws TypeConversionException, PWTFieldNotDefinedException
    {
        boolean isCreated = false;

        // Checks run in this order and only the first failure is reported, so an empty package
        // name hides every later problem. A port of 0 passes, while the default of -1 fails.
        if (targetPackage == null || targetPackage.length() < 1)
        {
            msg.append("Package Name not valid.");
        }
        else if (targetName == null || targetName.length() < 1)
        {
            msg.append("Target Name not valid.");
        }
        else if (targetHost == null || targetHost.length() < 1)
        {
            msg.append("Host not valid.");
        }
        else if (targetPort.intValue() < 0)
        {
            msg.append("Port not valid.");
        }
        else
        {
            //construct a map from keys, values
            Map mapInput = null;
            // Keys are paired with values by index. values must be at least as long as keys, or an
            // ArrayIndexOutOfBoundsException escapes, because this runs outside the try. A
            // repeated key keeps its last value. Without keys the holder is built from null.
            if (keys != null && values != null && keys.length > 0)
            {
                mapInput = new HashMap();
                for (int i = 0; i < keys.length; i++)
                {
                    mapInput.put(keys[i], values[i]);
                }
            }

            try
            {
                boolean isActive = true;
                // When the license check refuses the package, the target is still created but
                // inactive, and the method still returns true with a warning message.
                if (!packageService.getTargetUsage().canAdd(targetPackage))
                {
                    isActive = false;
                }
                PWTTarget target = packageService.createTarget(targetPackage, targetName,
                         targetProtocol,
                         targetHost,
                         targetPort,
                         null,
                         new PortalValueHolder(mapInput),
                         new Boolean(isActive));

                //proxy server
                if (proxyServerHost != null)
                {
                    // Proxy settings are applied to the created target and then saved by
                    // updateTarget; a port of 0 or less is not set, while the activation flag is
                    // always applied.
                    target.setProxyServerHost(proxyServerHost);
                }
                if (proxyServerPort > 0)
                {
                    target.setProxyServerPort(proxyServerPort);
                }
                target.enableProxyServer(proxyServerActivated);

                packageService.updateTarget(target);

                if (!isActive)
                {
                    msg.append(
                            "Application created but could not enable application: license usage exceeded. Please re-assign a license from another registered application of this type.");
                }
                else
                {
                    msg.append("Application Created.");
                }
                isCreated = true;

                // Cleared only after a successful create, presumably so later canAdd checks count
                // the new target.
                PIMTargetUsageImpl.clearCache();

            }
            catch (HomeFolderException hfe)
            {
                msg.append("Application not created. " + hfe.getMessage());

            }
            catch (PackageNotFoundException p)
            {
                msg.append("Application not created, invalid Product Name.");

            }
            catch (TargetAlreadyExistsException t)
            {
                msg.append(
                        "Application name already exists, please choose another.");

            }
            catch (InvocationException e)
            {
                // The message is taken from the wrapped root exception.
                msg.append(e.getRootException().getMessage());
            }
            catch (Exception e)
            {
                msg.append("Unknown Error of " + e +
                           ", please contact your administrator.");
            }
        }
        return isCreated;
    }

    /**
     * Convert text to a HTML safe string.
     */
    public static String toHTMLString(String text)
    {
        // A null text returns "", because out maps null to the empty string.
        return (String) out(text);
    }

    /**
     * Custom Tags support method.
     */
    public static Object out(Object obj, boolean disableHTMLOutputEscaping)
    {
        // Null becomes "" so tags print nothing instead of "null". Only Strings are escaped; other
        // objects are returned unchanged for the caller to render.
        if (obj == null)
        {
            return "";
        }
        if (obj instanceof String && !disableHTMLOutputEscaping)
        {
            String str = (String) obj;
            return escapeHtml(str);
        }
        else
        {
            return obj;
        }
    }

    /**
     * Custom Tags support method.
     */
    public static Object out(Object obj)
    {
        return out(obj, false);
    }

    /**
     * Custom Tags support method.
     */
    public static Boolean out(Boolean bool)
    {
        // The primitive and Boolean overloads return their argument unchanged, so calls with those
        // types resolve here without boxing or escaping.
        return bool;
    }

    /**
     * Custom Tags support method.
     */
    public static boolean out(boolean bool)
    {
        return bool;
    }

    /**
     * Custom Tags support method.
     */
    public static long out(long l)
    {
        return l;
    }

    /**
     * Custom Tags support method.
     */
    public static int out(int i)
    {
        return i;
    }

    /**
     * Custom Tags support method.
     */
    public static float out(float f)
    {
        return f;
    }

    /**
     * escape HTML
     */
    private static String escapeHtml(String html)
    {
        // The ten extra characters of capacity give room for a few escapes before the buffer must
        // grow.
        int len = html.length();
        StringBuffer buf = new StringBuffer(len + 10);
        // lastUnescaped marks the start of the pending run of plain characters, so each run is
        // copied in one append. For example, "a<b" becomes "a" + "&lt;" + "b" = "a&lt;b".
        int lastUnescaped = 0;
        for (int i = 0; i < len; i++)
        {
            char c = html.charAt(i);

            // The bound check keeps the index inside the 97-slot table.
            if (c <= HIGHEST_SPECIAL)
            {
                String escapedC = specialCharactersRepresentation[c];
                if (escapedC != null)
                {
                    // copy unprocessed chars
                    if (lastUnescaped < i)
                    {
                        buf.append(html.substring(lastUnescaped, i));
                    }
                    buf.append(escapedC);
                    lastUnescaped = i + 1;
                }
            }
        }
        // copy remaining
        if (lastUnescaped < len)
        {
            // Copies the trailing run of plain characters; when nothing needed escaping,
            // lastUnescaped is still 0 and the whole input is copied once.
            buf.append(html.substring(lastUnescaped));
        }
        return buf.toString();
    }

    /**
     * Replace the first lower-case letter in a word or a letter following white space with its upper-case counterpart.
     */
    public static String formatDisplayName(String name)
    {
        // Only the first character of each word changes: "hello  world" gives "Hello  World", and
        // "x-ray gun" gives "X-ray Gun". A word starting with a non-letter, such as "1abc", is
        // kept as is.
        if (name == null || name.length() == 0)
        {
            return name;
        }
        int len = name.length();
        char c = name.charAt(0);
        int i = 0;
        StringBuffer sb = new StringBuffer();
        if (Character.isLowerCase(c))
        {
            sb.append(Character.toUpperCase(c));
            i = 1;
        }
        for (; i < len; i++)
        {
            c = name.charAt(i);
            sb.append(c);
            if (Character.isWhitespace(c))
            {
                // The inner loop copies the rest of the whitespace run and then copies the first
                // non-blank character, upper-cased if lower case. Breaking on it lets the outer
                // loop's i++ step past the character already appended.
                i++;
                for (; i < len; i++)
                {
                    c = name.charAt(i);
                    if (Character.isLowerCase(c))
                    {
                        sb.append(Character.toUpperCase(c));
                        break;
                    }
                    else if (!Character.isWhitespace(c))
                    {
                        sb.append(c);
                        break;
                    }
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Writes one option per view, in index order, with the selected attribute only on the view at
     * getSelectedViewIndex; both the URL and the title are HTML-escaped.
     */
    public static void createViewSelect(ClientViewSet vs,
                                        JspWriter jspOut)
    {
        for (int i = 0; i < vs.getNumViews(); i++)
        {
            if (i == vs.getSelectedViewIndex())
            {
                try
                {
                    // A write failure is swallowed for this option only, so the list can come out
                    // with lines missing and no error reported.
                    jspOut.println("<option selected value=\"" +
                                   toHTMLString(vs.getViewURL(i)) + "\">" +
                                   toHTMLString(vs.getViewTitle(i)) +
                                   "</option>");
                }
                catch (Exception e)
                {
                }
            }
            else
            {
                try
                {
                    jspOut.println("<option value=\"" +
                                   toHTMLString(vs.getViewURL(i)) +
                                   "\">" + toHTMLString(vs.getViewTitle(i)) +
                                   "</option>");
                }
                catch (Exception e)
                {
                }
            }
        }

    }

    /**
     * currentSelectedRole must not be null, since equals is called on it for every role, and every
     * element of allRoles must be a Role. The sort uses RoleComparator on the array returned by
     * toArray.
     */
    public static void createRoleSelect(Collection allRoles,
                                        String currentSelectedRole,
                                        JspWriter jspOut, boolean debug)
    {
        String method = "method createRoleSelect";
        if (debug)
        {
            System.out.println("----- ENTERING " + method + ".....");
        }
        Object[] roleArray = allRoles.toArray();
        Arrays.sort(roleArray, new RoleComparator());

        for (int number = 0; number < roleArray.length; number++)
        {
            String selectedRole = ((Role) roleArray[number]).getStringRef();
            // The option label is the part after the last '/': "roles/admin/editor" shows
            // "editor", while the full reference stays in the value attribute.
            String selectedRoleName = selectedRole.substring(selectedRole.
                lastIndexOf('/') + 1);

            // The full role reference is compared, not the short label, so two roles with the same
            // last segment are told apart.
            if (currentSelectedRole.equals(selectedRole))
            {
                try
                {
                    jspOut.println("<option value=\"" +
                                   toHTMLString(selectedRole) +
                                   "\" selected>" +
                                   toHTMLString(selectedRoleName) +
                                   "</option>");
                }
                catch (Exception e)
                {
                }
                if (debug)
                {
                    System.out.println("selected current_selected_role = " +
                                       currentSelectedRole);
                }
            }
            else
            {
                try
                {
                    jspOut.println("<option value=\"" +
                                   toHTMLString(selectedRole) + "\">" +
                                   toHTMLString(selectedRoleName) +
                                   "</option>");
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * Returns the segment after the last '/': "a/b/c" gives "c", a name without a slash is
     * returned whole (lastIndexOf gives -1, so the substring starts at 0), and a trailing slash
     * gives "".
     */
    public static String localName(String fullName)
    {
        if (fullName == null)
        {
            return "No Name";
        }
        int lastSlash = fullName.lastIndexOf("/");
        return fullName.substring(lastSlash + 1, fullName.length());
    }

}
