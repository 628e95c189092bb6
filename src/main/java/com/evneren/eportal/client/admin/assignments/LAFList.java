/*
 * Builds a Swing panel that lists the look-and-feel references a target can be given, and lets an
 * administrator assign or clear the preferred one for the object chosen in a tree: a Role, Domain,
 * User, Actor or the SYSTEM marker. Tree selection and tree model events go through loadPath,
 * which takes the node's user object and hands it to setReference. setReference re-reads the
 * available list, looks up the stored preference and shows it through setContents. The constructor
 * has to run setServices before createGUI, because createGUI reads userCustomization and creates
 * the lafList and centerPanel that the other methods use. A null currentReference marks that there
 * is no valid target, and in that case the list listener and both buttons only show a message.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.util.LAFListCellRenderer;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserService;
import com.evneren.swing.tree.TreeUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class LAFList implements ChangeListener, TreeSelectionListener, TreeModelListener
{
    private final JTextField defaultLAFField = new JTextField(40);
    private JList lafList;
    private JPanel centerPanel;
	/**
	 * The object that assignments apply to, set by setReference. Strings are kept here, but in the
	 * button handlers only the SYSTEM instance, compared by identity, has a matching branch.
	 */
	private Object currentReference;
    private UserCustomization userCustomization;
    /**
     * The preference last read for currentReference, or null when it has none. Assign skips a
     * value equal to it, and Unassign acts only when it is non-null.
     */
    private SDSPath currentLAFPath;
    /**
     * The tree path last loaded, which the tree model handlers reload when a change touches it.
     */
    private TreePath currentPath;
    /**
     * The last list of available references; setContents shows a path only if it is in this
     * collection.
     */
    private Collection m_LAFs;
    private UserService m_userServices;
    private AuthenticationToken m_authenticationToken;


    /**
     * Matched with ==, so callers must pass this exact object and not an equal string.
     */
    public final static Object SYSTEM = "the System";

    private static final String M_HEADER = "Assignable Look and Feels";
	private static final String ERROR_NONE_SELECTED = "Select an item before requesting to assign a Look and Feel to ";
	private static final String ERROR_CANNOT_CLEAR = "Unable to clear the Look and Feel for ";
	private static final String ERROR_CANNOT_SET = "Unable to set the Look and Feel for ";
    private static final String MESSAGE_UNSET = "Select a User, Domain, or Role before trying to unassign a Look and Feel";
    private final static String MESSAGE = "Select a User, Domain, or Role before trying to assign a Look and Feel";
	private static final String ERROR_TITLE = "Error";
	private static final String EMPTY_STRING = "";


    public void stateChanged(ChangeEvent e)
	{    	
		// Reacts only when a tab pane has just selected this panel, and then re-reads the
		// available references.
		if (!(e.getSource() instanceof JTabbedPane)) return;
		JTabbedPane tp = (JTabbedPane)e.getSource();
		if (!tp.getSelectedComponent().equals(getComponent())) return;
		refreshLAFList();
	}

    public void valueChanged(TreeSelectionEvent event)
    {
		// The new lead path decides which object the panel edits.
		final TreePath path = event.getNewLeadSelectionPath();
		loadPath(path);
	}

    public void treeStructureChanged(TreeModelEvent event)
    {
        if (event == null || this.currentPath == null) {
            return;
        }
        TreePath p = event.getTreePath();
        if (p == null) return;
        // isDescendant also holds for equal paths, so an event on the current node, an ancestor or
        // a descendant reloads it. For example, p = [root, A] and current = [root, A, B] match.
        if (p.isDescendant(this.currentPath) || this.currentPath.isDescendant(p))
            loadPath(this.currentPath);
    }

    public void treeNodesRemoved(TreeModelEvent event)
    {
        // This local copy has the same value as the field and shadows it for the rest of the
        // method.
        final javax.swing.tree.TreePath currentPath = this.currentPath;
        if ((event == null) || (this.currentPath == null)) {
            return;
        }
        TreePath p = event.getTreePath();
        if (p == null) return;
        // The current node is gone if it, or one of its ancestors, was among the children removed
        // under p. In that case nothing stays selected. If the current node is the root, no path
        // lies above it and this branch never matches.
        if (p.isDescendant(this.currentPath) && p.getPathCount() < this.currentPath.getPathCount()) {
            Object[] children = event.getChildren();
            if (children != null && children.length > 0) {
                // Picks the node directly under p on the current path. For p = [root, A] (count 2)
                // and current = [root, A, B, C], index 2 gives B, and if B is among the removed
                // children the panel clears.
                Object o = currentPath.getPathComponent(p.getPathCount());
                for (int i = children.length - 1; i >= 0; --i) {
                    if (o.equals(children[i])) {
                        loadPath(null);
                        return;
                    }
                }
            }
        }
        // When the current node survives, a change near it still reloads its data.
        if (p.isDescendant(this.currentPath) || this.currentPath.isDescendant(p))
            loadPath(this.currentPath);
    }

    public void treeNodesInserted(TreeModelEvent event)
    {
        if (event == null || this.currentPath == null) {
            return;
        }
        TreePath p = event.getTreePath();
        if (p == null) return;
        // Same overlap test as for structure changes: insertion at, above or below the current
        // node reloads it.
        if (p.isDescendant(this.currentPath) || this.currentPath.isDescendant(p))
            loadPath(this.currentPath);
    }

    public void treeNodesChanged(TreeModelEvent event)
    {
        if (event == null || this.currentPath == null) {
            return;
        }

        TreePath p = event.getTreePath();
        if (p == null) return;
        // A changed node at, above or below the current path reloads it, so renamed or edited
        // targets show fresh data.
        if (p.isDescendant(this.currentPath) || this.currentPath.isDescendant(p))
            loadPath(this.currentPath);
    }

	private void refreshLAFList()
	{
		m_LAFs = userCustomization.getAvailableLAFRefs();
		// A null result clears the list instead of keeping stale entries.
		if (m_LAFs != null) lafList.setListData(m_LAFs.toArray());
		else lafList.setListData(new Object[0]);
	}

	public String displayString(String input) {

        // Inputs longer than 70 characters are cut to 65 and followed by "...". A 100-character
        // path, for example, is shown as 68 characters.
        int i = 70;
        if (input.length() > i) {
            String temp = input.substring(0, i - 5);
            return (temp + "...");
        } else
            return input;

    }

	public void setContents(SDSPath path)
	{
		currentLAFPath = path;
    	// The field is cleared first, so a null path or one missing from m_LAFs leaves it empty.
    	// The list selection is not set to the path here.
    	defaultLAFField.setText(EMPTY_STRING);
    	if (currentLAFPath == null)
    	{
    		lafList.clearSelection();
    		return;
    	}
    	if (m_LAFs == null || !m_LAFs.contains(currentLAFPath)) return;
		defaultLAFField.setText(displayString(currentLAFPath.toString()));
	}

    public void setReference(final Object o)
    {
		// Refreshing first makes m_LAFs current before setContents checks membership.
		refreshLAFList();
    	
    	currentReference = o;
    	SDSPath xPath = null;
    	// The first matching type wins, so Role, Domain and User get their own overloads before
    	// the general Actor branch is reached.
    	if (o instanceof Role)
    	{
    		try
    		{
				xPath = userCustomization.getPreferredLAFRef((Role)o);
			}
			catch (RoleNotFoundException roleNotFoundException)
			{
				// On this exception the stack trace is printed and xPath stays null, so the field
				// shows empty.
				roleNotFoundException.printStackTrace();
			}
    	}
    	else if (o instanceof Domain)
    	{
    		xPath = userCustomization.getPreferredLAFRef((Domain)o);
    	}
    	else if (o instanceof User)
    	{
    		xPath = userCustomization.getPreferredLAFRef((User)o);
    	}
    	else if (o instanceof Actor)
    	{
    		try
    		{
    			xPath = userCustomization.getPreferredLAFRef((Actor)o);
    		}
    		catch (RoleNotFoundException roleNotFoundException)
			{
				roleNotFoundException.printStackTrace();
			}
    	}
    	else if (o == SYSTEM)
    	{
    		xPath = userCustomization.getPreferredLAFRef();
    	}
		else if (!(o instanceof String))
			currentReference = null;    	

    	setContents(xPath);
    }

    public void loadPath(TreePath treePath)
    {
		// Stored before setReference so that tree model events can reload the same node later.
		currentPath = treePath;
    	setReference(TreeUtilities.extractUserObject(treePath));
    }

    public JComponent getComponent()
    {
        return centerPanel;
    }

    //creates a JPanel centerPanel with components in it
    public void createPanel(Collection m_LAFs)
    {
    	final Border leftbox = BorderFactory.createEmptyBorder(3, 3, 3, 3);
        final Border border = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    	final Border smallBorder = BorderFactory.createEmptyBorder(3, 0, 0, 0);

        centerPanel = new JPanel(new BorderLayout());

        final JPanel textPanel = new JPanel(new GridLayout(2, 1));
        textPanel.setBorder(smallBorder);

		//create panel for buttons
		final JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));

    	defaultLAFField.setEditable(false);
    	defaultLAFField.setMinimumSize(new Dimension(30, 0));

    	JPanel panelLAF = new JPanel();
    	panelLAF.setLayout(new BoxLayout(panelLAF, BoxLayout.X_AXIS));
    	panelLAF.setBorder(smallBorder);
    	JLabel labelLAF = new JLabel("Default Look and Feel:");
        labelLAF.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        labelLAF.setAlignmentY(Component.CENTER_ALIGNMENT);
        labelLAF.setAlignmentX(Component.CENTER_ALIGNMENT);
        defaultLAFField.setAlignmentY(Component.CENTER_ALIGNMENT);
        defaultLAFField.setAlignmentX(Component.CENTER_ALIGNMENT);
	    panelLAF.add(labelLAF);
		panelLAF.add(Box.createRigidArea(new Dimension(4, 0)));
		panelLAF.add(defaultLAFField);

		// The parameter shadows the field, so this. is needed to store it.
		this.m_LAFs = m_LAFs;
		final Object[] data = this.m_LAFs.toArray();

        final LAFListCellRenderer renderer = new LAFListCellRenderer();
		lafList = new JList(data);
		lafList.setCellRenderer(renderer);
		lafList.setVisibleRowCount(5);
    	lafList.setBorder(leftbox);

		// Single selection lets getSelectedValue return the one chosen reference.
		lafList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lafList.addListSelectionListener(new ListSelectionListener()
        {
        	public void valueChanged(ListSelectionEvent lse)
			{
        		//disable the selection if currentReference is null
				if (currentReference == null)
				{
					// Deferred so the selection is undone after the current event finishes.
					// clearSelection fires this listener again, and that second run finds the
					// selection empty and returns at the check below.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							if (lafList.isSelectionEmpty()) return;
        					JOptionPane.showMessageDialog(lafList, MESSAGE);
							lafList.clearSelection();
						}
					});
				}
			}
		});

		JButton assignButton = new JButton("Assign");
		assignButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				if (currentReference == null)
        			JOptionPane.showMessageDialog(lafList, MESSAGE);
				else
				{
					// List entries are cast to SDSPath, the type that setContents compares
					// against.
					SDSPath path = (SDSPath)lafList.getSelectedValue();
					if (path == null)
						JOptionPane.showMessageDialog(lafList, ERROR_NONE_SELECTED + currentReference);
					else if (!path.equals(currentLAFPath))
					{
						try
						{
							if (currentReference instanceof Role)
								userCustomization.setPreferredLAFRef((Role)currentReference, path);
							else if (currentReference instanceof Domain)
								userCustomization.setPreferredLAFRef((Domain)currentReference, path);
							else if (currentReference instanceof User)
								userCustomization.setPreferredLAFRef((User)currentReference, path);
							else if (currentReference instanceof Actor)
								userCustomization.setPreferredLAFRef((Actor)currentReference, path);
							else if (currentReference == SYSTEM)
								userCustomization.setPreferredLAFRef(path);
						}
						catch (UserException ue)
						{
							// A failed update is logged to standard error and reported in a
							// dialog; currentLAFPath is left as it was.
							System.err.println("UserException occured: " + ue);
        					JOptionPane.showMessageDialog(lafList, ERROR_CANNOT_SET + currentReference);
						}
					}
				}
			}
		});

        JButton unassignButton = new JButton("Unassign");
        unassignButton.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent ae)
			{
				if (currentReference == null)
        			JOptionPane.showMessageDialog(lafList, MESSAGE_UNSET);
				else
				{
					// Unassign acts only when a preference is stored. Passing null to the same
					// setters clears it, and the list selection is dropped first.
					if (currentLAFPath != null)
					{
						lafList.clearSelection();
						try
						{
							if (currentReference instanceof Role)
                                userCustomization.setPreferredLAFRef((Role)currentReference, null);
							else if (currentReference instanceof Domain)
                                userCustomization.setPreferredLAFRef((Domain)currentReference, null);
							else if (currentReference instanceof User)
                                userCustomization.setPreferredLAFRef((User)currentReference, null);
							else if (currentReference instanceof Actor)
                                userCustomization.setPreferredLAFRef((Actor)currentReference, null);
							else if (currentReference == SYSTEM)
                                userCustomization.setPreferredLAFRef(null);
						}
						catch (UserException ue)
						{
							System.err.println("UserException occured: " + ue);
        					JOptionPane.showMessageDialog(lafList, ERROR_CANNOT_CLEAR + currentReference);
						}
					}
				}
			}
		});

		p.add(assignButton);
		p.add(unassignButton);

		JPanel imagePanel = new JPanel(new BorderLayout());

    	// Wrapping the list in a scroll pane keeps the five visible rows set above and scrolls any
    	// further entries.
    	imagePanel.add(new JScrollPane(lafList), BorderLayout.CENTER);

    	imagePanel.add(new JLabel(M_HEADER ,SwingConstants.CENTER) , BorderLayout.NORTH);
    	imagePanel.add(panelLAF, BorderLayout.SOUTH);

		//add components with border to the panel
		centerPanel.setBorder(border);
		// Replaces the BorderLayout given at construction with a vertical box, stacking the list
		// panel, a 5-pixel gap and the button row.
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		centerPanel.add(imagePanel);
		centerPanel.add(Box.createRigidArea(new Dimension(0,5)));
		centerPanel.add(p);
    }

    public void createGUI()
    {
    	Collection result = userCustomization.getAvailableLAFRefs();
    	// A null result becomes an empty list so that createPanel's toArray call cannot fail.
    	if (result == null) result = Collections.EMPTY_LIST;

    	//now that we have the LAFs, create the GUI
		createPanel(result);
    }

    public void setServices(UserService us,UserCustomization uc)
    {
    	// Each service is checked just before it is stored, so a null uc throws after us has
    	// already been saved.
    	if (us == null) throw new IllegalArgumentException("UserService may not be null");
    	m_userServices = us;
    	if (uc == null) throw new IllegalArgumentException("UserCustomization may not be null");
		userCustomization = uc;
    }


    //constructor for LAFList
    public LAFList(UserService us,UserCustomization uc,TreeModel tm,AuthenticationToken token)
    {
        // tm is only checked for null and is not stored. The token is stored before setServices so
        // that createGUI runs with userCustomization set.
        if (tm == null) throw new IllegalArgumentException("Tree Model may not be null");
		if (token == null) throw new IllegalArgumentException("Token may not be null");
		m_authenticationToken = token;
		setServices(us,uc);
        createGUI();
    }
}
