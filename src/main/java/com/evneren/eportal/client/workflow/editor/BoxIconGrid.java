package com.evneren.eportal.client.workflow.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Component that displays colored box icons in a grid layout.
 * The icon size, inter-cell gap and icon layout may be customized.
 * <br><br>
 * Cells are laid out row by row; a vertical orientation lays them
 * out column by column instead.
 */

public class BoxIconGrid
       extends JPanel
       implements SwingConstants {


    // ---------------------------------------------------------
    // Fields
    // ---------------------------------------------------------

    private int orientation;

    private int vgap;
    private int hgap;

    /**
     * Rows or cols may be zero, but never both. The zero count is derived from the cell count.
     */
    private int cols;
    private int rows;

    /**
     * Cell items: a Color paints that color, null paints a colorable box with no color, and
     * anything else paints a non-colorable box.
     */
    private List list;
    private BoxIcon boxIcon;
    /**
     * Cached by getPreferredSize; cleared by invalidate and recomputed when the insets change.
     */
    private Dimension preferredSize;
    private Insets lastInsets;


    // ---------------------------------------------------------
    // Private Methods
    // ---------------------------------------------------------

    /**
    * Check the value of the orientation parameter.
    * @param orientation the proposed orientation
    */
    private void checkOrientation(int orientation) {
        switch (orientation) {
        case HORIZONTAL:
        case VERTICAL:
            return;

        default:
            throw new IllegalArgumentException(
                "orientation must be one of: VERTICAL, HORIZONTAL");
        }
    }

    protected void checkNonNegative(int n) {
        if (n < 0) {
            throw new IllegalArgumentException(
                      "value must be non-negative: " + n);
        }
    }


    // ---------------------------------------------------------
    // Public methods
    // ---------------------------------------------------------

    /**
    * Returns a string representation of this component. This method
    * is intended to be used only for debugging purposes, and the
    * content and format of the returned string may vary between
    * implementations. The returned string may be empty but may not
    * be <code>null</code>.
    *
    * @return  a string representation of this component.
    */
    protected String paramString() {
      String ost = (orientation == HORIZONTAL ? "HORIZONTAL" : "VERTICAL");
      return super.paramString() +
        ",hgap=" + hgap + ",vgap=" + vgap +
        ",rows=" + rows + ",cols=" + cols +
        ",orientation=" + ost;
    }


    /**
    * Returns the index at the specified mouse location.
    * @param mx the mouse x-position
    * @param my the mouse y-position
    * @return int the grid index
    */
    protected int getGridIndexAt(int mx, int my) {

        // A missing or empty list has no cells, so no index.
        if (list == null || list.isEmpty()) {
            return -1;
        }

        Insets insets = getInsets();
        int n = list.size();
        int rows = this.rows;
        int cols = this.cols;

        // derive the missing row or column count from the cell count
        if (rows > 0) {
            // Ceiling division: 5 cells in 2 rows gives (5 + 1) / 2 = 3 columns.
            cols = (n + rows - 1) / rows;
        } else {
            // 5 cells in 2 columns gives (5 + 1) / 2 = 3 rows.
            rows = (n + cols - 1) / cols;
        }

        // locate the mouse in adjusted space
        int mx2 = mx - insets.left;
        int my2 = my - insets.top;
        // Points left of or above the content area hit no cell.
        if (mx2 < 0 || my2 < 0) {
            return -1;
        }

        // content area size without the insets
        int lrx = getWidth() - (insets.left + insets.right);
        int lry = getHeight() - (insets.top + insets.bottom);
        // Points past the right or bottom edge of the content area hit no cell.
        if (mx2 > lrx || my2 > lry) {
            return -1;
        }


        // account for inter-cell spacing & compute icon dimensions
        int dx = ((lrx - (cols - 1) * hgap) / cols);
        int dy = ((lry - (rows - 1) * vgap) / rows);

        // indexize the box based on row/col count
        int column = mx2 / (dx + hgap);
        // Each cell plus its trailing gap spans dx + hgap. With a 100-wide area, 3 columns and
        // hgap 5, dx is (100 - 10) / 3 = 30, so x 70 falls in column 70 / 35 = 2.
        int row = my2 / (dy + vgap);
        // Horizontal fills row by row and vertical fills column by column. In 2 rows by 3 columns,
        // row 1 column 0 is index 3 horizontally and index 1 vertically.
        int index = getOrientation() == HORIZONTAL
                    ? (row * cols + column)
                    : (column * rows + row);

        // mouse may be on a column/row gap or between cells
        if (column >= cols || row >= rows ||
            (mx2 - column * (dx + hgap)) > dx ||
            (my2 - row * (dy + vgap)) > dy) {
            // An offset past dx lands in the gap after the cell. With dx 30 and hgap 5, x 66 is
            // column 1 at offset 31.
            return -1;
        }

        // handle idx out-of-bounds
        if (index >= n) {
            // The last row or column may be only partly filled, so slots past the cell count map
            // to nothing.
            return -1;
        }

        return index;
    }


    /**
    * Paint the grid using the rendered icon.
    * @param g the destination display context
    * @see #getMinimumSize
    * @see #getPreferredSize
    * @see #getMaximumSize
    * @see #getInsets
    */
    protected void paintComponent(Graphics g) {

        super.paintComponent(g);

        if (list == null || list.isEmpty()) {
            return;
        }

        Insets insets = getInsets();
        int n = list.size();
        int rows = this.rows;
        int cols = this.cols;

        // derive the missing row or column count from the cell count
        if (rows > 0) {
            cols = (n + rows - 1) / rows;
        } else {
            rows = (n + cols - 1) / cols;
        }

        // initialize left/top adjusted for insets
        int dx, dy;
        int left = insets.left;
        int top = insets.top;

        // content area size without the insets
        int lrx = getWidth() - (insets.left + insets.right);
        int lry = getHeight() - (insets.top + insets.bottom);

        // account for inter-cell spacing & compute icon dimensions
        dx = ((lrx - (cols - 1) * hgap) / cols);
        dy = ((lry - (rows - 1) * vgap) / rows);


        // force centering if needed
        if (dx > boxIcon.getIconWidth()) {
            // When cells are wider than the icon, the whole grid is shifted. Since every stride is
            // dx + hgap, each icon ends up centered in its cell: dx 30 with a 20-wide icon shifts
            // by 5.
            left += ((dx - boxIcon.getIconWidth()) / 2);
        }
        if (dy > boxIcon.getIconHeight()) {
            top += ((dy - boxIcon.getIconHeight()) / 2);
        }

        // iterate the columns
        boolean isHorizontal = (getOrientation() == HORIZONTAL);

        // The outer loop runs over columns and the inner loop over rows; yy restarts at the top
        // for each column.
        int xx = left;
            for (int column = 0; column < cols; column++) {

                // iterate the rows
                int yy = top;
                for (int row = 0; row < rows; row++) {


                    // indexize the box based on row/col count
                    int index = isHorizontal ? ((row * cols) + column)
                                             : ((column * rows) + row);

                    // handle idx out-of-bounds
                    if (index >= n) {
                        // In both orientations the index grows with the row. Once one slot is out
                        // of range, the rest of the column is too, so skipping the yy step
                        // misplaces nothing.
                        continue;
                    }

                    // items that are not colors are painted as not colorable
                    Object obj = list.get(index);
                    // One icon is shared by all cells, so its colorable state is reset for every
                    // cell before painting.
                    boxIcon.setColorable(true);
                    if (obj == null) {
                        boxIcon.setColor(null);
                    } else if (obj instanceof Color) {
                        boxIcon.setColor((Color)obj);
                    } else {
                        boxIcon.setColorable(false);
                    }
                    boxIcon.paintIcon(this, g, xx, yy);

                    yy += dy + vgap;
                }
                xx += dx + hgap;
            }



    }

    /**
    * Return the preferred size computed from the icon size, the gaps,
    * the cell count and the insets. The result is cached until the
    * component is invalidated or its insets change.
    *
    * @return Dimension the computed size
    * @see #getMinimumSize
    * @see #getMaximumSize
    * @see #paintComponent
    * @see #getInsets
    */
    public Dimension getPreferredSize() {


        Insets insets = getInsets();
        // Recomputed when nothing is cached or when the insets differ from those the cached size
        // was built with.
        if (preferredSize == null || !insets.equals(lastInsets)) {
            lastInsets = insets;


            int iw = boxIcon.getIconWidth();
            int ih = boxIcon.getIconHeight();
            // With no cells, the preferred size is one icon plus the insets.
            if (list != null && list.size() > 0) {

                int n = list.size();
                int rows = this.rows;
                int cols = this.cols;

                // derive the missing row or column count from the cell count
                if (rows > 0) {
                    cols = (n + rows - 1) / rows;
                } else {
                    rows = (n + cols - 1) / cols;
                }
                // Only the gaps between cells count: 3 columns of 20-wide icons with hgap 4 give 3
                // * 20 + 2 * 4 = 68.
                iw = (cols * iw) + (cols - 1) * hgap;
                ih = (rows * ih) + (rows - 1) * vgap;
            }
            preferredSize = new Dimension(insets.left + insets.right + iw,
                               insets.top + insets.bottom + ih);
        }
        return preferredSize;
    }


    public void invalidate() {
        super.invalidate();
        // Dropping the cache makes the next getPreferredSize recompute.
        preferredSize = null;
    }

    /**
    * Updates the icon size; the preferred size is invalidated if
    * its size changes.
    * @param w the new width
    * @param h the new height
    */
    public void setIconSize(int w, int h) {

        int iw = boxIcon.getIconWidth();
        int ih = boxIcon.getIconHeight();

        // The size is always applied; only an unchanged size skips relayout and repaint.
        boxIcon.setSize(w, h);
        if (iw == w && ih == h) {
          return;
        }

        // icon new size will invalidate the display
        revalidate();
        repaint();
    }


    /**
    * Returns the index at the specified point.
    * @see #getGridIndexAt
    */
    public int getIndexAt(int mx, int my) {
        return getGridIndexAt(mx, my);
    }


    /**
    * Set the colors to be used for each grid item.
    * @param list the items to render
    * @see #getMinimumSize
    * @see #getPreferredSize
    * @see #getMaximumSize
    * @see #getInsets
    */
    public void setColors(List list) {

        List olist = this.list;
        this.list = list;
        // An equal list skips the refresh; a null on either side always refreshes.
        if (this.list != null && olist != null && this.list.equals(olist)) {
            return;
        }
        revalidate();
        repaint();
    }


    /**
    * Set the orientation to be used for the grid items.
    * @param orientation the new orientation
    * @see #getOrientation
    */
    public void setOrientation(int orientation) {

        checkOrientation(orientation);

        int oo = this.orientation;
        this.orientation = orientation;
        if (orientation == oo) {
            return;
        }

        // orientation will invalidate the display
        revalidate();
        repaint();
    }

    /**
    * Get the orientation.
    * @return the orientation
    */
    public int getOrientation() {
      return orientation;
    }


    /**
    * Set the vgap to be used for the grid items.
    * @param n the new vgap
    * @see #getVgap
    */
    public void setVgap(int n) {

        checkNonNegative(n);

        int ovgap = vgap;
        vgap = (n < 0) ? 0 : n;
        if (n == ovgap) {
            return;
        }

        // spacing will invalidate the display
        revalidate();
        repaint();
    }

    /**
    * Get the vgap.
    * @return the vgap
    */
    public int getVgap() {
            return vgap;
    }


    /**
    * Set the hgap to be used for the grid items.
    * @param n the new hgap
    * @see #getHgap
    */
    public void setHgap(int n) {

        checkNonNegative(n);

        int ohgap = hgap;
        hgap = n;
        if (n == ohgap) {
            return;
        }

        // spacing will invalidate the display
        revalidate();
        repaint();
    }

    /**
    * Get the hgap.
    * @return the hgap
    */
    public int getHgap() {
            return hgap;
    }


    /**
    * Set the column count; the count may be zero only if the
    * row count is non-zero.
    * @param n the new column count (or zero)
    */
    public void setColumns(int n) {

        // The check uses the current row count. To switch a grid from rows to columns, set the new
        // non-zero count before zeroing the other.
        if (n == 0 && rows == 0) {
            throw new IllegalArgumentException(
                "rows and cols cannot both be zero");

        }
        checkNonNegative(n);

        int ocol = cols;
        cols = n;
        if (n == ocol) {
            return;
        }

        // spacing will invalidate the display
        revalidate();
        repaint();
    }

    /**
    * Get the column count.
    * @return the column count
    */
    public int getColumns() {
        return cols;
    }


    /**
    * Set the row count; the count may be zero only if the
    * column count is non-zero.
    * @param n the new row count (or zero)
    */
    public void setRows(int n) {

        // The check uses the current column count, so set a non-zero column count before zeroing
        // rows.
        if (n == 0 && cols == 0) {
            throw new IllegalArgumentException(
                "rows and cols cannot both be zero");
        }

        checkNonNegative(n);

        int ocol = rows;
        rows = n;
        if (n == ocol) {
            return;
        }

        // spacing will invalidate the display
        revalidate();
        repaint();
    }

    /**
    * Get the row count.
    * @return the row count
    */
    public int getRows() {
        return rows;
    }


    /**
    * Creates a box icon grid having the specified counts,
    * vertical & horizontal gap values along with the specified
    * layout orientation.  Either the rows or cols parameter must
    * be non-zero.
    * @param rows the initial row count (or zero)
    * @param cols the initial column count (or zero)
    * @param hgap the initial hgap size
    * @param vgap the initial vgap size
    * @param ori the layout orientation, HORIZONTAL or VERTICAL
    */
    public BoxIconGrid(int rows, int cols, int hgap, int vgap, int ori) {

        // Not opaque, so the parent shows through the gaps and any area not covered by icons.
        setOpaque(false);
        if (rows == 0 && cols == 0) {
            throw new IllegalArgumentException(
                "rows and cols cannot both be zero");
        }
        checkNonNegative(rows);
        checkNonNegative(cols);
        checkNonNegative(hgap);
        checkNonNegative(vgap);

        this.rows = rows;
        this.cols = cols;
        this.hgap = hgap;
        this.vgap = vgap;

        // test & set the orientation
        checkOrientation(ori);
        this.orientation = ori;

        // Create the icon used to paint each cell
        boxIcon = new BoxIcon();
    }

    /**
    * Creates a box icon grid having the specified counts,
    * vertical & horizontal gap values.  Either the rows or
    * cols parameter must be non-zero.
    * @param rows the initial row count (or zero)
    * @param cols the initial column count (or zero)
    * @param hgap the initial hgap size
    * @param vgap the initial vgap size
    */
    public BoxIconGrid(int rows, int cols, int hgap, int vgap) {
        this(rows, cols, hgap, vgap, HORIZONTAL);
    }


    /**
    * Creates a box icon grid having the specified counts
    * along with the specified layout orientation. Either the
    * rows or cols parameter must be non-zero.
    * @param rows the initial row count (or zero)
    * @param cols the initial column count (or zero)
    * @param ori the layout orientation, HORIZONTAL or VERTICAL
    */
    public BoxIconGrid(int rows, int cols, int ori) {
        this(rows, cols, 0, 0, ori);
    }


    /**
    * Creates a box icon grid having the specified column/row
    * counts.  Either the rows or cols parameter must be non-zero.
    * @param rows the initial row count (or zero)
    * @param cols the initial column count (or zero)
    */
    public BoxIconGrid(int rows, int cols) {
        this(rows, cols, 0, 0, HORIZONTAL);
    }

    /**
    * Creates a single-row box icon grid.
    */
    public BoxIconGrid() {
        // One row; the column count follows from the number of cells.
        this(1,0,0,0,HORIZONTAL);
    }

     // Test driver
    public static void main(String[] args) {

        JFrame jf = new JFrame("BoxIconGrid Tester");
        jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Create a list that will contain a mix of item colors.
        ArrayList list = new ArrayList();
        // Mixed items, including a null, to exercise each painting case.
        list.add(Color.black);
        list.add(null);
        list.add(Color.red);
        list.add(Color.blue);
        list.add(Color.green);

        System.out.println("Model has 5 cells: black; <null>; red; blue; green");
        System.out.println();

        java.awt.event.MouseAdapter ml = new java.awt.event.MouseAdapter() {
           public void mouseReleased(java.awt.event.MouseEvent e) {
               int mx = e.getX();
               int my = e.getY();
               System.out.println("Mouse at (" + mx + "," + my + ") index=" +
                   ((BoxIconGrid)e.getSource()).getIndexAt(mx, my));
           }
        };

        JPanel jp = new JPanel();

        BoxIconGrid bi = new BoxIconGrid();
        bi.setHgap(4);
        bi.setColors(list);
        jp.add(bi);
        Border border = BorderFactory.createLineBorder(Color.lightGray);
        bi.setBorder(border);
        bi.addMouseListener(ml);
        System.out.println("1st box: 1 Row; 4 Hgap; 0 Vgap; Hor orientation");

        // Zero rows and two columns: five cells give three rows.
        bi = new BoxIconGrid(0, 2, 0, 2);
        bi.setColors(list);
        jp.add(bi);
        bi.setBorder(border);
        bi.addMouseListener(ml);
        System.out.println("2nd box: 2 Col; 0 Hgap; 2 Vgap; Hor orientation");

        // Vertical with two rows: cells fill down each column, giving three columns.
        bi = new BoxIconGrid(2, 0, 2, 0, BoxIconGrid.VERTICAL);
        bi.setColors(list);
        jp.add(bi);
        bi.setBorder(border);
        bi.addMouseListener(ml);
        System.out.println("3rd box: 2 Row; 2 Hgap; 0 Vgap; Ver orientation");

        jf.getContentPane().add(jp);

        jf.pack();
        jf.setVisible(true);

        System.out.println();
        System.out.println("Press on any grid to display the cell's index");
        System.out.println("Pressing between any grid should display -1");
    }
}
