package com.evneren.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives Swing programs in the tests' JVM the way a user would: finds windows and components,
 * presses buttons and answers dialogs, everything on the event thread. The tests need an X
 * display (run them under xvfb-run).
 */
public class SwingDriver
{
	public static final long TIMEOUT = 20000;

	public static void onEdt(Runnable r) throws Exception
	{
		call(() -> { r.run(); return null; });
	}

	public static <T> T call(Callable<T> c) throws Exception
	{
		if (SwingUtilities.isEventDispatchThread())
			return c.call();
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result.set(c.call());
			}
			catch (Exception e)
			{
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/**
	 * Runs r on the event thread without waiting, for actions that open a modal dialog.
	 */
	public static void later(Runnable r)
	{
		SwingUtilities.invokeLater(r);
	}

	/**
	 * Every component of the given type under root (root included) that matches.
	 */
	public static <T extends Component> List<T> findAll(Container root, Class<T> type, Predicate<T> test)
	{
		List<T> found = new ArrayList<>();
		collect(root, type, test, found);
		return found;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found)
	{
		if (type.isInstance(c) && test.test(type.cast(c)))
			found.add(type.cast(c));
		if (c instanceof JMenu)
		{
			for (Component child : ((JMenu)c).getMenuComponents())
				collect(child, type, test, found);
		}
		else if (c instanceof Container)
		{
			for (Component child : ((Container)c).getComponents())
				collect(child, type, test, found);
		}
	}

	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) throws Exception
	{
		return call(() -> {
			List<T> all = findAll(root, type, test);
			if (all.isEmpty())
				throw new AssertionError("No " + type.getSimpleName() + " as asked for in " + root);
			return all.get(0);
		});
	}

	public static AbstractButton button(Container root, String text) throws Exception
	{
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/**
	 * Waits for a showing window that matches.
	 */
	public static Window waitForWindow(Predicate<Window> test) throws Exception
	{
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end)
		{
			Window w = call(() -> {
				for (Window window : Window.getWindows())
				{
					if (window.isShowing() && test.test(window))
						return window;
				}
				return null;
			});
			if (w != null)
				return w;
			Thread.sleep(100);
		}
		throw new AssertionError("No window appeared");
	}

	/**
	 * Waits for a showing window holding a component of the given type.
	 */
	public static <T extends Component> T waitFor(Class<T> type) throws Exception
	{
		return waitFor(type, c -> true);
	}

	/**
	 * Waits for a showing component of the given type that matches.
	 */
	public static <T extends Component> T waitFor(Class<T> type, Predicate<T> test) throws Exception
	{
		Predicate<T> showing = c -> c.isShowing() && test.test(c);
		Window w = waitForWindow(window -> !findAll(window, type, showing).isEmpty());
		return find(w, type, showing);
	}

	/**
	 * Shows the component in a frame of its own and gives focus to the given part of it.
	 */
	public static JFrame showFocused(Component content, Component focus) throws Exception
	{
		JFrame frame = call(() -> {
			JFrame f = new JFrame("test");
			f.getContentPane().add(content);
			f.setSize(500, 400);
			f.setVisible(true);
			return f;
		});
		waitUntil(() -> {
			if (!focus.isFocusOwner())
				focus.requestFocusInWindow();
			return focus.isFocusOwner();
		});
		return frame;
	}

	/**
	 * Waits until the condition holds.
	 */
	public static void waitUntil(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!call(condition))
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Condition not met in time");
			Thread.sleep(100);
		}
	}

	/**
	 * Waits for an option pane and answers it with the option of that index, or with the
	 * JOptionPane constant when it shows the standard buttons. Returns the pane's message.
	 */
	public static Object answerOptionPane(int value) throws Exception
	{
		JOptionPane pane = waitFor(JOptionPane.class);
		return call(() -> {
			Object[] options = pane.getOptions();
			pane.setValue(options != null ? options[value] : Integer.valueOf(value));
			return pane.getMessage();
		});
	}

	/**
	 * Waits for a file chooser and approves the given file in it.
	 */
	public static void chooseFile(File file) throws Exception
	{
		JFileChooser chooser = waitFor(JFileChooser.class);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}
}
