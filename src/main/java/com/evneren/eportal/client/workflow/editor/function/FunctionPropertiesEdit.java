/*
 * Edits a function model's name, title and HTML description in a modal two-tab dialog and turns
 * each changed property into an undoable edit sent to registered listeners. Callers give setModel
 * and setComponent first. editProperties then loads the form from the model with
 * initializeDisplay, shows the dialog, counts differences on OK and lets commitChanges create one
 * edit per changed property. Each edit writes its new value into the model as it is constructed.
 * When more than one property changed, beginGroupEdit and endGroupEdit gather the edits into one
 * compound edit, so a single undo reverts them all.
 */
package com.evneren.eportal.client.workflow.editor.function;

import com.evneren.eportal.client.workflow.editor.EditorModel;
import com.evneren.eportal.client.workflow.editor.PropertiesEdit;
import com.evneren.eportal.client.workflow.editor.SignificantCompoundEdit;
import com.evneren.eportal.client.workflow.editor.SignificantEdit;
import com.evneren.swing.text.html.HTMLEditor;
import com.evneren.swing.undo.PropertyEdit;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

public class FunctionPropertiesEdit implements PropertiesEdit {

    protected FunctionModel model;
    protected JTabbedPane pane;

    private HTMLEditor htmlDescription;
    private JTextField name;
    /**
     * Collects edits while updateLevel is above zero; it exists only between the outermost
     * beginGroupEdit and its matching endGroupEdit.
     */
    private CompoundEdit compoundEdit;
    private JTextField title;
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * Nesting depth of group edits; at zero, edits go straight to listeners.
     */
    private int updateLevel;
    /**
     * Parent the dialog is shown relative to; null lets JOptionPane fall back to its default
     * frame.
     */
    private Component refComponent;

    /**
     * For each property whose form value differs from the model, builds an edit in the order name,
     * title, description. The edit's constructor writes the form value into the model, and the old
     * model value becomes its undo state.
     */
    protected void commitChanges() {
        String modelName = model.getName();
        String modelTitle = model.getTitle();
        String modelDesc = model.getHTMLDescription();
        String name = this.getName();
        String title = this.getTitle();
        String desc = this.getHTMLDescription();
        if (!equals(modelName, name)) {
            fireUndoEdit(new FunctionNameEdit(model, modelName, name));
        }
        if (!equals(modelTitle, title)) {
            fireUndoEdit(new FunctionTitleEdit(model, modelTitle, title));
        }
        if (!equals(modelDesc, desc)) {
            fireUndoEdit(new FunctionHTMLDescriptionEdit(model, modelDesc, desc));
        }
    }

    /**
     * Uses the same three comparisons as commitChanges, so with the form and model unchanged
     * between the calls, the count equals the number of edits commitChanges fires.
     */
    protected int countChanges() {
        int count = 0;
        if (!equals(model.getName(), this.getName())) {
            count++;
        }
        if (!equals(model.getTitle(), this.getTitle())) {
            count++;
        }
        if (!equals(model.getHTMLDescription(), this.getHTMLDescription())) {
            count++;
        }
        return count;
    }

    /**
     * Null-safe string equality: two nulls are equal, but a null and a string are not, e.g. (null,
     * "a") gives false and ("a", "a") gives true.
     */
    protected boolean equals(String A, String B) {
        return ((A == null) && (B == null)) || ((A != null) && (A.equals(B)));
    }

