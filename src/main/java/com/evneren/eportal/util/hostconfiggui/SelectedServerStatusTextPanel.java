package com.evneren.eportal.util.hostconfiggui;

class SelectedServerStatusTextPanel extends ATextPanel
{
  //refer to m_hostConfig in this class to get the relevant
  //HostConfig object.
  private HostConfig m_hostConfig = null;

  protected void update()
  {
    Server server = null;
    String text = null;

    server = m_hostConfig.getSelectedServer();

    if (server == null || m_hostConfig.isRefreshing())
      setText("");
    else
    {
      text = server.getStatusText();
      setText(text);
    }
  }

  protected SelectedServerStatusTextPanel(HostConfig hostConfig)
  {
    super("Selected server status");

    m_hostConfig = hostConfig;
  }
}
