package com.evneren.eportal.activation;

/**
 * Loads classes by name, as csg3ReflImpl does.
 */
public class ReflectionHelper extends csg3ReflImpl {
}
