package com.evneren.eportal.util.hostconfiggui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A panel that lets you add servers.
 */
class ServerAddPanel extends AConfigPanel implements ChangeListener, ActionListener {
	private JPanel m_panel;
	private JPanel m_topPanel;
	private JPanel[] m_infoPanels;           //Each info panel has label and button.
	private JButton[] m_addButtons;
	private JLabel[] m_countLabels;
	private JPanel m_protocolPanel;			 //Panel holding web protocol buttons
	private ButtonGroup m_protocolButtonGroup;	 //Maps the web-type buttons
	private JRadioButton[] m_protocolRadioButtons;  //Map the entries in PROTOCOL_TYPES
	private HostConfig m_hostConfig = null;
	/**
	 * These sizing strings fix the preferred widths, so labels and buttons line up across the
	 * rows.
	 */
	private static final String SIZING_LABEL_STRING = " 999 Database server(s)  ";
	private static final String SIZING_BUTTON_STRING  = "Add Database server...  ";
	
	protected void update () {
		//Update labels with number of servers
		for (int i = 0; i < HostConfig.SERVER_TYPES.length; ++i) {
			int numServers;
			
			if (m_countLabels[i] == null)
				m_countLabels[i] = new JLabel ();
			
			//The database server type has a single server. It's either there or not.
			if (i == HostConfig.DB_SERVER_INDEX) {
				// It shows 0 or 1. Its slot 0 is expected to hold a Server object whose host
				// is null when the server is absent.
				if (m_hostConfig.getServer (HostConfig.DB_SERVER_INDEX, 0).getHost () == null)
					numServers = 0;
				else
					numServers = 1;
			} else
				numServers = m_hostConfig.getNumNonNullServersOfType (i);
			m_countLabels[i].setText ("  " + numServers + "  " + HostConfig.SERVER_TYPES[i] + " server(s)");
		}
		//Update web protocol type radio buttons
		m_protocolRadioButtons[m_hostConfig.getProtocolIndex ()].setSelected (true);
		// Type 3 can never be added from this panel.
		m_addButtons[3].setEnabled (false);
	}
	
	/**
	 * Types other than 0 to 2 get port 0.
	 */
	protected static int getDefaultPortForType (int type) {
		switch (type) {
		case 0:
			return 8100;
		case 1:
			return 8200;
		case 2:
			return 8300;
		default:
			return 0;
		}
	}
	
