/*
 * Sorts the directory Node's two one-to-many security-control mappings by ascending "order" when
 * the project is built, and lets callers fill in JDBC login settings later. The constructor calls
 * amendDescriptors, so the Node descriptor and both mappings must already be registered by the
 * superclass at that point. setLoginParams fills the project's existing login and then applies
 * sequence settings through it.
 */
package com.evneren.eportal.persistence;

import TOPLink.Public.Mappings.OneToManyMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.PublicInterface.JDBCLogin;

import java.util.Map;

/**
 * TOPLink project that orders the security control mappings of directory nodes.
 */
public class PersistProjectExtended extends PersistProject implements ITopLinkProject
{
    /**
     * Holds the Node class once it has been looked up, and stays null until the first lookup.
     */
    static Class class$com$evneren$eportal$directory$persistence$Node;

    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Turns a missing class into an unchecked error, so callers need not handle
            // ClassNotFoundException.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    protected void amendDescriptors()
    {
        Map descriptors = getDescriptors();

        // Fetches the Node descriptor by its class, looking the class up and storing it only on
        // the first call.
        Descriptor descriptor =
            (Descriptor)descriptors.get(
                class$com$evneren$eportal$directory$persistence$Node != null
                    ? class$com$evneren$eportal$directory$persistence$Node
                    : (com.evneren.eportal.persistence.PersistProjectExtended.class$com$evneren$eportal$directory$persistence$Node =
                        class$("com.evneren.eportal.directory.persistence.Node")));

        OneToManyMapping mapping =
            (OneToManyMapping)descriptor.getMappingForAttributeName("securityControls");

        mapping.addAscendingOrdering("order");

        mapping =
            (OneToManyMapping)descriptor.getMappingForAttributeName("securityControlsForContainedNodes");

        mapping.addAscendingOrdering("order");
    }

    public void setLoginParams(
        String connectionString,
        String driverClassName,
        String platformClassName,
        String name,
        String password)
    {
        JDBCLogin login = getLogin();
        login.setConnectionString(connectionString);
        login.setDriverClassName(driverClassName);
        login.setPlatformClassName(platformClassName);
        login.setUserName(name);
        login.setPassword(password);

        // Hands the filled-in login back so that sequence properties are applied with the new
        // settings.
        setLoginAndApplySequenceProperties(login);
    }

    public PersistProjectExtended()
    {
        amendDescriptors();
    }
}
