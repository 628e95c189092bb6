package com.evneren.eportal.component;

import com.evneren.eportal.component.impl.PortalCoordinate;
import com.evneren.eportal.component.impl.Size;

import java.util.Iterator;

/**
 * Implementations are Cloneable. Layout types are ints: TILED_LAYOUT is 0, SINGLE_LAYOUT is 1 and
 * LIST_LAYOUT is 2, and setLayoutType takes one of these. MINIMIZED and MAXIMIZED are the strings
 * setDisplayState expects as its state. getLocationOf returns "<column>:<row>", so column 2, row 0
 * reads "2:0". Column numbers in the column-width methods are 0-relative. Widths are percentages
 * of screen width, so three columns set to 30, 30 and 40 together span the full width.
 * setColumnWidth declares InvalidColumnWidthException for the width and InvalidColumnException for
 * the column number. Display state, cell spacing, padding, maximum size and preferred size are all
 * kept per component, not per layout.
 */
public interface PWTLayout extends java.lang.Cloneable
{
	/**
	* Display state of a minimized component.
	*/
	public static final String MINIMIZED = "minimized";
	
	/**
	* Display state of a maximized component.
	*/
	public static final String MAXIMIZED = "maximized";

	/**
	* This constant represents the layout used for list layouts.
	*/
	public static final int LIST_LAYOUT = 2;
	
	/**
	* This constant represents the layout used for single flows.
	* A single flow layout is a layout scheme where an entire branch (tree) of views and channels
	* flow in a single column (basically one after another in a sequential manner).
	*/
	public static final int SINGLE_LAYOUT = 1;
	
	/**
	* This constant represents the layout used for user-defined (tiled) layouts.
	*/
	public static final int TILED_LAYOUT = 0;
	
	/**
	* Return the PortalCoordinate (column/row/componentType) of the referencable component within the layout.
	*/	
	public PortalCoordinate getPortalCoordinateOf(ReferencableComponent refComp);
	
	/**
	* Return the textual location of the referencable component (format is <column>:<row>).
	*/
	public String getLocationOf(ReferencableComponent refComp);
	
	/**
	 * Get the number of columns in this layout.
	 * @return int
	 */
	public int getNumberOfColumns();
	
	/**
	 * Places the component at an explicit column and row. placeComponentInColumn takes only a
	 * column and leaves the row to the layout.
	 */
	public void placeComponentAtCoordinate(ReferencableComponent component, int columnNum, int rowNum);
	
	public void placeComponentInColumn( ReferencableComponent component, int columnNum );	

	/**
	 * Get the number of components in the column passed in.
	 *
	 * @param columnNum
	 * @return int
	 */
	public int getNumberOfComponentsInColumn(int columnNum);
			
	/**
	 * Iterates the components of the layout that are visible. getComponentsInColumn iterates a
	 * single column.
	 */
	public Iterator getVisibleComponents();

	/**
	 * The iterating counterpart of getNumberOfComponentsInColumn, for the same column number.
	 */
	public Iterator getComponentsInColumn(int columnNum);
	
	/**
	 * Looks a component up by column and row, the reverse of placeComponentAtCoordinate.
	 */
	public ReferencableComponent getComponentAtCoordinate(int columnNum,int rowNum);

	/**
	*
	* Set the display state of the component.
	*
	* @param	aComponent		The component in question
	* @param	aState			MINIMIZED, MAXIMIZED.
	* 
	* @return	none
	*/

	public void setDisplayState(ReferencableComponent aComponent,String aState);
	
	/**
	*
	* Return whether the component passed in is maximized or not.
	*
	* @return	boolean
	*/
	
	public boolean isMaximized(ReferencableComponent aComponent);
	
	/**
	*
	* Set whether the component is maximized.
	*
	* @param	aComponent		The component in question
	* 
	* @return	none
	*/
	
	public void setMaximized(ReferencableComponent aComponent);
	
	/**
	*
	* Return whether the component passed in is minimized or not.
	*
	* @return	boolean
	*/
	
	public boolean isMinimized(ReferencableComponent aComponent);
	
	/**
	*
	* Set whether the component is minimized.
	*
	* @param	aComponent		The component in question
	* 
	* @return	none
	*/
	
	public void setMinimized(ReferencableComponent aComponent);
	
	/**
	*
	* Set the cell spacing of the component.
	*
	* @param	space			The spacing
	*							
	* @return	none
	*/
	