	/**
	 * Answers changes to the protocol radio buttons.
	 */
	public void stateChanged (ChangeEvent event) {
		// ChangeEvents also fire on rollover and press. Comparing with the stored index acts only
		// on a real change of selection.
		for (int i = 0; i < m_protocolRadioButtons.length; ++i) {
			if (m_protocolRadioButtons[i].isSelected ()) {
				if (i != m_hostConfig.getProtocolIndex ()) {
					// The index is stored before the modal dialog, so change events fired while it
					// is open do not prompt again.
					m_hostConfig.setProtocolIndex (i);
					
					int defaultPort = HostConfig.PROTOCOL_DEFAULT_PORTS[i];
						
					int response = JOptionPane.showConfirmDialog (this, 
						"Would you like to change the port for all web servers to " + defaultPort + ", the " +
						"default port for the " + HostConfig.PROTOCOL_TYPES[i] + " protocol)?",
						"Web port change?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
					Set reachSet;
					Server server;
						
					//IF user says yes, change the ports to reflect that new default port.
					//Also update the ports that depend on the web port.
					if (response == JOptionPane.YES_OPTION) {
						Server[] servers = m_hostConfig.getServersOfType (HostConfig.WEB_SERVER_INDEX);
					
						for (int j = 0; j < servers.length; ++j) {
							server = servers[j];
							if (server != null) {
								// The port must parse as an int, or a NumberFormatException is
								// thrown.
								if (Integer.parseInt (server.getPort ()) != defaultPort) {
									// A null reach set is passed on as null. Passing getReachSet()
									// would freeze the computed default into a fixed set.
									if (server.isReachSetNull ())
										reachSet = null;
									else
										reachSet = server.getReachSet ();
									// The server is re-added at the same type and number with its
									// host and reach set, and the new default port.
									m_hostConfig.addServer (server.getHost (), Integer.toString (defaultPort),
										server.getServerType (), server.getServerNum (), reachSet);
								}
								// Dependent ports are updated for every web server, even one whose
								// port already matched.
								m_hostConfig.changeDependentPortsOnWebPortChange (m_hostConfig.getServer (HostConfig.WEB_SERVER_INDEX, j));
							}
						}
					}
					return;
				}
			}
		}
	}
	
	/**
	 * Answers events from the Add server type buttons
	 */
	public void actionPerformed (ActionEvent event) {
		for (int i = 0; i < HostConfig.SERVER_TYPES.length; ++i) {
			
			//The Add button for this server type has been pressed--add a new server.
			if (event.getSource () == m_addButtons[i]) {
				int serverNum;
				
				//Get next null server index
				for (serverNum = 0; serverNum < m_hostConfig.getServersOfType (i).length; ++serverNum) {
					if (m_hostConfig.getServer (i, serverNum) == null)
						break;
				}
				// A new server starts at localhost with its type's default port and a null reach
				// set, so it uses the default set.
				m_hostConfig.addServer ("localhost", String.valueOf (getDefaultPortForType (i)), i, serverNum, null);
				//After adding, go to new server
				m_hostConfig.setSelectedServer (m_hostConfig.getServer (i, serverNum));
				return;
			}
		}
	}
	
	protected ServerAddPanel (HostConfig hostConfig) {
		m_panel = null;
		m_topPanel = null;
		m_infoPanels = null;
		m_addButtons = null;
		m_countLabels = null;
		m_protocolPanel = null;
		m_protocolButtonGroup = null;
		m_protocolRadioButtons = null;
		JLabel protocolLabel;
		
		m_hostConfig = hostConfig;
		m_panel = new JPanel ();  //Normal-sized panel
		m_topPanel = new JPanel ();  //Normal-sized panel, but add fixed-height subpanels
		m_infoPanels = new JPanel[HostConfig.SERVER_TYPES.length];
		m_countLabels = new JLabel[HostConfig.SERVER_TYPES.length];
		m_addButtons = new JButton[HostConfig.SERVER_TYPES.length];
		for (int i = 0; i < m_infoPanels.length; ++i) {
			// A 5-pixel gap goes between rows, with none above the first.
			if (i > 0)
				m_topPanel.add (Box.createRigidArea (new Dimension (0, 5)));
			m_countLabels[i] = new JLabel ("");
			m_countLabels[i].setPreferredSize (new JLabel (SIZING_LABEL_STRING).getPreferredSize ());
			m_addButtons[i] = new JButton ("Add " + HostConfig.SERVER_TYPES[i] + " server");
			m_addButtons[i].setPreferredSize (new JButton (SIZING_BUTTON_STRING).getPreferredSize ());
			m_addButtons[i].addActionListener (this);
			m_infoPanels[i] = new JPanel ();
			m_infoPanels[i].setLayout (new BoxLayout (m_infoPanels[i], BoxLayout.X_AXIS));
			m_infoPanels[i].add (m_countLabels[i]);
			m_infoPanels[i].add (m_addButtons[i]);
			m_infoPanels[i].add (Box.createHorizontalGlue ());
			m_topPanel.add (m_infoPanels[i]);
		}
		m_protocolRadioButtons = new JRadioButton[HostConfig.PROTOCOL_TYPES.length];
		m_protocolButtonGroup = new ButtonGroup ();
		m_protocolPanel = new JPanel ();
		m_protocolPanel.setLayout (new BoxLayout (m_protocolPanel, BoxLayout.X_AXIS));
		protocolLabel = new JLabel (" Web protocol: ");
		protocolLabel.setPreferredSize (new JLabel (SIZING_LABEL_STRING).getPreferredSize ());
		m_protocolPanel.add (protocolLabel);
		for (int i = 0; i < HostConfig.PROTOCOL_TYPES.length; ++i) {
			m_protocolRadioButtons[i] = new JRadioButton (HostConfig.PROTOCOL_TYPES[i]);
			
			//Only set a tooltip when there is text for it.
			if (HostConfig.PROTOCOL_TYPES_TOOLTIPS[i] != null && !HostConfig.PROTOCOL_TYPES_TOOLTIPS[i].equals (""))
				m_protocolRadioButtons[i].setToolTipText (HostConfig.PROTOCOL_TYPES_TOOLTIPS[i]);
			m_protocolPanel.add (m_protocolRadioButtons[i]);
			m_protocolButtonGroup.add (m_protocolRadioButtons[i]);
			// The listener is called for both the button being selected and the one being
			// deselected.
			m_protocolRadioButtons[i].addChangeListener (this);  //As soon as one is selected or unselected, we'll know.
		}
		m_protocolPanel.add (Box.createHorizontalGlue ());
		m_topPanel.add (Box.createRigidArea (new Dimension (0, 12)));
		m_topPanel.add (m_protocolPanel);
		
		JScrollPane scrollPane = new JScrollPane (m_panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		setLayout (new BorderLayout ());
		m_panel.setLayout (new BorderLayout ());
		m_topPanel.setLayout (new BoxLayout (m_topPanel, BoxLayout.Y_AXIS));
		add (new JLabel (" Configuration summary"), BorderLayout.NORTH);
		add (scrollPane, BorderLayout.CENTER);
		m_panel.add (m_topPanel, BorderLayout.NORTH);
		
		//Get everything moving
		update ();
	}
}
