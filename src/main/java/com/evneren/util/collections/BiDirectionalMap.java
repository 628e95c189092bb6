package com.evneren.util.collections;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

///////////////////////////////////////////////////////////////////////////////
// CLASS BiDirectionalMap
///////////////////////////////////////////////////////////////////////////////

/**
 * A many-to-many map read from either side: put(left, right) links the two, getRight(left) gives
 * every right linked to a left and getLeft(right) every left linked to a right. Each side is a
 * MultiSet, so a pair is held once.
 */
public class BiDirectionalMap implements IBiDirectionalMap
{
   private MultiSet m_leftToRight;
   private MultiSet m_rightToLeft;

   /**
    * Constructor.
    */
   public BiDirectionalMap()
   {
      m_leftToRight = new MultiSet();
      m_rightToLeft = new MultiSet();
   }

   public Set leftSet()
   {
      return m_leftToRight.keySet();
   }

   public Set rightSet()
   {
      return m_rightToLeft.keySet();
   }

   public Set getLeft(Object right)
   {
      return (Set)m_rightToLeft.get(right);
   }

   public Set getRight(Object left)
   {
      return (Set)m_leftToRight.get(left);
   }

   /**
    * Unlinks the right from all its lefts and returns those lefts.
    */
   public Set removeAllLeft(Object right)
   {
      Set lefts = new HashSet(getLeft(right));
      for (Iterator it = lefts.iterator(); it.hasNext(); )
      {
         remove(it.next(), right);
      }
      return lefts;
   }

   /**
    * Unlinks the left from all its rights and returns those rights.
    */
   public Set removeAllRight(Object left)
   {
      Set rights = new HashSet(getRight(left));
      for (Iterator it = rights.iterator(); it.hasNext(); )
      {
         remove(left, it.next());
      }
      return rights;
   }

   /**
    * Links left to right; false when they were linked already.
    */
   public boolean put(Object left, Object right)
   {
      m_rightToLeft.put(right, left);
      return m_leftToRight.put(left, right);
   }

   /**
    * Unlinks left from right; false when they were not linked.
    */
   public boolean remove(Object left, Object right)
   {
      if (!getRight(left).contains(right))
      {
         return false;
      }
      m_leftToRight.remove(left, right);
      m_rightToLeft.remove(right, left);
      return true;
   }

   public boolean leftContains(Object left)
   {
      return m_leftToRight.containsKey(left);
   }

   public boolean rightContains(Object right)
   {
      return m_rightToLeft.containsKey(right);
   }

   public boolean isEmpty()
   {
      return m_leftToRight.isEmpty();
   }

   public void clear()
   {
      m_leftToRight.clear();
      m_rightToLeft.clear();
   }

   public int valueCountLeft(Object right)
   {
      return getLeft(right).size();
   }

   public int valueCountRight(Object left)
   {
      return getRight(left).size();
   }

   public int leftSize()
   {
      return m_leftToRight.size();
   }

   public int rightSize()
   {
      return m_rightToLeft.size();
   }
}
