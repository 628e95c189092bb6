/*
 * Carries a URL that refused access without credentials and renders an HTML login page for it.
 * Callers fill in the bad URL, return location, form location and optionally the portal user id
 * through setters, then call outputForm. outputForm writes a page whose hidden fields echo those
 * values beside username and password inputs. When the id has been set to null, it is looked up
 * from the current session. Every constructor sets the form action to a default template; the
 * no-argument one adds a trailing question mark.
 */
package com.evneren.eportal.loginproxy.client;

import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.util.EnportalURLEncoder;
import com.evneren.exception.ChainedRuntimeException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Contains the url for the bad URL and has the ability to output
 * a username and password screen.
 */

public class BasicAuthException extends ChainedRuntimeException {
	/**
	 * Starts as an empty string, so getCurrentId consults the session only after
	 * setCurrentId(null) has been called.
	 */
	private String m_currentId="";
	private String m_returnLocation ="";
	private URL m_badUrl;
	private String m_formLocation = "";
	/**
	 * Written into the form action attribute as-is unless setFormLocation replaces it.
	 */
	private static final String DEFAULT_FORM_LOCATION ="${shim:channel.selfCB('addToken')}";

	public String getCurrentId()
	{
		// Walks session, actor and user, stopping at the first null; if any link is missing the id
		// stays null and the form gets an HTML comment instead of the hidden portal id field.
		if(m_currentId==null)
		{
			SessionContext sessionContext = LPSFactoryOverseer.getOverseer().getSessionContext();
			if(sessionContext!=null)
			{
				if(sessionContext.getActor()!=null)
				{
					if(sessionContext.getActor().getUser()!=null)
					{
						m_currentId=sessionContext.getActor().getUser().getSystemUniqueRef();
					}
				}
			}
		}
		return m_currentId;
	}
	public void setCurrentId(String currentId)
	{
		m_currentId=currentId;
	}

