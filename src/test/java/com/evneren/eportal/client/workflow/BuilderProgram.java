/*
 * Drives the workflow builder's Swing UI end to end, one scenario per static method, picked by
 * name on the command line. main finds that method by reflection and runs it. Any failure becomes
 * a printed stack trace and exit status 1. Scenarios report what they observe through result, and
 * many wait with BuilderDriver.until before reading state, so each gesture's effect is in place
 * before the next one. The helpers variables, title, taskVariable, assign, logInPanel and
 * makeChannel read model state or repeat multi-dialog gestures that several scenarios share.
 */
package com.evneren.eportal.client.workflow;

import static com.evneren.eportal.client.workflow.BuilderDriver.choose;
import static com.evneren.eportal.client.workflow.BuilderDriver.screenshot;
import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.findAll;
import static com.evneren.swing.SwingDriver.later;
import static com.evneren.swing.SwingDriver.onEdt;

import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.client.workflow.editor.function.procedure.Link;
import com.evneren.eportal.client.workflow.editor.function.procedure.PrivateFunctionModel;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureModel;
import com.evneren.eportal.client.workflow.editor.function.procedure.SendEditPanel;
import com.evneren.eportal.client.workflow.editor.function.procedure.Step;
import com.evneren.eportal.client.workflow.editor.function.procedure.StepEditPanel;
import com.evneren.eportal.client.workflow.editor.function.variable.VariableTableModel;
import com.evneren.eportal.client.workflow.editor.function.task.TaskModel;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * The workflow builder used as a user uses it, against a running portal server: each scenario
 * starts the builder's main in this JVM, works through its menus, buttons, popup menus and
 * dialogs, and prints what the builder shows ("RESULT ..." lines). It ends with status 0, or
 * prints the failure and ends with 1. Run with -Dportal.home of the server's home and
 * -Dshots=DIR to keep screenshots.
 */
public class BuilderProgram
{
	/**
	 * args[0] names the scenario, which must be a static method here taking String[]. The whole
	 * array, including that name, is passed on, so scenarios read their own parameters from
	 * args[1]. An empty args fails on args[0] inside the try and ends with status 1 like any other
	 * failure.
	 */
	public static void main(String[] args)
	{
		int status = 0;
		try
		{
			// The (Object) cast passes the array as one argument; without it invoke would spread
			// the strings as separate varargs and fail with an argument mismatch.
			BuilderProgram.class.getDeclaredMethod(args[0], String[].class).invoke(null, (Object) args);
		}
		catch (Throwable t)
		{
			(t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t).printStackTrace(System.out);
			// Reflection wraps what the scenario throws in InvocationTargetException, so the trace
			// printed just above is of the cause; lookup failures such as NoSuchMethodException
			// are printed as they are.
			status = 1;
		}
		// halt runs no shutdown hooks and stops the JVM even while windows and the event thread
		// are alive, so output is flushed first to keep the last RESULT lines.
		System.out.flush();
		Runtime.getRuntime().halt(status);
	}

	/**
	 * The RESULT prefix sets observations apart from stack traces and other output on the same
	 * stream.
	 */
	static void result(String what) throws Exception
	{
		System.out.println("RESULT " + what);
	}

	/**
	 * Builds a list of name:type for each declaration of the current procedure, in iteration
	 * order; a variable Total of type Number alone gives [Total:Number], and none gives [].
	 */
	static String variables(BuilderDriver b) throws Exception
	{
		ProcedureModel pm = b.procedure();
		return call(() -> {
			List<String> l = new ArrayList<>();
			for (Iterator i = pm.getProcedure().getDeclarations().iterator(); i.hasNext(); )
			{
				IWFDTVariableDeclaration d = (IWFDTVariableDeclaration) i.next();
				l.add(d.getName() + ":" + d.getType().getNameOfType());
			}
			return l.toString();
		});
	}

	/**
	 * A workflow of three steps and two links, with a variable, saved as /Flows/ThreeSteps.
	 */
	static void draw(String[] args) throws Exception
	{
		// -testing starts the builder already logged in, as the testing scenario shows.
		BuilderDriver b = BuilderDriver.start("-testing");
		// The three New Step presses yield the steps S0, S1 and S2, the names drawLink and step
		// use below.
		b.press("New Step");
		b.press("New Step");
		b.press("New Step");
		b.press("Layout Graph");
		b.drawLink("S0", "S1");
		b.drawLink("S1", "S2");
		b.popup(b.center(b.step("S0")), "Set As Start Step");
		b.press("New Variable");
		b.press("Layout Graph");
		result("graph " + b.describeGraph());
		result("variables " + variables(b));
		screenshot("drawn");
		b.menu("File", "Save As...");
		// choose takes the dialog title, the button to press, the name to type (null when opening)
		// and the tree path to select; the folder here is args[1].
		choose("Save As", "Save", "ThreeSteps", args[1]);
		// Saving finishes after this call returns, so the stack names are awaited rather than read
		// at once.
		BuilderDriver.until(() -> b.stackNames().contains("ThreeSteps"));
		result("stack " + b.stackNames());
	}

