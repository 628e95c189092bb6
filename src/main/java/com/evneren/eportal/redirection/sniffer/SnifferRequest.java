/*
 * Read-only view of one captured request. DefaultSnifferSession stores implementations keyed by
 * the string form of getId(), so that string identifies a request within a session.
 */
package com.evneren.eportal.redirection.sniffer;

import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.user.Actor;

import java.net.URL;
import java.util.Date;

public interface SnifferRequest
{
  public String getMethod();

  public String getContentType();

  public Integer getResponseCode();

  public Object getId();

  public Date getCreationDate();

  public ProxyRequest getOutput();

  public ProxyRequest getInput();

  public PWTChannel getChannel();

  public com.evneren.eportal.user.Actor getActor();

  public URL getUrl();
}
