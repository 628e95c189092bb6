/*
 * Builds multi-line debug text for portal package API objects through overloaded static toString
 * methods, one per type: layout, style, component, container, shell container, look and feel, and
 * a collection of request handles. The container and shell-container overloads print their own
 * header, then pass themselves to the component overload. The container overload also walks its
 * children and dispatches on each child's runtime type. Java picks an overload by the argument's
 * static type, so the explicit casts decide which method handles each object.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTAppletChannel;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTChannelContainer;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTContainer;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.PWTLayout;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.PWTPage;
import com.evneren.eportal.component.PWTShellContainer;
import com.evneren.eportal.component.PWTStyle;
import com.evneren.eportal.component.PWTView;
import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.ocm.IOCMCapable;
import com.evneren.eportal.component.ocm.IOCMField;

import java.util.Collection;
import java.util.Iterator;

/**
 * temp class to print debug stuff for package API
 *
 */
public class PackageTestUtility
{
    //
    // here, overloaded methods are used
    public static String toString( PWTLayout layout)
    {
        // Walks the columns in index order and, per column, the components from
        // getComponentsInColumn; every per-component property is asked of the layout, not of the
        // component. For example, two columns with three components in column 0 give a column-0
        // header, three component blocks, then the column-1 header.
        StringBuffer strBuff = new StringBuffer();

        strBuff.append( "Portal Layout: " );

        if ( layout == null )
        {
            // The header is appended before the null check, so a null layout yields "Portal
            // Layout:  null....\n".
            strBuff.append( " null....\n" );
            return strBuff.toString();
        }

        // determine the number of columns
        int numCols = layout.getNumberOfColumns();
        // A column count of zero or less skips the loop, and the output ends after this count
        // line.
        strBuff.append( "    " + "Number Of Columns = " + numCols + " columns \n\n" );

        // iterate over the number of coulmns, and print each component therein
        for ( int iCol = 0; iCol<numCols; iCol++)
        {
            strBuff.append( "    " + "Information being printed for column(" + iCol + "): \n" );

            // determine the number of Components in each column
            int numComps = layout.getNumberOfComponentsInColumn( iCol);
            strBuff.append( "      " + "Number of Components = " + numComps + " Components \n" );

            // for this column, printout the column width
            strBuff.append( "      " + "Column Width = " + layout.getColumnWidth( iCol) + "\n\n" );

            Iterator iter = layout.getComponentsInColumn( iCol);

            while (iter.hasNext() )
            {
                // Each element must be a ReferencableComponent, otherwise the cast throws
                // ClassCastException.
                ReferencableComponent comp = (ReferencableComponent)iter.next();
                strBuff.append( "    " + "Information being printed for component where refID = " + comp.getReference().getRefID() + ". \n" );
                strBuff.append( "       " + "Location = " + layout.getLocationOf( comp) + "\n" );
                strBuff.append( "       " + "Cell Padding = " + layout.getCellPadding( comp) + "\n" );
                strBuff.append( "       " + "Cell Spacing = " + layout.getCellSpacing( comp) + "\n" );
                strBuff.append( "       " + "Max Height = " + layout.getMaxHeight( comp) + "\n" );
                strBuff.append( "       " + "Max Width = " + layout.getMaxWidth( comp) + "\n" );
                strBuff.append( "       " + "Preferred Height = " + layout.getPreferredHeight( comp) + "\n" );
                strBuff.append( "       " + "Preferred Width = " + layout.getPreferredWidth( comp) + "\n" );
                strBuff.append( "       " + "Maximized = " + layout.isMaximized( comp) + "\n\n" );
            } // while
        } // for

        return strBuff.toString();
    } // toString( PWTLayout)


    public static String toString( PWTStyle style )
    {
        // The header is written first, so a null style produces "PWTStyle = \n null....\n".
        StringBuffer strBuff = new StringBuffer( "PWTStyle = \n" );

        if ( style == null )
        {
            strBuff.append( " null....\n" );
            return strBuff.toString();
        }

        strBuff.append(
             " Class = " + style.getClass() + "\n" +
             " ReferenceID = " + style.getStyleReference().getRefID()  + "\n" +
             " Alignment = " + style.getAlignment()  + "\n" +
             " Background Color = " + style.getBackgroundColor() + "\n" +
             " Border Width = " + style.getBorderWidth() + "\n" +
             " Color = " + style.getColor() + "\n" +
             " Font = " + style.getFont() + "\n" +
             " Foreground Color = " + style.getForegroundColor() + "\n" +
             " Text Color = " + style.getTextColor() + "\n"
        );

        return strBuff.toString();
    } // toString( PWTStyle)


