package com.evneren.util.collections;

import com.evneren.awt.dnd.csg3CatchImpl;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * a {@link java.util.List}
 * that has a maximum size. Once the list is full, each further <tt>add</tt>
 * pushes the oldest <tt>Object</tt> out of the list.
 */
public abstract class AConstrainedList implements IConstrainedList
{
    public static final int DEFAULT_SIZE = 10;

    /**
     * m_first is the physical slot of the oldest element, m_size the number of elements and m_max
     * the fixed number of slots. Elements fill m_size slots from m_first onward, wrapping past the
     * end, and every other slot holds null.
     */
    private int m_first = 0;
    private int m_size = 0;
    private int m_max = 0;
    private List m_list;

    /**
     * <p>{@inheritDoc}</p>
     */
   public Object[] toArray(Object[] a)
   {
       Object[] retval = a.length >= size() ? a
           : (Object[]) Array.newInstance(a.getClass().getComponentType(), size());
       for (int i = 0; i < size(); i++) retval[i] = get(i);
       if (retval.length > size()) retval[size()] = null;
       return retval;
   }

    /**
     * <p>toArray.</p>
     *
     * @return an array of {@link java.lang.Object} objects.
     */
    public Object[] toArray()
    {
        // Copies in logical order, oldest first, whatever the physical layout.
        Object[] retval = new Object[this.size()];
        for (int i = 0; i < this.size(); i++) {
            retval[i] = this.get(i);
        }

        return retval;
    }

    /**
     * <p>{@inheritDoc}</p>
     */
   public List subList( int fromIndex, int toIndex)
   {

       try
       {
           List result = Collections.EMPTY_LIST;

           // The range is mapped to physical slots. An empty or inverted range yields the shared
           // immutable empty list.
           if (fromIndex < toIndex & toIndex <= size())
           {
               result = new ArrayList(toIndex - fromIndex);

               /*
                *  all we have to do is populate the result and return it
                */

               int from = physicalIndex(fromIndex);
               int to = wrapIndex(physicalIndex(toIndex - 1) + 1);

               // from before to means the range is contiguous in the backing list.
               if (from < to)
               {
                  result.addAll(m_list.subList(from,to));
               }
               else
               {
                  // the range wraps around the end of the physical list
                  result.addAll(m_list.subList(from,m_max));
                  // For example with 5 slots, m_first 3 and 5 elements, subList(1,4) maps to slots
                  // 4, 0 and 1, copied as [4,5) then [0,2).
                  result.addAll(m_list.subList(0,to));
               }
           }

           return result;

       }
       catch (csg3CatchImpl e)
       {
           throw e;
       }

    }

    /**
     * <p>toString.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String toString()
       {

           try
           {

           String s = "";
           // this is the last physical index
           int last = wrapIndex(m_first + m_size - 1);
           for(int i = 0; i < m_max; i++)
           {
             // "->" marks the oldest slot, "<-" the newest and "~" an empty slot. All m_max slots
             // are shown.
             if(i == m_first) s += "->"; else s += "  ";
             Object o = m_list.get(i);
             if(o == null) s += "~";
             else s += o.toString();
             if(i == last) s += "<-"; else s += "  ";
           }

           return s;

           }
           catch (csg3CatchImpl e)
           {
               throw e;
           }

       }

   /**
    * <p>print.</p>
    */
   void print()
    {

       try
       {

           System.out.println(toString());

       }
       catch (csg3CatchImpl e)
       {
           throw e;
       }

    }

   /**
    * <p>{@inheritDoc}</p>
    */
   public int size()
   {
     return m_size;
   }

   /**
     * <p>{@inheritDoc}</p>
    * @param index a int.
    * @param element a {@link java.lang.Object} object.
    */
   public Object set(int index, Object element)
   {

       try
       {

       Object eout = null;
       // Indexes at or past m_size fail here. A negative index maps to -1 and fails inside the
       // backing ArrayList.
       if(index >= m_size) throw new IndexOutOfBoundsException();
       else   eout = m_list.set(physicalIndex(index), element);
       return eout;

       }
       catch (csg3CatchImpl e)
       {
           throw e;
       }

       }

   /**
    * <p>{@inheritDoc}</p>
    *
    * @param collection a {@link java.util.Collection} object.
    * @return a boolean.
    */
   public boolean retainAll(Collection collection)
   {
     throw new UnsupportedOperationException();
   }

   /**
    * <p>{@inheritDoc}</p>
    *
    * @param collection a {@link java.util.Collection} object.
    * @return a boolean.
    */
   public boolean removeAll(Collection collection)
   {
     throw new UnsupportedOperationException();
   }

   /**
    * <p>{@inheritDoc}</p>
    *
    * @param obj a {@link java.lang.Object} object.
    * @return a boolean.
    */
   public boolean remove(Object obj)
   {
     throw new UnsupportedOperationException();
   }

