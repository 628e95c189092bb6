package com.evneren.eportal.client.workflow.editor.function.task;

import com.evneren.eportal.client.workflow.editor.TruncatedTitledBorder;
import com.evneren.eportal.client.workflow.editor.function.Send;
import com.evneren.eportal.client.workflow.editor.function.variable.VariableComboEditor;
import com.evneren.swing.DelegateComboBoxModel;
import com.evneren.swing.IconCache;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ChannelCircuit {
	
	/**
	 * Utility method to lookup a class.
	 * @param name the class name
	 * @return the class.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException e) {
			// Turns the checked exception into an Error so static field initializers can call this
			// without a try/catch; an unknown name fails class initialization.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}



	/**
	 * The task editor that will show the variable declarations
	 */
	private TaskEditor editor;
	
	/**
	 * The main UI.
	 */
	private JComponent mainUI;
	
	/**
	 * The rows.
	 */
	private List rowObjects = new ArrayList();
	
	/**
	 * The number of rows we're currently showing.
	 */
	private int rowCount = 0;
	
	/**
	 * Whether the model is loading.
	 */
	private boolean modelLoading;
	
	/**
	 * The border for this component.
	 */
	private TitledBorder titleBorder;
	
	/**
	 * The title component
	 */
	private JComponent titleComponent;

	/**
	 * The grid bag constraints.
	 */
	private GridBagConstraints constraints;
	
	/**
	 * The list model we're using to populate the combos.
	 */
	private ListModel model;
	
	/**
	 * Returns the editor of the given circuit.
	 */
	static TaskEditor getEditor(ChannelCircuit cc)
	{
		return cc.editor;
	}
	
	/**
	 * Returns whether the given circuit is loading its model.
	 */
	static boolean isModelLoading(ChannelCircuit cc)
	{
		return cc.modelLoading;
	}
	
	/**
	 * Construct.
	 */
	public ChannelCircuit()
	{
		// Rows are not built here. createRow runs later in setModel and copies the model field
		// current at that time, so rows built before setListModel get a null model until
		// setListModel updates them.
		mainUI = createUI();
	}

	/**
	 * Create the circuit UI layout.
	 * @return Component
	 */
	protected JComponent createUI() 
	{
		JPanel panel = new JPanel(); 
        panel.setLayout(new GridBagLayout()); 
        panel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5)); 
        
        // Setup constraints for this panel 
        constraints = new GridBagConstraints(); 
        // This is the template every row clones. The rows' 5-pixel vertical insets are what the
        // title's negative insets in addTitle reach into.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5,0,5,0);
        
        //create the title
        addTitle(panel);
		
		return panel; 
	}
	
	/**
	 * The icon to divide the send variables from the send to variable.
	 */
	private static final Icon ARROW_ICON = IconCache.getIcon(classForName("com.evneren.eportal.client.workflow.editor.function.task.ChannelCircuit"),"arrow-right.gif"); 

	/**
	 * The border to use for the right padding
	 */
	private static final Border RIGHT_PAD_BORDER = BorderFactory.createEmptyBorder(0,0,0,5);

	/**
	 * Creates a row and returns an object containing references to it's components.
	 * @param parent the parent
	 * @param constraints the grid bag constraints
	 */
	private RowObject createRow(JComponent parent, GridBagConstraints constraints)
	{	
		RowObject rowObject = new RowObject();
		// Clone so that setting gridx for this row's cells never changes the shared template.
		GridBagConstraints c = (GridBagConstraints)constraints.clone();
		
		//Send Variables Combo
		c.gridx = 0;
		rowObject.sendVariables = createSendCombo();
		rowObject.sendVariables.addActionListener(new SendHandler(this, rowObject));
		parent.add(rowObject.sendVariables,c);
		
		//Send Name Label
		c.gridx = 1;
		rowObject.sendName = new JLabel(ARROW_ICON);
		rowObject.sendName.setHorizontalAlignment(JLabel.LEADING);
		rowObject.sendName.setBorder(RIGHT_PAD_BORDER);
		parent.add(rowObject.sendName,c);
		
		return rowObject;
	}
	
	/**
	 * Increases the number of rows to have the box go around all of them.
	 * @param parent the parent.
	 * @param newGridHeight the current number of rows.
	 */
	private void setTitleGridHeight(JComponent parent,int newGridHeight)	
	{
		// getConstraints returns a copy, so the change only takes effect through setConstraints.
		GridBagLayout gblayout = (GridBagLayout)parent.getLayout();
		GridBagConstraints constraints = gblayout.getConstraints(titleComponent);
		constraints.gridheight = newGridHeight;
		gblayout.setConstraints(titleComponent, constraints);
		// With zero rows the title box would have no height, so it is hidden instead.
		titleComponent.setVisible(newGridHeight>0);
	}
	
	/**
	 * Lays out the GridBagLayout to display the row at the given index.
	 * @param parent the parent.
	 * @param rowObject the row.
	 * @param rowIndex the row index.
	 */
	private void layoutRow(JComponent parent,RowObject rowObject,int rowIndex)
	{
		GridBagLayout gblayout = (GridBagLayout)parent.getLayout();
		
		// Each cell keeps the gridx it got in createRow; only gridy changes, which lets a row be
		// reused at any index.
		GridBagConstraints c = gblayout.getConstraints(rowObject.sendVariables);
		c.gridy = rowIndex;
        gblayout.setConstraints(rowObject.sendVariables, c);
        
        c = gblayout.getConstraints(rowObject.sendName);
		c.gridy = rowIndex;
        gblayout.setConstraints(rowObject.sendName, c);
        
        // Refresh visibility and contents after the move so a reused row shows its new send.
        rowObject.update();
	}	
	
	/**
	 * Adds a title to the component.
	 */
	private void addTitle(JComponent parent)
	{
		GridBagConstraints constraints = new GridBagConstraints();
		// The title sits in column 1, the arrow-label column, starting at row 0.
		// setTitleGridHeight stretches it down over all visible rows.
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		// Negative insets let the border extend 10 pixels above and 5 below its cells, into the
		// rows' margins.
		constraints.insets = new Insets(-10,0,-5,0);
		
		titleComponent = new JPanel();
		// The title panel shares cells with the row labels. Being transparent, it shows only its
		// border and does not paint over them.
		titleComponent.setOpaque(false);
		
		titleBorder = new TruncatedTitledBorder(BorderFactory.createEtchedBorder(),"Title",TitledBorder.CENTER,TitledBorder.TOP);
		titleComponent .setBorder(titleBorder);
		titleComponent.setVisible(false);
		parent.add(titleComponent,constraints);
	}
	
	/**
	 * The empty text to use for the send variable combos
	 */
	private static final String EMPTY_TEXT = " "; 

	/**
	 * Creates the send combo.
	 * @return JComboBox
	 */
	private JComboBox createSendCombo()
	{
		JComboBox send = new JComboBox(new DelegateComboBoxModel(model));
		send.setEditor(new VariableComboEditor(model));
		send.setEditable(true);
		// An editable combo accepts a selection that is not in its model, so this text shows until
		// a send sets a real selection.
		send.setSelectedItem("< Nothing Selected >");
		
		return send;
	}
	
	/**
	 * Sets the list model used to populate the combos.
	 */
	public void setListModel(ListModel model)
	{
		this.model = model;
		Iterator iterator = rowObjects.iterator();
		RowObject ro;
		JComboBox send;
		
		while(iterator.hasNext())
		{
			ro = (RowObject)iterator.next();
			// Only rows that already exist are updated here. Rows created later read the new model
			// field themselves.
			send = ro.sendVariables;
			((DelegateComboBoxModel) send.getModel()).setModel(model);
			((VariableComboEditor)send.getEditor()).setModel(model);
		}
	}
	
	/**
	 * Sets the task editor.
	 */
	public void setEditor(TaskEditor editor) 
	{
		this.editor = editor;
	}
	
	/**
	 * Updates all rows.
	 */
	public void update() 
	{
		// While this is true, SendHandler ignores the action events fired by setSelectedItem, so
		// refreshing the rows does not write back into the editor.
		modelLoading = true;
		Iterator iterator = rowObjects.iterator();
		
		while(iterator.hasNext())
		{
			RowObject rowObject = (RowObject)iterator.next();
			rowObject.update();
		}
		
		modelLoading = false;
	}
	
	/**
	 * Sets the model.
	 * @param sends the sends to show
	 */
	public void setModel(List sends)
	{
		modelLoading=true;
		
		// Null is treated as an empty list, so every row and the title end up hidden.
		if(sends==null) sends = Collections.EMPTY_LIST;
    	int argc = sends.size();
    	RowObject ro;
    	
    	JComponent comp = getUI();
    	Iterator it = sends.iterator();
    	
    	//hide any rows > argc
    	if(argc < rowCount)
    	{
    		// Rows are hidden, not removed. rowObjects only grows, and its rows are reused later.
    		// Going from 3 sends to 1 hides rows 2 and 1 but keeps all 3.
    		for(int i = rowCount-1;i>=argc;i--)
    		{
    			((RowObject)rowObjects.get(i)).hide();
    		}
    	}

    	//create any rows < argc
    	if(argc > rowObjects.size())
    	{
    		// Only rows beyond those ever created are added. Going from 1 send back to 4 with 3
    		// rows already existing creates just row 3.
    		for(int i = rowObjects.size();i<argc;i++)
    		{
    			rowObjects.add(createRow(comp,constraints));
    		}
    	}
    	
    	//for all rows
    	rowCount = argc;
    	for(int i = 0;i<rowCount;i++)
    	{
    		//if we have an arg, update the arg, else hide
    		ro = (RowObject)rowObjects.get(i);
    		// Row i gets the i-th send, because argc equals the list size.
    		if(it.hasNext()) ro.send = (Send)it.next();
    		else ro.send = null;
    		layoutRow(comp,ro,i);
    	}
    	
    	// The title box then spans exactly rowCount rows.
    	setTitleGridHeight(comp,rowCount);
    	
    	// Rows were added, moved or hidden in the GridBagLayout, so the panel must lay out and
    	// paint again.
    	comp.revalidate();
    	comp.repaint();
    	modelLoading=false;
	}
	
	/**
	 * Sets the title.
	 */
	public void setTitle(String title) 
	{
		titleBorder.setTitle(title);
	}

	/**
	 * Returns the main UI.
	 */
	public JComponent getUI() 
	{
		return mainUI;
	}

}
