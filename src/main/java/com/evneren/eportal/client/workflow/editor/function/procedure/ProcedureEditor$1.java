/*
 * Declares an empty package-private class that has no fields, constructors or methods.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

class ProcedureEditor$1 {
}
