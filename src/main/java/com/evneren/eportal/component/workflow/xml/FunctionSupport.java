/*
 * Declares a DOM conversion helper whose fill takes a node and the workflow XML manager and
 * returns an object.
 */
package com.evneren.eportal.component.workflow.xml;

import com.evneren.eportal.xml.helper.DOMConversionHelper;

import org.w3c.dom.Node;

public interface FunctionSupport extends DOMConversionHelper {
	public Object fill(Node node, XMLManagerForWorkflow manager );
}