    public static String toString( PWTComponent comp )
    {
        // Writes to standard output on every call, including each nested call made from the
        // container overloads.
        System.out.println( "In toString()" );
        StringBuffer strBuff = new StringBuffer( "" );

        if ( comp == null )
        {
            strBuff.append( " null....\n" );
            return strBuff.toString();
        }

        // The branch is chosen by runtime type and the HTML test comes first, so an object that is
        // both an HTML and an applet channel prints only the HTML section.
        if ( comp instanceof PWTHTMLChannel)
        {
            strBuff.append( "PWTHTMLChannel = \n" );
            // The cast to PWTHTMLChannelImpl is used just for getClass, so it requires the HTML
            // channel to be that implementation class.
            strBuff.append(
                 " Class = " + ((PWTHTMLChannelImpl) comp).getClass() + "\n"
            );

            strBuff.append(
                 " URL Base = " + ((PWTHTMLChannel) comp).getBaseURL() + "\n"
            );

            strBuff.append(
                 " URI = " + ((PWTHTMLChannel) comp).getURI() + "\n"
            );

            strBuff.append(
                 " Method = " + ((PWTHTMLChannel) comp).getMethod() + "\n"
            );
        }
        else
        if ( comp instanceof PWTAppletChannel)
        {
            strBuff.append( "PWTAppletChannel = \n" );
            // The applet properties are appended with no line breaks between them, so they form a
            // single line.
            strBuff.append( " Code = " + ((PWTAppletChannel) comp).getCode() );
            strBuff.append( " Code Base = " + ((PWTAppletChannel) comp).getCodeBase() );
            strBuff.append( " Archives = " + ((PWTAppletChannel) comp).getArchives() );
            strBuff.append( " ArchiveType = " + ((PWTAppletChannel) comp).getArchiveType() );
            strBuff.append( " Requires Plugin = " + ((PWTAppletChannel) comp).requiresPlugin() );
            // The plugin URL line is added only when getPluginURL is non-null.
            if ( ((PWTAppletChannel) comp).getPluginURL() != null )
            {
                strBuff.append( " Plugin URL = " + ((PWTAppletChannel) comp).getPluginURL() );
            }
            strBuff.append( " Height = " + ((PWTAppletChannel) comp).getAppletHeight() );
            strBuff.append( " Width = " + ((PWTAppletChannel) comp).getAppletWidth() );
        }
        else
        {
            strBuff.append(
                "PWTComponent = \n" +
                " Class = " + ((PWTComponentImpl) comp).getClass() );
        }

        // This check is separate from the branch above, so HTML and applet channels can also get
        // the targeting section.
        if ( comp instanceof PWTChannel)
        {
            PWTChannel channel = (PWTChannel) comp;
            strBuff.append( "   targetName reference = " + channel.getTargetName() + " \n" );
            // Full target details are printed only for targeted channels; getTarget is called
            // again for each field.
            if ( channel.isTargeted())
            {
                strBuff.append( "------------- \n" );
                strBuff.append( "Target Info = " + "\n" );
                strBuff.append( "   " + "targetName = " + channel.getTargetName() + " \n" );
                strBuff.append( "   " + "packageName = " + channel.getTarget().getPackageName() + " \n" );
                strBuff.append( "   " + "description = " + channel.getTarget().getDescription() + " \n" );
                strBuff.append( "   " + "protocol = " + channel.getTarget().getProtocol() + " \n" );
                strBuff.append( "   " + "hostName = " + channel.getTarget().getHostname() + " \n" );
                strBuff.append( "   " + "port = " + channel.getTarget().getPort() + " \n" );
                strBuff.append( "   " + "baseURL = " + channel.getTarget().getBasePath() + " \n" );
                strBuff.append( "------------- \n" );
            } // if
        } // if

        // The component must implement IOCMCapable, since its OCM and Java class names are read
        // through the transient data object's class reference.
        strBuff.append(
             " Component Class name = " + ((IOCMCapable)comp).getTransientDataObject().getClassReference().getOCMClassName() + "\n" +
             " Java Class name = " + ((IOCMCapable)comp).getTransientDataObject().getClassReference().getJavaClassName() + "\n" +
             " ReferenceID = " + comp.getReference().getRefID() + "\n" +
             " Description = " + comp.getDescription() + "\n" +
             " Min Height = " + comp.getMinHeight() + "\n" +
             " Min Width = " + comp.getMinWidth() + "\n" +
             " Title = " + comp.getTitle() + "\n" +
             " TitleVisibility = " + comp.displayTitle() + "\n" +
             " RequestHandles = \n"
        );

        Iterator iter = comp.getRequestHandles();
        RequestHandle requestHandle;
        // Handles here are numbered from 0, while the collection overload numbers from 1.
        int iRH = 0; // count used to display index.
        while (iter.hasNext())
        {
            requestHandle = (RequestHandle) iter.next();
            strBuff.append(
                "  RequestHandle (" + iRH + ") = " + "\n" +
                "    Label = " + requestHandle.getLabel() + "\n" +
                "    Request Type = " + requestHandle.getRequestType() + "\n" +
                "    URI = " + requestHandle.getURI() + "\n"
            );

            iRH++;
        }

        return strBuff.toString();
    } // toString( PWTComponent)


