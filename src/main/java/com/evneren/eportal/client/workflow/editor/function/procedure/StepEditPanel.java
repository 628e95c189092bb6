package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.text.html.HTMLEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Swing component that lets the user specify the name, description, and
 * HTML information associated with a Step in a Procedure.
 */
public class StepEditPanel extends JPanel {
    private JTextField name;
    private JTextArea description;
    private HTMLEditor htmlDescription;
    private JLabel functionName;

    /**
     * Fills the fields of this panel from the given step; does nothing for null.
     */
    public void setForStep(Step c) {
        // Fills the fields in place; the panel keeps whatever it showed before for a null step.
        if (c == null)
            return;

        name.setText(c.getName());
        description.setText(c.getDescription());
        htmlDescription.setBody(c.getHTMLDescription());
        functionName.setText(c.getDisplayFullName());
    }

    /**
     * Returns the HTML description supplied by the user.
     */
    public String getHTMLDescription() {
        return htmlDescription.getBody();
    }

    /**
     * Returns the String description supplied by the user.
     */
    public String getDescription() {
        return description.getText();
    }

    /**
     * Returns the name supplied by the user.
     */
    public String getName() {
        // This overrides Component.getName, so anything asking for this panel's component name
        // gets the name field's text.
        return name.getText();
    }

    private void buildLayout() {
        JPanel NW = new JPanel();
        NW.setLayout(new BorderLayout());

        JPanel subNW = new JPanel();
        subNW.setLayout(new BoxLayout(subNW, BoxLayout.Y_AXIS));

        JPanel nameP = new JPanel();
        nameP.setLayout(new BoxLayout(nameP, BoxLayout.X_AXIS));
        JPanel temp = new JPanel();
        temp.add(new JLabel("Name:"));
        nameP.add(temp);

        nameP.add(Box.createHorizontalGlue());
        temp = new JPanel();
        temp.setLayout(new BorderLayout());
        // Placed at NORTH so the field keeps its preferred height instead of stretching.
        temp.add(name, BorderLayout.NORTH);
        nameP.add(temp);

        temp = new JPanel();
        temp.setLayout(new FlowLayout(FlowLayout.LEFT));
        temp.add(new JLabel("Assigned Workflow or Task:"));
        temp.add(functionName);

        JPanel SC = new JPanel();
        SC.setLayout(new BorderLayout());
        SC.setBorder(BorderFactory.createTitledBorder("Description"));
        // At NORTH the description keeps the height of its 10 rows rather than filling the panel.
        SC.add(new JScrollPane(description), BorderLayout.NORTH);

        subNW.add(nameP);
        subNW.add(temp);
        NW.add(subNW, BorderLayout.NORTH);
        NW.add(SC, BorderLayout.CENTER);

        JPanel htmlP = new JPanel();
        htmlP.setLayout(new BorderLayout());
        htmlP.add(htmlDescription.getToolbar(), BorderLayout.NORTH);

        JEditorPane jep = htmlDescription.getEditor();
        // A fixed preferred size of 300 by 100 gives the HTML editor a starting size inside its
        // scroll pane.
        jep.setPreferredSize(new Dimension(300, 100));

        htmlP.add(new JScrollPane(jep), BorderLayout.CENTER);
        // NW holds the name and assigned-function rows above the description; the HTML editor sits below.
        setLayout(new BorderLayout());
        add(NW, BorderLayout.NORTH);
        add(htmlP, BorderLayout.CENTER);
    }

    public StepEditPanel() {
        // Every field must be created before buildLayout, which adds them to panels.
        this.name = new JTextField();
        this.description = new JTextArea();
        // Thirty columns and ten rows set the preferred size. Word wrap breaks lines at whitespace
        // instead of mid-word.
        this.description.setColumns(30);
        this.description.setRows(10);
        this.description.setLineWrap(true);
        this.description.setWrapStyleWord(true);

        this.htmlDescription = new HTMLEditor();
        this.functionName = new JLabel();

        buildLayout();
    }
}
