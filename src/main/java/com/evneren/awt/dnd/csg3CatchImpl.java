package com.evneren.awt.dnd;

/**
 * Runtime exception that is rethrown unchanged wherever it is caught.
 */
public class csg3CatchImpl extends RuntimeException {
}
