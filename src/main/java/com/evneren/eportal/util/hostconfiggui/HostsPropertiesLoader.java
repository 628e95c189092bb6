/*
 * Reads the hosts section of a configuration node into a HostConfig, one property at a time. Each
 * name is split at the first configuration delimiter and dispatched on its key. Server keys go on
 * to applyServerIndexProperty and applyServerProperty, which merge a host, port or reach value
 * into the indexed server. A name that fails any check raises UnrecognizedPropertyException, and
 * load stores that property on the HostConfig instead of dropping it.
 */
package com.evneren.eportal.util.hostconfiggui;

import com.evneren.util.config.Configuration;
import com.evneren.util.config.IConfigNode;

import java.util.Iterator;
import java.util.Set;

public class HostsPropertiesLoader
{
  //refer to m_hostConfig in this class to get the relevant
  //HostConfig object.
  private HostConfig m_hostConfig = null;

  /**
   * Returns the text after the first delimiter, or "" when there is none; with a "." delimiter,
   * "a.0.host" gives "0.host".
   */
  private String getPropertyRemainder(String propertyName)
  {
    int index = propertyName.indexOf((new Configuration()).getDelimiter());

    return index == -1 ? "" : propertyName.substring(index + 1);
  }

  /**
   * Returns the text before the first delimiter, or the whole name when there is none; "a.0.host"
   * gives "a".
   */
  private String getPropertyKey(String propertyName)
  {
    int index = propertyName.indexOf((new Configuration()).getDelimiter());

    return index == -1 ? propertyName : propertyName.substring(0, index);
  }

  private void applyServerProperty(
    int serverType,
    int i,
    String propertyRemainder,
    String propertyValue)
    throws UnrecognizedPropertyException
  {
    String host = null;
    String port = null;
    Set reachSet = null;

    // The current values are read first, so setting one attribute re-adds the server with its
    // other values kept; for a new index the other values stay null.
    Server server = m_hostConfig.getServer(serverType, i);

    if (server != null)
    {
      host = server.getHost();
      port = server.getPort();
      if (!server.isReachSetNull())
        reachSet = server.getReachSet();
    }

    // A remainder that still holds a delimiter, such as "host.x", is rejected.
    if (!getPropertyRemainder(propertyRemainder).equals(""))
      throw new UnrecognizedPropertyException(this);

    if (propertyRemainder.equals("host"))
      host = propertyValue;
    else
    {
      if (propertyRemainder.equals("port"))
        port = propertyValue;
      else
      {
        if (propertyRemainder.equals("reach"))
          reachSet = HostConfig.parseReachSet(propertyValue);
        else
          throw new UnrecognizedPropertyException(this);
      }
    }

    m_hostConfig.addServer(host, port, serverType, i, reachSet);
  }

  private void applyServerIndexProperty(
    int serverType,
    String remainder,
    String propertyValue)
    throws UnrecognizedPropertyException
  {
    String subKey = null;
    String subRemainder = null;

    subKey = getPropertyKey(remainder);
    subRemainder = getPropertyRemainder(remainder);

    // A non-numeric index, as in "x.host", makes parseInt throw, and the property is reported as
    // unrecognized.
    try
    {
      applyServerProperty(
        serverType,
        Integer.parseInt(subKey),
        subRemainder,
        propertyValue);
    }
    catch (NumberFormatException e2)
    {
      throw new UnrecognizedPropertyException(this);
    }
  }

  private void applyProperty(String propertyName, String propertyValue)
    throws UnrecognizedPropertyException
  {
    String subKey = getPropertyKey(propertyName);
    String subRemainder = getPropertyRemainder(propertyName);
    int i;

    if (subKey.equals("protocol"))
    {
      if (!subRemainder.equals(""))
        throw new UnrecognizedPropertyException(this);

      for (i = 0; i < HostConfig.PROTOCOL_TYPES.length; i++)
      {
        if (propertyValue.equals(HostConfig.PROTOCOL_TYPES[i]))
        {
          m_hostConfig.setProtocolIndex(i);
          break;
        }
      }
      // i equals the array length only when no entry matched. This RuntimeException is not caught
      // in load, so it ends the load and later properties are not applied.
      if (i == HostConfig.PROTOCOL_TYPES.length)
        throw new RuntimeException(
          "Error: hosts.protocol value "
            + propertyValue
            + " not recognized");
    }
    else
    {
      if (subKey.equals("http_to_https"))
      {
        if (!subRemainder.equals(""))
          throw new UnrecognizedPropertyException(this);

        // The match is case-sensitive. The switch to index 2 happens only if the protocol is
        // already HTTPS when this key is read, so the result depends on the order in which the
        // node returns names.
        if (propertyValue.equals("on")
          || propertyValue.equals("yes")
          || propertyValue.equals("true"))
        {
          if (m_hostConfig.getProtocolIndex() == HostConfig.HTTPS_PROTOCOL_INDEX)
            m_hostConfig.setProtocolIndex(2);
        }
      }
      else
      {
        if (subKey.equals("redundant"))
        {
          if (!subRemainder.equals(""))
            throw new UnrecognizedPropertyException(this);
        }
        else
        {
          for (i = 0; i < HostConfig.SERVER_TYPES.length; i++)
          {
            //server type 3 is never matched, so its key ends up unrecognized
            if (subKey.equals(HostConfig.SERVER_TYPE_KEYS[i]) && i != 3)
            {
              applyServerIndexProperty(i, subRemainder, propertyValue);
              break;
            }
          }
          if (i == HostConfig.SERVER_TYPES.length)
            throw new UnrecognizedPropertyException(this);
        }
      }
    }
  }

  public void load(IConfigNode node)
  {
    String propertyValue = null;
    String key = null;
    Iterator iterator = null;

    // Clearing first means a load replaces the servers instead of adding to them, and the protocol
    // stays HTTP unless a protocol key sets it.
    m_hostConfig.clearServers();
    m_hostConfig.setProtocolIndex(HostConfig.HTTP_PROTOCOL_INDEX);

    iterator = node.getPropertyNames();
    while (iterator.hasNext())
    {
      key = (String) iterator.next();
      propertyValue = node.getProperty(key);

      try
      {
        applyProperty(key, propertyValue);
      }
      catch (UnrecognizedPropertyException e)
      {
        // The hosts prefix is put back, so "a.0.x" is stored as "hosts.a.0.x" when the delimiter
        // is ".".
        m_hostConfig.addUnrecognizedProperty(
          "hosts" + (new Configuration()).getDelimiter() + key,
          propertyValue);
      }
    }
  }

  public HostsPropertiesLoader(HostConfig hostConfig)
  {
    m_hostConfig = hostConfig;
  }
}
