package com.evneren.eportal.activation;

/**
 * Loads classes by name, as csg3ReflImpl does.
 */
public class ClassLoaderHelper extends csg3ReflImpl {
}
