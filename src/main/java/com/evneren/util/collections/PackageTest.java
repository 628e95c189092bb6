/*
 * Runs two console demos in order from main. The first fills a bi-directional map and prints
 * lookups in both directions. The second adds past the size limit of a FIFO and a LIFO buffer,
 * then prints each buffer first by iterating and then by removing.
 */
package com.evneren.util.collections;

import java.util.Iterator;

/**
 * This class is designed to demonstrate the use the classes in this package.
 */
public class PackageTest
{
   public static void testBiMap()
   {
      System.out.println("Testing BiMap");

      IBiDirectionalMap map = new BiDirectionalMap();
      String k0 = "A";
      String k1 = "B";
      String k2 = "C";
      String k3 = "D";

      String v0 = "a";
      String v1 = "b";
      String v2 = "c";
      String v3 = "d";

      // k0 is put with three values and v1 with two keys, so the lookups below run against entries
      // that were given more than one partner.
      map.put(k0, v0);
      map.put(k0, v1);
      map.put(k0, v2);
      map.put(k1, v1);
      map.put(k3, v3);

      for (Iterator it = map.getRight(k0).iterator(); it.hasNext(); )
      {
         System.out.println((String)it.next());
      }

      // v0 was put only with k0, so this reads the reverse direction for a value with a single
      // partner.
      for (Iterator it = map.getLeft(v0).iterator(); it.hasNext(); )
      {
         System.out.println((String)it.next());
      }
   }

   public static void testBuffers()
   {
      System.out.println("Testing Buffers");

      final int COUNT = 3;
      IConstrainedList fifo = new FIFOBuffer(COUNT);
      IConstrainedList lifo = new LIFOBuffer(COUNT);

      fifo.add("1");
      lifo.add("1");

      fifo.add("2");
      lifo.add("2");

      fifo.add("3");
      lifo.add("3");

      // This fourth add goes past the capacity of 3 given to each buffer, so the prints below show
      // how each buffer handles an add when full.
      fifo.add("4");
      lifo.add("4");

      System.out.println("FIFO:");
      for (Iterator it = fifo.iterator(); it.hasNext(); )
      {
         System.out.println(it.next().toString());
      }

      System.out.println("LIFO:");
      for (Iterator it = lifo.iterator(); it.hasNext(); )
      {
         System.out.println(it.next().toString());
      }

      System.out.print("FIFO: ");
      // The loop makes exactly COUNT removals, one for each slot the buffer was built to hold.
      for (int i = 0; i < COUNT; i++)
      {
         System.out.print((String)fifo.remove());
      }
      System.out.println();

      System.out.print("LIFO: ");
      for (int i = 0; i < COUNT; i++)
      {
         System.out.print((String)lifo.remove());
      }
      System.out.println();
   }

	/**
    * This method runs all the tests necessary for this package.
    */
   public static void main(String[] args)
	{
      testBiMap();
      testBuffers();
   }
}
