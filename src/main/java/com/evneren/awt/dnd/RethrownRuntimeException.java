package com.evneren.awt.dnd;

/**
	A plain runtime exception with no body of its own.
*/
public class RethrownRuntimeException extends RuntimeException {
}
