/*
 * Serves /vdir/ paths by turning the part after the prefix into a directory item and handing the
 * matching component to the component broker. The path comes from a forward link containing /vdir/
 * if one is set, otherwise from the decoded request URI. "/_blank" forwards to a blank page.
 * Workflow procedures and tasks are wrapped in a PWTWorkflowShortcut that carries the requested
 * path, and other items are fetched from the component service. renderType "page" renders through
 * processPortalRequest; otherwise the target is recorded on a PWTRequestContext bound to the
 * request and visitComponent is called. Security and unknown-reference failures forward to the
 * access-denied page.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.component.impl.PWTWorkflowShortcut;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.eportal.component.workflow.IWFDTTask;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSItem;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.util.EnportalURLEncoder;
import com.evneren.eportal.util.UTF8Encoder;
import com.evneren.eportal.web.ComponentRequestBroker;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VirtualDirectoryRequestProcessor extends RequestProcessor {
    /**
     * Used both when access to a component is refused and when no component is found.
     */
    private static final String SECURITY_ERROR = "/pkg/system/error/accessDenied.jsp";

    private static final String REDIRECT_TO_BLANK_JSP = "/pkg/system/blank.jsp";

    private static final String VDIR_PREFIX = "/vdir/";

    /**
     * Compared against the extracted path, so a URI such as /ctx/vdir/_blank matches.
     */
    public static final String BLANK_REQUEST = "/_blank";

    public HTTPRequestContext processRequest(HttpServletRequest request, HttpServletResponse response,
            ServletContext context, RequestAccessor accessor, HTTPRequestContext requestContext) {
        // The extracted path keeps a leading slash, for example "/ctx/vdir/a/b" yields "/a/b".
        String requestName = extractComponentPath(request, requestContext);
        String lforward = null; // the resultant forward link
        SessionContext sessionContext = requestContext.getSessionContext();

        // The session's directory service is used, so item lookup is subject to that session's
        // access rules.
        DirectoryService m_directoryService = sessionContext.getDirectoryService();
        try {
            if (requestName.equals(BLANK_REQUEST)) {
                lforward = REDIRECT_TO_BLANK_JSP;
            } else {
                PWTComponentManager m_componentService = sessionContext.getComponentService();
                PWTComponent component = null;
                // Resolves the item for the path; it may throw SDSSecurityException or
                // UnknownReferenceException, which both map to SECURITY_ERROR below.
                SDSItem o = m_directoryService.getItemFilled(requestName);
                String requestType = request.getParameter("requestType");
                // With no requestType parameter the component is visited with "render".
                if (requestType == null)
                    requestType = "render";

                // Procedures and tasks get the same treatment: a shortcut bound to the fixed
                // reference /temp/workflowChannel, with the requested path in pwtws.workflow.
                if (o.getItem() instanceof IWFDTProcedure) {
                    component = new PWTWorkflowShortcut(new ComponentReference("/temp/workflowChannel"));

                    try {
                        component.setProperty("pwtws.workflow", new PortalValueHolder(requestName));
                    } catch (Exception e) {
                        // ignored if the property cannot be set
                    }
                } else if (o.getItem() instanceof IWFDTTask) {
                    component = new PWTWorkflowShortcut(new ComponentReference("/temp/workflowChannel"));

                    try {
                        component.setProperty("pwtws.workflow", new PortalValueHolder(requestName));
                    } catch (Exception e) {
                        // ignored if the property cannot be set
                    }
                } else {
                    component = m_componentService.getComponent(new ComponentReference(requestName));
                }
                String renderType = request.getParameter("renderType");
                // The request context is bound to the servlet request before either broker call.
                PWTRequestContext pwtRequestContext = PWTRequestContext
                        .makeAndBindToServletRequest(requestContext.getSessionContext(), request);
                ComponentRequestBroker crb = ComponentRequestBroker.getInstance();
                if (renderType != null && renderType.equals("page")) {
                    // Records the component as the session's current view before page rendering.
                    sessionContext.setAttribute("currentView", component.getReference());
                    lforward = crb.processPortalRequest(request, component, requestContext.isDebug());
                } else {
                    // The request type and current component are set on the bound context before
                    // visitComponent reads the request.
                    pwtRequestContext.setRequestFor(component, requestType);
                    pwtRequestContext.setCurrentComponent(component);

                    lforward = crb.visitComponent(component, requestType, request);
                }
            }
            // The forward link is whatever path the broker returned.
            requestContext.setForwardLink(lforward);
            requestContext.setComplete();
        } catch (SDSSecurityException se) {
            // The message travels to the error page as the request attribute named
            // "java.util.Exception".
            request.setAttribute("java.util.Exception", "Failed to access component " + requestName);
            requestContext.setForwardLink(SECURITY_ERROR);
            requestContext.setComplete();

            return requestContext;
        } catch (UnknownReferenceException ure) {
            request.setAttribute("java.util.Exception", "Failed to find component " + requestName);
            requestContext.setForwardLink(SECURITY_ERROR);
            requestContext.setComplete();

            return requestContext;
        }
        return requestContext;
    }

    /**
     * vdirIndex + VDIR_PREFIX.length() - 1 is the index of the prefix's closing slash; for
     * "/ctx/vdir/a/b", vdirIndex is 4, so the substring starts at 9 and gives "/a/b".
     */
    private String extractComponentPath(HttpServletRequest request, HTTPRequestContext context) {
        String result = null;
        String uri = "";
        int vdirIndex = 0;

        if ((context.getForwardLink() != null) && (context.getForwardLink().indexOf(VDIR_PREFIX) >= 0)) {
            uri = context.getForwardLink();
            vdirIndex = uri.indexOf(VDIR_PREFIX);

        } else {
            // otherwise take the path from the request URI
            uri = request.getRequestURI();
            // URIs without "%" go through UTF8Encoder.decode2, and those with "%" through
            // EnportalURLEncoder.decode, before the prefix is searched.
            if (uri.indexOf("%")==-1){
            uri = UTF8Encoder.decode2(uri);
            }
            else {
            	uri = EnportalURLEncoder.decode(uri);
            }
            vdirIndex = uri.indexOf(VDIR_PREFIX);
        }

        // the component path keeps the slash that ends the prefix
        if ((vdirIndex + VDIR_PREFIX.length() - 1) != uri.length()) {
            result = uri.substring(vdirIndex + VDIR_PREFIX.length() - 1);
        }
        return (result);
    }

    /**
     * A forward link containing /vdir/ is checked before the request URI, so a link set before
     * this call routes here even when the URI has no /vdir/.
     */
    public boolean canHandleRequest(HttpServletRequest request, RequestAccessor accessor,
            HTTPRequestContext requestContext) {
        boolean result = false;

        if (!requestContext.isComplete()) {
            if ((requestContext.getForwardLink() != null)
                    && (requestContext.getForwardLink().indexOf(VDIR_PREFIX) >= 0)) {
                result = true;
            } else if (request.getRequestURI().indexOf(VDIR_PREFIX) >= 0) {
                result = true;
            }
        }

        return (result);
    }
}
