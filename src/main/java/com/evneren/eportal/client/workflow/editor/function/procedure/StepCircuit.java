package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.ColorManager;
import com.evneren.eportal.client.workflow.editor.TruncatedTitledBorder;
import com.evneren.eportal.client.workflow.editor.function.Receive;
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
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Defines the interface (with respect to what the user sees) of a StepCircuit.
 * A StepCircuit predominantly deals with data transformations between multiple
 * Send and Receive pairs.  The various Send and Receive pairs are displayed
 * in a series of rows next to each other.
 */
public class StepCircuit {

    /**
     * Grows but never shrinks: rows past rowCount stay in the panel hidden and are reused, so
     * rowCount never exceeds rowObjects.size().
     */
    private List rowObjects = new ArrayList();
    private int rowCount = 0;
    /**
     * True while rows are filled in code, so the Send and Receive handlers ignore the action
     * events that setSelectedItem fires.
     */
    private boolean modelLoading;

    private GridBagConstraints constraints;

    private StepCircuit$VariableListRenderer variableRenderer = new StepCircuit$VariableListRenderer(this);

    private TitledBorder titleBorder;

    private JComponent titleComponent;

    /**
     * Runs while fields are being initialized, so createUI may rely only on fields declared above
     * without initializers; model and editor are still null at this point.
     */
    private JComponent mainUI = createUI();

    /**
     * model for what displays in every variable box in the step circuit
     */
    private ListModel model;

    /**
     * our parent Procedure Editor
     */
    private ProcedureEditor editor;

    private static final Border RIGHT_PAD_BORDER = BorderFactory.createEmptyBorder(0, 0, 0, 15);
    private static final Border LEFT_PAD_BORDER = BorderFactory.createEmptyBorder(0, 15, 0, 0);
    private static final Icon ARROW_ICON = IconCache.getIcon(StepCircuit.class, "arrow-right.gif");
    private static final String EMPTY_TEXT = " ";

    /**
     * Updates the GridBagConstraints that control the placement of all
     * the components in a given row.
     */
    private void setRowGridY(JComponent panel, StepCircuit$RowObject ro, int gridy) {
        // getConstraints returns a copy, so each changed gridy has to be written back with
        // setConstraints.
        GridBagLayout layout = (GridBagLayout) panel.getLayout();
        GridBagConstraints c = layout.getConstraints(ro.sendVariables);
        c.gridy = gridy;
        layout.setConstraints(ro.sendVariables, c);
        c = layout.getConstraints(ro.sendName);
        c.gridy = gridy;
        layout.setConstraints(ro.sendName, c);
        c = layout.getConstraints(ro.receiveName);
        c.gridy = gridy;
        layout.setConstraints(ro.receiveName, c);
        c = layout.getConstraints(ro.receiveVariables);
        c.gridy = gridy;
        layout.setConstraints(ro.receiveVariables, c);

        // trigger an update to update the necessary UI elements
        ro.update();
    }

    private StepCircuit$RowObject createRow(JComponent panel, GridBagConstraints constraints) {

        StepCircuit$RowObject ro = new StepCircuit$RowObject();

        // create the send combo box
        GridBagConstraints c = (GridBagConstraints) constraints.clone();
        // Columns are 0 send box, 1 send label, 2 receive label, 3 receive box. gridy keeps the
        // template's value until setRowGridY moves the row. The clone keeps the shared template
        // unchanged.
        c.gridx = 0;
        ro.sendVariables = createVariableBox(true);
        ro.sendVariables.addActionListener(new StepCircuit$SendHandler(this, ro));
        panel.add(ro.sendVariables, c);
        // end send combo box

        c.gridx = 1;
        ro.sendName = new JLabel(ARROW_ICON);
        ro.sendName.setHorizontalAlignment(SwingConstants.LEADING);
        ro.sendName.setBorder(RIGHT_PAD_BORDER);
        panel.add(ro.sendName, c);

        c.gridx = 2;
        ro.receiveName = new JLabel(ARROW_ICON);
        ro.receiveName.setHorizontalAlignment(SwingConstants.TRAILING);
        // The text sits before the arrow, so the arrow points at the receive box; the send label
        // shows its arrow before the text.
        ro.receiveName.setHorizontalTextPosition(SwingConstants.LEADING);
        ro.receiveName.setBorder(LEFT_PAD_BORDER);
        panel.add(ro.receiveName, c);

        c.gridx = 3;
        ro.receiveVariables = createVariableBox(false);
        ro.receiveVariables.addActionListener(new StepCircuit$ReceiveHandler(this, ro));
        panel.add(ro.receiveVariables, c);

        return ro;
    }

    /**
     * The title spans columns 1 and 2 over every row, framing the name labels, and is hidden when
     * there are no rows.
     */
    private void setTitleGridHeight(JComponent panel, int rows) {
        GridBagLayout layout = (GridBagLayout) panel.getLayout();
        GridBagConstraints c = layout.getConstraints(titleComponent);
        c.gridheight = rows;
        layout.setConstraints(titleComponent, c);
        titleComponent.setVisible(rows > 0);
    }

    /**
     * adds the title component to the specified JComponent
     *
     * @param panel JComponent to add the title component to
     */
    private void addTitle(JComponent panel) {
        // Add the title
        GridBagConstraints titleC = new GridBagConstraints();
        titleC.gridx = 1;
        titleC.gridy = 0;
        titleC.gridwidth = 2;
        titleC.gridheight = 1;
        titleC.fill = GridBagConstraints.BOTH;
        // Negative top and bottom insets stretch the etched border 10 pixels above and 5 below the
        // rows it covers.
        titleC.insets = new Insets(-10, 0, -5, 0);
        titleComponent = new JPanel();
        // Transparent because it shares cells with the name labels.
        titleComponent.setOpaque(false);

        titleBorder = new TruncatedTitledBorder(BorderFactory.createEtchedBorder(), "Title", TitledBorder.CENTER, TitledBorder.TOP);
        titleComponent.setBorder(titleBorder);
        titleComponent.setVisible(false);
        panel.add(titleComponent, titleC);
    }