    public static String toString( PWTContainer container )
    {
        StringBuffer strBuff = new StringBuffer( "" );

        if ( container == null )
        {
            strBuff.append( " null....\n" );
            return strBuff.toString();
        }

        if ( container instanceof PWTView)
        {
            // Runtime-type tests run in the order view, channel container, then generic; each
            // casts to its implementation class only to print the class name.
            strBuff.append( "PWTView = \n" +
                 " Class = " + ((PWTViewImpl) container).getClass().getName() + "\n"
            );
        }
        else
        if ( container instanceof PWTChannelContainer)
        {
            strBuff.append( "PWTChannelContainer = \n" +
                 " Class = " + ((PWTChannelContainerImpl) container).getClass().getName() + "\n"
            );
        }
        else
        {
            strBuff.append( "PWTContainer = \n" +
                 " Class = " + ((PWTContainerImpl) container).getClass().getName() + "\n"
            );
        }

        strBuff.append( "Portal Layout: " );

        strBuff.append( " Now print the internals of this component inherited from PWTComponent...\n" );
        // Prints the container's own component data, request handles and targeting before its
        // children. Without the cast, the static type PWTContainer would select this same overload
        // and recurse without end.
        strBuff.append( new StringBuffer().append( toString( (PWTComponent) container)).append( "\n\n").toString() );

        strBuff.append( "Number of (child) components contained = " + container.getNumberContained() + "\n" );

        strBuff.append( "Now iterating through the child components and printing the light or full reference that was resolved...\n");

        Iterator iter = container.getComponents();
        ReferencableComponent child;
        while (iter.hasNext())
        {
            child = (ReferencableComponent) iter.next();
            // Unresolved light references print only their ref ID; resolved children are expanded
            // in full.
            if ( child instanceof ComponentReference)
            {
                strBuff.append( " -- Child Comp RefID = " + ((ComponentReference) child).getRefID() + "\n" );
            }
            else
            if ( child instanceof PWTChannelContainer)
            {
                // The cast to PWTChannelContainer makes Java pick the most specific overload for
                // that type, so nested containers are expanded recursively, as deep as the
                // containment tree goes.
                strBuff.append(
                    new StringBuffer().append( toString( (PWTChannelContainer) child)).append( "\n").toString() );
            }
            else
            {
                strBuff.append( new StringBuffer().append( toString( (PWTComponent) child)).append( "\n" ).toString());
            }
        }

        return strBuff.toString();
    } // toString( PWTContainer)


