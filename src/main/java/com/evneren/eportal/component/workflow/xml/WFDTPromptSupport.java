/*
 * Writes a task's input and output prompts as XML and reads single prompts back. The two public
 * writers each append an InputPrompt or OutputPrompt wrapper holding one Prompt element per
 * prompt, with its variable name and prompt text as attributes. fill turns one Prompt element into
 * a WFDTPrompt and returns null after printing a message when an attribute is absent or empty.
 */
package com.evneren.eportal.component.workflow.xml;

import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTPrompt;
import com.evneren.eportal.component.workflow.IWFDTTask;
import com.evneren.eportal.component.workflow.WFDTPrompt;

public class WFDTPromptSupport implements com.evneren.eportal.component.workflow.xml.MemberSupport {

    /**
     * Constants
     */
    private static final java.lang.String PROMPT_ATTRIBUTE = "prompt";
    private static final java.lang.String NAME_ATTRIBUTE = "name";

    /**
     * Constants
     */
    private static final java.lang.String PROMPT_ELEMENT = "Prompt";
    private static final java.lang.String OUTPUT_PROMPT_ELEMENT = "OutputPrompt";
    private static final java.lang.String INPUT_PROMPT_ELEMENT = "InputPrompt";

    /**
     * Adds one Prompt child per prompt, in the collection's iteration order; a null collection
     * leaves the wrapper element empty.
     */
    private static void fillPromptNodes(org.apache.xerces.dom.DocumentImpl doc, org.w3c.dom.Element parentElement,
        java.util.Collection prompts) {
        try {
            if (prompts == null) {
                return;
            }

            java.util.Iterator i = prompts.iterator();

            while (i.hasNext()) {
                IWFDTPrompt p = (IWFDTPrompt) i.next();
                org.w3c.dom.Element promptElement = doc.createElement(PROMPT_ELEMENT);
                parentElement.appendChild(promptElement);
                // The name attribute holds the prompt's variable name, which fill reads back as
                // the first constructor argument.
                promptElement.setAttribute(NAME_ATTRIBUTE, p.getVariableName());
                promptElement.setAttribute(PROMPT_ATTRIBUTE, p.getPromptString());
            }
        } catch (com.evneren.eportal.activation.ActivationCatchImpl ex) {
            throw ex;
        }
    }

    /**
     * The OutputPrompt wrapper is appended even when the task has no output prompts, so an empty
     * wrapper element is written in that case.
     */
    public static void fillOutputPromptNode(org.apache.xerces.dom.DocumentImpl doc, org.w3c.dom.Element parentElement,
        IWFDTTask t) {
        try {
            java.util.Collection outPrompts = t.getOutputPrompts();
            org.w3c.dom.Element promptsElement = doc.createElement(OUTPUT_PROMPT_ELEMENT);
            parentElement.appendChild(promptsElement);
            fillPromptNodes(doc, promptsElement, outPrompts);
        } catch (com.evneren.eportal.activation.ActivationCatchImpl ex) {
            throw ex;
        }
    }

    /**
     * Same as the output variant, but for the task's input prompts under an InputPrompt wrapper.
     */
    public static void fillInputPromptNode(org.apache.xerces.dom.DocumentImpl doc, org.w3c.dom.Element parentElement,
        IWFDTTask t) {
        try {
            java.util.Collection inPrompts = t.getInputPrompts();
            org.w3c.dom.Element promptsElement = doc.createElement(INPUT_PROMPT_ELEMENT);
            parentElement.appendChild(promptsElement);
            fillPromptNodes(doc, promptsElement, inPrompts);
        } catch (com.evneren.eportal.activation.ActivationCatchImpl ex) {
            throw ex;
        }
    }

    /**
     * Always returns null; prompts are written through the static fill methods above.
     */
    public org.w3c.dom.Node toXML(org.apache.xerces.dom.ElementImpl memberElement, java.lang.Object member) {
        return null;
    }

    /**
     * Returns a new WFDTPrompt, or null on any failure, so callers must check for null. Both
     * attributes must be present and non-empty.
     */
    public java.lang.Object fill(IWFDTFunction function, org.w3c.dom.Node node) {
        try {
            WFDTPrompt newPrompt = null;
            org.w3c.dom.NamedNodeMap attrs = node.getAttributes();

            if (attrs == null) {
                System.out.println("** Exception: No attributes defined for the Prompt Element of task = " +
                    function.getName() + "... ");

                return newPrompt;
            }

            java.lang.String varName = null;

            try {
                // getNamedItem returns null for an absent attribute, so a missing name ends in the
                // NullPointerException handled below.
                varName = attrs.getNamedItem(NAME_ATTRIBUTE).getNodeValue();

                if ((varName == null) || varName.equals("")) {
                    System.out.println("** Exception: For Prompt Element of task " + function.getName() +
                        " name attribute was not set. ");

                    return newPrompt;
                }
            } catch (java.lang.NullPointerException e) {
                System.out.println("** Exception: For Prompt Element of procedure " + function.getName() +
                    " name attribute was not found. ");

                return newPrompt;
            }

            java.lang.String promptString = null;

            try {
                // The prompt text is checked the same way as the name: a missing attribute and an
                // empty value both give null.
                promptString = attrs.getNamedItem(PROMPT_ATTRIBUTE).getNodeValue();

                if ((promptString == null) || promptString.equals("")) {
                    System.out.println("** Exception: For Prompt Element of task " + function.getName() +
                        " prompt attribute was not set. ");

                    return newPrompt;
                }
            } catch (java.lang.NullPointerException e) {
                System.out.println("** Exception: For Prompt Element of procedure " + function.getName() +
                    " prompt attribute was not found. ");

                return newPrompt;
            }

            // Only reached when both values are non-empty, so the prompt is built from a variable
            // name and its text.
            newPrompt = new WFDTPrompt(varName, promptString);

            return newPrompt;
        } catch (com.evneren.eportal.activation.ActivationCatchImpl ex) {
            throw ex;
        }
    }
}
