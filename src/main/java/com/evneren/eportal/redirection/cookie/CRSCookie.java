/*
 * Holds one HTTP cookie's attributes as strings, plus secure and discard booleans, and records
 * whether any attribute changed after construction. Most String setters turn null into an empty
 * string (or "false" for the flags) and then set the modified flag, but setSourceHeader does not
 * set it. toString depends on that flag: an untouched cookie returns its stored source header
 * text, while a changed one is rebuilt as a Name=...;Value=...; list.
 */
package com.evneren.eportal.redirection.cookie;

import com.evneren.util.Copyable;

import java.util.Date;

public class CRSCookie implements Copyable
{

    /**
     * Object.clone copies field by field, and every field is a String or boolean, so the copy
     * shares no mutable state with the original. It returns null if cloning is refused.
     */
    public Object clone()
    {
        try
        {
            return (super.clone());
        }
        catch (CloneNotSupportedException e)
        {
            return (null);
        }
    }

    public String toString()
    {
        String msg = "";

        if (!isModified())
        {
            return getSourceHeader();
        }

        // Every attribute is written even when empty. For new CRSCookie("a","b") this gives
        // Name=a;Value=b;Path=; and so on, down to SecureFlag=false;DiscardFlag=false;.
        msg += "Name=" + getName() + ";";
        msg += "Value=" + getValue() + ";";
        msg += "Path=" + getPath() + ";";
        msg += "Domain=" + getDomain() + ";";
        msg += "Version=" + getVersion() + ";";
        msg += "Comment=" + getComment() + ";";
        msg += "CommentURL=" + getCommentURL() + ";";
        msg += "ExpDate=" + getExpirationDate() + ";";
        msg += "MaxAge=" + getMaxAge() + ";";
        msg += "PortList=" + getPortList() + ";";
        msg += "SecureFlag=" + isSecureFlag() + ";";
        msg += "DiscardFlag=" + isDiscardFlag() + ";";

        return msg;
    }

    private boolean m_modified;
    /**
     * Passing name and value through the setters marks the cookie modified, so toString rebuilds
     * it instead of returning the source header.
     */
    public CRSCookie(String name, String value)
    {
        m_name = "";
        m_value = "";
        m_expirationDate = "";
        m_maxAge = "";
        m_path = "";
        m_domain = "";
        m_version = "";
        m_comment = "";
        m_commentURL = "";
        m_sourceHeader = "";
        m_portList = "";
        m_modified = false;

        setName(name);
        setValue(value);
    }

    /**
     * This leaves modified false, so until a setter runs, toString returns whatever source header
     * has been stored.
     */
    public CRSCookie()
    {
        m_name = "";
        m_value = "";
        m_expirationDate = "";
        m_maxAge = "";
        m_path = "";
        m_domain = "";
        m_version = "";
        m_comment = "";
        m_commentURL = "";
        m_sourceHeader = "";
        m_portList = "";
        m_modified = false;
    }

    /**
     * Setters call this after turning null into a default. Calling setModified(false) makes
     * toString return the source header again.
     */
    public void setModified()
    {
        setModified(true);
    }

    public void setModified(boolean b)
    {
        m_modified = b;
    }

    public boolean isModified()
    {
        return m_modified;
    }

    private String m_portList;
    public void setPortList(String portList)
    {
        if (portList == null)
        {
            portList = "";
        }

        setModified();
        m_portList = portList;
    }

    public String getPortList()
    {
        return m_portList;
    }

    private boolean m_discardFlag;
    public void setDiscardFlag(String discardFlag)
    {
        if (discardFlag == null)
        {
            discardFlag = "false";
        }
        setModified();
        // Boolean.valueOf is case-insensitive and false for anything but "true": "TRUE" gives
        // true, while "yes" or an empty string gives false.
        setDiscardFlag(Boolean.valueOf(discardFlag).booleanValue());
    }

    public void setDiscardFlag(boolean discardFlag)
    {
        m_discardFlag = discardFlag;
    }

    public boolean isDiscardFlag()
    {
        return m_discardFlag;
    }

    private String m_commentURL;
    public void setCommentURL(String commentURL)
    {
        if (commentURL == null)
        {
            commentURL = "";
        }

        setModified();
        m_commentURL = commentURL;
    }

    public String getCommentURL()
    {
        return m_commentURL;
    }

    private String m_comment;
    public void setComment(String comment)
    {
        if (comment == null)
        {
            comment = "";
        }

        setModified();
        m_comment = comment;
    }

    public String getComment()
    {
        return m_comment;
    }

    private String m_version;
    public void setVersion(int version)
    {
        m_version = "" + version;
    }

    public void setVersion(String version)
    {
        if (version == null)
        {
            version = "";
        }
        setModified();
        m_version = version;
    }

    public String getVersion()
    {
        return m_version;
    }

    /**
     * Unlike setDiscardFlag, an empty string sets the flag. So null gives false, "" gives true,
     * "True" gives true, and "on" gives false.
     */
    public void setSecureFlag(String secureFlag)
    {
        if (secureFlag == null)
        {
            secureFlag = "false";
        }
        setModified();
        // A bare flag, as the "secure" attribute of a Set-Cookie header arrives, is an empty value.
        setSecureFlag(secureFlag.length() == 0 || Boolean.valueOf(secureFlag).booleanValue());
    }

    public void setSecureFlag(boolean secureFlag)
    {
        m_secureFlag = secureFlag;
    }

    public boolean isSecureFlag()
    {
        return m_secureFlag;
    }

    private String m_domain;
    private boolean m_secureFlag;
    public void setDomain(String domain)
    {
        if (domain == null)
        {
            domain = "";
        }
        setModified();
        m_domain = domain;
    }

    public String getDomain()
    {
        return m_domain;
    }

    private String m_path;
    public void setPath(String path)
    {
        if (path == null)
        {
            path = "";
        }
        setModified();
        m_path = path;
    }

    public String getPath()
    {
        return m_path;
    }

    public void setExpirationDate(Date expirationDate)
    {
        // This stores the Date.toString form rather than a cookie date format. A null Date throws
        // NullPointerException here.
        String dateString = expirationDate.toString();

        setExpirationDate(dateString);
    }

    public void setExpirationDate(String expirationDate)
    {
        setModified();
        m_expirationDate = expirationDate;
    }

    private String m_expirationDate;
    public String getExpirationDate()
    {
        return m_expirationDate;
    }

    private String m_value;
    public void setValue(String value)
    {
        if (value == null)
        {
            value = "";
        }
        setModified();
        m_value = value;
    }

    public String getValue()
    {
        return m_value;
    }

    private String m_sourceHeader;
    public void setSourceHeader(String sourceHeader)
    {
        if (sourceHeader == null)
        {
            sourceHeader = "";
        }
        // The modified flag is not touched, so storing the raw header keeps toString returning it
        // until some other attribute changes.
        m_sourceHeader = sourceHeader;
    }

    public String getSourceHeader()
    {
        return m_sourceHeader;
    }

    private String m_name = "";
    public void setName(String name)
    {
        if (name == null)
        {
            name = "";
        }
        setModified();
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    private String m_maxAge;
    public String getMaxAge()
    {
        return m_maxAge;
    }

    public void setMaxAge(int maxAge)
    {
        // This goes through the String overload, so 3600 is stored as "3600" and the cookie is
        // marked modified.
        Integer age = new Integer(maxAge);
        setMaxAge(age.toString());
    }

    public void setMaxAge(String maxAge)
    {
        if (maxAge == null)
        {
            maxAge = "";
        }
        setModified();
        m_maxAge = maxAge;
    }
}
