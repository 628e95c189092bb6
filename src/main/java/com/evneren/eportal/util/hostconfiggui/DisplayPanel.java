/*
 * Shows the host configuration as one column per server type, each holding a ServerPanel for every
 * non-null server of that type. It also draws the selected server's links to servers in the
 * neighbouring columns. update rebuilds the columns from HostConfig and fills m_serverPanels,
 * which paint and drawServerLinks read. Links are black in configuration mode; in status mode they
 * are green when connected and red when not. While HostConfig is refreshing, links are skipped and
 * a wait message replaces the child panels.
 */
package com.evneren.eportal.util.hostconfiggui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

class DisplayPanel extends AConfigPanel
{
	private HostConfig m_hostConfig = null;
	/**
	 * Indexed by server type, then row in the column; rows skip null servers, so they can differ
	 * from HostConfig's server indices.
	 */
	private AConfigPanel[][] m_serverPanels = null;
	private JPanel[] m_columnPanels = null;

	private void drawConnection(Graphics p_g, Color p_color, int p_s1Type, int p_s1Idx, int p_s2Type, int p_s2Idx)
	{
		ServerPanel p1 = null, p2 = null;

		p1 = (ServerPanel)m_serverPanels[p_s1Type][p_s1Idx];
		p2 = (ServerPanel)m_serverPanels[p_s2Type][p_s2Idx];

		// Get the endpoints of this connection
		int x1 = (int)(p1.getOvalRight().getX() + (getWidth() * p_s1Type) / m_serverPanels.length);
		// Oval points are local to each ServerPanel, so the cell origin is added assuming equal
		// grid cells. With a width of 900 and three types, a type-1 panel starts at x = 900*1/3 =
		// 300.
		int y1 = (int)(p1.getOvalRight().getY() + (getHeight() * p_s1Idx) / m_serverPanels[p_s1Type].length);
		int x2 = (int)(p2.getOvalLeft().getX() + (getWidth() * p_s2Type) / m_serverPanels.length);
		int y2 = (int)(p2.getOvalLeft().getY() + (getHeight() * p_s2Idx) / m_serverPanels[p_s2Type].length);
		p_g.setColor(p_color);
		// A polygon four pixels tall between the two points draws a thick line.
		p_g.fillPolygon(new int[]{x1,x1,x2,x2}, new int[]{y1-2,y1+2,y2+2,y2-2}, 4);
	}

	private void drawServerLinks(Graphics p_g, Server p_server)
	{
		Server region = null;
		int s1Type = -1, s1Idx = -1;

		// Get this server's type and find its index within its type list
		s1Type = p_server.getServerType();
		// Panels are matched by identity to find the server's row in its column.
		for (int i = 0; i < m_serverPanels[s1Type].length; i++)
		{
			if (((ServerPanel)m_serverPanels[s1Type][i]).getServer() == p_server)
			{
				s1Idx = i;
				break;
			}
		}

		// Handle up-links
		if (s1Type-1 >= 0)
		{
			// Traverse the uplinks
			for (int i = 0; i < m_serverPanels[s1Type-1].length; i++)
			{
				Color color = null;
				region = ((ServerPanel)m_serverPanels[s1Type-1][i]).getServer();
				// An up-link exists when the previous-column server can reach this one. Each line
				// runs from the left panel's right oval to the right panel's left oval.
				if (region.isReachable(p_server.getServerNum()))
				{
					if (m_hostConfig.getMode() == HostConfig.CONFIG_MODE) color = Color.black;
					else if (m_hostConfig.getMode() == HostConfig.STATUS_MODE)
					{
						if (region.isConnected(p_server.getServerNum())) color = Color.green;
						else color = Color.red;
					}
					// In a mode other than configuration or status, color stays null and no line
					// is drawn.
					if (color != null) drawConnection(p_g, color, s1Type - 1, i, s1Type, s1Idx);
				}
			}
		}

		// Handle down-links
		if (s1Type+1 < HostConfig.SERVER_TYPES.length)
		{
			// Traverse the downlinks
			for (int i = 0; i < m_serverPanels[s1Type+1].length; i++)
			{
				Color color = null;
				region = ((ServerPanel)m_serverPanels[s1Type+1][i]).getServer();
				if (p_server.isReachable(region.getServerNum()))
				{
					if (m_hostConfig.getMode() == HostConfig.CONFIG_MODE) color = Color.black;
					else if (m_hostConfig.getMode() == HostConfig.STATUS_MODE)
					{
						if (p_server.isConnected(region.getServerNum())) color = Color.green;
						else color = Color.red;
					}
					if (color != null) drawConnection(p_g, color, s1Type, s1Idx, s1Type+1, i);
				}
			}
		}
	}

