/*
 * Records the start of a handler, with a one-line summary for its trace label. The constructor
 * copies source and order, then builds the summary in one of three ways. A handler with a
 * definition is described from that definition. A RunHandlerHandler without one is described from
 * its class to run. Any other handler is described from its XML tag and runtime class name. A
 * definition summary starts with the XML tag, adds fields chosen by the definition's type and ends
 * with matchCase and subsFlag.
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.data.CookieDefinition;
import com.evneren.eportal.redirection.data.HTTPHeaderDefinition;
import com.evneren.eportal.redirection.data.MimeDefinition;
import com.evneren.eportal.redirection.data.ModifyComponentDefinition;
import com.evneren.eportal.redirection.data.PostDefinition;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.data.RetrieveURLDefinition;
import com.evneren.eportal.redirection.data.SetVariable;
import com.evneren.eportal.redirection.data.SubstitutionCommandDefinition;
import com.evneren.eportal.redirection.data.URLDefinition;
import com.evneren.eportal.redirection.handlers.CRSHandler;
import com.evneren.eportal.redirection.handlers.generichandlers.RunHandlerHandler;

public class CRSHandlerStart extends StartTraceData {
    String m_order = null;
    /**
     * Stays null until the constructor's describing succeeds.
     */
    String m_summary = null;

    /**
     * Label is "<order> - <summary>". If describing failed in the constructor, the summary prints
     * as "null".
     */
    public String getLabel()
    {
        StringBuffer label = new StringBuffer();
        label.append(getOrder());
        label.append(" - ");
        label.append(getSummary());
        return label.toString();
    }

    public void setOrder(String string) {
        m_order = string;
    }

    public String getOrder() {
        return m_order;
    }
    
    /**
     * Only the first matching instanceof branch runs, so order matters if one listed type extends
     * another; an unlisted type gets only the tag and the two common fields. For a URLDefinition
     * with tag "url", findValue "a", replaceValue "b" and matchType "exact", the result begins
     * "url findValue = 'a' replaceValue = 'b' matchType = 'exact'" and then adds matchCase and
     * subsFlag.
     */
    private String describeDefinition(ReplacementObjectDefinition def)
    {
        String description = def.getXMLTag();
        if(def instanceof SetVariable)  
        {
            SetVariable variable = (SetVariable)def;
            description  += describeVariable(variable);;
        }
        else if(def instanceof URLDefinition)  
        {
            URLDefinition url = (URLDefinition)def;
            description += describeUrl(url);
        }
        else if(def instanceof MimeDefinition)  
        {
            MimeDefinition mime = (MimeDefinition)def;
            description += describeMime(mime);
        }
        else if(def instanceof HTTPHeaderDefinition)  
        {
            HTTPHeaderDefinition headerDefinition = (HTTPHeaderDefinition)def;
            description += describeHeader(headerDefinition);

        }
        else if(def instanceof CookieDefinition)
        {
            CookieDefinition cookieDefinition = (CookieDefinition)def;
            description += describeCookie(cookieDefinition);
        }
        else if(def instanceof RetrieveURLDefinition)
        {
            RetrieveURLDefinition retrieveDefinition = (RetrieveURLDefinition)def;
             description += describeRetrieveUrl(retrieveDefinition);
        }
        else if(def instanceof SubstitutionCommandDefinition)
        {
            SubstitutionCommandDefinition commandDefinition = (SubstitutionCommandDefinition)def;
            description += describeCommand(commandDefinition);
        }
        else if(def instanceof PostDefinition)
        {
            PostDefinition postDefinition = (PostDefinition)def;
            description += describePost(postDefinition);

        }
        else if(def instanceof ModifyComponentDefinition)
        {
            ModifyComponentDefinition modifyDefinition = (ModifyComponentDefinition)def;
            description += describeModifyComponent(modifyDefinition);
        }
        // Added for every definition, whichever branch ran.
        description += " matchCase = '" +def.getMatchCase() + "'";
        description += " subsFlag = '" +def.getSubstituteFlag() + "'";
        return description;
    }
    /**
     * Each describe helper returns text that starts with a space so it can follow the tag
     * directly; a null value prints as 'null' inside the quotes.
     */
    private String describeModifyComponent(ModifyComponentDefinition modifyDefinition)
    {
        String description ="";
        description += " findValue = '" +modifyDefinition.getFindText() + "'";
        description += " replaceValue = '" +modifyDefinition.getReplaceText() + "'";
        return description;
    }
    private String describePost(PostDefinition postDefinition)
    {
        String description ="";
        description += " findValue = '" +postDefinition.getFindValue() + "'";
        description += " replaceValue = '" +postDefinition.getReplaceValue() + "'";
        description += " findMime = '" +postDefinition.getFindMime() + "'";
        description += " replaceMime = '" +postDefinition.getReplaceMime() + "'";
        return description;
    }

    private String describeCommand(SubstitutionCommandDefinition commandDefinition) 
    {
        String description ="";
        description += " expression = '" +commandDefinition.getCommand() + "'";
        return description;
    }

    private String describeMime(MimeDefinition mimeDefinition) 
    {
        String description ="";
        description += " findValue = '" +mimeDefinition.getFindValue() + "'";
        description += " replaceValue = '" +mimeDefinition.getReplaceValue() + "'";
        return description;

    }

    private String describeUrl(URLDefinition urlDefinition) 
    {
        String description ="";
        description += " findValue = '" +urlDefinition.getFindValue() + "'";
        description += " replaceValue = '" +urlDefinition.getReplaceValue() + "'";
        description += " matchType = '" +urlDefinition.getMatchType() + "'";
        return description;
    }

    private String describeCookie(CookieDefinition cookieDefinition) 
    {
        String description ="";
        description += " name = '" + cookieDefinition.getName()+ "'";
        description += " attribute = '" + cookieDefinition.getAttribute()+ "'";
        description += " findValue = '" +cookieDefinition.getFindValue() + "'";
        description += " replaceValue = '" +cookieDefinition.getReplaceValue() + "'";
        return description;
    }
    private String describeRetrieveUrl(RetrieveURLDefinition retrieveDefinition) 
    {
        String description ="";
        // Method and URL share one quoted value, separated by two spaces, as in " URL = 'GET
        // /x'".
        description += " URL = '" + retrieveDefinition.getMethod() 
             + "  " + retrieveDefinition.getUrl()+ "'";
        return description;
    }

    private String describeHeader(HTTPHeaderDefinition headerDefinition) 
    {
        String description ="";
        description += " name = '" + headerDefinition.getName()+ "'";
        description += " findValue = '" +headerDefinition.getFindValue() + "'";
        description += " replaceValue = '" +headerDefinition.getReplaceValue() + "'";
        return description;
    }
    private String describeVariable(SetVariable defObject)
    {
        String description ="";
        description += " name = '" +defObject.getName() + "'";
        description += " findValue = '" +defObject.getFindValue() + "'";
        description += " replaceValue = '" +defObject.getReplaceValue() + "'";
        description += " scope = '" +defObject.getScope() + "'";
        // Only the default value is optional; the other four fields print even when null.
        if (defObject.getDefaultValue() != null)
        {
            description += " defaultValue = '" +defObject.getDefaultValue() + "'";
        }
        return description;
    }
    private String describeRunHandler(RunHandlerHandler el)
    {
        String description = "";
        // The cast reaches getXMLTag; the constructor calls this only for a handler it already
        // holds as a CRSHandler.
        description += ((CRSHandler)el).getXMLTag();
        description += " Class: " + el.getClassToRun();
        return description;
    }
    private String describeHandler(CRSHandler handler)
    {
        String description = "";
        description += handler.getXMLTag();
        // getClass().getName() gives the runtime class's fully qualified name, so a subclass shows
        // its own name.
        description += " Class: " + handler.getClass().getName();
        return description;
    }
    public String getSummary() {
        return m_summary;
    }

    public void setSummary(String string) {
        m_summary = string;
    }

    public CRSHandlerStart(CRSHandler handler)
    {
        super(handler);
        // Source and order are set before the try, so they remain even if describing fails.
        setSource(handler.getSource());
        setOrder(handler.getOrder());
        // An exception from any describe step is printed to standard error and swallowed, and the
        // summary stays null; the object is still built.
        try{
            // A definition takes priority, so a RunHandlerHandler that has a definition is
            // described from the definition.
            if (handler.getDefinition() != null)
            {
                String description = describeDefinition(handler.getDefinition());
                setSummary(description);
            }    
            else if (handler instanceof RunHandlerHandler)
            {
                RunHandlerHandler el = (RunHandlerHandler)handler;
                String description = describeRunHandler(el);
                setSummary(description);                
            }
            else 
            {
                String description = describeHandler(handler);
                setSummary(description);                
            }
        }
        catch(Exception err)
        {
            err.printStackTrace();
        }
    }
}
