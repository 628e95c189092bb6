/*
 * Extends the channel contract with applet settings: a plugin URL and whether a plugin is
 * required, a JRE version, an instance name, expandability, applet width and height, archives and
 * archive type, and code and code base. Each setting is a setter paired with a getter or a boolean
 * query.
 */
package com.evneren.eportal.component;

public interface PWTAppletChannel extends PWTChannel {
public void setPluginURL(String url);
public String getPluginURL();
public void setRequiresPlugin(boolean requires);
public boolean requiresPlugin();
public void setJREVersion(String version);
public String getJREVersion();
public void setExpandable(boolean expandable);
public void setInstanceName(String name);
public String getInstanceName();
public boolean isExpandable();
public void setAppletWidth(String width);
public String getAppletWidth();
public void setAppletHeight(String height);
public String getAppletHeight();
public void setArchives(String archives);
public String getArchives();
public void setArchiveType(String archiveType);
public String getArchiveType();
public void setCode(String code);
public String getCode();
public void setCodeBase(String codeBase);
public String getCodeBase();
}
