/*
 * Builds a Swing HTML editor around a JEditorPane that uses an HTMLEditorKit, and exposes its menu
 * bar, popup menu, toolbar and status bar for a host frame to place. The constructor merges the
 * kit's editing actions with its own undo, redo, link, table and insert actions into one command
 * map keyed by Action.NAME. The DISPLAY_ITEMS table supplies labels, icons and tips under the same
 * keys, so a menu item or toolbar button works only when both maps know its key. The undo manager
 * is shared with the undo and redo actions, and is cleared whenever setText or setBody replaces
 * the content. The get methods return the document source and slice the title, head and body out
 * of it by searching for tags.
 */
package com.evneren.swing.text.html;

import com.evneren.swing.LatchBarPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.TextAction;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.undo.UndoManager;

public class HTMLEditor {
  private Action[] defaultActions;
  RedoAction redoAction;
  UndoAction undoAction;
  protected UndoManager undo;
  /**
   * Created during field initialisation, before the constructor body runs, so the handler already
   * exists when the constructor attaches it to the final document.
   */
  protected UndoableEditListener undoHandler = new UndoHandler(this);
  private JComponent status;
  private Container toolbar;
  JPopupMenu popmenu;
  private JMenuBar menubar;
  /**
   * Keyed by command key for action items and by color name for color items; the menu bar and
   * popup menu build separate items under the same keys, so the popup's items, created last,
   * replace the menu bar's entries.
   */
  private Map<String, JMenuItem> menuItems;
  /**
   * Keys are each action's Action.NAME value; getAction looks up menu and toolbar keys here, so a
   * key missing from this map gives a disabled item or button.
   */
  private Map<Object, Action> commands;
  private Map<String, ActionDescription> displays;
  JEditorPane editor;
  private HTMLEditorKit kit;
  private HTMLDocument doc;
  /**
   * Display data looked up by command key; entries with a null icon can appear in menus but get no
   * icon on a toolbar button.
   */
  private static final ActionDescription[] DISPLAY_ITEMS = {
    new ActionDescription(
      "Undo",
      "Undo",
      "images/undo.gif",
      "Undo"),
    new ActionDescription(
      "Redo",
      "Redo",
      "images/redo.gif",
      "Redo"),
    new ActionDescription(
      "cut-to-clipboard",
      "Cut",
      "images/cut.gif",
      "Cut"),
    new ActionDescription(
      "copy-to-clipboard",
      "Copy",
      "images/copy.gif",
      "Copy"),
    new ActionDescription(
      "paste-from-clipboard",
      "Paste",
      "images/paste.gif",
      "Paste"),
    new ActionDescription(
      "font-bold",
      "Bold",
      "images/bold.gif",
      "Bold"),
    new ActionDescription(
      "font-italic",
      "Italic",
      "images/italic.gif",
      "Italic"),
    new ActionDescription(
      "font-underline",
      "Underline",
      "images/underline.gif",
      "Underline"),
    new ActionDescription(
      "font-family-SansSerif",
      "SansSerif",
      null,
      "SansSerif"),
    new ActionDescription(
      "font-family-Monospaced",
      "Monospaced",
      null,
      "Monospaced"),
    new ActionDescription(
      "font-family-Serif",
      "Serif",
      null,
      "Serif"),
    new ActionDescription(
      "font-size-10",
      "10",
      null,
      "Size 10"),
    new ActionDescription(
      "font-size-12",
      "12",
      null,
      "Size 12"),
    new ActionDescription(
      "font-size-14",
      "14",
      null,
      "Size 14"),
    new ActionDescription(
      "font-size-18",
      "18",
      null,
      "Size 18"),
    new ActionDescription(
      "font-size-24",
      "24",
      null,
      "Size 24"),
    new ActionDescription(
      "font-size-48",
      "48",
      null,
      "Size 48"),
      new ActionDescription(
      "left-justify",
      "Left",
      "images/left.gif",
      "Left"),
    new ActionDescription(
      "center-justify",
      "Center",
      "images/center.gif",
      "Center"),
    new ActionDescription(
      "right-justify",
      "Right",
      "images/right.gif",
      "Right"),
    new ActionDescription(
      "InsertHeader1",
      "Header 1",
      null,
      "Header 1"),
    new ActionDescription(
      "InsertHeader2",
      "Header 2",
      null,
      "Header 2"),
    new ActionDescription(
      "InsertHeader3",
      "Header 3",
      null,
      "Header 3"),
    new ActionDescription(
      "InsertHeader4",
      "Header 4",
      null,
      "Header 4"),
    new ActionDescription(
      "InsertHeader5",
      "Header 5",
      null,
      "Header 5"),
    new ActionDescription(
      "InsertHeader6",
      "Header 6",
      null,
      "Header 6"),
    new ActionDescription(
      "InsertHR",
      "Header",
      null,
      "Header"),
    new ActionDescription(
      "InsertParagraph",
      "Paragraph",
      null,
      "Paragraph"),
    new ActionDescription(
      "InsertPre",
      "Preordered List",
      null,
      "Preordered List"),
    new ActionDescription(
      "link",
      "Link",
      null,
      "Link"),
  };
  
