/*
 * Maps login-proxy authentication settings to and from CustomizationKey values, whose fields are
 * positional string slots (keyA, keyB and so on). Builders write "LPS" in the first slot and a
 * family code in the second: definition, authentication or resolver. They then add the auth type
 * where there is one, a resource kind code, and that resource's fields. getResource reverses only
 * the authentication family, turning a stored key back into a channel, channel-target or URL
 * resource. The filter factories fill the trailing slots with a fixed marker string, for matching
 * stored keys by their leading fields.
 */
package com.evneren.eportal.loginproxy.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.customization.CustomizationKeyFactory;
import com.evneren.eportal.customization.CustomizationKeyFilter;
import com.evneren.eportal.customization.DefaultCustomizationKeyFilter;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.Resource;
import com.evneren.eportal.loginproxy.ResourceValidForChannel;
import com.evneren.eportal.loginproxy.ResourceValidForChannelTarget;
import com.evneren.eportal.loginproxy.ResourceValidForURL;
import com.evneren.eportal.loginproxy.SessionComponentResource;

public class LPSCustomizationKeyFactory extends CustomizationKeyFactory
{
    private static CustomizationKey c_authenticatorKey = null;

    /**
     * RS, AD and AT are written to the second slot to select the key family; CK, TK and URL are
     * written after the auth type to tell getResource which constructor the later slots feed.
     */
    private static final String RESOLVER_KEY = "RS";
    private static final String LPS_AUTH_DEFINITION_KEY = "AD";
    private static final String LPS_AUTHENTICATOR_KEY = "AC";
    private static final String LPS_AUTH_KEY = "AT";
    private static final String LPS_CHANNEL_TARGET_KEY = "TK";
    private static final String LPS_CHANNEL_KEY = "CK";
    private static final String LPS_URL_KEY = "URL";
    private static final String LPS_KEY = "LPS";

    /**
     * Rebuilds the resource from a key laid out by makeLPSAuthKey, where keyC holds the auth type
     * and keyD the kind. For example LPS/AT/remedy40/URL/h/80 yields a ResourceValidForURL from
     * "h", "80" and keyG. Any other first or second slot, or an unknown kind, returns null. The
     * constants are compared on the left, so null slots do not throw.
     */
    protected static Resource getResource(CustomizationKey a_customKey)
    {
        SessionComponentResource validFor = null;

        if (LPS_KEY.equals(a_customKey.getKeyA()) && LPS_AUTH_KEY.equals(a_customKey.getKeyB()))
        {
            // The kind is read from keyD, not keyC, because keyC carries the auth type; a CK key
            // needs only keyE, while TK uses keyE and keyF.
            if (LPS_URL_KEY.equals(a_customKey.getKeyD()))
            {
                validFor = new ResourceValidForURL(a_customKey.getKeyE(), a_customKey.getKeyF(), a_customKey.getKeyG());
            }
            else if (LPS_CHANNEL_KEY.equals(a_customKey.getKeyD()))
            {
                validFor = new ResourceValidForChannel(new ComponentReference(a_customKey.getKeyE()));
            }
            else if (LPS_CHANNEL_TARGET_KEY.equals(a_customKey.getKeyD()))
            {
                validFor = new ResourceValidForChannelTarget(a_customKey.getKeyE(), a_customKey.getKeyF());
            }
        }

        return validFor;
    }

    /**
     * Fixes only the "LPS" and "AD" slots and puts the marker string in the name slot, so the
     * result does not depend on a definition name.
     */
    public static CustomizationKeyFilter makeLPSAuthDefinitionFilter()
    {
        return new DefaultCustomizationKeyFilter(LPS_KEY, LPS_AUTH_DEFINITION_KEY, "*!*ANY*!*");
    }

    /**
     * Same shape as makeLPSAuthKeyFilter() but with the auth type fixed in the third slot; the
     * four trailing markers cover the kind slot and up to three resource fields.
     */
    public static CustomizationKeyFilter makeLPSAuthKeyFilter(String a_authenticationType)
    {
        return new DefaultCustomizationKeyFilter(LPS_KEY, LPS_AUTH_KEY, a_authenticationType, 
                "*!*ANY*!*", 
                "*!*ANY*!*", 
                "*!*ANY*!*", 
                "*!*ANY*!*");
    }

