/*
 * Provides the Swing editor for a task: the user picks a channel from a filtered content tree, and
 * the editor shows that channel's reference, its input assignments (sends) and the task variables
 * in a vertical split pane. The constructor's order matters: actions are created first, then the
 * chooser, label and circuit, then actions are updated, and only then is the panel built, because
 * buildMainUI wraps browseAction and channelCircuit, and buildUI hands the built panel to the
 * chooser. setModel moves the single ModelChangeHandler from the old task model to the new one, so
 * later model changes refresh the label and circuit. A channel pick flows from BrowseAction to
 * setChannel, which resolves the path, applies a ChannelEdit and fires it as an undoable edit.
 */
package com.evneren.eportal.client.workflow.editor.function.task;

import com.evneren.eportal.client.admin.util.ComponentTypeTreeComparator;
import com.evneren.eportal.client.workflow.ContentUtilities;
import com.evneren.eportal.client.workflow.editor.EditorModel;
import com.evneren.eportal.client.workflow.editor.PropertiesEdit;
import com.evneren.eportal.client.workflow.editor.function.AbstractFunctionEditor;
import com.evneren.eportal.client.workflow.editor.function.Send;
import com.evneren.eportal.client.workflow.editor.function.task.actions.ChannelEdit;
import com.evneren.eportal.client.workflow.editor.function.variable.VariableColumnModel;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.swing.tree.TreePathChooser;
import com.evneren.swing.tree.filter.DefaultFilteredTreeModel;
import com.evneren.swing.tree.filter.TreeFilter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.undo.CannotRedoException;

public class TaskEditor extends AbstractFunctionEditor {
   /**
    * Created once when the field is initialised, before the constructor body runs; because the
    * same instance is reused, setModel's removeChangeListener detaches exactly the listener it
    * added earlier.
    */
   private ChangeListener modelHandler = new ModelChangeHandler(this);
   private Action browseAction;
   /**
    * Read directly by BrowseAction and ModelChangeHandler through their editor reference.
    */
   TreePathChooser channelChooser;
   private ChannelCircuit channelCircuit;
   JLabel channelRef;
   private JComponent editor;
   private static final String UNKNOWN_REFERENCE_ERROR_MESSAGE = "The selected channel has an unknown reference.";
   private static final String SECURITY_ERROR_MESSAGE = "You do not have permission to access the channel selected.";
   private static final String ERROR_TITLE = "Error";
   private static final String EMPTY_TEXT = " ";

   /**
    * Titles the circuit with only the last path segment of the channel reference, e.g.
    * "a/b/orders" becomes "orders"; a reference without '/' is used whole and a null reference is
    * passed as a null title. The circuit's model is replaced by the task's channel sends. Does
    * nothing without a task model.
    */
   protected void setCircuit() {
      TaskModel taskModel = this.getTaskModel();
      if(taskModel != null) {
         String channelReference = taskModel.getChannelReference();
         if(channelReference != null) {
            // show only the part after the last '/'
            int lastSlash = channelReference.lastIndexOf('/');
            if(lastSlash != -1) {
               channelReference = channelReference.substring(lastSlash + 1);
            }
         }

         this.channelCircuit.setTitle(channelReference);
         this.channelCircuit.setModel(taskModel.getChannelSends());
      }
   }

   /**
    * Browse is enabled only while a model is set; the constructor calls this before any model
    * exists, so the button starts disabled, and setModel calls it again after each swap.
    */
   protected void updateActions() {
      super.updateActions();
      if(this.getModel() != null) {
         this.browseAction.setEnabled(true);
      } else {
         this.browseAction.setEnabled(false);
      }

   }

   /**
    * Must run before buildMainUI, which builds the Select button from browseAction.
    */
   protected void createActions() {
      super.createActions();
      this.browseAction = new TaskEditor.BrowseAction(this);
   }

