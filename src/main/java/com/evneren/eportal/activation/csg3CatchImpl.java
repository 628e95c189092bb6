package com.evneren.eportal.activation;

/**
 * Runtime exception that is rethrown unchanged wherever it is caught.
 */
public class csg3CatchImpl extends RuntimeException {
}
