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

  /**
   * The call this thread is executing, or null outside any executive call.
   */
  public static ExecutiveCallBundle getCurrentCall() {
    Stack stack = (Stack) s_executionStack.get();
    return stack.isEmpty() ? null : (ExecutiveCallBundle) stack.peek();
  }

  /**
   * The ID of the call this thread is executing, so calls made while serving it carry the
   * same ID; null outside any call.
   */
  public static Integer getID() {
    ExecutiveCallBundle call = getCurrentCall();
    return call != null ? call.getID() : null;
  }

  /**
   * Marks the bundle as the call this thread now executes; popCompletedCall ends it.
   */
  public static void pushCall(ExecutiveCallBundle call) {
    ((Stack) s_executionStack.get()).push(call);
  }

  public static ExecutiveCallBundle popCompletedCall() {
    Stack stack = (Stack) s_executionStack.get();
    return stack.isEmpty() ? null : (ExecutiveCallBundle) stack.pop();
  }
}