	public void outputForm(Writer out)
	{
		try
		{
			int urlPort = m_badUrl.getPort();
			if (urlPort == -1)
			{
				urlPort = 80;
			}

			String portalId = getCurrentId();

			StringBuffer queryString = new StringBuffer("protocol=");
			queryString.append(m_badUrl.getProtocol());
			queryString.append("&hostname=");
			queryString.append(m_badUrl.getHost());
			queryString.append("&port=");
			queryString.append(urlPort);
			queryString.append("&file=");
			queryString.append(m_badUrl.getFile());

			out.write("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">\n");
			out.write("<html>\n");
			out.write("<head>\n");
			out.write("<title>Access Denied</title>\n");
			out.write("<STYLE type=text/css>\n");
			out.write("\n");
			out.write(".smallformtext { \n");
			out.write("color:\t#FFFFFF;\n");
			out.write("font-family:\tArial;\n");
			out.write("font-size:\t\t9pt;\n");
			out.write("}\n");
			out.write("H1 {color: black; font-size: 25px; font-family: Arial, impact, helvetica, sans-serif}\n");
			out.write("H2 {color: black; color: #FF0000;"
					+ "font-size: 12px; font-family: Arial, helvetica, sans-serif}\n");
			out.write("\n");
			out.write("</STYLE>");
			out.write("<SCRIPT language=\"JavaScript\">\n");
			out
					.write("function validLoginForm(loginForm)\n{\nif (loginForm.loginproxy_username.value == \"\")\n");
			out.write("{\nalert(\"Please enter a login id!\");\n");
			out.write("loginForm.loginproxy_username.focus();\nreturn false;\n}\n\n");

			out.write("\nloginForm.submit();\n }\n\n-->\n</script>\n\n");

			out.write("</head>\n");
			out
					.write("<BODY BACKGROUND=\"white\" onLoad='loginForm.loginproxy_username.focus();'>\n");
			out.write("<!-- Start:Header --><!--\n");
			out.write("\theader background\n");
			out.write("\tcontains: logo and contraction/expansion middle portion\n");
			out.write("//-->\n");
			out.write("\n");
			out.write("<!-- Login/Roles Forms -->\n");
			out
					.write("<div id=\"loginInput\" style=\"z-index=9;  left: 5%; align: center; border-style: solid; border-width: 0px;\">\n");
			out.write("<CENTER>\n");
			out.write("<H1>Access Denied</H1>\n");
			// Escaped so any markup in the message shows as text rather than altering the page.
			if (getMessage() != null)
			{
				out.write(escapeHtml(getMessage()));
			}

			out.write("<H2>Access to <i>");
			out.write(escapeHtml(m_badUrl.toString()));
			out.write("</i> requires a username and password</H2>\n");
			out.write("\n");
			out
					.write("<table background=\"/enportal/framework/images/comp2/blue/comp2background.gif\" border=0 cellspacing=0 cellpadding=0>\n");
			// The form location is written without escaping, so it must already be valid inside a
			// double-quoted attribute.
			if (m_formLocation.indexOf("?") != -1)
			{
				out
						.write("<form name=\"loginForm\"  onsubmit=\"return validLoginForm(this);\" action = \""
								+ m_formLocation+ "\"" + " method=\"post\">");
			}
			else
			{
				out
						.write("<form name=\"loginForm\"  onsubmit=\"return validLoginForm(this);\" action = \""
								+ m_formLocation+ "\"" + " method=\"post\">");
			}
			if (portalId != null)
			{
				out
						.write("<input type=\"hidden\" name=\"loginproxy_portalid\" value=\""
								+ escapeHtml(portalId) + "\">");
			}
			else
			{
				out
				.write("<!--Error: portalUsername was null (it should not be!) \n-->");
			}


			// These hidden fields send the target back with the credentials; their string values
			// go through EnportalURLEncoder rather than escapeHtml.
			out
					.write("<input type=\"hidden\" name=\"loginproxy_returnLocation\""
							+ " value=\"" + EnportalURLEncoder.encode(m_returnLocation) + "\">");

			// The raw port is echoed, so a URL without an explicit port sends -1 here.
			out
				.write("<input type=\"hidden\" name=\"loginproxy_port\" value=\""
						       + m_badUrl.getPort() + "\">");

			out
				.write("<input type=\"hidden\" name=\"loginproxy_hostname\" value=\""
						       + EnportalURLEncoder.encode(m_badUrl.getHost()) + "\">");

			out
				.write("<input type=\"hidden\" name=\"loginproxy_protocol\" value=\""
						       + EnportalURLEncoder.encode(m_badUrl.getProtocol()) + "\">");

			out
				.write("<input type=\"hidden\" name=\"loginproxy_file\" value=\""
						       + EnportalURLEncoder.encode(m_badUrl.getFile()) + "\">");
			out.write("   <tr><td>\n");
			out.write("   <table border=0>\n");
			out
					.write("        <tr><td><span class=\"smallformtext\">Username:</span></td>\n");
			// The name loginproxy_username must stay in step with validLoginForm and the body
			// onLoad handler, which both refer to it.
			out
					.write("            <td><input tabindex=1 type=\"text\" name=\"loginproxy_username\" size=\"10\" maxlength=\"100\"></td></tr>\n");
			out
					.write("        <tr><td><span class=\"smallformtext\">Password:</span></td>\n");
			out
					.write("            <td><input tabindex=2 type=\"password\" name=\"loginproxy_password\" size=\"10\" maxlength=\"100\"></td></tr>\n");
			out.write("    </table>\n");
			out.write("</td></tr>\n");
			out.write("<tr><td ALIGN=\"CENTER\">\n");
			out.write("   <INPUT TYPE=\"image\" tabindex=4 src=\"/enportal/framework/images/comp2/blue/comp2login.gif\" border=0>\n");
			out.write("</td></tr>\n");
			out.write("</form>\n");
			out.write("</table>\n");
			out.write("\n");
			out.write("</div>\n");
			out.write("</CENTER>\n");
			out.write("</body>\n");
			out.write("</html>\n");
			// Needed because outputForm(OutputStream) wraps the stream in a PrintWriter it never
			// closes; without the flush the buffered page could stay unsent.
			out.flush();
		} catch (Exception e)
		{
			// Any failure, including a null bad URL, is printed and swallowed, leaving whatever
			// part of the page was already written.
			e.printStackTrace();
		}

	}

	public void outputForm(OutputStream out)
	{
		// The stream is left open for the caller; only the wrapper is created here.
		PrintWriter outputWriter = new PrintWriter(out);
		outputForm(outputWriter);
	}

	/**
	 * Escapes both quote styles, so the result fits in either kind of quoted attribute. For
	 * example, a<"b" becomes a&lt;&quot;b&quot;. A null text throws NullPointerException.
	 */
	private static String escapeHtml(String text)
	{
		StringBuffer buf = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '&': buf.append("&amp;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

	public String getReturnLocation()
	{
		return m_returnLocation;
	}

	/**
	 * When this URL comes back with a correct username and password it is the
	 * location that should be visited again.
	 *
	 * @param returnLocation
	 */
	public void setReturnLocation(URL returnLocation)
	{
		// A null URL throws NullPointerException here; the string overload accepts null.
		this.setReturnLocation(returnLocation.toExternalForm());
	}

	public void setReturnLocation(String returnLocation)
	{
		m_returnLocation = returnLocation;
	}

	public URL getBadUrl()
	{
		return m_badUrl;
	}

	public void setBadUrl(URL url)
	{
		// A null URL is replaced with an "about:" URL so outputForm still has an object to read
		// host, port and file from.
		if (url != null)
		{
			m_badUrl = url;
		}
		else
		{
			try
			{
				// The custom handler makes any attempt to open this placeholder fail with
				// IOException; if construction fails, the previous bad URL is kept.
				m_badUrl = new URL(null, "about:", new URLStreamHandler()
				{
					protected URLConnection openConnection(URL u) throws IOException
					{
						throw new IOException("about: has no connection");
					}
				});
			} catch (MalformedURLException dontcare)
			{
			}
		}
	}

	public void setFormLocation(String location)
	{
		this.m_formLocation = location;
	}

	public String getFormLocation()
	{
		return m_formLocation;
	}

	/**
	 * Constructor for BasicAuthException.
	 *
	 * @param message
	 * @param prev
	 */
	public BasicAuthException(String message, Throwable prev)
	{
		super(message);
		// Only the message goes to the parent constructor, so the cause is attached separately.
		setPreviousException(prev);
		setFormLocation(DEFAULT_FORM_LOCATION);
	}

	/**
	 * Constructor for BasicAuthException.
	 *
	 * @param prev
	 */
	public BasicAuthException(Throwable prev)
	{
		super(prev);
		setFormLocation(DEFAULT_FORM_LOCATION);
	}

	/**
	 * Constructor for BasicAuthException.
	 *
	 * @param message
	 */
	public BasicAuthException(String message)
	{
		super(message);
		setFormLocation(DEFAULT_FORM_LOCATION);
	}

	/**
	 * Constructor for BasicAuthException.
	 */
	public BasicAuthException()
	{
		super();
		// Only this constructor adds the question mark to the default form location.
		setFormLocation(DEFAULT_FORM_LOCATION+"?");
	}

}