    public static String toString( PWTShellContainer container )
    {
        StringBuffer strBuff = new StringBuffer( "" );

        if ( container == null )
        {
            strBuff.append( " null....\n" );
            return strBuff.toString();
        }

        // Any shell container that is not a page is cast to PWTChannelFrameImpl; the printed class
        // is the OCM class name rather than the Java class.
        if ( container instanceof PWTPage)
        {
            strBuff.append( "PWTPage = \n" +
                 " Class = " + ((PWTPageImpl) container).getOCMClassName() + "\n"
            );
        }
        else
        {
            strBuff.append( "PWTChannelFrame = \n" +
                 " Class = " + ((PWTChannelFrameImpl) container).getOCMClassName() + "\n"
            );
        }

        strBuff.append( " Now print the internals of this component inherited from PWTComponent...\n" );
        strBuff.append( new StringBuffer().append( toString( (PWTComponent) container)).append( "\n\n").toString() );

        // The component overload called just above already listed the request handles, so they
        // appear twice in this output.
        strBuff.append( " RequestHandles = \n" );
        int iRH = 0;
        for (Iterator iter =  container.getRequestHandles(); iter.hasNext();)
        {
            RequestHandle requestHandle = (RequestHandle) iter.next();
            strBuff.append(
                "  RequestHandle (" + iRH++ + ") = " + "\n" +
                "    Label = " + requestHandle.getLabel() + "\n" +
                "    Request Type = " + requestHandle.getRequestType() + "\n" +
                "    URI = " + requestHandle.getURI() + "\n"
            );
        }


        // The counter restarts at 0 for the user-defined fields, which are printed as key and
        // value pairs.
        iRH = 0;
        for (Iterator iter =  container.getUserDefinedFields().iterator(); iter.hasNext();)
        {
            IOCMField requestHandle = (IOCMField) iter.next();
            strBuff.append(
                "  Field (" + iRH++ + "): key = " + requestHandle.getKey()
                + " value = " + requestHandle.getValue() + "\n"
            );
        }


        return strBuff.toString();
    } // toString( PWTShellContainer)


    public static String toString( PWTLookAndFeel laf )
    {
        StringBuffer strBuff = new StringBuffer( "PWTLookAndFeel = \n" );

        if ( laf == null )
        {
            strBuff.append( " null....\n" );
            return strBuff.toString();
        }

        // Reads the reference IDs of the page shell and channel frame components directly from
        // their results.
        strBuff.append(
             " Class = " + laf.getClass() + "\n"+
             " Title = " + laf.getTitle() + "\n" +
             " Page Shell CompRef = " + laf.getPageShellComponent().getReference().getRefID() + "\n" +
             " Channel Frame CompRef = " + laf.getChannelFrameComponent().getReference().getRefID() + "\n" +
             " Texture = " + laf.getTexture() + "\n" +
             " SubTexture = " + laf.getSubTexture()  + "\n"
        );

        // The instanceof test is false when getStyle returns null, so the style lines are skipped
        // then, while the style reference ID below is still printed.
        if ( laf.getStyle() instanceof PWTStyle)
        {
            strBuff.append(
                 " Alignment = " + laf.getAlignment() + "\n" +
                 " Background Color = " + laf.getBackgroundColor() + "\n" +
                 " Border Width = " + laf.getBorderWidth() + "\n" +
                 " Color = " + laf.getColor() + "\n" +
                 " Font = " + laf.getFont() + "\n" +
                 " Foreground Color = " + laf.getForegroundColor() + "\n" +
                 " Text Color = " + laf.getTextColor() + "\n"
            );
        }

        strBuff.append( " Style Ref Id = " + laf.getStyleReference().getRefID() + "\n");

        return strBuff.toString();
    } // toString( PWTLookAndFeel)


    public static String toString( Collection requestHandles )
    {
        // There is no null check here: a null collection throws NullPointerException at
        // iterator().
        StringBuffer strBuff = new StringBuffer( "RequestHandles = \n" );
        RequestHandle requestHandle;
        // Numbering starts at 1; two handles print "Request Type 1" and "Request Type 2".
        int iRH = 1;

        for (Iterator iter = requestHandles.iterator(); iter.hasNext();)
        {
            requestHandle = (RequestHandle) iter.next();
            strBuff.append(
                " Request Type " + iRH++ + " = " + requestHandle.getRequestType() + "\n" +
                " Label = " + requestHandle.getLabel() + "\n" +
                " Uri = " + requestHandle.getURI() + "\n"
            );
            // Each parameter is cast to String and appended after "Receives = " without a newline,
            // so several parameters run together on the handle's last line.
            for (Iterator iter2 = requestHandle.getParameters().iterator(); iter2.hasNext();)
            {
                strBuff.append(
                  " Receives = " + (String)iter2.next()
                );
            }
        }

        return strBuff.toString();
    } // toString( Collection)

}
