package com.evneren.eportal.executive;

import java.util.Stack;

public class ExecutivePackageToolkit {

  /*
   * Per-thread execution stack, created empty on first access.
   */
  static private ThreadLocal s_executionStack = new ThreadLocal() {
    // Each thread gets its own Stack, so entries never cross threads.
    protected Object initialValue() {
      return new Stack();
    }
  };

}
