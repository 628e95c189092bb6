/*
 * Runtime exception with only the default constructor, so no message or cause.
 */
package com.evneren.util.collections;

public class EmptyQueueException extends RuntimeException {
}
