/*
 * Builds the column layout of a variable-declaration table: an optional color column, a name
 * column, a type column and further text and plain columns, each with its own renderer and editor.
 * The name editor asks the table's VariableTableModel whether a name is unique before committing.
 * The type column edits through a combo box of supported primitive types. The color column edits
 * through a shared modal color chooser. The text editors drop an edit when their field loses focus
 * for good.
 */
package com.evneren.eportal.client.workflow.editor.function.variable;

import com.evneren.eportal.client.workflow.editor.BoxIcon;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETType;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Collection;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class VariableColumnModel extends DefaultTableColumnModel {
  /**
   * With colorEditing true the view shows model columns 0, 1, 2, 3, 4 and 6; with false it shows 1
   * to 7, hiding the color column and adding text columns 5 and 7.
   */
  private void buildColumns(boolean colorEditing) {
    int index = 0;
    TableColumn col;

    // Model indices are fixed; optional columns still reserve their index.
    if (colorEditing) {
      ColorEditor colorEditor = new ColorEditor();
      ColorRenderer colorRenderer = new ColorRenderer();
      col = new TableColumn(index, 16,
          colorRenderer, colorEditor);
      // The color column is a 16-pixel swatch, so resizing is turned off to keep it that width.
      col.setResizable(false);
      addColumn(col);
    }
    index++;

    NameEditor nameEditor = new NameEditor();
    // A null renderer lets JTable use its default renderer for the column's class.
    col = new TableColumn(index++, 70, null, nameEditor);
    addColumn(col);

    // The combo is filled from an array copied once here, so types the manager reports later do
    // not appear; both type renderers show entries by type name rather than toString.
    Collection types = PortalValueHolder.getTypeManager()
        .getSupportedPrimitiveTypes();
    JComboBox combo = new JComboBox(types.toArray());
    combo.setRenderer(new TypeComboRenderer());
    DefaultCellEditor typeEditor = new DefaultCellEditor(combo);
    TypeRenderer typeRenderer = new TypeRenderer();
    col = new TableColumn(index++, 70, typeRenderer, typeEditor);
    addColumn(col);

    TextCellEditor textEditor = new TextCellEditor();
    col = new TableColumn(index++, 70, null, textEditor);
    addColumn(col);

    // With a null editor the table falls back to its default editor for the column class, if the
    // model lets the cell be edited.
    col = new TableColumn(index++, 40, null, null);
    addColumn(col);

    if (!colorEditing) {
      textEditor = new TextCellEditor();
      col = new TableColumn(index, 70, null, textEditor);
      addColumn(col);
    }
    index++;

    col = new TableColumn(index++, 40, null, null);
    addColumn(col);

    if (!colorEditing) {
      textEditor = new TextCellEditor();
      col = new TableColumn(index, 70, null, textEditor);
      addColumn(col);
    }
    index++;
  }

  public VariableColumnModel(boolean colorEditing) {
    super();

    buildColumns(colorEditing);
  }

  /**
   * Defaults to the layout that includes the color column.
   */
  public VariableColumnModel() {
    this(true);
  }

  static class NameEditor extends TextCellEditor {
    /**
     * Set each time editing starts in getTableCellEditorComponent; stopCellEditing reads it, so it
     * relies on an edit having begun.
     */
    private JTable editedTable;

    private static final String ERROR_MESSAGE = "Variable Declaration names must be unique";
    private static final String ERROR_TITLE = "Error";

    /**
     * When the model reports the name as not unique, the edit is cancelled so the old value stays,
     * and true is returned so the table treats editing as ended. A table model other than
     * VariableTableModel, or an editing row of -1, falls through to a normal commit.
     */
    public boolean stopCellEditing() {
      TableModel model = editedTable.getModel();
      if (model instanceof VariableTableModel) {
        VariableTableModel vModel = (VariableTableModel) model;
        int row = editedTable.getEditingRow();
        if (row != -1 && !vModel.isNameUnique((String) getCellEditorValue(), row)) {
          cancelCellEditing();
          // Captures the current table so the deferred dialog is parented to it even if a later
          // edit reassigns the field.
          final JTable editedTable = this.editedTable;
          // The error dialog is deferred so it opens only after the current stop-editing call has
          // returned.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              JOptionPane.showMessageDialog(editedTable, ERROR_MESSAGE,
                  ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
            }
          });
          return true;
        }
      }
      return super.stopCellEditing();
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
        boolean isSelected, int row, int column) {
      editedTable = table;

      return super.getTableCellEditorComponent(table, value, isSelected, row,
          column);
    }
  }

  static class TypeComboRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
      if (value instanceof ETType)
        value = ((ETType) value).getNameOfType();
      return super.getListCellRendererComponent(list, value, index, isSelected,
          cellHasFocus);
    }
  }

  static class TypeRenderer extends DefaultTableCellRenderer {
    protected void setValue(Object value) {
      if (value instanceof ETType)
        value = ((ETType) value).getNameOfType();

      super.setValue(value);
    }
  }

  static class TextCellEditor extends DefaultCellEditor {
    public TextCellEditor() {
      super(new JTextField());

      // A permanent focus loss, such as clicking another component, discards the typed text
      // through cancel instead of committing it; a temporary loss, such as switching windows,
      // keeps the edit open.
      getComponent().addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e) {
          if (e.isTemporary())
            return;
          cancelCellEditing();
        }
      });
    }
  }

  static class ColorRenderer extends DefaultTableCellRenderer {
    /**
     * One icon is shared by every cell this renderer paints; setValue recolors it just before each
     * cell is drawn.
     */
    private BoxIcon icon = new BoxIcon();

    /**
     * super.setValue is not called, so the cell shows no text, only the swatch; any value that is
     * not a Color clears the swatch's color.
     */
    protected void setValue(Object value) {
      if (value instanceof Color) {
        icon.setColor((Color) value);
      } else {
        icon.setColor(null);
      }
    }

    public ColorRenderer() {
      super();

      setIcon(icon);
      setHorizontalAlignment(SwingConstants.CENTER);
    }
  }

  /**
   * Use a color chooser dialog to select the color for this cell.
   */
  static class ColorEditor extends DefaultCellEditor {
    private JButton button;

    JColorChooser colorChooser = new JColorChooser();
    private JDialog dialog;

    protected void showDialog() {
      // The dialog is built on the first click and reused; being modal, show() blocks until OK or
      // Cancel runs one of the listeners.
      if (dialog == null) {
        dialog = JColorChooser.createDialog(button, "Color Editor", true,
            colorChooser, new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                // OK stores the chosen color through the delegate, which also updates the button
                // icon, then commits it to the table.
                setValue(colorChooser.getColor());
                stopCellEditing();
              }
            }, new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                cancelCellEditing();
              }
            });
      }
      dialog.setLocationRelativeTo(getComponent());
      dialog.show();
    }

    public void setValue(Object newValue) {
      delegate.setValue(newValue);
    }

    public ColorEditor() {
      // The JCheckBox only satisfies the superclass constructor; editorComponent and delegate are
      // replaced below, so the cell edits through a button that shows the current color.
      super(new JCheckBox());
      BoxIcon icon = new BoxIcon();

      button = new JButton(icon);
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent actionEvent) {
          showDialog();
        }
      });

      editorComponent = button;

      delegate = new EditorDelegate() {
        public Object getCellEditorValue() {
          return colorChooser.getColor();
        }

        // A value that is not a Color leaves the chooser's previous color in place, and the icon
        // always mirrors the chooser.
        public void setValue(Object value) {
          if (value instanceof Color) {
            colorChooser.setColor((Color) value);
          }
          icon.setColor(colorChooser.getColor());
        }
      };
    }
  }
}