   /**
    * <p>remove.</p>
    *
    * @return a {@link java.lang.Object} object.
    */
   public abstract Object remove();

   /**
    * <p>{@inheritDoc}</p>
    */
   public Object remove(int index)
   {

       try
       {

       Object eout = null;

       // Valid indexes run from 0 to m_size - 1. Anything else throws NoSuchElementException, not
       // IndexOutOfBoundsException.
       if(!(index < 0 | index >= m_size)) // we're fine
       {
         // this is the last physical index
         int last = wrapIndex(m_first + m_size - 1);
         int phys = physicalIndex(index);
         eout = m_list.get(phys);

         // upSteps and downSteps count the slots from the removed one to the oldest and to the
         // newest element, corrected for wrap-around.
         int upSteps = phys - m_first;
         if(upSteps < 0) upSteps += m_max;

         int downSteps = last - phys;
         if(downSteps < 0) downSteps += m_max;

         // Only the shorter side is shifted to close the gap, and a tie shifts the head side. For
         // example with 5 slots, m_first 1 and 4 elements, removing index 3 (slot 4) shifts
         // nothing. Removing index 0 (slot 1) just clears that slot and advances m_first.
         if(downSteps < upSteps)
         {  // there are fewer steps to the last index so move down
            int slot = phys;
            while(slot != last)
            {
              int sourceSlot = wrapIndex(slot + 1);
              m_list.set(slot,m_list.get(sourceSlot));
              slot = sourceSlot;
            }

            // The vacated newest slot is nulled so that unused slots stay empty.
            m_list.set(slot,null);
            m_size--;
         }
         else
         {  // there are fewer steps to the first index so move to the head
            int slot = phys;
            while(slot != m_first)
            {
              int sourceSlot = wrapIndex(slot - 1);
              m_list.set(slot,m_list.get(sourceSlot));
              slot = sourceSlot;
            }

            // The head moves forward one slot, so the oldest element is now the one that followed
            // it.
            m_list.set(slot,null);
            m_first = wrapIndex(m_first + 1);
            m_size--;
         }
       } else throw new NoSuchElementException();

       return eout;

       }
       catch (csg3CatchImpl e)
       {
           throw e;
       }

       }

   /**
    * <p>{@inheritDoc}</p>
    *
    * @param index a int.
    * @return a {@link java.util.ListIterator} object.
    */
   public ListIterator listIterator( int index )
   {
     throw new UnsupportedOperationException();
   }

   /**
    * <p>{@inheritDoc}</p>
    *
    * @return a {@link java.util.ListIterator} object.
    */
   public ListIterator listIterator()
   {
     throw new UnsupportedOperationException();
   }

   /**
    * <p>{@inheritDoc}</p>
    *
    * @param obj a {@link java.lang.Object} object.
    * @return a int.
    */
   public int lastIndexOf(Object obj)
   {
     throw new UnsupportedOperationException();
   }

   /**
    * <p>iterator.</p>
    *
    * @return a {@link java.util.Iterator} object.
    */
   public abstract Iterator iterator();

   /**
    * <p>{@inheritDoc}</p>
    *
    * @return a boolean.
    */
   public boolean isEmpty()
   {
     return m_size == 0;
   }

   /**
    * <p>{@inheritDoc}</p>
    */
   public int indexOf(Object obj)
   {
       try
       {
       int e = -1;
       // Scans in logical order, oldest first, so only used slots are compared.
       for(int k = 0; k < m_size && e < 0; k++)
       {
         Object o = m_list.get(physicalIndex(k));
         if(obj == null ? o == null : obj.equals(o)) e = k;
       }
       return e;
       }
       catch (csg3CatchImpl cig)
       {
       throw cig;
     }
   }

   /**
    * <p>{@inheritDoc}</p>
    */
   public int hashCode()
   {
     return m_list.hashCode();
   }

   /**
    * <p>{@inheritDoc}</p>
    */
   public Object get(int i)
   {
       try
       {
           Object retval = null;
           // Out-of-range indexes return null instead of throwing, so get() on an empty FIFOBuffer
           // or LIFOBuffer returns null.
           if(i < m_size & i >= 0){ retval = m_list.get(physicalIndex(i));}
           return retval;
       }
       catch (csg3CatchImpl e)
       {
           throw e;
       }
   }

   /**
    * <p>get.</p>
    *
    * @return a {@link java.lang.Object} object.
    */
   public abstract Object get();

   /**
    * <p>{@inheritDoc}</p>
    */
   public boolean equals(Object obj)
   {
     try {
      boolean equ = false;
      // Only lists of exactly the same class can be equal, and their physical layout must match
      // too. The same elements stored from a different m_first are not equal.
      if(obj != null && obj.getClass() == this.getClass())
      {
        AConstrainedList list = (AConstrainedList)obj;
        equ = m_list.equals(list.m_list) && m_first == list.m_first &&
          m_size == list.m_size && m_max == list.m_max;
      }
      return equ;

     } catch (csg3CatchImpl e) {
         throw e;
     }
   }