	/**
	 * Opens /Flows/ThreeSteps in a new builder.
	 */
	static void reopen(String[] args) throws Exception
	{
		// main halts after one scenario, so reopen runs in a separate process from draw, and what
		// it prints can come only from the saved workflow.
		BuilderDriver b = BuilderDriver.start("-testing");
		b.menu("File", "Open...");
		choose("Open", "Open", null, args[1], "ThreeSteps");
		BuilderDriver.until(() -> b.stackNames().contains("ThreeSteps"));
		result("graph " + b.describeGraph());
		result("variables " + variables(b));
		screenshot("reopened");
	}

	/**
	 * Title of the model on top of the builder's stack; it throws ClassCastException if that model
	 * is not a FunctionModel.
	 */
	static String title(BuilderDriver b) throws Exception
	{
		Object m = b.currentModel();
		return call(() -> ((FunctionModel) m).getTitle());
	}

	/**
	 * The File and Edit menus: new workflow and task, properties with undo and redo, save as,
	 * close, open, save, save all, close all. args[1] is the folder to save in.
	 */
	static void files(String[] args) throws Exception
	{
		String folder = args[1];
		BuilderDriver b = BuilderDriver.start("-testing");
		b.menu("File", "New Workflow");
		b.menu("File", "New Task");
		BuilderDriver.until(() -> b.stackNames().contains("Task1"));
		// New Task after New Workflow leaves the task shown, which the instanceof check records.
		result("stack " + b.stackNames() + " task shown " + (b.currentModel() instanceof TaskModel));

		b.menu("Edit", "Edit Properties...");
		BuilderDriver.properties("Approve", null, null, null);
		// Waiting for the new title before Undo makes the undo reverse this edit and not an
		// earlier one; undone should then show the old title and redone Approve.
		BuilderDriver.until(() -> "Approve".equals(title(b)));
		// Undo and Redo items are matched only by the start of their text.
		b.menuStartingWith("Edit", "Undo");
		result("undone " + title(b));
		b.menuStartingWith("Edit", "Redo");
		result("redone " + title(b));

		b.menu("File", "Save As...");
		choose("Save As", "Save", "TaskA", folder);
		BuilderDriver.until(() -> b.stackNames().contains("TaskA"));
		b.menu("File", "Close");
		BuilderDriver.until(() -> !b.stackNames().contains("TaskA"));
		result("closed " + b.stackNames());

		b.menu("File", "Open...");
		choose("Open", "Open", null, folder, "TaskA");
		BuilderDriver.until(() -> b.stackNames().contains("TaskA"));
		result("opened title " + title(b));
		// Edit, save in place, close and reopen: the title read after reopening shows whether File
		// Save wrote the change to TaskA without a dialog.
		b.menu("Edit", "Edit Properties...");
		BuilderDriver.properties("Approve again", null, null, null);
		b.menu("File", "Save");
		b.menu("File", "Close");
		BuilderDriver.until(() -> !b.stackNames().contains("TaskA"));
		b.menu("File", "Open...");
		choose("Open", "Open", null, folder, "TaskA");
		BuilderDriver.until(() -> b.stackNames().contains("TaskA"));
		result("saved title " + title(b));

		// the two workflows were never saved: Save All asks where, keeping their names
		b.menu("File", "Save All");
		// Exactly two dialogs are answered, one per unsaved workflow; TaskA was saved already, and
		// a null name accepts the name the dialog proposes.
		choose("Save As", "Save", null, folder);
		choose("Save As", "Save", null, folder);
		// Three entries and a single open window together mean both dialogs have closed and both
		// saves are listed.
		BuilderDriver.until(() -> b.stackNames().toString().contains("Workflow1") && b.stackNames().size() == 3
			&& BuilderDriver.windows().size() == 1);
		result("saved all " + b.stackNames());

		b.select("Workflow1");
		// The new step leaves Workflow1 with unsaved changes, so Close All asks about it;
		// answering No closes it without saving, and the question's text is printed on one line.
		b.press("New Step");
		b.menu("File", "Close All");
		Object question = com.evneren.swing.SwingDriver.answerOptionPane(JOptionPane.NO_OPTION);
		BuilderDriver.until(() -> b.stackNames().isEmpty());
		result("close all asked " + question.toString().replace('\n', ' '));
		result("closed all " + b.stackNames());
	}

