/*
 * A JTable that lists the views of one ViewSet and marks which of them cannot be removed, with
 * autoscrolling during drag and drop. setReference accepts a ViewSet and clears the table for
 * anything else. rebuildModel pushes the view set and its view list into ActorViewSetTableModel,
 * whose three column classes select the name, required and path renderers registered in the
 * constructor. The required column's icon comes from isRequired, which asks the view set canRemove
 * for each row's SDSPath. The table's height is pinned to seven rows, both for its preferred
 * viewport size and for getSize.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.util.Troolean;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.customization.ViewSet;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.user.UserService;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreePath;

public class ActorViewSetAssignments extends JTable
  implements Autoscroll, Assignment
{
  private Rectangle autoScrollBounds;
  private Rectangle autoScrollVisible = new Rectangle();
  private Insets autoScrollInsets = new Insets(0, 0, 0, 0);
  private static final int AUTOSCROLL_HALFSIZE = 15;
  private static final int AUTOSCROLL_SIZE = 30;
  private static final int AUTOSCROLL_MARGIN = 10;
  
  /**
   * Moves the 30x30 autoScrollBounds to the cursor and scrolls it into view. For example, a cursor
   * at (100,8) in a 300x400 table gives (85,-7), which is clamped to (85,0); the literal 15 is
   * half of AUTOSCROLL_SIZE.
   */
  public void autoscroll(Point cursorLoc) {
    try {
      // Center the scroll rectangle on the cursor, clamped to the table bounds
      int newRX = cursorLoc.x - 15;
      int newRY = cursorLoc.y - 15;
      
      // If the table is narrower than the 30-pixel rectangle, the min goes negative and the max
      // brings it back to 0.
      newRX = Math.max(0, Math.min(newRX, getWidth() - autoScrollBounds.width));
      newRY = Math.max(0, Math.min(newRY, getHeight() - autoScrollBounds.height));
      
      autoScrollBounds.setLocation(newRX, newRY);
      scrollRectToVisible(autoScrollBounds);
    } catch (RuntimeException e) {
      throw e;
    } 
  }
  
  /**
   * The same Insets object is returned on every call, so callers must not keep it. Example:
   * a 300x400 table with visible rect (0,50,300,200) gives top 60, left 10, bottom 160, right 10.
   */
  public Insets getAutoscrollInsets() 
  {
     try {
     computeVisibleRect(autoScrollVisible);
     
     // Each inset is the distance from a table edge to the visible area plus a 10-pixel margin, so
     // the autoscroll zone is a band just inside the visible part.
     autoScrollInsets.top = (autoScrollVisible.y + AUTOSCROLL_MARGIN);
     autoScrollInsets.left = (autoScrollVisible.x + AUTOSCROLL_MARGIN);
     autoScrollInsets.bottom = (getHeight() - (autoScrollVisible.y + autoScrollVisible.height) + AUTOSCROLL_MARGIN);
     autoScrollInsets.right = (getWidth() - (autoScrollVisible.x + autoScrollVisible.width) + AUTOSCROLL_MARGIN);
     
     return autoScrollInsets; } catch (RuntimeException x) {
    	 throw x;
     }
  }
  
  /**
   * A row is required when the view set refuses to remove its view. With no view set, or with a
   * row that is not an SDSPath (including out-of-range rows, for which getRow returns null), the
   * result is false.
   */
  protected boolean isRequired(int row) {
    try {
      boolean result = false;
      Object source = model.getRow(row);
      if ((viewset != null) && ((source instanceof SDSPath))) {
        SDSPath view = (SDSPath)source;
        result = !viewset.canRemove(view);
      }
      return result;
    } catch (RuntimeException e) {
      throw e;
    }
  }
  
  protected void rebuildModel() {
    try {
      // Selection is cleared before the rows change, so old selected indices do not carry over to
      // the new list.
      clearSelection();
      model.setModel(viewset, getViewList());
    } catch (RuntimeException e) {
      throw e;
    }
  }
  
  /**
   * Returns null when no view set is held; the model counts a null list as zero rows.
   */
  protected java.util.List getViewList() {
    try {
      java.util.List list = null;

      if (viewset != null) {
        list = viewset.getViews();
      }
      return list;
    } catch (RuntimeException e) {
      throw e;
    }
  }
  
  public Dimension getPreferredScrollableViewportSize() {
    try {
      Dimension dim = super.getPreferredScrollableViewportSize();

      if (dim != null) {
        // Height is fixed at seven rows whatever the row count; for example, a 16-pixel row height
        // gives 112. The width keeps the superclass value.
        dim.height = (7 * getRowHeight());
      }
      return dim;
    } catch (RuntimeException e) {
      throw e;
    }
  }
  
  public Dimension getSize() {
    try {
      Dimension dim = super.getSize();
      
      if (dim != null) {
        // getSize reports the same seven-row height rather than the table's laid-out height.
        dim.height = (7 * getRowHeight());
      }
      return dim;
    } catch (RuntimeException e) {
      throw e;
    }
  }
  
  public boolean getScrollableTracksViewportHeight() {
    try {
      if ((getParent() instanceof JViewport)) {
        // Returns true when the viewport is taller than the rows need, so the table stretches to
        // fill it instead of leaving empty viewport below the last row.
        return ((JViewport)getParent()).getHeight() > getPreferredSize().height;
      }
      return false;
    } catch (RuntimeException e) {
      throw e;
    }
  }

  public void addEntries(TreePath[] incomingEntries) {
  }

  public Action[] getActions() {
    return null;
  }

  public void setReference(Object ref) {
    try {
        // Anything other than a ViewSet, including null, clears the view set and empties the
        // table.
        viewset = null;
        if (ref instanceof ViewSet) {
            viewset = (ViewSet)ref;
        }
        rebuildModel();
    } catch (RuntimeException e) {
      throw e;
    }
  }

  public Component getComponent()  { return this; }

  /**
   * us is not used here, and the constructor passes null for it. uc is stored before the null
   * check, and the model is rebuilt from the current viewset, which is null until setReference
   * supplies one.
   */
  public void setServices(UserService us, UserCustomization uc) {
    try {
      userCustomization = uc;
      if (userCustomization == null) {
        throw new IllegalArgumentException("UserCustomization may not be null");
      }

      rebuildModel();
    } catch (RuntimeException e) {
      throw e;
    }
  }

  protected UserCustomization userCustomization;
  protected ViewSet viewset;
  protected ActorViewSetTableModel model;

  public ActorViewSetAssignments(UserCustomization uc)
  {
      autoScrollBounds = new Rectangle(0, 0, AUTOSCROLL_SIZE, AUTOSCROLL_SIZE);
      model = new ActorViewSetTableModel();
    setModel(model);
    
    setDoubleBuffered(true);
    
    // These classes match the model's column classes in order (name, required flag, full path), so
    // each column gets its own renderer.
    setDefaultRenderer(String.class, new NameCellRenderer());
    setDefaultRenderer(Troolean.class, new TrooleanCellRenderer());
    setDefaultRenderer(SDSPath.class, new PathCellRenderer());
    
    setServices(null, uc);
  }
  class PathCellRenderer extends ActorViewSetAssignments.FontCellRenderer
  {
    protected void setValue(Object value)
    {
      // Null cells render as empty text; otherwise the path is shown as its names path string.
      String viewText = value == null ? "" : ((SDSPath)value).toNamesPathString();
      setText(viewText);
    }

    public PathCellRenderer() {
    }
  }
  
  class TrooleanCellRenderer extends ActorViewSetAssignments.FontCellRenderer
  {
    private int tipRow = -1;
    private Icon preferredIcon;
    private Icon requiredIcon;
    private static final String UNSET = "Preferred";
    private static final String SET = "Required";
    
    /**
     * No text is set, so the cell shows only an icon.
     */
    protected void setValue(Object value)
    {
    }
    
    public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
    	try {
      java.awt.Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      setIcon(null);
      if (value != null) {
        // The icon is taken from isRequired for the row, not from the Troolean value; a null value
        // gets no icon.
        if (isRequired(row)) {
          setIcon(requiredIcon);
        } else {
          setIcon(preferredIcon);
        }
      }
      // JTable prepares this renderer for the cell under the mouse before asking it for a tooltip,
      // so tipRow then holds that row, or -1 for an empty cell.
      tipRow = (value == null ? -1 : row);
      return c; } catch (RuntimeException x) {
    	  throw x;
      }
   }
  
  public String getToolTipText(MouseEvent event) {
    try {
      String tip = null;
      if (tipRow != -1) {
        tip = isRequired(tipRow) ? "Required" : "Preferred";
      }
      return tip;
    } catch (RuntimeException e) {
      throw e;
    }
  }
    public TrooleanCellRenderer() {
      setHorizontalAlignment(CENTER);
      preferredIcon = IconCache.getIcon("checkbox-blank.gif");
      requiredIcon = IconCache.getIcon("checkbox.gif");
    }

  }

    class NameCellRenderer extends ActorViewSetAssignments.FontCellRenderer {

    private Icon icon;

    protected void setValue(Object value) {
        try {
            super.setValue(value);
            // The view icon is shown only beside a non-null name.
            Icon localIcon = value == null ? null : icon;
            setIcon(localIcon);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    public NameCellRenderer() {
        super();
        icon = IconCache.getIcon("view.gif");
    }

  }

    class FontCellRenderer extends DefaultTableCellRenderer {
        public FontCellRenderer() {
            super();
        }
        private Font normalFont;
        private Font italicFont;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            try {
                Component result = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                Font font = table.getFont();
                // The fonts are recomputed only when the table font differs from the cached normal
                // font. For a plain Dialog 12 table font, normalFont becomes that font and
                // italicFont becomes Dialog italic 12. An italic table font is split the other
                // way, with a plain copy as normalFont.
                if (font != null && !font.equals(normalFont)) {
                    if (font.getStyle() != Font.ITALIC) {
                        normalFont = font;
                        italicFont = new Font(normalFont.getName(), Font.ITALIC, normalFont.getSize());
                    } else {
                        normalFont = new Font(font.getName(), Font.PLAIN, font.getSize());
                        italicFont = font;
                    }
                }

                // Set the font always
                result.setFont(normalFont);
                return result;
            } catch (RuntimeException e) {
                throw e;
            }
        }
    }


  

}