   /**
    * <p>{@inheritDoc}</p>
    *
    * @param c a {@link java.util.Collection} object.
    * @return a boolean.
    */
   public boolean containsAll(Collection c)
   {
     Iterator iter = c.iterator();
     while(iter.hasNext()) if(!contains(iter.next())) return false;
     return true;
   }

   /**
    * <p>{@inheritDoc}</p>
    *
    * @param obj a {@link java.lang.Object} object.
    * @return a boolean.
    */
   public boolean contains(Object obj)
   {
     return indexOf(obj) >= 0;
   }

   /**
    * <p>{@inheritDoc}</p>
    */
   public void clear()
   {
       try
       {
           // keep the fixed number of physical slots, just empty them
           Collections.fill(m_list, null);
           m_first = 0;
       }
       catch (csg3CatchImpl e)
       {
           throw e;
       }

       m_size = 0;
   }

   /**
    * <p>{@inheritDoc}</p>
    */
   public boolean addAll(Collection collection)
   {
       try
       {
           boolean result = false;

           Iterator iter = collection.iterator();

           // Each element goes through add, so a collection larger than the capacity leaves only
           // its last m_max elements. The result is true for any non-empty collection.
           while(iter.hasNext())
           {
               add(iter.next());
               result = true;
           }

           return result;

       }
       catch (csg3CatchImpl e)
       {
           throw e;
       }

   }

   /**
    * <p>{@inheritDoc}</p>
    *
    * @param i a int.
    * @param collection a {@link java.util.Collection} object.
    * @return a boolean.
    */
   public boolean addAll(int i, Collection collection)
   {
     throw new UnsupportedOperationException();
   }

   /**
    * Pushes the <tt>Object</tt> onto the list.
    *
    * @param o The <tt>Object</tt> to push on the list.
    * @return  The <tt>Object</tt> pushed off of the list, or null if the list was not full.
    */
   public Object push(Object o)
   {
       try {

       Object retval = null;
       // While there is room, the element goes into the first free slot after the newest.
       if (m_size < m_max) {
         int index = wrapIndex(m_first + m_size);
         m_list.set(index, o);
         m_size++;
       } else {
         // the list is full, so the oldest element is replaced
         retval = m_list.set(m_first, o);
         // For example with 3 slots full and m_first 0, the push overwrites slot 0, returns the
         // element it held and sets m_first to 1.
         m_first = wrapIndex(m_first + 1);
       }

       return retval;

       } catch (csg3CatchImpl e) {
           throw e;

       }

   }

   /**
    * <p>{@inheritDoc}</p>
    *
    * @param o a {@link java.lang.Object} object.
    * @return a boolean.
    */
   public boolean add(Object o)
   {
       try
       {

           push(o);
           return true;

       }
       catch (csg3CatchImpl e)
       {
           throw e;
       }

   }

   /**
    * <p>{@inheritDoc}</p>
    *
    * @param i a int.
    * @param obj a {@link java.lang.Object} object.
    */
   public void add(int i, Object obj)
   {
     throw new UnsupportedOperationException();
   }

   /**
     * Converts virtual list indexes to physical indexes.
     *
     * @param i The virtual array index to convert.
     * @return The physical array index.
     */
    private int physicalIndex(int i)
    {
        int physicalIndex = -1;
        // Returns -1 for any index outside 0..m_size-1.
        if(i < m_size & i >= 0) physicalIndex = wrapIndex(m_first + i);
        return physicalIndex;
    }

    /**
    * Wraps around the extents of the array so you can index
    * is a relative manner.
    *
    * @param i The virtual array index to convert.
    * @return The physical array index.
    */
   private int wrapIndex(int i)
   {
        int j = i;
        // m_max must be positive, or these loops never end. With m_max 5, -1 maps to 4 and 7 maps
        // to 2.
        while(j < 0){ j += m_max; }
        while(j >= m_max) { j -= m_max; }
        return j;
   }

   /**
    * <p>constrainedSize.</p>
    *
    * @return a int.
    */
   public int constrainedSize()
   {
    return m_max;
   }

   /**
    * <p>Constructor for AConstrainedList.</p>
    */
   public AConstrainedList() {
      this(DEFAULT_SIZE);
    }

    /**
     * <p>Constructor for AConstrainedList.</p>
     *
     * @param maxSize a int.
     */
    public AConstrainedList(int maxSize) {
      m_max = maxSize;
        // An ArrayList created with a capacity starts empty, so the slots are filled with nulls.
        // Setting by physical index needs all m_max slots to exist.
        m_list = new ArrayList(m_max);
        for(int i = 0; i < m_max; i++) m_list.add(null);
        m_first = 0;
      m_size = 0;
    }

}
