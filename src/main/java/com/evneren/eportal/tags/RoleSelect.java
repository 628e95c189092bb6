/*
 * A JSP tag that, at its end, writes the roles the session's user may activate. With exactly one
 * role it writes plain text; otherwise it writes a form with a select list that preselects the
 * current role. initRequestContext stores the request and its portal context in fields, loadRoles
 * reads them to fill a sorted array, and doEndTag turns that array into HTML and then clears the
 * request fields. The td, tdParamString and formParamString attributes optionally wrap the output
 * in a table cell and add raw attributes to the cell and the form.
 */
package com.evneren.eportal.tags;

import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Role;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.tagext.TagSupport;

public class RoleSelect
extends TagSupport
{
   private ServletRequest request;
   private PWTRequestContext ePRequestContext;
   private String[] roleArray;
   private String current_selected_role;
   private int numRoles;
   // Get the roles, sort them and put them in the global array
   private boolean loadRoles()
   {
        SessionContext sess = ePRequestContext.getSessionContext();
        Collection theCol = ServiceRegistry.getUserService(sess.getToken())
            .getRolesUserMayActivate(sess.getActor().getUser());
        Iterator theIterator = theCol.iterator();
        Role nextrole;
        String oneRole = null;
        // The current role is read once here and used to mark the selected option for the whole
        // render.
        current_selected_role = ePRequestContext.getRole().getStringRef();

        numRoles = 0;
        // The array is sized to the collection. numRoles counts up as slots fill, so it equals the
        // size after the loop.
        roleArray = new String[theCol.size()];

        while (theIterator.hasNext()) {
            nextrole = (Role)theIterator.next();
            oneRole = nextrole.getStringRef();
            // Each role reference is prefixed with its last "/" segment, so the sort orders roles
            // by that segment. For example, "/a/b/admin" becomes "admin//a/b/admin". A reference
            // with no tokens gets an empty prefix.
            StringTokenizer segments = new StringTokenizer(oneRole,"/");
            String lastSegment = "";
            while (segments.hasMoreElements()) {
                lastSegment = segments.nextToken();
            } // end of while ()
            roleArray[numRoles] = lastSegment + "/" +oneRole;
            numRoles++;
        } // end of while ()

        java.util.Arrays.sort(roleArray);

        return true;
    }

   private boolean initRequestContext()
   {
       request = pageContext.getRequest();
       if (request == null)
       return false;
       ePRequestContext = com.evneren.eportal.component.PWTRequestContext.getRequestContextFrom(request);
       if (ePRequestContext == null)
       return false;
       return true;
   }

   public int doEndTag()
   {
       try
       {
           // Without a request or portal context, nothing is written and the page carries on.
           if(!initRequestContext())
           return EVAL_PAGE;
           loadRoles();
           // Any count other than one, including zero, takes the form branch; zero roles yields an
           // empty select list.
           if (numRoles == 1)
           {
               String aRole=roleArray[0];
               String html="";
               if ( ((td != null) && (td.equals("true"))) )
               {
                   String cellStart = "<td nowrap ";
                   // When no cell attributes are given, the cell falls back to a fixed inline font
                   // style.
                   if ((tdParamString != null) && (tdParamString.length() > 0))
                       html = cellStart + tdParamString + ">";
                   else
                   html = cellStart+"style=\'font-family: Arial; font-size: 9pt\'>";
               }
               // The prefixed string ends with the original reference, so its last slash isolates
               // the role's last segment: "admin//a/b/admin" gives "admin".
               html = html + aRole.substring(aRole.lastIndexOf("/")+1);
               if ((td != null) && (td.equals("true"))) html = html + "</td>";
               pageContext.getOut().write(html);
           }
           else
           {
               String formTag = "<form name=\"ePRolesForm\" id=\"ePRolesForm\" ";
               if ((formParamString != null) && (formParamString.length() > 0))
                formTag += " "+formParamString + " ";
               // The form always posts to a fixed action path; the optional cell opens inside the
               // form, after the form tag.
               String html = formTag + " method=\"post\" action=\"/enportal/servlet/pd\">\n";
               if(((td != null) && (td.equals("true"))))
               {
                   String cellStart = html + "<td";
                   if ((tdParamString != null) && (tdParamString.length() > 0))
                    cellStart += " "+tdParamString+" ";
                   html = cellStart + ">";
               }
               html = html + "<select style=\"font-family: Arial; font-size: 9pt\" name=\"npselect\" id=\"npselect\" onChange=\"ePProcessRoleChange(this)\">\n";
               for(int i=0; i<numRoles; i++)
               {
                   String aRole = roleArray[i];
                   StringTokenizer segments = new StringTokenizer(aRole,"/");
                   // The first token is the prepended label. The remaining tokens are rejoined,
                   // each with a leading "/", so "admin//a/b/admin" gives label "admin" and value
                   // "/a/b/admin". The tokenizer drops empty tokens, so a rebuilt value always
                   // starts with one slash and has no doubled slashes.
                   String lastSegment = segments.nextToken();
                   String theRole = "";
                   while (segments.hasMoreElements())
                   {
                       String segment=segments.nextToken();
                       theRole+="/"+segment;
                   }
                   // Selection needs an exact string match between the rebuilt value and the
                   // context's current role reference.
                   if(current_selected_role.equals(theRole))
                   html+="<option value=\""+theRole+"\" selected>"+lastSegment+"</option>\n";
                   else
                   html+="<option value=\""+theRole+"\">"+lastSegment+"</option>\n";
               } // end for ()
               // The hidden selected_role field is always written empty.
               html+="</select>\n"+"<input name=\"selected_role\" type=\"hidden\" value=\"\">";
               if ( (td != null) && (td.equals("true")) )
                   html+="</td>\n";
               html+= "</form>";
               // A write failure in this branch is silently dropped, while one in the single-role
               // branch reaches the outer catch and is logged.
               try
               {
                   pageContext.getOut().write(html);
               }
               catch(IOException e){}
           }
           ePRequestContext=null;
           request=null;
           return EVAL_PAGE;
       }
       catch(Exception exception)
       {
           // Other failures are written to the servlet log with their cause, and the page still continues.
           pageContext.getServletContext().log("Uncaught Exception in com.evneren.eportal.tags.RoleSelect.java", exception);
       }
       finally
       {
           // The finally block runs on every exit, including the early return, so the request and
           // context never outlive one tag use. roleArray and numRoles are not cleared here; the
           // next loadRoles resets them.
           ePRequestContext=null;
           request=null;
       }
       return EVAL_PAGE;
   }

    private String tdParamString;
    public String gettdParamString()  { return tdParamString; }
    /**
     * A null argument leaves any earlier value in place rather than clearing it; otherwise a new
     * String copy is stored.
     */
    public void settdParamString(String arg_tdParamString) {
        if(arg_tdParamString == null)
            return;
        tdParamString = new String(arg_tdParamString);
    }

    private String td;
    public String gettd()  { return td; }
    /**
     * A null is ignored here too. Only the exact text "true" makes the output wrap in a table
     * cell.
     */
    public void settd(String arg_td) {
        if(arg_td == null)
            return;
        td = new String(arg_td);
    }

   private String formParamString;
   public String getformParamString()
   {
       return formParamString;
   }
   public void setformParamString(String arg_formParamString)
   {
       // A null argument is ignored; an empty string is stored but adds nothing to the form tag.
       if (arg_formParamString == null)
       return;
       formParamString = new String(arg_formParamString);
   }

   /**
    * Every field starts null or zero, so a fresh tag emits no cell or extra form attributes until
    * they are set.
    */
   public RoleSelect()
   {
       request = null;
       ePRequestContext = null;
       roleArray = null;
       current_selected_role = null;
       numRoles = 0;
       formParamString = null;
       td = null;
       tdParamString = null;
   }

}