	public void paint(Graphics p_g)
	{
		super.paint(p_g);

		Server server = null;

		// Make sure we're not refreshing
		if (m_hostConfig.isRefreshing()) return;

		// Make sure there's a server selected
		server = m_hostConfig.getSelectedServer();
		if (server == null) return;

		// Draw in all of the links associated with this server
		drawServerLinks(p_g, server);

	}

	public void paintChildren(Graphics p_g)
	{
		JLabel msg = null;

		if (m_hostConfig.isRefreshing())
		{
			msg = new JLabel("Please wait while the status tool attempts to refresh the status of all servers...");
			msg.setSize(msg.getPreferredSize());
			// The label is never added to the panel; it is sized and painted onto the translated
			// Graphics to centre it, and the return skips the children.
			p_g.translate((getWidth() - msg.getWidth()) / 2, (getHeight() - msg.getHeight()) / 2);
			msg.paint(p_g);
			return;
		}

		super.paintChildren(p_g);
	}

	protected void update()
	{
		// Rebuild the column panels
		for (int i = 0; i < HostConfig.SERVER_TYPES.length; i++)
		{
			m_columnPanels[i].removeAll();
			// The row count equals the non-null servers of this type, matching the compacted
			// m_serverPanels row.
			m_columnPanels[i].setLayout(new GridLayout(m_hostConfig.getNumNonNullServersOfType(i), 1));
			m_serverPanels[i] = new AConfigPanel[m_hostConfig.getNumNonNullServersOfType(i)];

			// Create and add server panels
			int idx = 0;
			for (int j = 0; j < m_hostConfig.getServersOfType(i).length; j++)
			{
				if (m_hostConfig.getServer(i,j) != null)
				{
					m_serverPanels[i][idx] = new ServerPanel(m_hostConfig, i, j);
					m_columnPanels[i].add(m_serverPanels[i][idx]);
					idx++;
				}
			}
		}

		validate();

		// Paints at once so the wait message shows before the per-panel update calls below.
		if (m_hostConfig.isRefreshing()) paintImmediately(0, 0, getWidth(), getHeight());

		for (int i = 0; i < m_serverPanels.length; i++)
		{
			for (int j = 0; j < m_serverPanels[i].length; j++) m_serverPanels[i][j].update();
		}
	}

	private void initLayout()
	{
		setLayout(new GridLayout(1, HostConfig.SERVER_TYPES.length));
		// Both arrays must exist before update, which fills them.
		m_columnPanels = new JPanel[HostConfig.SERVER_TYPES.length];
		for (int i = 0; i < HostConfig.SERVER_TYPES.length; i++)
		{
			m_columnPanels[i] = new JPanel();
			add(m_columnPanels[i]);
		}
		m_serverPanels = new AConfigPanel[HostConfig.SERVER_TYPES.length][];

		update();
	}

	protected DisplayPanel(HostConfig p_hostConfig)
	{
		// Set first because initLayout calls update, which reads m_hostConfig.
		m_hostConfig = p_hostConfig;
		initLayout();
	}
}
