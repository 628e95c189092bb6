/*
 * Builds the host tool's main area: a tool bar above a vertical split, with the display panel on
 * top and, below it, a horizontal split of two panels chosen by the HostConfig mode. Config mode
 * gets the add and server-config panels, and status mode gets the overall and selected-server
 * status panels. The panel listens for updates on the HostConfig, so each change notice runs
 * update, which refreshes the tool bar and all three panels and then repaints. A one-shot resize
 * listener starts the first status refresh.
 */
package com.evneren.eportal.util.hostconfiggui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JSplitPane;

class MainPanel extends AConfigPanel
  implements ComponentListener, UpdateListener
{
  private AConfigPanel m_bottomRightPanel = null;
  private AConfigPanel m_bottomLeftPanel = null;
  private AConfigPanel m_topPanel = null;
  private JSplitPane m_bottomSplitPane = null;
  private JSplitPane m_mainSplitPane = null;
  private AConfigToolBar m_toolBar = null;
  //refer to m_hostConfig in this class to get the relevant
  //HostConfig object.
  private HostConfig m_hostConfig = null;

  protected AConfigToolBar getToolBar()
  {
    return m_toolBar;
  }

  public void componentShown(ComponentEvent e)
  {
  }

  public void componentResized(ComponentEvent e)
  {
    // Removing the listener first means only the first resize can start a refresh; later resizes
    // do nothing here.
    removeComponentListener(this);

    if (m_hostConfig.getMode() == HostConfig.STATUS_MODE
      && !m_hostConfig.isRefreshing())
    {
      //refresh overall status quickly when first displaying monitor panel
      m_hostConfig.refreshStatus();
    }
  }

  public void componentMoved(ComponentEvent e)
  {
  }

  public void componentHidden(ComponentEvent e)
  {
  }

  protected void update()
  {
    //update this panel and all subcomponents
    m_toolBar.update();
    m_topPanel.update();
    m_bottomLeftPanel.update();
    m_bottomRightPanel.update();
    repaint();
  }

  //implement UpdateListener
  public void updateRequired()
  {
    //call update on this object to update it and all subcomponents
    update();
  }

  protected MainPanel(HostConfig hostConfig, Dimension maxAreaSize)
  {
    super();

    m_toolBar = null;
    m_mainSplitPane = null;
    m_bottomSplitPane = null;
    m_topPanel = null;
    m_bottomLeftPanel = null;
    m_bottomRightPanel = null;

    m_hostConfig = hostConfig;
    m_hostConfig.addUpdateListener(this);

    m_toolBar = new ToolBar(m_hostConfig);
    m_mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    m_bottomSplitPane =
      new JSplitPane(
        JSplitPane.HORIZONTAL_SPLIT);

    m_topPanel = new DisplayPanel(m_hostConfig);

    if (m_hostConfig.getMode() == HostConfig.CONFIG_MODE)
    {
      m_bottomLeftPanel = new ServerAddPanel(m_hostConfig);
      m_bottomRightPanel = new ServerConfigPanel(m_hostConfig);
    }
    else if (m_hostConfig.getMode() == HostConfig.STATUS_MODE)
    {
      m_bottomLeftPanel = new OverallStatusTextPanel(m_hostConfig);
      m_bottomRightPanel = new SelectedServerStatusTextPanel(m_hostConfig);

    }
    setLayout(new BorderLayout());

    add(m_toolBar, BorderLayout.NORTH);
    add(m_mainSplitPane, BorderLayout.CENTER);

    m_mainSplitPane.setTopComponent(m_topPanel);
    m_mainSplitPane.setBottomComponent(m_bottomSplitPane);

    m_bottomSplitPane.setLeftComponent(m_bottomLeftPanel);
    m_bottomSplitPane.setRightComponent(m_bottomRightPanel);

    m_bottomSplitPane.setDividerSize(4);
    m_mainSplitPane.setDividerSize(4);

    // A weight of 0.5 shares extra width evenly between the two bottom panels, while 1.0 gives all
    // extra height to the top panel.
    m_bottomSplitPane.setResizeWeight(0.5D);
    m_mainSplitPane.setResizeWeight(1.0D);

    // A 1x1 minimum lets the main divider shrink the top panel almost completely, while its
    // preferred size asks for the full maxAreaSize.
    m_topPanel.setMinimumSize(new Dimension(1,1));
    m_topPanel.setPreferredSize(
      new Dimension((int) maxAreaSize.getWidth(),
        (int) maxAreaSize.getHeight()));

    // The bottom minimums equal their preferred sizes, so the dividers cannot squeeze these panels
    // below that size.
    m_bottomLeftPanel.setMinimumSize(
      new Dimension(
        (int) m_bottomLeftPanel.getPreferredSize().getWidth(),
        (int) m_bottomLeftPanel.getPreferredSize().getHeight()));
    m_bottomRightPanel.setMinimumSize(
      new Dimension(
        (int) m_bottomRightPanel.getPreferredSize().getWidth(),
        (int) m_bottomRightPanel.getPreferredSize().getHeight()));

    addComponentListener(this);

    //call update on this object to update it and all subcomponents
    update();
  }
}
