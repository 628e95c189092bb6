package com.evneren.eportal.util.hostconfiggui;

class OverallStatusTextPanel extends ATextPanel
{
  //refer to m_hostConfig in this class to get the relevant
  //HostConfig object.
  private HostConfig m_hostConfig = null;

  protected void update()
  {
    String text = null;

    if (m_hostConfig.isRefreshing())
    {
      setText("");
    }
    else
    {
      text = m_hostConfig.getOverallStatus();
      setText(text);
    }
  }

  protected OverallStatusTextPanel(HostConfig hostConfig)
  {
    super("Overall status");

    m_hostConfig = hostConfig;
  }
}
