package com.evneren.eportal.dispatch;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.dm.UserServiceConstants;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Request processor that checks whether the license is about to expire.
 * <p>
 * If the license is about to expire, the request is marked as complete and
 * forwarded to the license warning page.
 * </p>
 */
public class LicenseVerifyRequestProcessor extends RequestProcessor
{

    /**
     * Forward target when the remaining license days fall inside the warning period.
     */
    final static String LICENSE_WARNING_PAGE = "/login_pages/licenseExpiredForm.jsp";


     @Override
     public HTTPRequestContext processRequest(
            HttpServletRequest request,
            HttpServletResponse response,
            ServletContext servletContext,
            RequestAccessor accessor,
            HTTPRequestContext hreq)  {
         try {
             int validDays = getSessionService().getLicenseValidDays().intValue();
            // parseInt throws NumberFormatException if license.warningPeriod is missing or not
            // numeric, and that exception propagates to the caller.
            int warning = Integer.parseInt(Config.getConfig().getPropertyWithReplacements(
                    "license.warningPeriod"));
            // Inclusive: with a warning period of 30, 30 days left triggers the warning and 31
            // does not. Zero or negative days also trigger it.
            if(validDays <= warning){
                request.setAttribute("licenseValidDays",  new Integer(validDays));
                String warningMsg =  "The portal server's license is about to expire. Please contact portal administrator to renew the license.";
                //set the short msg and detail msg. ideally the detail msg could be more meaningful
                hreq.setExceptionMessage( warningMsg );
                hreq.setLogMessage( warningMsg );
                hreq.setForwardLink( LICENSE_WARNING_PAGE );
                // Completing the request here keeps later processors that test isComplete from
                // handling it.
                hreq.setComplete(true);

            }
            return hreq;
         } catch (csg3CatchImpl ex) {
             throw ex;
         }
    }


    /**
     * Rule:
     * 1. only a login request with a session is verified
     * 2. only delegated admin or admin could do the verification
     */
    @Override
    public boolean canHandleRequest(
            HttpServletRequest request,
            RequestAccessor accessor,
            HTTPRequestContext hreq) {
        try {
            SessionContext ctx = hreq.getSessionContext();
            if(ctx != null && _testParamExistence(request.getParameter("login"))) {
                Role role = ctx.getActor().getRole();
                // Either check passing is enough. Both call isDescendant on the admin role with
                // the user's role as the argument.
                if (UserServiceConstants.getAdminActor().getRole().isDescendant(role)
                     || UserServiceConstants.getDelAdminActor().getRole().isDescendant(role)) {
                        return true;
                }

            }
            return false;
        } catch (csg3CatchImpl ex) {
            throw ex;
        }
    }

}
