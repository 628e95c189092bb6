/*
 * Runs the collections package's PackageTest.main with standard output captured and checks its
 * BiMap section, then exercises BiDirectionalMap, Queue and FIFOBuffer directly. The map holds
 * left-right pairs and is queried from either side; the queue and buffer are checked for
 * first-in-first-out order.
 */
package com.evneren.util.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * The collections package's self-check main, and the two-way map it exercises.
 */
public class PackageTestTest
{
	@Test
	public void selfCheckMainPrintsBothDirectionsOfTheMap()
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Output is redirected with autoflush and restored in finally, so later tests print
		// normally even if main throws.
		System.setOut(new PrintStream(bytes, true));
		try
		{
			PackageTest.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		// \R matches any line break, so the split works whatever separator the platform prints.
		List<String> lines = Arrays.asList(bytes.toString().split("\\R"));
		assertEquals(lines.toString(), "Testing BiMap", lines.get(0));
		// the three values put under "A", then the one key "a" was put under
		assertEquals(Set.of("a", "b", "c"), new HashSet<>(lines.subList(1, 4)));
		assertEquals("A", lines.get(4));
		assertEquals("Testing Buffers", lines.get(5));
	}

	@Test
	public void pairsAreHeldOnceAndRemovedFromBothSides()
	{
		IBiDirectionalMap map = new BiDirectionalMap();
		assertTrue(map.put("A", "a"));
		// A pair already held is not added again, and put reports false.
		assertFalse(map.put("A", "a"));
		map.put("A", "b");
		map.put("B", "b");
		assertEquals(Set.of("A", "B"), map.getLeft("b"));
		// A has two right values, a and b; each side counts distinct keys, A and B on the left, a
		// and b on the right.
		assertEquals(2, map.valueCountRight("A"));
		assertEquals(2, map.leftSize());
		assertEquals(2, map.rightSize());

		assertTrue(map.remove("A", "b"));
		assertFalse(map.remove("A", "b"));
		assertEquals(Set.of("B"), map.getLeft("b"));

		// removeAllLeft returns the left keys that were paired with b; B loses its only pair and
		// so leaves the left side too.
		assertEquals(Set.of("B"), map.removeAllLeft("b"));
		assertFalse(map.rightContains("b"));
		assertFalse(map.leftContains("B"));
		assertEquals(Set.of("a"), map.removeAllRight("A"));
		assertTrue(map.isEmpty());
		// A key with no pairs gives an empty set, not null.
		assertEquals(0, map.getRight("A").size());
	}

	@Test
	public void queueHandsItemsOutInOrderAndRefusesWhenEmpty() throws Exception
	{
		Queue queue = new Queue();
		queue.enqueue("first");
		queue.enqueue("second");
		assertEquals("first", queue.dequeue());
		assertEquals("second", queue.dequeue());
		assertTrue(queue.isEmpty());
		try
		{
			// Dequeueing an empty queue must throw EmptyQueueException; reaching the next line
			// fails the test.
			queue.dequeue();
			throw new AssertionError("an empty queue handed something out");
		}
		catch (EmptyQueueException expected)
		{
		}
	}

	@Test
	public void aWrappedBufferIsReadInItsOwnOrder()
	{
		// three slots: "x" is pushed out and the second "a" lands in its slot
		FIFOBuffer fifo = new FIFOBuffer(3);
		fifo.addAll(Arrays.asList("x", "a", "y", "a"));
		// subList and indexOf work in arrival order of what remains, a, y, a, not in slot order.
		assertEquals(Arrays.asList("a", "y", "a"), fifo.subList(0, 3));
		assertEquals(Arrays.asList("y", "a"), fifo.subList(1, 3));
		assertEquals(0, fifo.indexOf("a"));
		assertEquals("y", ((String[]) fifo.toArray(new String[0]))[1]);

		FIFOBuffer notFull = new FIFOBuffer(3);
		notFull.add("a");
		// The two unfilled slots are not taken for null elements.
		assertFalse(notFull.contains(null));
	}
}
