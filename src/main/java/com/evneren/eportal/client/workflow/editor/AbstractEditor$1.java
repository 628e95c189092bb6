/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.evneren.eportal.client.workflow.editor;

class AbstractEditor$1 {

}
