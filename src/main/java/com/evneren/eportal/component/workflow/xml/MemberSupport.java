/*
 * Declares a DOM conversion helper whose fill takes a workflow function and a node and returns an
 * object.
 */
package com.evneren.eportal.component.workflow.xml;

import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.xml.helper.DOMConversionHelper;

import org.w3c.dom.Node;

public interface MemberSupport extends DOMConversionHelper {
	public Object fill(IWFDTFunction function, Node node);

}
