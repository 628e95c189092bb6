package com.evneren.eportal.datamgr;

/**
 * generates sequential reference numbers, starting at a given number.
 *
 */
public class ReferenceNumberGenerator {

  /**
   * Holds the next number to hand out, not the last one.
   */
  long m_nextNumber = 0;

  public ReferenceNumberGenerator(long startNumber) {
    super();
    m_nextNumber = startNumber;
  }

  public long generateNumber() {
    // Returns the current value, then increments: start 5 yields 5, 6, 7; past Long.MAX_VALUE it
    // wraps to Long.MIN_VALUE.
    return (m_nextNumber++);
  }

}