    public void editProperties() {
        if (model == null) {
            return;
        }
        initializeDisplay();
        // With no custom options, OK returns OK_OPTION, while Cancel or closing the window returns
        // another code, so the model stays untouched.
        int rc = JOptionPane.showOptionDialog(refComponent, pane, "Edit Properties", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
        if (rc != JOptionPane.OK_OPTION) {
            return;
        }
        int count = countChanges();
        if (count <= 0) {
            return;
        }
        // Groups only for two or more changes: e.g. a new title and a new description become one
        // compound edit undone in one step, while a single change is fired as a plain edit.
        if (count > 1) {
            beginGroupEdit();
        }
        commitChanges();
        if (count > 1) {
            endGroupEdit();
        }
    }

    public void setComponent(Component comp) {
        this.refComponent = comp;
    }

    /**
     * Only the call that brings the depth back to zero closes the compound edit and fires it.
     * Because updateLevel is then zero, fireUndoEdit sends it to the listeners instead of adding
     * it to itself. Clearing the field lets the next beginGroupEdit start a fresh group.
     */
    protected void endGroupEdit() {
        updateLevel--;
        if (updateLevel > 0) {
            return;
        }
        updateLevel = 0;
        compoundEdit.end();
        fireUndoEdit(compoundEdit);
        compoundEdit = null;
    }

    /**
     * Creates the compound edit only at the outermost level; nested calls just deepen the count.
     */
    protected void beginGroupEdit() {
        if (updateLevel == 0) {
            compoundEdit = new SignificantCompoundEdit();
        }
        updateLevel++;
    }

    /**
     * Outside a group, delivers the event to each UndoableEditListener. It walks the
     * class/listener pair array from the end, so the most recently added listener is called first.
     * Inside a group, only the wrapped edit is kept in the compound edit.
     */
    protected void fireUndoEdit(UndoableEditEvent evt) {
        if (evt == null) {
            return;
        }
        if (updateLevel <= 0) {
            Object[] listeners = listenerList.getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == javax.swing.event.UndoableEditListener.class) {
                    ((UndoableEditListener) listeners[i + 1]).undoableEditHappened(evt);
                }
            }
        } else {
            compoundEdit.addEdit(evt.getEdit());
        }
    }

    /**
     * Adds the edit straight to the open group, or else wraps it in an event whose source is this
     * object.
     */
    protected void fireUndoEdit(UndoableEdit edit) {
        if (edit == null) {
            return;
        }
        if (updateLevel > 0) {
            compoundEdit.addEdit(edit);
        } else {
            fireUndoEdit(new UndoableEditEvent(this, edit));
        }
    }

    public void removeUndoableEditListener(UndoableEditListener l) {
        listenerList.remove(UndoableEditListener.class, l);
    }

    public void addUndoableEditListener(UndoableEditListener l) {
        listenerList.add(UndoableEditListener.class, l);
    }

    /**
     * Copies the model's current values into the form, or clears all three fields when there is no
     * model. Each dialog therefore starts from the model rather than from text typed in an
     * earlier, cancelled session.
     */
    protected void initializeDisplay() {
        if (model != null) {
            name.setText(model.getName());
            htmlDescription.setBody(model.getHTMLDescription());
            title.setText(model.getTitle());
            return;
        }
        name.setText(null);
        htmlDescription.setBody(null);
        title.setText(null);
    }

    /**
     * createUI places a non-null result of this method in the centre of the properties tab;
     * returning null leaves that area empty.
     */
    protected javax.swing.JComponent createDescription() {
        return null;
    }

    /**
     * Any model that is not a FunctionModel, including null, clears the model, which makes
     * editProperties return at once.
     */
    public void setModel(EditorModel model) {
        if (model instanceof FunctionModel) {
            this.model = (FunctionModel) model;
        } else {
            this.model = null;
        }
    }

    public String getHTMLDescription() {
        return htmlDescription.getBody();
    }

    public String getTitle() {
        return title.getText();
    }

    public String getName() {
        return name.getText();
    }

    /**
     * Builds one tab with the title label and field side by side, and another with the HTML
     * editor's toolbar above its scrollable editor pane. The name field and HTML editor are
     * created here too, because the getters and initializeDisplay read them.
     */
    protected void createUI() {
        name = new JTextField();
        name.setColumns(30);
        title = new JTextField();
        title.setColumns(30);
        htmlDescription = new HTMLEditor();
        JPanel prop = new JPanel();
        prop.setLayout(new java.awt.BorderLayout());
        prop.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel props = new JPanel();
        props.setLayout(new java.awt.BorderLayout(5, 0));
        JPanel fields = new JPanel();
        fields.setLayout(new java.awt.GridLayout(0, 1));
        fields.add(new JLabel("Title: "));
        JPanel values = new JPanel();
        values.setLayout(new java.awt.GridLayout(0, 1));
        values.add(title);
        props.add(fields, java.awt.BorderLayout.CENTER);
        props.add(values, java.awt.BorderLayout.EAST);
        prop.add(props, java.awt.BorderLayout.NORTH);
        JComponent descr = createDescription();
        if (descr != null) {
            prop.add(descr, java.awt.BorderLayout.CENTER);
        }
        JPanel html = new JPanel();
        html.setLayout(new java.awt.BorderLayout());
        JEditorPane editor = htmlDescription.getEditor();
        html.add(new JScrollPane(editor), java.awt.BorderLayout.CENTER);
        html.add(htmlDescription.getToolbar(), java.awt.BorderLayout.NORTH);
        pane = new JTabbedPane();
        pane.setPreferredSize(new java.awt.Dimension(450, 300));
        pane.addTab("Properties", null, prop, "Edit Properties");
        pane.addTab("HTML Description", null, html, "Edit HTML Description");
    }

    /**
     * Builds the UI first, so the fields exist before any getter or editProperties call.
     */
    public FunctionPropertiesEdit() {
        createUI();
    }

    /**
     * Undoable change of a single string property of a function model;
     * the new value is applied as soon as the edit is created.
     */
    public abstract class AbstractEdit extends PropertyEdit implements SignificantEdit {

        /**
         * Target of undo and redo; the constructor guarantees it is non-null.
         */
        protected FunctionModel model;

        /**
         * Casts the stored states back to String before handing them to the subclass setter.
         */
        public void redo() throws CannotRedoException {
            setValue(model, (String) getPostState());
        }

        public void undo() throws CannotUndoException {
            setValue(model, (String) getPreState());
        }

        protected abstract void setValue(FunctionModel model, String value);

        /**
         * Checks the model before applying postState, so a null model throws before anything
         * changes. Calling the abstract setValue from this constructor works because each subclass
         * setter uses only its arguments.
         */
        protected AbstractEdit(String name,
                FunctionModel model,
                String preState,
                String postState
        ) {
            super(name, preState, postState);
            if (model == null) {
                throw new IllegalArgumentException("Function Model may not be null");
            }
            this.model = model;
            setValue(model, postState);
        }
    }

    /**
     * The concrete edits differ only in the model setter they call and the name passed up to
     * PropertyEdit. Being inner classes, they need an enclosing FunctionPropertiesEdit instance.
     */
    class FunctionHTMLDescriptionEdit extends AbstractEdit {

        private static final String NAME = "Function HTML Description Edit";

        protected void setValue(FunctionModel model, String value) {
            model.setHTMLDescription(value);
        }

        public FunctionHTMLDescriptionEdit(FunctionModel model, String preState,
                String postState
        ) {
            super(NAME, model, preState, postState);
        }
    }

    class FunctionNameEdit extends AbstractEdit {

        private static final String NAME = "Function Name Edit";

        protected void setValue(FunctionModel model, String value) {
            model.setName(value);
        }

        public FunctionNameEdit(FunctionModel model, String preState,
                String postState
        ) {
            super(NAME, model, preState, postState);
        }
    }

    class FunctionTitleEdit extends AbstractEdit {

        private static final String NAME = "Function Title Edit";

        protected void setValue(FunctionModel model, String value) {
            model.setTitle(value);
        }

        public FunctionTitleEdit(FunctionModel model, String preState,
                String postState
        ) {
            super(NAME, model, preState, postState);
        }
    }
}