	public void setCellSpacing(ReferencableComponent aComponent,int space);
	
	/**
	*
	* Retrieve the cell spacing of the component.
	*
	* @param	aComponent		The component in question
	*							
	* @return	int
	*/
	
	public int getCellSpacing(ReferencableComponent aComponent);
	
	/**
	*
	* Set the cell padding of the component.
	*
	* @param	pad				The padding
	* 
	* @param	aComponent		The component in question	
	*							
	* @return	none
	*/
	
	public void setCellPadding(ReferencableComponent aComponent,int pad);

	/**
	*
	* Retrieve the cell padding of the component.
	*
	* @param	aComponent		The component in question	
	*							
	* @return	int
	*/
	
	public int getCellPadding(ReferencableComponent aComponent);
	
	/**
	*
	* Retrieve the MaxSize of the component.
	*
	* @param	aComponent		The component in question	
	*							
	* @return	Size
	*/
	
	public Size getMaxSize(ReferencableComponent aComponent);
	
	/**
	*
	* Set the maxwidth of the component.
	*
	* @param	width			The width.
	* 
	* @param	aComponent		The component in question	
	*							
	* @return	none
	*/
	
	public void setMaxWidth(ReferencableComponent aComponent,int width);
	
	/**
	*
	* Return the max width of the component.
	*
	* @param	aComponent		The component in question	
	*							
	* @return	int
	*/
	
	public int getMaxWidth(ReferencableComponent aComponent);
	
	/**
	*
	* Set the maxheight of the component.
	*
	* @param	height			The height.
	* 
	* @param	aComponent		The component in question	
	*							
	* @return	none
	*/
	
	public void setMaxHeight(ReferencableComponent aComponent,int height);
	
	/**
	*
	* Return the max height of the component.
	*
	* @param	aComponent		The component in question	
	*							
	* @return	int
	*/
	
	public int getMaxHeight(ReferencableComponent aComponent);
	
	/**
	*
	* Return the preferred size of the component.
	*
	* @param	aComponent		The component in question
	*							
	* @return	Size
	*/
	
	public Size getPreferredSize(ReferencableComponent aComponent);
		
	/**
	*
	* Set the preferred height of the component.
	*
	* @param	aComponent		The component in question
	* 
	* @param	number			The number of pixels.
	* 
	* @return	void
	*/
	
	public void setPreferredHeight(ReferencableComponent aComponent,int number);
	
	/**
	*
	* Return the preferred height of the component.
	*
	* @param	aComponent		The component in question
	* 							
	* @return	int
	*/
	
	public int getPreferredHeight(ReferencableComponent aComponent);
	
	/**
	*
	* Set the preferred width of the component.
	*
	* @param	aComponent		The component in question
	* 
	* @param	number			The number of pixels.
	* 
	* @return	void
	*/
	
	public void setPreferredWidth(ReferencableComponent aComponent,int number);
	
	/**
	*
	* Return the preferred width of the component.
	*
	* @param	aComponent		The component in question
	* 							
	* @return	int
	*/	
	
	public int getPreferredWidth(ReferencableComponent aComponent);
	
	/**
	* Set the width of a column (percentage of screen width).
	* 
	* @param	int columnNum	The number of the colum (0 relative)
	* 
	* @param	int width		The width of the column (percentage of screen width)
	* 
	* @return	void
	*/
	
	public void setColumnWidth(int columnNum,int width) 
		throws InvalidColumnWidthException, InvalidColumnException;
	
	/**
	* Retrieve the width of a column (percentage of screen width).
	* 
	* @param	int columnNum		The number of the column (0 relative).
	* 
	* @return	int
	*/
	
	public int getColumnWidth(int columnNum);

	/**
	 * Set the type of layout for this tree of PWTViews and PWTChannelContainers.
	 * The layout types are:  SINGLE_LAYOUT, TILED_LAYOUT, LIST_LAYOUT
	 * @param aLayoutType	The type of layout used for the flow representing this tree of views/channel containers.
	 */
	public void setLayoutType(int aLayoutType);
						  
	/**
	 * The layout types are:  SINGLE_LAYOUT, TILED_LAYOUT, LIST_LAYOUT
	 * @return	The type of layout used for the flow representing this tree of views/channel containers.
	 */	
	public int getLayoutType();
						  
	/**
	 * Return whether the report layout is used.
	 */
	public boolean useReportLayout();
}