	/**
	 * The procedure editor: steps (new, add at a point, edit, delete, from content by drag and
	 * drop), links, a self link, the start step, a link's control point, a link assignment set
	 * to a variable, layout, private workflows and tasks, and the variables table.
	 */
	static void procedure(String[] args) throws Exception
	{
		String folder = args[1];
		BuilderDriver b = BuilderDriver.start("-testing");
		// a public task to use as a step
		b.menu("File", "New Task");
		BuilderDriver.until(() -> b.stackNames().contains("Task1"));
		b.menu("File", "Save As...");
		choose("Save As", "Save", "Fetch", folder);
		BuilderDriver.until(() -> b.stackNames().contains("Fetch"));
		b.select("Workflow1");

		b.press("New Step");
		b.press("New Step");
		b.press("New Step");
		b.press("Layout Graph");
		result("laid out " + b.describeGraph());

		// Clicking S1 selects it for the toolbar button; the description goes into the panel's
		// first text area, and setting the pane's value to OK closes it as its OK button would.
		b.click(b.center(b.step("S1")));
		b.press("Edit Step Properties...");
		javax.swing.JOptionPane stepPane = com.evneren.swing.SwingDriver.waitFor(javax.swing.JOptionPane.class,
			p -> p.getMessage() instanceof StepEditPanel);
		onEdt(() -> {
			findAll((StepEditPanel) stepPane.getMessage(), javax.swing.JTextArea.class, f -> true).get(0).setText("Checks the request");
			stepPane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
		});
		BuilderDriver.until(() -> "Checks the request".equals(call(() -> b.step("S1").getDescription())));
		result("edited S1 " + call(() -> b.step("S1").getDescription()));

		// The added step is the only vertex whose name begins with Step, which is how the loop
		// below finds it so it can be deleted again.
		b.popup(new java.awt.Point(300, 40), "Add Step");
		BuilderDriver.until(() -> call(() -> b.graph().getGraphModel().getVertices().size()) == 4);
		result("added " + b.describeGraph());
		String added = call(() -> {
			for (Object v : b.graph().getGraphModel().getVertices())
				if (((Step) v).getName().startsWith("Step"))
					return ((Step) v).getName();
			return null;
		});
		b.click(b.center(b.step(added)));
		b.press("Delete Step");
		result("deleted " + b.describeGraph());

		b.drawLink("S0", "S1");
		b.drawLink("S1", "S2");
		b.popup(b.center(b.step("S2")), "Add Self Link");
		b.popup(b.center(b.step("S0")), "Set As Start Step");
		result("linked " + b.describeGraph());
		// A null second argument asks for a point on the link itself; other calls pass a part's
		// class, such as EdgeControlPoint or Send, to hit that part.
		b.popup(b.pointOf(b.link("S2", "S2"), null), "Delete Link");
		// With S0 to S1 and S1 to S2 left after the self link goes, two edges remain.
		BuilderDriver.until(() -> call(() -> b.graph().getGraphModel().getEdges().size()) == 2);
		result("self link deleted " + b.describeGraph());

		// a step from the public tree
		javax.swing.JTree content = com.evneren.swing.SwingDriver.waitFor(javax.swing.JTree.class);
		// The drop point is 60 pixels in from the left and 30 up from the bottom of the visible
		// area, so it is on screen even when scrolled; a visible rectangle at (0, 0) of height 400
		// gives (60, 370).
		java.awt.Point spot = call(() -> {
			java.awt.Rectangle r = b.graph().getVisibleRect();
			return new java.awt.Point(r.x + 60, r.y + r.height - 30);
		});
		b.dragFromTree(content, spot, folder, "Fetch");
		// The dropped step is matched by its function reference, slash, folder, slash, Fetch;
		// folder flows gives /flows/Fetch, and none means no step came from the tree.
		String fromContent = call(() -> {
			for (Object v : b.graph().getGraphModel().getVertices())
				if (("/" + folder + "/Fetch").equals(((Step) v).getFunctionCall().getReceivingFunctionRef()))
					return ((Step) v).getName() + " calls " + ((Step) v).getFunctionCall().getFunction().getName();
			return "none";
		});
		result("from content " + fromContent);

		// a control point: dragging a link's middle adds one, the popup deletes it
		b.press("Layout Graph");
		Link first = b.link("S0", "S1");
		// Midpoint of the two centers by integer division; (100, 50) and (301, 50) give (200, 50).
		// The check before the drag shows whether that point hits the S0 to S1 link.
		java.awt.Point mid = call(() -> {
			java.awt.Point h = b.center(b.step("S0")), t = b.center(b.step("S1"));
			return new java.awt.Point((h.x + t.x) / 2, (h.y + t.y) / 2);
		});
		result("link at middle " + call(() -> first.equals(b.graph().getGraphElementAt(mid.x, mid.y))));
		b.drag(mid, new java.awt.Point(mid.x + 80, mid.y));
		// the end points come first and last
		result("control points " + (call(() -> b.graph().getEdgeControlPoints(first).length) - 2));
		b.popup(b.pointOf(first, com.evneren.swing.graph.EdgeControlPoint.class), "Delete Control Point");
		// The deletion is awaited until only the two end points remain.
		BuilderDriver.until(() -> call(() -> b.graph().getEdgeControlPoints(first).length) == 2);

		// variables: new, type, colour, a second one deleted
		b.press("New Variable");
		b.press("New Variable");
		JTable vars = com.evneren.swing.SwingDriver.waitFor(JTable.class, t -> t.getModel() instanceof VariableTableModel);
		// The Number type object is taken from column 2's own editor combo box, so editCell
		// receives an item the editor holds and not a name; row 0 and a null value only serve to
		// reach that box.
		Object integer = call(() -> {
			javax.swing.JComboBox types = (javax.swing.JComboBox) vars.getColumnModel().getColumn(2).getCellEditor()
				.getTableCellEditorComponent(vars, null, false, 0, 2);
			for (int i = 0; i < types.getItemCount(); i++)
				if ("Number".equals(((com.evneren.type.ETType) types.getItemAt(i)).getNameOfType()))
					return types.getItemAt(i);
			throw new AssertionError("no Number type");
		});
		BuilderDriver.editCell(vars, 0, 2, integer);
		// Editing cell (0, 0) installs its editor, a button here; its click goes through later,
		// like the other clicks in this class that open a dialog, while the script goes on to find
		// the Color Editor.
		onEdt(() -> vars.editCellAt(0, 0));
		javax.swing.JButton colour = (javax.swing.JButton) call(() -> vars.getEditorComponent());
		later(() -> colour.doClick());
		javax.swing.JDialog chooserDialog = BuilderDriver.dialog("Color Editor");
		javax.swing.JColorChooser chooser = com.evneren.swing.SwingDriver.find(chooserDialog, javax.swing.JColorChooser.class, c -> true);
		onEdt(() -> chooser.setColor(java.awt.Color.blue));
		later(() -> {
			try
			{
				com.evneren.swing.SwingDriver.button(chooserDialog, "OK").doClick();
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		// Column 0 of the first row holds the chosen colour once the dialog's OK has been applied.
		BuilderDriver.until(() -> java.awt.Color.blue.equals(vars.getValueAt(0, 0)));
		// Selecting row 1 makes Delete Variable remove the second variable and keep the first,
		// typed and coloured one.
		onEdt(() -> vars.setRowSelectionInterval(1, 1));
		b.press("Delete Variable");
		result("variables " + variables(b) + " colour " + call(() -> vars.getValueAt(0, 0)));

		// an assignment on a link, set to the variable
		Link second = b.link("S1", "S2");
		b.popup(b.pointOf(second, null), "Add Assignment");
		// One set argument appears on the S1 to S2 link once the assignment exists.
		BuilderDriver.until(() -> call(() -> second.getLink().getSetArgs().size()) == 1);
		// a variable dragged from the table onto the assignment, then unassigned
		b.dragOnto(vars, BuilderDriver.cell(vars, 0, 1), b.pointOf(second, com.evneren.eportal.client.workflow.editor.function.Send.class));
		result("dragged " + call(() -> ((com.evneren.eportal.component.workflow.IWFDTArgSend) second.getLink().getSetArgs().get(0)).getValue()));
		b.popup(b.pointOf(second, com.evneren.eportal.client.workflow.editor.function.Send.class), "Unassign Input");
		// Unassigning clears the declaration the send reads from, which is awaited as null.
		BuilderDriver.until(() -> call(() -> ((com.evneren.eportal.component.workflow.IWFDTArgSend) second.getLink().getSetArgs().get(0)).getFromDeclaration()) == null);
		b.popup(b.pointOf(second, com.evneren.eportal.client.workflow.editor.function.Send.class), "Assign Value...");
		javax.swing.JOptionPane sendPane = com.evneren.swing.SwingDriver.waitFor(javax.swing.JOptionPane.class,
			p -> p.getMessage() instanceof SendEditPanel);
		onEdt(() -> {
			SendEditPanel panel = (SendEditPanel) sendPane.getMessage();
			javax.swing.JComboBox box = findAll(panel, javax.swing.JComboBox.class, c -> true).get(0);
			// The loop does not stop at a match, so the last variable declaration in the box is
			// selected; with one variable left, it is that one.
			for (int i = 0; i < box.getItemCount(); i++)
				if (box.getItemAt(i) instanceof IWFDTVariableDeclaration)
					box.setSelectedIndex(i);
			sendPane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
		});
		BuilderDriver.until(() -> call(() -> ((com.evneren.eportal.component.workflow.IWFDTArgSend) second.getLink().getSetArgs().get(0)).getFromDeclaration()) != null);
		result("link assignment " + call(() -> ((com.evneren.eportal.component.workflow.IWFDTArgSend) second.getLink().getSetArgs().get(0)).getValue()));

		// private workflows and tasks
		b.buttonOf("AddFunctionAction");
		JTable privates = com.evneren.swing.SwingDriver.waitFor(JTable.class, t -> t.getModel() instanceof PrivateFunctionModel);
		BuilderDriver.until(() -> privates.getRowCount() == 1);
		onEdt(() -> privates.setRowSelectionInterval(0, 0));
		String privateName = call(() -> (String) privates.getValueAt(0, 2));
		// With row 0 selected, the button adds a step calling that function; the result prints its
		// name and whether the reference is local.
		b.buttonOf("AddFunctionAsStepAction");
		String privateStep = call(() -> {
			for (Object v : b.graph().getGraphModel().getVertices())
				if (privateName.equals(((Step) v).getFunctionCall().getReceivingFunctionRef()))
					return ((Step) v).getName() + " local " + ((Step) v).getFunctionCall().isReferenceLocal();
			return "none";
		});
		result("private " + privateName + " as step " + privateStep);
		// and dragged from the table onto the graph
		java.awt.Point free = call(() -> {
			java.awt.Rectangle r = b.graph().getVisibleRect();
			return new java.awt.Point(r.x + r.width - 40, r.y + r.height - 30);
		});
		b.dragOnto(privates, BuilderDriver.cell(privates, 0, 2), free);
		// Counts every step calling the private function; 2 means both the button and the drag
		// made one.
		result("private dragged " + call(() -> {
			int local = 0;
			for (Object v : b.graph().getGraphModel().getVertices())
				if (privateName.equals(((Step) v).getFunctionCall().getReceivingFunctionRef()))
					local++;
			return local;
		}));
		b.press("Layout Graph");
		result("final " + b.describeGraph());
		screenshot("procedure");
		b.buttonOf("EditFunctionAction");
		// Opening the private function adds a third stack entry; the stack combo is found as a
		// combo box with exactly three items, and its selected entry's parent name is printed.
		BuilderDriver.until(() -> b.stackNames().size() == 3);
		result("private opened " + b.stackNames() + " " + call(() -> ((com.evneren.eportal.client.workflow.editor.StackEntry)
			find(b.m_frame, javax.swing.JComboBox.class, c -> c.getItemCount() == 3).getSelectedItem()).getParent().getName()));
	}

	/**
	 * Makes the channel /wftest/News (as an administrator would with the admin tools).
	 */
	static void makeChannel() throws Exception
	{
		// Logs in with the administrator's details, then opens a second session from the first
		// one's token in the admin actor's role, whose component manager makes the channel.
		com.evneren.eportal.session.SessionService sessions = com.evneren.eportal.executive.ServiceRegistry.getSessionService();
		com.evneren.eportal.session.SessionContext login = sessions.createSession("administrator", "System", "administrator");
		com.evneren.eportal.session.SessionContext admin = sessions.createSession(login.getToken(),
			com.evneren.eportal.user.dm.UserServiceConstants.getAdminActor().getRole());
		com.evneren.eportal.component.PWTComponentManager cm = admin.getComponentService();
		try
		{
			// Any exception from the lookup is taken as the channel being absent, so a later run
			// leaves an existing channel alone.
			cm.getComponent(new com.evneren.eportal.component.ComponentReference("/wftest/News"));
		}
		catch (Exception e)
		{
			com.evneren.eportal.component.PWTComponent channel = cm.newComponent("/wftest/News", "system.PWTHTMLChannel");
			channel.setTitle("News");
			cm.createComponent(channel, Boolean.FALSE);
		}
	}

	/**
	 * The task editor: the channel chosen with Select, the description, the HTML description,
	 * the instructions (made bold in the HTML editor) and additional information; saved, closed
	 * and opened again.
	 */
	static void task(String[] args) throws Exception
	{
		String folder = args[1];
		// The channel must exist before Select so the chooser can show wftest/News.
		makeChannel();
		BuilderDriver b = BuilderDriver.start("-testing");
		b.menu("File", "New Task");
		BuilderDriver.until(() -> b.stackNames().contains("Task1"));
		b.press("Select");
		choose("Select a Channel", "Select", null, "wftest", "News");
		// The model's channel reference, not only the label, is awaited before the label is read.
		BuilderDriver.until(() -> "/wftest/News".equals(call(() -> ((TaskModel) b.currentModel()).getChannelReference())));
		result("channel " + call(() -> com.evneren.swing.SwingDriver.find(b.m_frame, javax.swing.JLabel.class,
			l -> "/wftest/News".equals(l.getText())).getText()));

		b.menu("Edit", "Edit Properties...");
		BuilderDriver.properties("News task", "Shows the news", "Fetches the news", "Read the news", "Ask the editor");
		// Non-null instructions show that the properties dialog's values have reached the model.
		BuilderDriver.until(() -> call(() -> ((TaskModel) b.currentModel()).getInstructions()) != null);
		b.menu("File", "Save As...");
		choose("Save As", "Save", "NewsTask", folder);
		BuilderDriver.until(() -> b.stackNames().contains("NewsTask"));
		b.menu("File", "Close");
		BuilderDriver.until(() -> !b.stackNames().contains("NewsTask"));
		b.menu("File", "Open...");
		choose("Open", "Open", null, folder, "NewsTask");
		BuilderDriver.until(() -> b.stackNames().contains("NewsTask"));
		TaskModel t = (TaskModel) b.currentModel();
		result("saved channel " + call(() -> t.getChannelReference()));
		result("saved description " + call(() -> t.getDescription()));
		// Runs of whitespace are collapsed and the ends trimmed, so "<b>\n  Read</b>\n" prints as
		// "<b> Read</b>"; these three values must be non-null after reopening, or replaceAll
		// throws.
		result("saved html description " + call(() -> t.getHTMLDescription()).replaceAll("\\s+", " ").trim());
		result("saved instructions " + call(() -> t.getInstructions()).replaceAll("\\s+", " ").trim());
		result("saved additional info " + call(() -> t.getAdditionalInfo()).replaceAll("\\s+", " ").trim());
		screenshot("task");
	}

	/**
	 * Logging in: a wrong password is refused, the right one leads to the role choice and the
	 * builder's frame.
	 */
	static void login(String[] args) throws Exception
	{
		// The real entry point is started without -testing, so the login window comes first.
		WFApplicationManager.main(new String[0]);
		javax.swing.JFrame login = (javax.swing.JFrame) com.evneren.swing.SwingDriver.waitForWindow(
			w -> w instanceof javax.swing.JFrame && "Workflow Builder Log In".equals(((javax.swing.JFrame) w).getTitle()));
		// JPasswordField extends JTextField, so it is excluded to find the empty user name field.
		javax.swing.JTextField user = find(login, javax.swing.JTextField.class, f -> !(f instanceof javax.swing.JPasswordField) && "".equals(f.getText()));
		javax.swing.JPasswordField password = find(login, javax.swing.JPasswordField.class, f -> true);
		onEdt(() -> {
			user.setText("administrator");
			password.setText("wrong");
		});
		// The wrong login is clicked directly and its status label read; the right one goes
		// through later, as it leads to the role choice the script then waits for.
		com.evneren.swing.SwingDriver.button(login, "Log In").doClick();
		javax.swing.JLabel status = com.evneren.swing.SwingDriver.waitFor(javax.swing.JLabel.class, l -> l.getText() != null && l.getText().startsWith("Login"));
		result("wrong password " + call(() -> status.getText()));
		screenshot("login-refused");
		onEdt(() -> password.setText("administrator"));
		later(() -> {
			try
			{
				com.evneren.swing.SwingDriver.button(login, "Log In").doClick();
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		// The role combo box appears only after a successful login, so finding it marks that step.
		javax.swing.JComboBox roles = com.evneren.swing.SwingDriver.waitFor(javax.swing.JComboBox.class);
		result("roles " + call(() -> {
			List<String> l = new ArrayList<>();
			for (int i = 0; i < roles.getItemCount(); i++)
				l.add(String.valueOf(roles.getItemAt(i)));
			return l;
		}));
		screenshot("login-role");
		later(() -> {
			try
			{
				com.evneren.swing.SwingDriver.button(login, "OK").doClick();
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		javax.swing.JFrame frame = (javax.swing.JFrame) com.evneren.swing.SwingDriver.waitForWindow(w -> w instanceof WFApplicationFrame);
		// After OK the builder frame is shown; the login window's isShowing is printed to see
		// whether it went away.
		result("frame " + call(() -> frame.getTitle()) + " login shown " + call(() -> login.isShowing()));
	}

	/**
	 * -testing logs in as the administrator without asking.
	 */
	static void testing(String[] args) throws Exception
	{
		BuilderDriver b = BuilderDriver.start("-testing");
		result("frame " + call(() -> b.m_frame.getTitle()) + " stack " + b.stackNames());
		screenshot("testing");
		// closing the frame logs out and ends the program
		later(() -> b.m_frame.dispatchEvent(new java.awt.event.WindowEvent(b.m_frame, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		// If closing the frame ends the process, "still running" is never printed and main's halt
		// is not reached; the line appears only if the program outlived the 20 seconds.
		Thread.sleep(20000);
		result("still running");
	}

	/**
	 * The test-only main of BoxIconGrid: a grid of five colour boxes that prints the index
	 * clicked.
	 */
	static void boxIconGrid(String[] args) throws Exception
	{
		com.evneren.eportal.client.workflow.editor.BoxIconGrid.main(new String[0]);
		javax.swing.JFrame frame = (javax.swing.JFrame) com.evneren.swing.SwingDriver.waitForWindow(
			w -> w instanceof javax.swing.JFrame && "BoxIconGrid Tester".equals(((javax.swing.JFrame) w).getTitle()));
		com.evneren.eportal.client.workflow.editor.BoxIconGrid grid = find(frame, com.evneren.eportal.client.workflow.editor.BoxIconGrid.class, g -> true);
		// Scans the grid's pixels row by row, left to right, for the first point in box index 2,
		// the third box counting from 0.
		java.awt.Point third = call(() -> {
			for (int y = 0; y < grid.getHeight(); y++)
				for (int x = 0; x < grid.getWidth(); x++)
					if (grid.getIndexAt(x, y) == 2)
						return new java.awt.Point(x, y);
			throw new AssertionError("no box 2");
		});
		// Only a left-button release is dispatched at that point; the index is printed by the
		// grid's own main, not through result.
		onEdt(() -> grid.dispatchEvent(new java.awt.event.MouseEvent(grid, java.awt.event.MouseEvent.MOUSE_RELEASED,
			System.currentTimeMillis(), 0, third.x, third.y, 1, false, java.awt.event.MouseEvent.BUTTON1)));
		screenshot("boxicongrid");
	}

	/**
	 * Logs in through the login panel shown in the window and chooses the first role.
	 */
	static void logInPanel(java.awt.Window window) throws Exception
	{
		// JPasswordField is excluded as in login, to find the empty user name field.
		javax.swing.JTextField user = find(window, javax.swing.JTextField.class,
			f -> !(f instanceof javax.swing.JPasswordField) && "".equals(f.getText()));
		javax.swing.JPasswordField password = find(window, javax.swing.JPasswordField.class, f -> true);
		onEdt(() -> {
			user.setText("administrator");
			password.setText("administrator");
		});
		javax.swing.AbstractButton logIn = com.evneren.swing.SwingDriver.button(window, "Log In");
		// Both clicks go through later; the wait for the role combo box between them marks the
		// role step, and no role is selected explicitly, so OK accepts the box's current choice.
		later(() -> logIn.doClick());
		com.evneren.swing.SwingDriver.waitFor(javax.swing.JComboBox.class);
		javax.swing.AbstractButton ok = com.evneren.swing.SwingDriver.button(window, "OK");
		later(() -> ok.doClick());
	}

	/**
	 * WFBuilderApplet and the admin console's WorkflowBuilderApplet in the applet host: each
	 * logs in and shows the builder with a new workflow.
	 */
	static void applets(String[] args) throws Exception
	{
		for (String applet : new String[] {"com.evneren.eportal.client.workflow.WFBuilderApplet",
			"com.evneren.eportal.client.admin.ui.applet.WorkflowBuilderApplet"})
		{
			// portal.home must be set, or new File(null) throws NullPointerException; its
			// directory URL is given to the host with an empty parameter map.
			com.evneren.eportal.client.admin.ui.applet.AppletHost host = call(() -> new com.evneren.eportal.client.admin.ui.applet.AppletHost(
				applet, new java.io.File(System.getProperty("portal.home")).toURI().toURL(), new java.util.HashMap()));
			// The applet's frame is the window ancestor of the first applet the host holds.
			javax.swing.JFrame frame = (javax.swing.JFrame) javax.swing.SwingUtilities.getWindowAncestor(
				(java.applet.Applet) host.getApplets().nextElement());
			logInPanel(frame);
			BuilderDriver b = new BuilderDriver(frame);
			// The builder is taken as ready once a combo box with a renderer class named
			// StackRenderer appears.
			BuilderDriver.until(() -> !findAll(frame, javax.swing.JComboBox.class,
				c -> c.getRenderer() != null && c.getRenderer().getClass().getSimpleName().equals("StackRenderer")).isEmpty());
			b.press("New Step");
			// The text after the last dot is the simple class name, e.g. WFBuilderApplet, used for
			// the result and the screenshot.
			result(applet.substring(applet.lastIndexOf('.') + 1) + " stack " + b.stackNames() + " " + b.describeGraph());
			screenshot(applet.substring(applet.lastIndexOf('.') + 1));
			// Each host is closed before the next applet is hosted.
			onEdt(() -> host.close());
		}
	}

	/**
	 * Gives the task shown a variable that is input (with the prompt), and output when asked.
	 */
	static void taskVariable(BuilderDriver b, String prompt, boolean output) throws Exception
	{
		b.press("New Variable");
		JTable vars = com.evneren.swing.SwingDriver.waitFor(JTable.class, t -> t.getModel() instanceof VariableTableModel);
		// Row 0 is edited, so the task must have had no variables before; the wait for exactly one
		// row checks that.
		BuilderDriver.until(() -> vars.getRowCount() == 1);
		// Columns 3, 4 and 5 hold the input flag, the prompt and the output flag.
		BuilderDriver.editCell(vars, 0, 3, Boolean.TRUE);
		BuilderDriver.editCell(vars, 0, 4, prompt);
		if (output)
			BuilderDriver.editCell(vars, 0, 5, Boolean.TRUE);
	}

	/**
	 * Assigns the workflow variable to the step's input (a send) or output (a receive) box
	 * through the step's popup menu.
	 */
	static void assign(BuilderDriver b, String step, Class<?> box) throws Exception
	{
		b.popup(b.pointOf(b.step(step), box), "Assign Value...");
		javax.swing.JOptionPane pane = com.evneren.swing.SwingDriver.waitFor(javax.swing.JOptionPane.class,
			p -> p.getMessage() instanceof SendEditPanel || p.getMessage() instanceof com.evneren.eportal.client.workflow.editor.function.procedure.ReceiveEditPanel);
		onEdt(() -> {
			java.awt.Container panel = (java.awt.Container) pane.getMessage();
			List<javax.swing.JComboBox> boxes = findAll(panel, javax.swing.JComboBox.class, c -> true);
			List<javax.swing.JList> lists = findAll(panel, javax.swing.JList.class, c -> true);
			// The dialog offers either a combo box, where the last variable declaration is
			// selected, or a list, where the first entry is taken; an empty list fails with an
			// index error. Unlike other scenarios, nothing waits here for the assignment to land.
			if (!boxes.isEmpty())
			{
				for (int i = 0; i < boxes.get(0).getItemCount(); i++)
					if (boxes.get(0).getItemAt(i) instanceof IWFDTVariableDeclaration)
						boxes.get(0).setSelectedIndex(i);
			}
			else
				lists.get(0).setSelectedIndex(0);
			pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
		});
	}

	/**
	 * The workflow the web tier runs: the task Ask (its variable is input with a prompt and
	 * output) then the task Thanks (its variable is input), the workflow variable carrying
	 * Ask's answer to Thanks; saved as FOLDER/Greeting.
	 */
	static void webflow(String[] args) throws Exception
	{
		String folder = args[1];
		BuilderDriver b = BuilderDriver.start("-testing");
		b.menu("File", "New Task");
		BuilderDriver.until(() -> b.stackNames().contains("Task1"));
		// Ask's variable is both input and output, so the workflow can receive its answer; Thanks'
		// variable below is input only.
		taskVariable(b, "Your name?", true);
		b.menu("Edit", "Edit Properties...");
		BuilderDriver.properties("Ask", "Who are you?", null, null, null);
		b.menu("File", "Save As...");
		choose("Save As", "Save", "Ask", folder);
		BuilderDriver.until(() -> b.stackNames().contains("Ask"));

		b.menu("File", "New Task");
		BuilderDriver.until(() -> b.stackNames().contains("Task2"));
		taskVariable(b, "Name", false);
		b.menu("Edit", "Edit Properties...");
		BuilderDriver.properties("Thanks", "Thank you.", null, null, null);
		b.menu("File", "Save As...");
		choose("Save As", "Save", "Thanks", folder);
		BuilderDriver.until(() -> b.stackNames().contains("Thanks"));

		b.select("Workflow1");
		javax.swing.JTree content = com.evneren.swing.SwingDriver.waitFor(javax.swing.JTree.class);
		// The second drop is 150 right and 120 down from the first, so the two steps do not land
		// on each other; both are awaited as two vertices before linking.
		java.awt.Point free = call(() -> {
			java.awt.Rectangle r = b.graph().getVisibleRect();
			return new java.awt.Point(r.x + 60, r.y + 40);
		});
		b.dragFromTree(content, free, folder, "Ask");
		b.dragFromTree(content, new java.awt.Point(free.x + 150, free.y + 120), folder, "Thanks");
		BuilderDriver.until(() -> call(() -> b.graph().getGraphModel().getVertices().size()) == 2);
		b.drawLink("S0", "S1");
		b.popup(b.center(b.step("S0")), "Set As Start Step");
		b.press("New Variable");
		// S0's Receive box takes Ask's output into the workflow variable, and S1's Send box passes
		// that variable to Thanks' input.
		assign(b, "S0", com.evneren.eportal.client.workflow.editor.function.Receive.class);
		assign(b, "S1", com.evneren.eportal.client.workflow.editor.function.Send.class);
		result("workflow " + b.describeGraph() + " variables " + variables(b));
		b.menu("File", "Save As...");
		choose("Save As", "Save", "Greeting", folder);
		BuilderDriver.until(() -> b.stackNames().contains("Greeting"));
		screenshot("webflow");
	}
}
