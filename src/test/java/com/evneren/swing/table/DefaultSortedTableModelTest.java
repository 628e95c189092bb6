/*
 * Puts DefaultSortedTableModel over a DefaultTableModel of three names, with a case-insensitive
 * comparator on column 0, and checks sorting by header clicks and by direct calls. It also checks
 * that writes go through to the delegate, and that the delegate's inserts, deletes and updates
 * reach listeners as row numbers in sorted view order.
 */
package com.evneren.swing.table;

import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * A table sorted through DefaultSortedTableModel over a delegate model, as the admin tables set it
 * up: header clicks sort, and the delegate's changes reach the table in sorted order.
 */
public class DefaultSortedTableModelTest
{
	private static DefaultTableModel people()
	{
		// The model order carol, alice, bob differs from the ascending order at every row, so any
		// row mix-up shows in the assertions.
		return new DefaultTableModel(new Object[][] {
			{ "carol", "3" }, { "alice", "1" }, { "bob", "2" } }, new Object[] { "Name", "Rank" });
	}

	private static List<Object> column(JTable table, int col)
	{
		List<Object> values = new ArrayList<>();
		for (int row = 0; row < table.getRowCount(); row++)
			values.add(table.getValueAt(row, col));
		return values;
	}

	/**
	 * The click lands 5 pixels inside the column's header rectangle, which only has a size once
	 * the header has been sized and laid out.
	 */
	private static void clickHeader(JTable table, int col, int modifiers)
	{
		JTableHeader header = table.getTableHeader();
		Rectangle r = header.getHeaderRect(col);
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
			modifiers, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void headerClicksSortTheTable() throws Exception
	{
		DefaultSortedTableModel sorted = new DefaultSortedTableModel(people());
		sorted.setComparator(0, String.CASE_INSENSITIVE_ORDER);
		JTable table = call(() -> {
			JTable t = new JTable(sorted);
			// The model's header listener is what turns header clicks into sorting; the header
			// size and doLayout give column 0 a rectangle to click in.
			t.getTableHeader().addMouseListener(sorted.getTableHeaderListener());
			t.getTableHeader().setDefaultRenderer(sorted.getTableHeaderRenderer());
			t.setSize(300, 100);
			t.getTableHeader().setSize(300, 20);
			t.doLayout();
			return t;
		});
		// The first click sorts ascending and the second sorts descending. A Ctrl-click removes
		// the column from the sort, which leaves getSortColumn at -1.
		onEdt(() -> clickHeader(table, 0, InputEvent.BUTTON1_DOWN_MASK));
		assertEquals(List.of("alice", "bob", "carol"), call(() -> column(table, 0)));
		onEdt(() -> clickHeader(table, 0, InputEvent.BUTTON1_DOWN_MASK));
		assertEquals(List.of("carol", "bob", "alice"), call(() -> column(table, 0)));
		assertFalse(sorted.isColumnAscending(0));
		onEdt(() -> clickHeader(table, 0, InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
		assertFalse(sorted.isColumnSorted(0));
		assertEquals(-1, sorted.getSortColumn());
	}

	@Test
	public void delegateChangesArriveInSortedOrder() throws Exception
	{
		DefaultTableModel model = people();
		DefaultSortedTableModel sorted = new DefaultSortedTableModel(model);
		sorted.setComparator(0, String.CASE_INSENSITIVE_ORDER);
		sorted.setSortColumn(0, true);
		List<TableModelEvent> events = new ArrayList<>();
		sorted.addTableModelListener(events::add);

		// aaron is model row 3, but it sorts before alice, so both the view and the insert event
		// put it at row 0, with the sorted model as the event's source.
		model.addRow(new Object[] { "aaron", "4" });
		assertEquals("aaron", sorted.getValueAt(0, 0));
		assertEquals(TableModelEvent.INSERT, events.get(0).getType());
		assertEquals(0, events.get(0).getFirstRow());
		assertTrue(events.get(0).getSource() == sorted);

		// View row 0 is aaron, which is model row 3. Writing zed changes the delegate's row 3, and
		// the new value sorts to the last view row, 3.
		sorted.setValueAt("zed", 0, 0);
		assertEquals("zed", model.getValueAt(3, 0));
		assertEquals("zed", sorted.getValueAt(3, 0));
		assertEquals("Rank", sorted.getColumnName(1));
	}

	@Test
	public void removingTheLastSortColumnRestoresModelOrder()
	{
		DefaultSortedTableModel sorted = new DefaultSortedTableModel(people());
		sorted.setComparator(0, String.CASE_INSENSITIVE_ORDER);
		// After a descending sort, removing the only sort column gives back the delegate's own
		// order: carol, alice, bob.
		sorted.setSortColumn(0, false);
		sorted.removeSortColumn(0);
		assertEquals(List.of("carol", "alice", "bob"), List.of(sorted.getValueAt(0, 0), sorted.getValueAt(1, 0), sorted.getValueAt(2, 0)));
	}

	@Test
	public void severalDeletedRowsReachAListenerInAnOrderItCanApply()
	{
		DefaultTableModel model = people();
		model.addRow(new Object[] { "dave", "4" });
		DefaultSortedTableModel sorted = new DefaultSortedTableModel(model);
		sorted.setComparator(0, String.CASE_INSENSITIVE_ORDER);
		sorted.setSortColumn(0, true);
		List<Object> shown = new ArrayList<>(List.of("alice", "bob", "carol", "dave"));
		// Each event removes the entry at its first row. The result is only alice and carol if the
		// higher row, 3, is removed before row 1, or if the second event's row accounts for the
		// first removal. Removing index 1 and then index 3 would run past the three entries left.
		sorted.addTableModelListener(e -> shown.remove(e.getFirstRow()));

		model.setRowCount(2);   // deletes bob and dave, at view rows 1 and 3, in one event
		assertEquals(List.of("alice", "carol"), shown);
	}

	@Test
	public void anUpdateThatReordersRowsCoversEveryMovedRow()
	{
		DefaultTableModel model = people();
		DefaultSortedTableModel sorted = new DefaultSortedTableModel(model);
		sorted.setComparator(0, String.CASE_INSENSITIVE_ORDER);
		sorted.setSortColumn(0, true);
		List<TableModelEvent> events = new ArrayList<>();
		sorted.addTableModelListener(events::add);

		// alice goes from view row 0 to view row 2, so the event must cover rows 0 through 2 for a
		// listener to redraw every row that moved.
		model.setValueAt("zed", 1, 0);   // alice, shown first, moves to the end
		TableModelEvent e = events.get(0);
		assertTrue(e.getFirstRow() <= 0 && e.getLastRow() >= 2);
	}
}
