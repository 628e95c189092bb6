/*
 * Draws one graph vertex as a step box, reusing a single panel for every vertex: a grid of colored
 * boxes for the step's sends along the top, an icon label with the step's short name in the
 * middle, and a grid for its receives along the bottom. Both getComponent and getObjectAt first
 * call updateFromVertex, which loads the vertex into the shared step field and rebuilds the label
 * and both color lists. Hit-testing maps a point to a Send or Receive through the grids' index
 * lookup and falls back to the step. Tooltips use the same lookup to describe one argument
 * assignment.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.client.workflow.editor.BoxIconGrid;
import com.evneren.eportal.client.workflow.editor.ColorManager;
import com.evneren.eportal.client.workflow.editor.function.Receive;
import com.evneren.eportal.client.workflow.editor.function.Send;
import com.evneren.eportal.component.workflow.IWFDTArgReceive;
import com.evneren.eportal.component.workflow.IWFDTArgSend;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.eportal.component.workflow.IWFDTTask;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.swing.IconCache;
import com.evneren.swing.JGraph;
import com.evneren.swing.graph.Vertex;
import com.evneren.swing.graph.VertexRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class StepRenderer extends JPanel implements VertexRenderer {


	/**
	 * Holds the Class object for this type, filled on first use in the constructor through class$;
	 * it is the anchor that IconCache loads the icon resources against.
	 */
	static Class class$com$evneren$eportal$client$workflow$editor$function$procedure$StepRenderer;

	private Icon functionIcon;
	private Icon procedureIcon;
	private Icon taskIcon;
	/**
	 * Reused color lists with one entry per send or receive, in the step's list order. Box i in a
	 * grid and element i in the step's list must stay aligned, because the finders turn a grid
	 * index straight into a list index.
	 */
	private List receiveColors;
	private List sendColors;
	private ColorManager cm;

	/**
	 * The Step loaded by the most recent updateFromVertex, or null when that vertex was not a
	 * Step. The finders and the tooltip read it.
	 */
	private Step step;
	private BoxIconGrid receiveGrid;
	private BoxIconGrid sendGrid;
	private JLabel stepLabel;

	private Border startSingleSelectedBorder;
	private Border singleSelectedBorder;
	private Border startBorder;
	private Border stepBorder;

	private Color nsForeground;
	private Color nsBackground;
	private Color sForeground;
	private Color sBackground;

	/**
	 * Marker object stored in sendColors for a constant send, in place of a Color.
	 */
	private static final Object CONST = new Object();
	private static final String NO_ASSIGNMENT = "<No Assignment>";
	private static final String QUOTE = "\"";
	private static final String ARROW = " -> ";

	/**
	 * Looks up a class by name. A missing class is rethrown as NoClassDefFoundError carrying the
	 * original message.
	 */
	static Class class$(String className) {
		try {
			try {
				return Class.forName(className);
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		catch(csg3CatchImpl catchClause) {
			throw catchClause;
		}
	}

	private String describeStep(Step step) {
		try {
			// Falls back to "<No Description>" when no step is loaded or its full display name is
			// null.
			String desc = (step == null) ? null : step.getDisplayFullName();
			if (desc == null) desc = "<No Description>";
			return desc;
		}
		catch(csg3CatchImpl catchClause) {
			throw catchClause;
		}
	}

	private String describeReceive(Receive r) {
		try {
				Object del = r.getDelegate();
				String argName = null;
			
				// Gives "value -> variable". For example, delegate value orderId bound to variable
				// id gives "orderId -> id". An unbound receive ends in "<No Assignment>", and a
				// delegate that is not an IWFDTArgReceive gives only "<No Assignment>".
				if (del instanceof IWFDTArgReceive) {
					IWFDTVariableDeclaration v = r.getVariable();
					if (v != null)
						argName = ((IWFDTArgReceive)del).getValue() + ARROW + v.getName();
					else
						argName =  ((IWFDTArgReceive)del).getValue() + ARROW + NO_ASSIGNMENT;

				}

				if (argName == null) argName = NO_ASSIGNMENT;
				
				return argName;
		}
		catch(csg3CatchImpl catchClause) {
			throw catchClause;
		}
	}
	
	private String describeSend(Send s) {
		try {
				Object del = s.getDelegate();
				String argName = null;

				if (del instanceof IWFDTArgSend) {
					String target = ( (IWFDTArgSend)del).getSendToVariable();
					String source = null;
					
					// The source is the constant in double quotes, or else the bound variable's
					// name, or else "<No Assignment>". For example, constant 5 sent to count gives
					// "\"5\" -> count".
					if (s.isConstant()) {
						source = QUOTE + s.getValue() + QUOTE;
					}
					else {
						IWFDTVariableDeclaration v = s.getVariable();
						if (v != null)
							source = v.getName();
					}
					
					if (source == null) source = NO_ASSIGNMENT;
					argName = source + ARROW + target;

				}

				if (argName == null) argName = NO_ASSIGNMENT;
				
				return argName;
		}
		catch(csg3CatchImpl catchClause) {
			throw catchClause;
		}
	}
	
	public String getToolTipText(MouseEvent e) {
		try {
				// Checks sends, then receives, then the whole step. It relies on the step and grid
				// layout left by the most recently loaded vertex.
				Send snd = findSendAt(e.getX(),e.getY());
				if (snd != null)
					return describeSend(snd);
				
				Receive rc = findReceiveAt(e.getX(),e.getY());
				if (rc != null)
					return describeReceive(rc);
					
			
				return describeStep(step);
		}
		catch(csg3CatchImpl catchClause) {
			throw catchClause;
		}
	}

	private Send findSendAt(int x,int y) {
		try {
				Insets i = super.getInsets();

				// Rejects points outside the top strip. That strip starts at the top inset, is as
				// tall as the send grid, and runs between the left and right insets.
				if ((step == null) || (y < i.top) || (y > i.top + sendGrid.getHeight()) 
						|| (x < i.left) || (x > getWidth() - i.right)) {
					return null;
				}

				List sends = step.getSends();
				Point gridLoc = sendGrid.getLocation();

				// Converts to grid-local coordinates. With the grid at (5,5), the point (17,9)
				// asks for the box at (12,4). An index outside 0..size-1, including a negative
				// one, gives null.
				int idx = sendGrid.getIndexAt(x - gridLoc.x, y - gridLoc.y);

				if ((idx >= 0) && (idx < sends.size()))
					return (Send) sends.get(idx);

				return null;
		}
		catch(csg3CatchImpl catchClause) {
			throw catchClause;
		}
	}
	
	private Receive findReceiveAt(int x,int y) {
		try {
				Insets i = super.getInsets();

				/*
				 *  Reject points outside the receive grid's strip along the bottom
				 */
				if ((step == null) || (y > getHeight() - i.bottom) || 
						( y < (getHeight() - i.bottom - receiveGrid.getHeight())) 
						|| (x < i.left) || (x > getWidth() - i.right)) {
					return null;
				}

				List receives = step.getReceives();
				Point gridLoc = receiveGrid.getLocation();

				// Same grid-local conversion and bounds check as for sends, against the receive
				// list.
				int idx = receiveGrid.getIndexAt(x - gridLoc.x, y - gridLoc.y);

				if ((idx >= 0) && (idx < receives.size()))
					return (Receive) receives.get(idx);

				return null;
		}
		catch(csg3CatchImpl catchClause) {
			throw catchClause;
		}
	}
	
	

	public Object getObjectAt(int x, int y, JGraph graph, Vertex vertex, int width, int height) {
		try {
				// The vertex must be loaded, sized and laid out before the finders run, because
				// they read grid positions and heights that only layout sets. Receives are checked
				// before sends. The final fallback is step, which is null for a non-Step vertex.
				updateFromVertex(vertex);
				setSize(width, height);
				doLayout();
				Object out = null;
				out = findReceiveAt(x,y);
				if ( out == null) out = findSendAt(x,y);
				if (out == null) out = step;
				return out;
		}
		catch(csg3CatchImpl catchClause) {
			throw catchClause;
		}
	}

	public Component getComponent(JGraph graph, Vertex value, boolean selected, boolean start) {
		try {
				// Reconfigures and returns this same panel, so each vertex's result must be used
				// before the next call overwrites it.
				this.updateFromVertex(value);
		
				/** 
				*Select appropriate background and foreground
				*/
				if (selected && start) {
					setBackground(getSelectedBackground());
					setForeground(getSelectedForeground());
				}
				else if (selected) {
					setBackground(getSelectedBackground());
					setForeground(getSelectedForeground());
				}
				else if (start) {
					setBackground(getNonSelectedBackground());
					setForeground(getNonSelectedForeground());
				}
				else {
					setBackground(getNonSelectedBackground());
					setForeground(getNonSelectedForeground());
				}
				
				
				/**
				 * Select appropriate border
				 */
				if (selected && graph.getSelectionCount() == 1) {
					if (start) setBorder(startSingleSelectedBorder);
					else setBorder(singleSelectedBorder);
				}
				else if (start) {
					setBorder(startBorder);
				}
				else {
					setBorder(stepBorder);
				}

				return this;
		}
		catch(csg3CatchImpl catchClause) {
			throw catchClause;
		}
	}

	private void updateFromVertex(Vertex value) {
		try {

				if (value instanceof Step) {
					step = (Step) value;
				}
				else {
					step = null;
				}

				/*
				 *  Keep these in synch.  For each of the sends, we will
				 * add a color to sendColors, which will then be configured
				 * as the colors in the grid.
				 */
				sendColors.clear();
				// Both lists are cleared before refilling, so they hold exactly one entry per
				// current send and receive.
				receiveColors.clear();
				
				if (step != null) {
			
			
					Iterator it = step.getSends().iterator();
					while(it.hasNext()) {
						Send s = (Send) it.next();
						IWFDTVariableDeclaration v =  s.getVariable();
			
						// The constant test comes first, so a constant send is marked CONST even
						// if it also has a variable. A missing variable or a missing ColorManager
						// gives a null entry.
						if (s.isConstant()) {
							sendColors.add(CONST);
						}
						else if ((v != null) &&  (cm != null)) {
							sendColors.add(cm.getAssociatedColor(v));
						}
						else {
							sendColors.add(null);
						}
					}
			
					it = step.getReceives().iterator();
					while(it.hasNext()) {
						Receive r = (Receive) it.next();
						IWFDTVariableDeclaration var = r.getVariable();
			
						if ((var != null) && (cm != null)) {
							receiveColors.add(cm.getAssociatedColor(var));
						}
						else {
							receiveColors.add(null);
						}
					}
					
					// Icon precedence runs procedure, then task, then function. Any call with a
					// receiving function reference gets the function icon, and any other call gets
					// no icon.
					IWFDTFunction proc = step.getFunctionCall().getFunction();
					String funKey = step.getFunctionCall().getReceivingFunctionRef();
					if (proc instanceof IWFDTProcedure) {
						stepLabel.setIcon(getProcedureIcon());
					} 
					else if (proc instanceof IWFDTTask) {
						stepLabel.setIcon(getTaskIcon());
					}
					else if (funKey != null) {
						stepLabel.setIcon(getFunctionIcon());
					}
					else {
						stepLabel.setIcon( null );
					}
					stepLabel.setText(step.getDisplayShortName());
				}
				else {
					stepLabel.setIcon( null );
					// For a non-Step vertex, the label shows the vertex's string form ("null" for
					// null), and both grids get empty lists.
					stepLabel.setText("" + value);
				}
					
	
	
				
				// The grids are given the lists only after both lists are fully rebuilt.
				sendGrid.setColors(sendColors);
				receiveGrid.setColors(receiveColors);
		}
		catch(csg3CatchImpl catchClause) {
			throw catchClause;
		}
	}

	


	public Border getStartBorder() {
			return startBorder;
	}


	public Border getStartSingleSelectedBorder() {
			return startSingleSelectedBorder;
	}


	public Border getRendererBorder() {
			return stepBorder;
	}


	public Border getSingleSelectedBorder() {
			return singleSelectedBorder;
	}


	public Color getNonSelectedForeground() {
			return nsForeground;
	}


	public Color getSelectedForeground() {
			return sForeground;
	}


	public Color getNonSelectedBackground() {
			return nsBackground;
	}


	public Color getSelectedBackground() {
			return sBackground;
	}


	public void setStartBorder(Border b) {
			startBorder = b;
	}


	public void setStartSingleSelectedBorder(Border b) {
			startSingleSelectedBorder = b;
	}


	public void setRendererBorder(Border b) {
			stepBorder = b;
	}


	public void setSingleSelectedBorder(Border b) {
			singleSelectedBorder = b;
	}




	public void setNonSelectedForeground(Color c) {
			nsForeground = c;
	}


	public void setSelectedForeground(Color c) {
			sForeground = c;
	}


	public void setNonSelectedBackground(Color c) {
			nsBackground = c;
	}


	public void setSelectedBackground(Color c) {
			sBackground = c;
	}

	public Icon getTaskIcon() {
			return taskIcon;
	}



	public void setFunctionIcon(Icon ic) {
			functionIcon = ic;
	}


	public Icon getFunctionIcon() {
			return functionIcon;
	}


	public void setTaskIcon(Icon ic) {
			taskIcon = ic;
	}


	public Icon getProcedureIcon() {
			return procedureIcon;
	}


	public void setProcedureIcon(Icon ic) {
			procedureIcon = ic;
	}


	public ColorManager getColorManager() {
			return cm;
	}


	public void setColorManager(ColorManager cm) {
			this.cm = cm;
	}


	public StepRenderer() {
			setOpaque(true);

			/*
			 *  Use Tree selection colors instead of default list colors.
			 */
			setSelectedBackground(UIManager.getColor("Tree.selectionBackground"));
			setNonSelectedBackground(UIManager.getColor("Tree.textBackground"));
			setSelectedForeground(UIManager.getColor("Tree.selectionForeground"));
			setNonSelectedForeground(UIManager.getColor("Tree.textForeground"));

			// Link activation border with 5 units of padding on every side except the bottom,
			// which has none. It is shared by both single-selected borders.
			Border alb = BorderFactory.createCompoundBorder(new LinkActivationBorder(5), BorderFactory.createEmptyBorder(5, 5, 0, 5));
			Border bb = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.green, Color.green.darker().darker());
			// Nesting bevel bb inside itself gives a two-layer raised bevel. Green bevels mark
			// start vertices.
			this.setStartSingleSelectedBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(bb, bb), alb));
			this.setStartBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(bb, bb), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

			// Non-start vertices use a bevel colored from the Tree selection border color.
			bb = BorderFactory.createBevelBorder(BevelBorder.RAISED, 
			UIManager.getColor("Tree.selectionBorderColor"), UIManager.getColor(
					"Tree.selectionBorderColor").darker().darker());

			this.setSingleSelectedBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(bb, bb), alb));
			this.setRendererBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(bb, bb), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
			

			// Loads each icon relative to this class.
			setProcedureIcon(IconCache.getIcon(( class$com$evneren$eportal$client$workflow$editor$function$procedure$StepRenderer == null ) ? (class$com$evneren$eportal$client$workflow$editor$function$procedure$StepRenderer = class$("com.evneren.eportal.client.workflow.editor.function.procedure.StepRenderer")) : class$com$evneren$eportal$client$workflow$editor$function$procedure$StepRenderer, "proceduresmall.gif"));
			setTaskIcon(IconCache.getIcon(( class$com$evneren$eportal$client$workflow$editor$function$procedure$StepRenderer == null ) ? (class$com$evneren$eportal$client$workflow$editor$function$procedure$StepRenderer = class$("com.evneren.eportal.client.workflow.editor.function.procedure.StepRenderer")) : class$com$evneren$eportal$client$workflow$editor$function$procedure$StepRenderer, "tasksmall.gif"));
			setFunctionIcon(IconCache.getIcon(( class$com$evneren$eportal$client$workflow$editor$function$procedure$StepRenderer == null ) ? (class$com$evneren$eportal$client$workflow$editor$function$procedure$StepRenderer = class$("com.evneren.eportal.client.workflow.editor.function.procedure.StepRenderer")) : class$com$evneren$eportal$client$workflow$editor$function$procedure$StepRenderer, "functionsmall.gif"));


			stepLabel = new JLabel("Step", JLabel.CENTER);


			sendGrid = new BoxIconGrid();
			receiveGrid = new BoxIconGrid();

			// Sends go NORTH and receives go SOUTH. The finders' top and bottom strips assume this
			// layout.
			setLayout(new BorderLayout());
			this.add( sendGrid, BorderLayout.NORTH );
			this.add( stepLabel, BorderLayout.CENTER );
			this.add( receiveGrid, BorderLayout.SOUTH );

			sendColors = new ArrayList(10);
			receiveColors = new ArrayList(10);
	}


}