  //various constants
  
  private static final String CLOSE_TITLE_CAP = "</TITLE>";
  private static final String OPEN_TITLE_CAP = "<TITLE>";
  private static final String CLOSE_TITLE = "</title>";
  private static final String OPEN_TITLE = "<title>";
  
  private static final String CLOSE_HEAD_CAP = "</HEAD>";
  private static final String OPEN_HEAD_CAP = "<HEAD>";
  private static final String CLOSE_HEAD = "</head>";
  private static final String OPEN_HEAD = "<head>";
  
  private static final String CLOSE_BODY_CAP = "</BODY>";
  private static final String OPEN_BODY_CAP = "<BODY>";
  private static final String CLOSE_BODY = "</body>";
  private static final String OPEN_BODY = "<body>";
  
  // HTML fragments inserted by the insert actions
  private static final String INSERT_BLOCKQUOTE = "<blockquote></blockquote>";
  private static final String INSERT_HEADER6 = "<h6></h6>";
  private static final String INSERT_HEADER5 = "<h5></h5>";
  private static final String INSERT_HEADER4 = "<h4></h4>";
  private static final String INSERT_HEADER3 = "<h3></h3>";
  private static final String INSERT_HEADER2 = "<h2></h2>";
  private static final String INSERT_HEADER1 = "<h1></h1>";
  private static final String INSERT_PARAGRAPH = "<p></p>";

/**
 * 
 * @return java.beans.PropertyChangeListener
 * @param item javax.swing.JMenuItem
 */
protected PropertyChangeListener createActionChangeListener(JMenuItem item) {
  // Each item gets its own listener, so one action shared by a menu item and a popup item updates
  // both when its name or enabled state changes.
  return new ActionChangedListener(this, item);
}

/**
 * 
 * @return javax.swing.JMenuItem
 * @param nm java.lang.String
 */
protected JMenuItem createColorItem(String nm) {
	JMenuItem mi = new JMenuItem(nm);
	mi.setActionCommand(nm);
	// Any name other than Red, Green or Blue falls through to black, so "Black" and an unknown
	// name both set black text.
	String astr = "set-foreground-" + nm;
	Color c = Color.black;
	if (nm.equals("Red")) {
		c = Color.red;
	} else if (nm.equals("Green")) {
		c = Color.green;
	} else if (nm.equals("Blue")) {
		c = Color.blue;
	}
	Action a = new StyledEditorKit.ForegroundAction(astr, c);
	if (a != null) {
		mi.addActionListener(a);
		// Keeps the item's text and enabled state in step with the action, and the next line
		// copies the action's current enabled state at once.
		a.addPropertyChangeListener(createActionChangeListener(mi));
		mi.setEnabled(a.isEnabled());
	} else {
		mi.setEnabled(false);
	}
	// Stored under the color name, so the second call for the same color, from the popup menu,
	// replaces the menu bar's entry.
	menuItems.put(nm, mi);
	return mi;
}
protected JMenuItem createMenuItem(String cmd) {
	JMenuItem mi = null;
	ActionDescription desc = displays.get(cmd);
	if (desc == null) {
		// Keys without a display entry yield no item at all; createMenu skips the null result.
		return null;
	}
	String nm = desc.getDisplay();
	if (nm == null) {
		return null;
	}
	mi = new JMenuItem(nm);
	// The action command is the display text, not the command key, so listeners see strings such
	// as "Bold" rather than "font-bold".
	mi.setActionCommand(nm);
	Action a = getAction(cmd);
	if ((a != null) && (mi != null)) {
		mi.addActionListener(a);
		a.addPropertyChangeListener(createActionChangeListener(mi));
		mi.setEnabled(a.isEnabled());
	} else {
		// Without a registered action the item still appears, but stays disabled.
		mi.setEnabled(false);
	}
	menuItems.put(cmd, mi);
	return mi;
}
/**
 * Returns null for any key other than the five known menu names, and each null entry in a key list
 * becomes a separator.
 */
protected JMenu createMenu(String key) {
	String[] itemKeys = null;
	if (key.equals("Edit")) {
		itemKeys = new String[] {
			"Undo",
			"Redo",
			null,
			"cut-to-clipboard",
			"copy-to-clipboard",
			"paste-from-clipboard",
		};
	} else if (key.equals("Font")) {
		itemKeys = new String[] {
			"font-bold",
			"font-italic",
			"font-underline",
			null,
			"font-family-SansSerif",
			"font-family-Monospaced",
			"font-family-Serif",
			null,
			"font-size-10",
			"font-size-12",
			"font-size-14",
			"font-size-18",
			"font-size-24",
			"font-size-48",
		};
	} else if (key.equals("Heading")) {
		itemKeys = new String[] {
			"InsertHeader1",
			"InsertHeader2",
			"InsertHeader3",
			"InsertHeader4",
			"InsertHeader5",
			"InsertHeader6",
		};
	} else if (key.equals("Align")){
		itemKeys = new String[] {
			"left-justify",
			"center-justify",
			"right-justify",
		};	
	} else if (key.equals("Insert")){
		itemKeys = new String[] {
			"InsertPre",
			"InsertParagraph",
			null,
			"link",
		};	
	}
	JMenu menu = null;
	if (itemKeys != null) {
		// The menu key doubles as the visible menu title.
		menu = new JMenu(key);
		for (int i = 0; i < itemKeys.length; i++) {
			if (itemKeys[i] == null) {
				menu.addSeparator();
			} else {
				JMenuItem mi = createMenuItem(itemKeys[i]);
				if (mi != null) {
					menu.add(mi);
				}
			}
		}
	}
	return menu;
}
protected JPopupMenu createPopupMenu() {
	JPopupMenu menu = new JPopupMenu();
	String[] menuKeys = new String[] {
	  "Edit",
		null,
		"Font",
		"Heading",
		"Align",
		null,
		"Insert",
	};
	for (int i = 0; i < menuKeys.length; i++) {
		if (menuKeys[i] == null) {
			menu.addSeparator();
		} else {
			JMenu m = createMenu(menuKeys[i]);
			if (m != null) {
				menu.add(m);
			}
		}
	}
	
	// Color and Reader submenus are built here, not in createMenu, because their items are not
	// command-map actions.
	menu.addSeparator();
	JMenu colorMenu = new JMenu("Color");
	menu.add(colorMenu);
	JMenuItem mi = createColorItem("Black");
	mi.setIcon(new ColoredSquare(Color.black));
	colorMenu.add(mi);
	mi = createColorItem("Red");
	mi.setIcon(new ColoredSquare(Color.red));
	colorMenu.add(mi);
	mi = createColorItem("Green");
	mi.setIcon(new ColoredSquare(Color.green));
	colorMenu.add(mi);
	mi = createColorItem("Blue");
	mi.setIcon(new ColoredSquare(Color.blue));
	colorMenu.add(mi);
	
	menu.addSeparator();
	JMenu readerMenu = new JMenu("Reader");
	mi = new JMenuItem("Reader");
	// Each call makes a new ReaderAction, so the menu bar and the popup menu hold separate
	// instances.
	mi.addActionListener(new ReaderAction(this));
	readerMenu.add(mi);
	menu.add(readerMenu);
	
	return menu;
}
protected JMenuBar createMenubar() {
	JMenuBar mb = new JMenuBar();
	// No separators here, unlike the popup menu; every key is passed to createMenu, and null
	// results are dropped.
	String[] menuKeys = new String[] {
		"Edit",
		"Font",
		"Heading",
		"Align",
		"Insert",
	};
	for (int i = 0; i < menuKeys.length; i++) {
		JMenu m = createMenu(menuKeys[i]);
		if (m != null) {
			mb.add(m);
		}
	}
	
	JMenu colorMenu = new JMenu("Color");
	mb.add(colorMenu);
	JMenuItem mi = createColorItem("Black");
	mi.setIcon(new ColoredSquare(Color.black));
	colorMenu.add(mi);
	mi = createColorItem("Red");
	mi.setIcon(new ColoredSquare(Color.red));
	colorMenu.add(mi);
	mi = createColorItem("Green");
	mi.setIcon(new ColoredSquare(Color.green));
	colorMenu.add(mi);
	mi = createColorItem("Blue");
	mi.setIcon(new ColoredSquare(Color.blue));
	colorMenu.add(mi);
	
	JMenu readerMenu = new JMenu("Reader");
	mi = new JMenuItem("Reader");
	mi.addActionListener(new ReaderAction(this));
	readerMenu.add(mi);
	mb.add(readerMenu);
	
	
		
	return mb;
}
protected JButton createToolbarButton(String key) {
  JButton b = null;
  ActionDescription desc = displays.get(key);
  // A key without a display entry returns null, and createToolbar skips it; a key whose entry has
  // no icon still returns a blank, unconfigured button.
  if (desc != null) {
  	desc.getDisplay();
  	Icon icon = desc.getIcon();
  	// buttons show only the icon, no text
  	b = new IconOnlyButton();
  	if (icon != null) {
  		b.setRequestFocusEnabled(false);
  		b.setMargin(new Insets(1,1,1,1));

  		Action a = getAction(key);
  		if (a != null) {
  			// The icon is stored in the shared action itself, so setAction can take the button's
  			// icon from it.
  			a.putValue(Action.SMALL_ICON, icon);
  			b.setAction(a);
  		} else {
  			b.setEnabled(false);
  		}
  		String tip = desc.getTip();
  		if (tip != null) {
  			b.setToolTipText(tip);			
  		}
  	}
  }
  return b;
}
protected Component createTool(String key) {
  return createToolbarButton(key);
}
private Container createToolbar() {
	LatchBarPanel latchBar = new LatchBarPanel();
	// The latch bar's content pane must be a JToolBar; the whole panel, not the bare toolbar, is
	// returned and placed in the frame.
	JToolBar toolbar = (JToolBar)latchBar.getContentPane();
  String[] toolKeys = new String[] {
  	"cut-to-clipboard",
  	"copy-to-clipboard",
  	"paste-from-clipboard",
  	null,
  	"font-bold",
  	"font-italic",
  	"font-underline",
  	null,
  	"left-justify",
  	"center-justify",
  	"right-justify",
  	null,
  	"Undo",
  	"Redo",
  };
  for (int i = 0; i < toolKeys.length; i++) {
  	if (toolKeys[i] == null) {
  		toolbar.addSeparator();
  	} else {
  		Component b = createTool(toolKeys[i]);
  		if (b != null) {
  			toolbar.add(b);
  		}
  	}
  }
  // Null keys above became separators, and the buttons appear in array order.
  return latchBar;
}
/**
 * 
 * @return javax.swing.JComponent
 */
protected JComponent createStatusbar() {
  return new StatusBar(this);
}
/**
 * 
 * @return java.util.Map
 */
public Map<Object,Action> getCommands() {
	return commands;
}
/**
 * @return javax.swing.Action
 * @param nm java.lang.String
 */
protected Action getAction(String nm) {
	return commands.get(nm);
}
/**
 * @return javax.swing.Action[]
 */
public Action[] getActions() {
	// The editor's own actions come first and defaultActions second, so any default action with
	// the same name replaces the kit's version in the merged list.
	return TextAction.augmentList(editor.getActions(), defaultActions);
}

/**
 * @return javax.swing.JMenuItem
 * @param key java.lang.String
 */
protected JMenuItem getMenuItem(String key) {
	return menuItems.get(key);
}

/**
 * @return javax.swing.JComponent
 */
public JComponent getStatusBar() {
	return status;
}

/**
 * @return javax.swing.JMenuBar
 */
public JMenuBar getMenubar() {
	return menubar;
}

/**
 * @return java.awt.Container
 */
public Container getToolbar() {
	return toolbar;
}

/**
 * @return javax.swing.text.html.HTMLEditorKit
 */
protected HTMLEditorKit getEditorKit() {
  return kit;
}

/**
 * Retrieve the Document for the editor
 */
protected HTMLDocument getDocument() {
  return doc;
}

/**
 * Set the body of the html document
 * @param s the new body string of the document
 */
public void setBody(String s) {
  // building the html document
  editor.setText("<html></html>");
  // A null or empty string leaves just the empty html skeleton.
  if (s != null && s.length() > 0) {
    // The editor is the event source, so the insert action, a text action, finds this pane from
    // the event.
    ActionEvent event = new ActionEvent(editor,ActionEvent.ACTION_PERFORMED,"setBody");
    // Inserts the fragment as body content under the html element; setText does the same with html
    // as the tag to add.
    new HTMLEditorKit.InsertHTMLTextAction("InsertText",s,HTML.Tag.HTML, HTML.Tag.BODY).actionPerformed(event);
  }
  // clears any previous undoes
  undo.discardAllEdits();
  // Both actions refresh their enabled state now that the undo history is empty.
  undoAction.update();
  redoAction.update();
  
}

/**
 * Sets the html document
 * @param s the new html document
 */
public void setText(String s) {
  // building the html document
  editor.setText("<html></html>");
  if (s != null && s.length() > 0) {
    ActionEvent event = new ActionEvent(editor,ActionEvent.ACTION_PERFORMED,"setText");
    // Here the fragment is treated as a whole html document rather than body content.
    new HTMLEditorKit.InsertHTMLTextAction("InsertText",s,HTML.Tag.HTML, HTML.Tag.HTML).actionPerformed(event);
  }
  // clears any previous undoes
  undo.discardAllEdits();
  undoAction.update();
  redoAction.update();
}

/**
 * Retrieves the title of the current HTML document
 * @return the html document title defined by the HTML tags
 */
public String getTitle(){
  // The search runs on the serialized source, so results depend on how the kit writes the tags.
  String text = getText();
  String title = null;
  int open = text.indexOf(OPEN_TITLE);
  // Lowercase and uppercase forms are tried separately, so open and close may match different
  // cases.
  int close = text.indexOf(CLOSE_TITLE);
  // checks for the capitalized version of these tags
  if(open == -1) 
    open = text.indexOf(OPEN_TITLE_CAP);
  if(close == -1) 
    close = text.indexOf(CLOSE_TITLE_CAP);
  // sets the title
  if (open != -1 && close != -1)
    title = text.substring(open + (OPEN_TITLE.length()+1),close);
  return title;
}

/**
 * Retrieves the head of the current HTML document
 * @return the html document head defined by the HTML tags
 */
public String getHead(){
  String text = getText();
  String head = "";
  int open = text.indexOf(OPEN_HEAD);
  int close = text.indexOf(CLOSE_HEAD);
  // checks for the capitalized version of these tags
  if(open == -1) 
    open = text.indexOf(OPEN_HEAD_CAP);
  if(close == -1) 
    close = text.indexOf(CLOSE_HEAD_CAP);
  // sets the head of the html document
  if (open != -1 && close != -1)
    head = text.substring(open + (OPEN_HEAD.length()+1),close);
  return head;
}

/**
 * Retrieves the body of the current HTML document
 * @return the html document body defined by the HTML tags
 */
public String getBody(){
  String text = getText();
  String body = "";
  int open = text.indexOf(OPEN_BODY);
  int close = text.indexOf(CLOSE_BODY);
  // checks for the capitalized version of these tags
  if(open == -1) 
    open = text.indexOf(OPEN_BODY_CAP);
  if(close == -1) 
    close = text.indexOf(CLOSE_BODY_CAP);
  // sets the body of the html document using the html tags
  if (open != -1 && close != -1)
    body = text.substring(open + (OPEN_BODY.length()+1),close);
  return body;
}

/**
 * Returns the html document based on the current Element Tree
 * @return the source html document
 */
public String getText() {
  return editor.getText();
}
/**
 * @return javax.swing.JEditorPane
 */
public JEditorPane getEditor() {
  return editor;
}

/**
 * @return the editor for this container.
 */
protected JEditorPane createEditor() {
	JEditorPane edit = new JEditorPane();
	return edit;
}

/**
 * 
 * @param argv java.lang.String[]
 */
public static void main(String[] argv) {
	// A plain string comparison of version text.
	if (System.getProperty("java.version").compareTo("1.1.2") < 0) {
		System.err.println("!!!WARNING: Swing must be run with a " +
		 "1.1.2 or higher version VM!!!");
		System.exit(1);
	}
	JFrame frame = new JFrame("HTML Editor");
	frame.setBackground(Color.lightGray);
	HTMLEditor editor = new HTMLEditor();
	frame.getContentPane().setLayout(new BorderLayout());
	frame.getContentPane().add(new JScrollPane(editor.getEditor()), "Center");
	frame.setJMenuBar(editor.getMenubar());
	frame.getContentPane().add(editor.getToolbar(), "North");
	frame.getContentPane().add(editor.getStatusBar(), "South");
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	frame.pack();
	// Setting the size after pack replaces the packed size with a fixed 600 by 500 window.
	frame.setSize(600, 500);
	frame.show();
}

public HTMLEditor() {
	super();
  // The undo manager must exist before UndoAction and RedoAction are built, since both receive
  // this editor and work with it.
  undo= new UndoManager();
  undoAction = new UndoAction(this);
  redoAction = new RedoAction(this);
	// Command map keys come from these actions' names, so "InsertHeader1" and similar names must
	// match the keys used in DISPLAY_ITEMS and the menu key lists.
	defaultActions = new Action[] {
	  undoAction,
	  redoAction,
	  new LinkAction(this),
		new TableAction(this),
		new HTMLEditorKit.InsertHTMLTextAction("InsertParagraph",INSERT_PARAGRAPH, HTML.Tag.BODY, HTML.Tag.P),
		new HTMLEditorKit.InsertHTMLTextAction("InsertHeader1",INSERT_HEADER1, HTML.Tag.BODY, HTML.Tag.H1),
		new HTMLEditorKit.InsertHTMLTextAction("InsertHeader2",INSERT_HEADER2, HTML.Tag.BODY, HTML.Tag.H2),
		new HTMLEditorKit.InsertHTMLTextAction("InsertHeader3",INSERT_HEADER3, HTML.Tag.BODY, HTML.Tag.H3),
		new HTMLEditorKit.InsertHTMLTextAction("InsertHeader4",INSERT_HEADER4, HTML.Tag.BODY, HTML.Tag.H4),
		new HTMLEditorKit.InsertHTMLTextAction("InsertHeader5",INSERT_HEADER5, HTML.Tag.BODY, HTML.Tag.H5),
		new HTMLEditorKit.InsertHTMLTextAction("InsertHeader6",INSERT_HEADER6, HTML.Tag.BODY, HTML.Tag.H6),
	};

  doc = new HTMLDocument();
  kit = new HTMLEditorKit();
	editor = createEditor();
	editor.setDocument(doc);
	editor.setEditorKit(kit);
	// setEditorKit replaced the document set above, so doc is read back from the pane.
	doc = (HTMLDocument) editor.getDocument();
	// The kit is installed before getActions runs, so the merged action list includes the kit's
	// actions.
	kit.install(editor);
	
	commands = new HashMap<Object,Action>();
	Action[] actions = getActions();
	for (int i = 0; i < actions.length; i++) {
		Action a = actions[i];
		commands.put(a.getValue(Action.NAME), a);
	}
  // Undo and redo are put again after the merge, so they win even if a same-named kit action was
  // added in the loop.
  commands.put(undoAction.getValue(Action.NAME), undoAction);
	commands.put(redoAction.getValue(Action.NAME), redoAction);
	
	displays = new HashMap<String,ActionDescription>();
	for (int i = 0; i < DISPLAY_ITEMS.length; i++) {
		ActionDescription d = DISPLAY_ITEMS[i];
		displays.put(d.getName(), d);
	}
  // Attached only after setEditorKit has replaced the document, so edits to the pane's actual
  // document reach the undo handler.
  editor.getDocument().addUndoableEditListener(undoHandler);
	
	// Must exist before the menus and toolbar are built, since createMenuItem and createColorItem
	// store into it; commands and displays must already be filled for the same reason.
	menuItems = new HashMap<String,JMenuItem>();
  menubar = createMenubar();
  toolbar = createToolbar();
	popmenu = createPopupMenu();
	// The popup menu is tied to the editor pane, and PopupListener, which is given this editor, is
	// registered on the pane's mouse events.
	popmenu.setInvoker(editor);
	PopupListener popupListener = new PopupListener(this);
  editor.addMouseListener(popupListener);
	status = createStatusbar();
}
}