   /**
    * Lays out a top strip with the Select button on the left and the channel reference filling the
    * rest, above a vertical split with channel input assignments on top and task variables below.
    * Needs createUI to have set channelRef and channelCircuit first.
    */
   protected JComponent buildMainUI() {
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());
      JPanel channelPanel = new JPanel();
      channelPanel.setLayout(new BorderLayout(5, 0));
      channelPanel.setBorder(BorderFactory.createEtchedBorder());
      panel.add(channelPanel, "North");
      JButton browseButton = new JButton(this.browseAction);
      channelPanel.add(browseButton, "West");
      channelPanel.add(this.channelRef, "Center");
      JPanel variablesPanel = new JPanel();
      variablesPanel.setLayout(new BorderLayout());
      JPanel variablesHeader = new JPanel();
      variablesHeader.setLayout(new BorderLayout());
      variablesHeader.add(new JLabel("Task Variables", JLabel.CENTER), "North");
      variablesHeader.add(AbstractFunctionEditor.createToolBar(this.getVariableActions()), "South");
      variablesPanel.add(variablesHeader, "North");
      variablesPanel.add(new JScrollPane(this.getVariableTable()), "Center");
      JPanel assignmentsPanel = new JPanel();
      assignmentsPanel.setLayout(new BorderLayout());
      assignmentsPanel.add(new JLabel("Channel Input Assignments", JLabel.CENTER), "North");
      assignmentsPanel.add(new JScrollPane(this.channelCircuit.getUI()), "Center");
      JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      panel.add(splitPane, "Center");
      splitPane.setTopComponent(assignmentsPanel);
      splitPane.setBottomComponent(variablesPanel);
      splitPane.setOneTouchExpandable(true);
      return panel;
   }

   protected void buildUI() {
      this.editor = this.buildMainUI();
      // The chooser exists only once createUI has run, which is why the constructor calls buildUI
      // last.
      this.channelChooser.setParentComponent(this.editor);
   }

   /**
    * The chooser's tree is the shared content model wrapped in a filtered model using the channel
    * comparator.
    */
   protected void createUI() {
      super.createUI();
      ComponentTypeTreeComparator comparator = ComponentTypeTreeComparator.createChannelComparator();
      ContentUtilities contentUtilities = ContentUtilities.getInstance();
      TreeModel contentModel = contentUtilities.getContentModel();
      TreeCellRenderer contentTreeRenderer = contentUtilities.getContentTreeRenderer();
      DefaultFilteredTreeModel filteredModel = new DefaultFilteredTreeModel(contentModel);
      filteredModel.setFilter(new TreeFilter(null, comparator, 0));
      this.channelChooser = new TreePathChooser(filteredModel, contentTreeRenderer);
      // A single space rather than empty text, so the label keeps a line's height when no channel
      // is set; setModel restores the same value.
      this.channelRef = new JLabel(" ");
      this.channelCircuit = new ChannelCircuit();
      this.channelCircuit.setEditor(this);
   }

   public JComponent getEditor() {
      return this.editor;
   }

   /**
    * Does nothing without a task model or with a null path. A security or unknown-reference
    * failure prints the trace, shows an error dialog over the editor and breaks out of the
    * labelled block, so no edit is made; a null channel also makes no edit. Otherwise the
    * ChannelEdit is applied at once and then fired to undo listeners, even when apply throws
    * CannotRedoException.
    */
   protected void setChannel(TreePath path) {
      if(this.getTaskModel() != null) {
         if(path == null) {
            return;
         }

         PWTChannel channel = null;

         resolveChannel: {
            try {
               ContentUtilities contentUtilities = ContentUtilities.getInstance();
               String location = ContentUtilities.getLocation(path);
               channel = contentUtilities.getChannel(location);
            } catch (SDSSecurityException e) {
               e.printStackTrace();
               JOptionPane.showMessageDialog(this.getEditor(), "You do not have permission to access the channel selected.", "Error", JOptionPane.ERROR_MESSAGE);
               break resolveChannel;
            } catch (UnknownReferenceException e) {
               e.printStackTrace();
               JOptionPane.showMessageDialog(this.getEditor(), "The selected channel has an unknown reference.", "Error", JOptionPane.ERROR_MESSAGE);
               break resolveChannel;
            }

            if(channel != null) {
               ChannelEdit edit = new ChannelEdit(this.getTaskModel(), channel);

               try {
                  edit.apply();
               } catch (CannotRedoException e) {
                  e.printStackTrace();
               }

               this.fireUndoEdit(edit);
            }
         }
      }
   }

   protected TableColumnModel createVariableTableColumnModel() {
      return new VariableColumnModel(false);
   }

   /**
    * Tasks report no receives for any variable; the shared immutable empty list is returned.
    */
   protected List getReceives(IWFDTVariableDeclaration declaration) {
      return Collections.EMPTY_LIST;
   }

   /**
    * Collects, in iteration order, the task's channel sends whose variable equals the declaration,
    * skipping null sends. When the declaration or model is null, or nothing matches, the shared
    * immutable EMPTY_LIST comes back, so callers must not add to the result; an ArrayList is
    * allocated only on the first match.
    */
   protected List getSends(IWFDTVariableDeclaration declaration) {
      Object list = Collections.EMPTY_LIST;
      if(declaration != null && this.getTaskModel() != null) {
         Iterator iterator = this.getTaskModel().getChannelSends().iterator();

         while(iterator.hasNext()) {
            Send send = (Send)iterator.next();
            if(send != null && declaration.equals(send.getVariable())) {
               if(list == Collections.EMPTY_LIST) {
                  list = new ArrayList();
               }

               ((List)list).add(send);
            }
         }
      }

      return (List)list;
   }

   protected PropertiesEdit createPropertiesEdit() {
      return new TaskPropertiesEditor();
   }

   /**
    * The old task model is detached first: its listener is removed and the label, circuit list
    * model, circuit model and title are cleared before super.setModel swaps the model, so changes
    * to the old model no longer reach this editor. The new task model then gets the listener, the
    * label text and variable list, and setCircuit fills the title and sends.
    */
   public void setModel(EditorModel model) {
      TaskModel taskModel = this.getTaskModel();
      if(taskModel != null) {
         taskModel.removeChangeListener(this.modelHandler);
         this.channelRef.setText(" ");
         this.channelCircuit.setListModel(null);
         this.channelCircuit.setModel(null);
         this.channelCircuit.setTitle(" ");
      }

      super.setModel(model);
      taskModel = this.getTaskModel();
      if(taskModel != null) {
         taskModel.addChangeListener(this.modelHandler);
         this.channelRef.setText(taskModel.getChannelReference());
         this.channelCircuit.setListModel(taskModel.getVariableModel());
         this.setCircuit();
      }

      this.updateActions();
   }

   /**
    * Assumes the editor's model is a TaskModel; any other model type makes this cast throw
    * ClassCastException.
    */
   protected TaskModel getTaskModel() {
      return (TaskModel)this.getModel();
   }

   public TaskEditor() {
      this.createActions();
      this.createUI();
      this.updateActions();
      this.buildUI();
   }

   /**
    * Reads the chooser and calls setChannel through the editor reference given to its constructor.
    */
   public class BrowseAction extends AbstractAction {
      private final TaskEditor editor;
      private static final String BROWSE_TITLE = "Select a Channel";
      private static final String BROWSE_NAME = "Select";

      public void actionPerformed(ActionEvent event) {
         // Only a result of OK_OPTION with a non-null path changes the channel. Any other result leaves it
         // as is.
         int result = this.editor.channelChooser.showChooser("Select", "Select a Channel");
         if(result == TreePathChooser.OK_OPTION) {
            TreePath path = this.editor.channelChooser.getPath();
            if(path == null) {
               return;
            }

            // setChannel repeats the null-path check, so the two guards agree.
            this.editor.setChannel(path);
         }

      }

      public BrowseAction(TaskEditor editor) {
         super("Select");
         this.editor = editor;
      }
   }

   /**
    * On any change event it refreshes the reference label and the circuit's title and sends from
    * the current task model; setCircuit guards a null model itself.
    */
   public class ModelChangeHandler implements ChangeListener {
      private final TaskEditor editor;

      public void stateChanged(ChangeEvent event) {
         TaskModel taskModel = this.editor.getTaskModel();
         if(taskModel != null) {
            this.editor.channelRef.setText(taskModel.getChannelReference());
         }

         this.editor.setCircuit();
      }

      protected ModelChangeHandler(TaskEditor editor) {
         this.editor = editor;
      }
   }
}