    private JComboBox createVariableBox(boolean action) {
        JComboBox jcb = new JComboBox(new DelegateComboBoxModel(model));
        jcb.setRenderer(variableRenderer);
        jcb.setEditor(new VariableComboEditor(model));
        // Only send boxes are editable, so the user can type a constant there; receive boxes only
        // offer choices from the model.
        jcb.setEditable(action);
        // No handler is attached yet, so this selection reaches no editor.
        jcb.setSelectedItem("< Nothing Selected >");
        return jcb;
    }

    protected JComponent createUI() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 0, 5, 0);

        addTitle(mainPanel);
        return mainPanel;
    }

    /**
     * Refreshes every row, including hidden ones, with the flag set so the refreshed selections
     * are not written back to the editor.
     */
    public void update() {
        modelLoading = true;
        for (Iterator i = rowObjects.iterator(); i.hasNext();) {
            StepCircuit$RowObject ro = (StepCircuit$RowObject) i.next();
            ro.update();
        }
        modelLoading = false;
    }

    /**
     * Fills the rows with the given sends and receives, creating rows as
     * needed and hiding the rows that are no longer used.
     */
    public void setModel(List sends, List receives) {
        // For example, with 5 rows shown and 3 sends and 2 receives, rows 3 and 4 are hidden and
        // row 2 has no receive. A later call with 7 sends reuses rows 3 and 4 and creates rows 5
        // and 6.
        modelLoading = true;
        if (sends == null)
            sends = Collections.EMPTY_LIST;
        if (receives == null)
            receives = Collections.EMPTY_LIST;

        int maxCount = Math.max(sends.size(), receives.size());
        JComponent panel = getUI();

        if (maxCount < rowCount) {
            // rowCount needs to be lowered
            for (int i = rowCount - 1; i >= maxCount; i--) {
                ((StepCircuit$RowObject) rowObjects.get(i)).hide();
            }
        }

        if (maxCount > rowObjects.size()) {
            // rowObjects needs to be filled in
            for (int i = rowObjects.size(); i < maxCount; i++) {
                rowObjects.add(createRow(panel, constraints));
            }
        }

        rowCount = maxCount;

        // Sends and receives are paired by position; the shorter list leaves null in its trailing
        // rows, which hides that side.
        Iterator sendi = sends.iterator(),
                 receivei = receives.iterator();

        for (int i = 0; i < rowCount; i++) {
            StepCircuit$RowObject gbb = (StepCircuit$RowObject) rowObjects.get(i);

            if (receivei.hasNext()) {
                gbb.receive = (Receive) receivei.next();
            } else {
                gbb.receive = null;
            }
            if (sendi.hasNext()) {
                gbb.send = (Send) sendi.next();
            } else {
                gbb.send = null;
            }

            // setRowGridY also calls update, which runs while modelLoading is still true.
            setRowGridY(panel, gbb, i);
        }

        // A height of 0 hides the title when both lists are empty.
        setTitleGridHeight(panel, rowCount);

        // Needed because grid constraints changed after the components were added.
        panel.revalidate();
        panel.repaint();

        modelLoading = false;
    }

    /**
     * Sets the ListModel that used to populate every variablebox in the
     * StepCircuit.
     * @param lm model to place in the variable boxes.
     */
    public void setListModel(ListModel lm, ColorManager cm) {
        // Used by rows created later; the loop below switches the boxes that already exist.
        model = lm;
        variableRenderer.setColorManager(cm);

        for (Iterator i = rowObjects.iterator(); i.hasNext();) {
            StepCircuit$RowObject cro = (StepCircuit$RowObject) i.next();
            JComboBox jcbox = cro.sendVariables;
            // These casts rely on createVariableBox installing a DelegateComboBoxModel and a
            // VariableComboEditor.
            DelegateComboBoxModel dcbmodel = (DelegateComboBoxModel) jcbox.getModel();
            dcbmodel.setModel(lm);

            VariableComboEditor vce = (VariableComboEditor) jcbox.getEditor();
            vce.setModel(lm);

            jcbox = cro.receiveVariables;
            dcbmodel = (DelegateComboBoxModel) jcbox.getModel();
            dcbmodel.setModel(lm);

            vce = (VariableComboEditor) jcbox.getEditor();
            vce.setModel(lm);
        }
    }

    /**
     * Sets the ProcedureEditor of this step circuit.  Whenever the underlying
     * combo boxes are the source of an action, the ProcedureEditor is notified
     * in the source Send or Receive methods are changed.
     * @param pe ProcedureEditor to associate with this StepCircuit
     */
    public void setEditor(ProcedureEditor pe) {
        editor = pe;
    }

    /**
     * Sets the title to display on this component
     * @param title  description of this component
     */
    public void setTitle(String title) {
        // titleBorder exists from construction, because createUI runs as a field initializer.
        titleBorder.setTitle(title);
    }

    /**
     * Returns the component that represents the StepCircuit.  This is the
     * actual UI component to add in to whatever container is in use.
     */
    public JComponent getUI() {
        return mainUI;
    }

    /**
     * Returns our ProcedureEditor which is the owner of this step circuit.
     */
    ProcedureEditor getEditor() {
        return editor;
    }

    /**
     * True if the data model is being loaded.  Used to differentiate between
     * action events fired automatically and those fired from user interaction.
     */
    boolean isModelLoading() {
        return modelLoading;
    }
} // end class StepCircuit