    public static CustomizationKeyFilter makeLPSAuthKeyFilter()
    {
        return new DefaultCustomizationKeyFilter(LPS_KEY, LPS_AUTH_KEY, "*!*ANY*!*", 
                "*!*ANY*!*", 
                "*!*ANY*!*", 
                "*!*ANY*!*", 
                "*!*ANY*!*");
    }

    /**
     * Builds a resolver key with the same kind and field order as makeLPSAuthKey but with no auth
     * type slot, for example LPS/RS/CK/<refID>. A null resource or any other Resource subtype
     * yields null.
     */
    public static CustomizationKey makeLPSResolverKey(Resource a_validFor)
    {
        CustomizationKey l_resolverKey = null;

        if (a_validFor instanceof ResourceValidForChannel)
        {
            l_resolverKey = makeCustomizationKey(LPS_KEY, RESOLVER_KEY, LPS_CHANNEL_KEY, ((ResourceValidForChannel) a_validFor).getChannelReference()
                    .getRefID());
        }
        else if (a_validFor instanceof ResourceValidForChannelTarget)
        {
            ResourceValidForChannelTarget channelTarget = (ResourceValidForChannelTarget) a_validFor;
            l_resolverKey = makeCustomizationKey(LPS_KEY, RESOLVER_KEY,
                    LPS_CHANNEL_TARGET_KEY, channelTarget.getPackageName(),
                    channelTarget.getTargetName());
        }
        else if (a_validFor instanceof ResourceValidForURL)
        {
            ResourceValidForURL url = (ResourceValidForURL) a_validFor;
            // A URL resource without a URI gives a key one slot shorter (host and port only), so
            // keys for the same host and port differ depending on whether a URI was set.
            if (url.getURI() != null)
            {
                l_resolverKey = makeCustomizationKey(LPS_KEY, RESOLVER_KEY, LPS_URL_KEY, url.getHost(),
                        url.getPort(), url.getURI());
            }
            else
            {
                l_resolverKey = makeCustomizationKey(LPS_KEY, RESOLVER_KEY, LPS_URL_KEY, url.getHost(),
                        url.getPort());
            }
        }

        return l_resolverKey;
    }

    public static CustomizationKey makeLPSAuthDefinitionKey(String a_definitionName)
    {
        return makeCustomizationKey(LPS_KEY, LPS_AUTH_DEFINITION_KEY, a_definitionName);
    }

    /**
     * The key layout is LPS, AT, auth type, kind, then the kind's fields, which is the order
     * getResource reads back. Unrecognised or null resources return null rather than a partial
     * key.
     */
    public static CustomizationKey makeLPSAuthKey(String a_authType, Resource a_validFor)
    {
        CustomizationKey authKey = null;

        if (a_validFor instanceof ResourceValidForChannel)
        {
            authKey = makeCustomizationKey(LPS_KEY, LPS_AUTH_KEY, a_authType, LPS_CHANNEL_KEY,
                    ((ResourceValidForChannel) a_validFor).getChannelReference().getRefID());
        }
        else if (a_validFor instanceof ResourceValidForChannelTarget)
        {
            ResourceValidForChannelTarget channelTarget = (ResourceValidForChannelTarget) a_validFor;
            authKey = makeCustomizationKey(LPS_KEY, LPS_AUTH_KEY, a_authType, LPS_CHANNEL_TARGET_KEY,
                    channelTarget.getPackageName(), channelTarget.getTargetName());
        }
        else if (a_validFor instanceof ResourceValidForURL)
        {
            ResourceValidForURL url = (ResourceValidForURL) a_validFor;
            if (url.getURI() != null)
            {
                authKey = makeCustomizationKey(LPS_KEY, LPS_AUTH_KEY, a_authType, LPS_URL_KEY, url   
                        .getHost(), url.getPort(), url.getURI());
            }
            else
            {
                authKey = makeCustomizationKey(LPS_KEY, LPS_AUTH_KEY, a_authType, LPS_URL_KEY, url 
                        .getHost(), url.getPort());
            }
        }

        return authKey;
    }

    /**
     * Shortcut that reads the type and resource from the authentication; a null argument throws
     * NullPointerException before any key is built.
     */
    public static CustomizationKey makeLPSAuthKey(LPSAuthentication a_authentication)
    {
        return makeLPSAuthKey(a_authentication.getAuthenticationType(), a_authentication.getResource());
    }


}
