package com.evneren.eportal.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Turns a start URL into a portal path that routes it through a component location; every field
 * stays null when either argument is null.
 */
public class BuildProxiedURL
{
    private String m_componentLocation = null;
    private String m_portString = null;
    private String m_hostString = null;
    private String m_protocolString = null;
    private String m_proxiedURL = null;

    /**
     *  An accessor method for the comp location
     *
     * @return    The compLocation
     */
    public String getComponentLocation()
    {
        return( m_componentLocation );
    }

    /**
     *  Returns the port string
     *
     * @return    The portString
     */
    public String getPortString()
    {
        return( m_portString );
    }

    /**
     *  Returns the hostString
     *
     * @return    The hostString
     */
    public String getHostString()
    {
        return( m_hostString );
    }

    /**
     *  Returns the protocolString
     *
     * @return    The protocolString
     */
    public String getProtocolString()
    {
        return( m_protocolString );
    }

    /**
     *  Returns the proxiedURL
     *
     * @return    The proxiedURL
     */
    public String getProxiedURL()
    {
        return( m_proxiedURL );
    }

    /**
     * Builds the proxied URL from a start URL and a component location.
     * If the start URL cannot be parsed, it is used unchanged.
     *
     * @param startURLString the start URL
     * @param compLocationString the component location
     */
    public BuildProxiedURL( String startURLString, String compLocationString )
    {
        String finalURLString = startURLString;

        if( ( startURLString != null ) && ( compLocationString != null ) )
        {

            try
            {
                URL startURL = new URL( startURLString );

                // URL.getPort() returns -1 when the URL names no port, which is why "-1" is tested
                // below.
                m_portString = new String( (new Integer( startURL.getPort() )).toString() );

                m_protocolString = startURL.getProtocol();

                m_hostString = startURL.getHost();

                // If the protocol is HTTP, and the port # is not specified,
                // automagically assign the default of 80 (443 for HTTPS).
                if( m_protocolString.equals( "http" ) && m_portString.equals( "-1" ) )
                {
                    m_portString = "80";
                }
                else if( m_protocolString.equals( "https" ) && m_portString.equals( "-1" ) )
                {
                    m_portString = "443";
                }

                finalURLString = new StringBuffer().append( m_protocolString )
                                 .append( "/colon/slash/slash" )
                                 .append( m_hostString )
                                 .append( "/colon" )
                                 .append( m_portString )
                                 .append( "/crsFakeRoot" ).append( startURL.getFile() ).toString();
            }
            catch( MalformedURLException ex )
            {
            }

            // A malformed start URL skips the block above, so finalURLString is still the raw
            // start URL. Spaces become '+', e.g. "My Comp" becomes "My+Comp".
            m_componentLocation = compLocationString.replace( ' ', '+' );

            // Example: location "/My+Comp" gives "/codedenportalurl/My+Comp/starturl/" followed by
            // the rewritten start URL.
            m_proxiedURL =  new StringBuffer().append( "/codedenportalurl" ).append( m_componentLocation )
                         .append( "/starturl/" ).append( finalURLString ).toString();
        }
    }
}
