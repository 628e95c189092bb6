/*
 * The first step of a database setup dialog lets the user pick a database configuration by key
 * from a combo box. Next builds a DBSetup from the chosen index, opens a SetupFrame, hides any
 * owner window and disposes this frame. If the first argument is "silent", it then clicks the
 * SetupFrame's OK at once. Without an owner, the frame lists DBSetup.DB_CONFIG_SETTINGS and Cancel
 * asks before exiting the JVM. With an owner, it loads defaults, preselects the key given in
 * args[0], and Cancel just closes the frame. Closing the window is routed through the Cancel
 * button.
 */
package com.evneren.eportal.persistence.admin;

import com.evneren.eportal.activation.csg3CatchImpl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ChoiceFrame extends JFrame implements ActionListener
{
	private String key = "";
	private Window m_owner = null;
	private SetupFrame m_setupFrame = null;
	/** 
	 * Field m_dbConfigSettings.
	 */
	private List m_dbConfigSettings = null;

	/** 
	 * Field m_args.
	 */
	private String[] m_args = null;

	///////////////////////////////////////////////////////////
	//Graphical components
	private JPanel m_buttonPanel = null;

	private JPanel m_upperPanel = null;

	private JPanel m_largePanel = null;

	private ButtonGroup m_buttonGroup = null;

	/** 
	 * Field m_multipleRadio.
	 */
	private JRadioButton m_multipleRadio = null;

	/** 
	 * Field m_singleRadio.
	 */
	private JRadioButton m_singleRadio = null;

	JButton m_cancelButton = null;
	private JButton m_okButton = null;
	private JComboBox m_nameComboBox = null;

	public void clickOkButton()
	{
		m_okButton.doClick();
	}

	public void actionPerformed(ActionEvent e)
	{
		try
		{
			if (e.getSource().equals(m_okButton))
			{
				// The combo index is valid as a list index because createComponents adds the keys
				// in list order.
				SetupFrame setupFrame = new SetupFrame(new DBSetup(m_nameComboBox.getSelectedIndex()),m_multipleRadio.isSelected());
				setupFrame.pack();
				setupFrame.setVisible(true);

				if(m_owner != null)
					m_owner.hide();
				
				this.dispose();

				// The silent click runs after this frame is disposed, so the setup frame proceeds
				// with no user input.
				if(m_args.length > 0 && m_args[0].equalsIgnoreCase("silent"))
					setupFrame.clickOkButton();
			}

			else if (e.getSource().equals(m_cancelButton))
			{						
				// Cancel with an owner only closes this frame. Without an owner, exit needs a
				// confirmation, and answering No leaves the frame open.
				if(m_owner != null)
				{
					this.dispose();
				}
				else
				{			
					if (JOptionPane.showConfirmDialog(
							this,
							"Are you sure you want to exit?",
							"Confirming exit",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
					{				
						this.dispose();
						System.exit(0);
					}
				}
			}
			else
				(new Exception("Unknown action performed.")).printStackTrace();
		}
		catch (csg3CatchImpl cci)
		{
			throw cci;
		}

	}

	private void layoutComponents()
	{
		try
		{
			// The outer panel uses BorderLayout, with the selection area in the center and the
			// buttons along the south edge.
			getContentPane().add(m_largePanel, BorderLayout.CENTER);
			m_largePanel.add(m_upperPanel, BorderLayout.CENTER);
			m_largePanel.add(m_buttonPanel, BorderLayout.SOUTH);

			m_upperPanel.add(new JLabel("Database type: "));
			m_upperPanel.add(Box.createRigidArea(new Dimension(0,7)));
			m_upperPanel.add(m_nameComboBox);
			
			m_buttonPanel.add(m_okButton);
			m_upperPanel.add(Box.createRigidArea(new Dimension(10,0)));
			m_buttonPanel.add(m_cancelButton);
		}
		catch (csg3CatchImpl cci)
		{
			throw cci;
		}
	}

	/** 
	 * Method setupLayouts.
	 */
	private void setupLayouts()
	{
		try
		{
			getContentPane().setLayout(new BorderLayout());

			// The 10-pixel vertical gap separates the selection area from the button row.
			m_largePanel.setLayout(new BorderLayout(0, 10));
			m_upperPanel.setLayout(new BoxLayout(m_upperPanel, BoxLayout.Y_AXIS));

			m_buttonPanel.setLayout(new FlowLayout());

			m_largePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		}
		catch (csg3CatchImpl cci)
		{
			throw cci;
		}
	}

	private void addListeners()
	{
		try
		{			
			this.addWindowListener(new WindowAdapter()
			{
				public void windowClosed(WindowEvent e)
				{
				}

				// Because the constructors set DO_NOTHING_ON_CLOSE, the window's close box behaves
				// exactly like Cancel, including the exit prompt.
				public void windowClosing(WindowEvent e)
				{
					m_cancelButton.doClick();
				}
			});


			m_okButton.addActionListener(this);
			m_cancelButton.addActionListener(this);
		}
		catch (csg3CatchImpl cci)
		{
			throw cci;
		}

	}

	private void createComponents()
	{
		try
		{
			// The preselected index is the last entry whose key equals `key`, ignoring case, and 0
			// if none does. For example, keys [a, b, c] with key "B" give index 1. A null key
			// never matches.
			int initSelectedIndex = 0;
			List<String> keys = new ArrayList<String>(m_dbConfigSettings.size());
			for(int index = 0; index < m_dbConfigSettings.size(); index ++)
			{				
				if(key.equalsIgnoreCase(((DBConfigInfo)m_dbConfigSettings.get(index)).getKey()))
					initSelectedIndex = index;
					
				keys.add(((DBConfigInfo)m_dbConfigSettings.get(index)).getKey());
			}
			m_nameComboBox = new JComboBox(keys.toArray());
			m_nameComboBox.setSelectedIndex(initSelectedIndex);
			m_okButton = new JButton("Next ->");
			m_cancelButton = new JButton("Cancel");
			m_singleRadio = new JRadioButton("One database",true);
			m_multipleRadio = new JRadioButton("Multiple databases",false);
			m_buttonGroup = new ButtonGroup();
			m_largePanel = new JPanel();
			m_upperPanel = new JPanel();
			m_buttonPanel = new JPanel();
		}
		catch (csg3CatchImpl cci)
		{
			throw cci;
		}
	}

	protected ChoiceFrame(String[] args)
	{
		super("Portal Database Setup");
		
		// m_args must be non-null because the OK handler reads its length.
		m_this = this;
		
		m_args = args;
		
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		// The settings list must be assigned before createComponents, which reads it to fill the
		// combo box.
		m_dbConfigSettings = DBSetup.DB_CONFIG_SETTINGS;		

		createComponents();
		addListeners();
		setupLayouts();
		layoutComponents();
	}
	private ChoiceFrame m_this = null;
	
	protected ChoiceFrame(String[] args, Window owner)
	{
		super("Portal Database Setup");
		
		m_this = this;
		
		m_args = args;
		
		// args must have at least one element, which also becomes the preselected key.
		key = args[0];
		
		m_owner = owner;
		
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// setDefaults runs before DB_DEFAULT_CONFIG_SETTINGS is read for the combo box.
		DBSetup.setDefaults();
		
		m_dbConfigSettings = DBSetup.DB_DEFAULT_CONFIG_SETTINGS;		

		createComponents();
		addListeners();
		setupLayouts();
		layoutComponents();
	}
}
