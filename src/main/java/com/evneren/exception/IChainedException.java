/*
 * Common type for fetching the innermost throwable of either chained exception.
 */
package com.evneren.exception;

public interface IChainedException {
  public abstract Throwable getRootException();
}
