/*
 * Converts workflow procedures between their in-memory form and DOM elements. On writing, a static
 * fillNode builds a Procedure element whose first child records where it is stored (StoreInParent
 * with a name, or StoreInDirectory with directoryLocation and name), and fillProcedureDetails then
 * appends its details and nested functions. On reading, loadProcedures picks top-level Procedure
 * elements and calls fill, which checks the storage child, builds a WFDTProcedure, recurses into
 * nested Procedure and Task elements and wraps the result in a FunctionHolder. Directory-stored
 * procedures are registered with the manager, and parent-stored ones become private functions of
 * their enclosing procedure.
 */
package com.evneren.eportal.component.workflow.xml;

import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTFunctionCall;
import com.evneren.eportal.component.workflow.IWFDTLink;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.eportal.component.workflow.IWFDTTask;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.eportal.component.workflow.WFPathVars;
import com.evneren.eportal.directory.SDSPath;

/**
 * Writing goes through the static fillNode methods and the shared static helpers below, while
 * reading goes through an instance, because fill needs the path variables given to the
 * constructor.
 */
public class WFDTProcedureSupport implements com.evneren.eportal.component.workflow.xml.FunctionSupport {

    /**
     * Constants
     */
    private static final java.lang.String STEP_NAME_ATTRIBUTE = "stepName";
    private static final java.lang.String START_ELEMENT = "Start";
    private static final java.lang.String DESCRIPTION_ATTRIBUTE = "description";
    private static final java.lang.String TITLE_ATTRIBUTE = "title";

    /**
     * Shared writer helpers, created once in the static block and used by fillProcedureDetails for
     * every procedure written; reading creates fresh helper instances instead.
     */
    private static WFDTLinkSupport c_linkSupport;

    private static WFDTStepSupport c_stepSupport;

    private static WFDTVariableDeclarationSupport c_decSupport;

    /**
     * Writes the HTML description child; it is the first helper called, so that element comes
     * before declarations, steps and links in the output.
     */
    private static WFDTHTMLDescriptionSupport c_htmlDescriptionSupport = new WFDTHTMLDescriptionSupport();

    /**
     * Constants
     */
    private static final java.lang.String NAME_ATTRIBUTE = "name";
    private static final java.lang.String DIRECTORY_LOCATION_ATTRIBUTE = "directoryLocation";

    /**
     * Constants
     */
    private static final java.lang.String STORE_IN_PARENT_ELEMENT = "StoreInParent";
    private static final java.lang.String STORE_IN_DIRECTORY_ELEMENT = "StoreInDirectory";

    /**
     * Constants
     */
    private static final java.lang.String PROCEDURE_ELEMENT = "Procedure";

    /**
     * Set by the constructor and used by fill to resolve path variables in StoreInDirectory
     * attributes; it is also handed to every nested procedure and task support, so one set of
     * variables applies to a whole tree.
     */
    WFPathVars m_pathVars = null;


    static {
        // Runs once when the class loads, before any static fillNode call can use these helpers.
        c_decSupport = new WFDTVariableDeclarationSupport();
        c_stepSupport = new WFDTStepSupport();
        c_linkSupport = new WFDTLinkSupport();
    }

    // Joins two path parts with a single separator and makes the result start with a separator.
    private java.lang.String joinPath(java.lang.String firstPart, java.lang.String secondPart)
        throws java.lang.Exception {
        try {
            java.lang.String returnValue = null;
            // The separator comes from SDSPath, so joined names match the directory's own path
            // syntax rather than a hard-coded character.
            java.lang.String sep = java.lang.String.valueOf(com.evneren.eportal.directory.SDSPath.getSeparatorChar());

            // The four branches cover each mix of a trailing separator on the first part and a
            // leading one on the second, so exactly one separator ends up between them.
            if (firstPart.endsWith(sep) && !secondPart.startsWith(sep)) {
                returnValue = firstPart + secondPart;
            } else if (!firstPart.endsWith(sep) && secondPart.startsWith(sep)) {
                returnValue = firstPart + secondPart;
            } else if (!firstPart.endsWith(sep) && !secondPart.startsWith(sep)) {
                // If the separator were '/', joining "" and "b" lands here and gives "/b"; this is
                // the case for a StoreInDirectory element written with an empty directoryLocation.
                returnValue = firstPart + sep + secondPart;
            } else {
                // Both sides carry a separator, so the second part's first character is dropped:
                // "/a/" and "/b" give "/a/b".
                returnValue = firstPart + secondPart.substring(1);
            }

            // The result is always made absolute: "a" and "b" give "a/b", which becomes "/a/b".
            if (returnValue.startsWith(sep)) {
                return returnValue;
            } else {
                return (sep + returnValue);
            }
        } catch (com.evneren.eportal.activation.ActivationCatchImpl ex) {
            throw ex;
        }
    }

    /**
     * Fills an already created Procedure element; the order of the calls fixes the order of child
     * elements: HTML description, declarations, steps, links, Start, then nested procedures and
     * finally nested tasks.
     */
    private static void fillProcedureDetails(org.apache.xerces.dom.DocumentImpl doc, org.w3c.dom.Element element,
        IWFDTProcedure procedure) {
        try {
            org.w3c.dom.Element startElement;

            // Title and description are written only when set; fill treats a missing title or
            // description as acceptable, so an unset value reads back as unset.
            if (procedure.getTitle() != null) {
                element.setAttribute(TITLE_ATTRIBUTE, procedure.getTitle());
            }

            if (procedure.getDescription() != null) {
                element.setAttribute(DESCRIPTION_ATTRIBUTE, procedure.getDescription());
            }

            com.evneren.eportal.component.workflow.xml.WFDTProcedureSupport.c_htmlDescriptionSupport.fillNode(doc,
                element, procedure);
            com.evneren.eportal.component.workflow.xml.WFDTProcedureSupport.c_decSupport.fillNode(doc, element,
                procedure);
            com.evneren.eportal.component.workflow.xml.WFDTProcedureSupport.c_stepSupport.fillNode(doc, element,
                procedure);
            com.evneren.eportal.component.workflow.xml.WFDTProcedureSupport.c_linkSupport.fillNode(doc, element,
                procedure);

            // The Start element records which function call is the procedure's entry point by its
            // name.
            IWFDTFunctionCall main = procedure.getMain();
            startElement = doc.createElement(START_ELEMENT);
            java.lang.String stepName = null;

            // With no main call, or a main call without a name, an empty stepName is written;
            // applyStartElement warns on an empty stepName and leaves main unset, so the procedure
            // reads back without a main call.
            if ((main != null) && (main.getName() != null) && !main.getName().equals("")) {
                stepName = main.getName();
            } else {
                stepName = "";
            }

            startElement.setAttribute(STEP_NAME_ATTRIBUTE, stepName);
            element.appendChild(startElement);

            // Nested functions are gathered into two lists first so that all procedure elements
            // are appended before all task elements, whatever order the private functions come in.
            java.util.List taskNodes = new java.util.ArrayList(10);
            java.util.List procNodes = new java.util.ArrayList(10);

            java.util.Iterator i = procedure.getPrivateFunctions().iterator();

            while (i.hasNext()) {
                IWFDTFunction function = (IWFDTFunction) i.next();

                // Private functions that are neither tasks nor procedures are not written.
                if (function instanceof IWFDTTask) {
                    taskNodes.add(WFDTTaskFunctionSupport.fillNode(doc, (IWFDTTask) function));
                } else if (function instanceof IWFDTProcedure) {
                    // The one-argument fillNode is used, so a nested procedure is written with a
                    // StoreInParent child and fill later reads it back as a private function of
                    // this procedure.
                    procNodes.add(fillNode(doc, (IWFDTProcedure) function));
                }
            }

            i = procNodes.iterator();

            while (i.hasNext()) {
                element.appendChild((org.w3c.dom.Node) i.next());
            }

            i = taskNodes.iterator();

            while (i.hasNext()) {
                element.appendChild((org.w3c.dom.Node) i.next());
            }
        } catch (com.evneren.eportal.activation.ActivationCatchImpl ex) {
            throw ex;
        }
    } 

    /**
         * Creates a Procedure Element under the supplied document object and fills
         * it with the details from the supplied Procedure.
         * @param document document where data will be stored.
         * @param procedure The procedure to place within the document instance.
         * @return the newly created (and filled) Procedure Element.
         */
    public static org.w3c.dom.Element fillNode(org.apache.xerces.dom.DocumentImpl document,
        IWFDTProcedure procedure) {
        try {
            // A null procedure yields null and nothing is added to the document.
            if (procedure == null) {
                return null;
            }

            org.w3c.dom.Element newElement = document.createElement(PROCEDURE_ELEMENT);
            // StoreInParent holds only the procedure's own name; no directory location is written.
            org.w3c.dom.Element procElement = document.createElement(STORE_IN_PARENT_ELEMENT);

            procElement.setAttribute(NAME_ATTRIBUTE, procedure.getName());
            newElement.appendChild(procElement);

            //fill procedure details.
            fillProcedureDetails(document, newElement, procedure);

            return newElement;
        } catch (com.evneren.eportal.activation.ActivationCatchImpl ex) {
            throw ex;
        }
    } 

    /**
         * Creates a Procedure Element under the supplied document object and fills
         * it with the details from the supplied Procedure.
         * @param document document where data will be stored.
         * @param procedure The procedure to place within the document instance.
         * @param path The directory path (location and name) under which the procedure is stored.
         * @return the newly created (and filled) Procedure Element.
         */
    public static org.w3c.dom.Element fillNode(org.apache.xerces.dom.DocumentImpl document,
        IWFDTProcedure procedure, SDSPath path) {
        try {
            // A missing procedure or path yields null instead of an element.
            if ((procedure == null) || (path == null)) {
                return null;
            }

            org.w3c.dom.Element newElement = document.createElement(PROCEDURE_ELEMENT);
            org.w3c.dom.Element procElement = document.createElement(STORE_IN_DIRECTORY_ELEMENT);

            // A path with no parent gets an empty directoryLocation; on reading, joinPath turns
            // that and the name into a separator followed by the name.
            if (path.getParentPath() != null) {
                procElement.setAttribute(DIRECTORY_LOCATION_ATTRIBUTE, path.getParentPath().toNamesPathString());
            } else {
                procElement.setAttribute(DIRECTORY_LOCATION_ATTRIBUTE, "");
            }

            // The name attribute is the last path component and the directory location holds the
            // rest, so fill rebuilds the full path by joining the two.
            procElement.setAttribute(NAME_ATTRIBUTE, (java.lang.String) path.getLastPathComponent());
            newElement.appendChild(procElement);

            //fill procedure details.
            fillProcedureDetails(document, newElement, procedure);

            return newElement;
        } catch (com.evneren.eportal.activation.ActivationCatchImpl ex) {
            throw ex;
        }
    } 

    /**
     * Sets the procedure's main call from the stepName attribute of a Start element. fill calls it
     * only after every child has been handled, so Step elements that come after Start in the
     * document have already been added when the name is looked up. Every problem is reported with
     * a printed warning and leaves main unchanged.
     */
    private void applyStartElement(com.evneren.eportal.component.workflow.WFDTProcedure proc,
        org.w3c.dom.Node startNode) {
        try {
            java.lang.String stepName = null;

            if (!startNode.getNodeName().equals(START_ELEMENT)) {
                System.out.println("** Warning:  Expecting to process start element... ");

                return;
            }

            org.w3c.dom.NamedNodeMap attrs = startNode.getAttributes();

            if (attrs == null) {
                System.out.println("** Warning: No attributes defined for the Start Element of procedure = " +
                    proc.getName() + "... ");

                return;
            }

            try {
                // getNamedItem returns null for an absent attribute, so a missing stepName shows
                // up as the NullPointerException caught below.
                stepName = attrs.getNamedItem(STEP_NAME_ATTRIBUTE).getNodeValue();

                if ((stepName == null) || stepName.equals("")) {
                    System.out.println("** Warning: For the Start Element of procedure = " + proc.getName() +
                        ", stepName attribute not set... ");
                } else {
                    IWFDTFunctionCall startCall = proc.getNamedFunctionCall(stepName);
                    proc.setMain(startCall);
                }
            } catch (java.lang.NullPointerException e) {
                System.out.println("** Warning: For the Start Element of procedure = " + proc.getName() +
                    ", stepName attribute not found... ");
            }
        } catch (com.evneren.eportal.activation.ActivationCatchImpl ex) {
            throw ex;
        }
    } 

    /**
     * Always returns null; procedures are written through the static fillNode methods.
     */
    public org.w3c.dom.Node toXML(org.apache.xerces.dom.ElementImpl memberElement, java.lang.Object procedure) {
        return null;
    }

    //======================================================================
    // Returns a holder for the procedure; its function is null on error.
    //======================================================================
    public java.lang.Object fill(org.w3c.dom.Node node, XMLManagerForWorkflow manager) {
        try {
            // Every early return hands back this holder with no function set, which is how callers
            // such as loadProcedures tell that the element failed.
            FunctionHolder returnValue = new FunctionHolder();

            org.w3c.dom.NodeList elementChildNodes = node.getChildNodes();
            // Set once a StoreInParent or StoreInDirectory child is seen; without one the
            // procedure is rejected after the loop.
            boolean storeInPresent = false;

            java.lang.String procedureName = null;

            if (elementChildNodes == null) {
                System.out.println("There are no child elements defined for this procedure...");

                return returnValue;
            }

            // This first pass looks only at the storage children; if both kinds appear, the one
            // that comes later decides the store-in-parent flag and the procedure name.
            for (int i = 0; i < elementChildNodes.getLength(); i++) {
                org.w3c.dom.Node nextNode = elementChildNodes.item(i);

                if (nextNode.getNodeName().equals(STORE_IN_PARENT_ELEMENT)) {
                    storeInPresent = true;
                    // A parent-stored procedure keeps its plain name, which the enclosing
                    // procedure uses for its private function.
                    returnValue.enableStoreInParent();

                    org.w3c.dom.NamedNodeMap procAttrs = nextNode.getAttributes();

                    if (procAttrs == null) {
                        System.out.println(
                            "** Exception: Unable to process Procedure Element, no attributes defined for the StoreInParent Element. ");

                        return returnValue;
                    }

                    try {
                        // A missing name attribute makes getNamedItem return null, so getNodeValue
                        // throws and the catch below reports it.
                        procedureName = procAttrs.getNamedItem(NAME_ATTRIBUTE).getNodeValue();

                        if ((procedureName == null) || procedureName.equals("")) {
                            System.out.println(
                                "** Exception: Unable to process StoreInParent Element, name attribute was not set. ");

                            return returnValue;
                        }
                    } catch (java.lang.NullPointerException e) {
                        System.out.println(
                            "** Exception: Unable to process StoreInParent Element, name attribute was not found. ");

                        return returnValue;
                    }
                } else if (nextNode.getNodeName().equals(STORE_IN_DIRECTORY_ELEMENT)) {
                    storeInPresent = true;
                    // A directory-stored procedure is named by its full path, built from
                    // directoryLocation and name below.
                    returnValue.disableStoreInParent();

                    org.w3c.dom.NamedNodeMap procAttrs = nextNode.getAttributes();

                    if (procAttrs == null) {
                        System.out.println(
                            "** Exception: Unable to process Procedure Element, no attributes defined for the StoreInDirectory Element. ");

                        return returnValue;
                    }

                    java.lang.String partialPath = null;
                    java.lang.String directoryLocation = null;

                    try {
                        partialPath = procAttrs.getNamedItem(NAME_ATTRIBUTE).getNodeValue();

                        if ((partialPath == null) || partialPath.equals("")) {
                            System.out.println(
                                "** Exception: Unable to process StoreInParent Element, name attribute was not set. ");

                            return returnValue;
                        }
                    } catch (java.lang.NullPointerException e) {
                        System.out.println(
                            "** Exception: Unable to process StoreInDirectory Element, name attribute was not found. ");

                        return returnValue;
                    }

                    try {
                        // Unlike name, directoryLocation may be empty; only a missing or null
                        // value is rejected, so an empty location still joins into an absolute
                        // path.
                        directoryLocation = procAttrs.getNamedItem(DIRECTORY_LOCATION_ATTRIBUTE).getNodeValue();

                        if (directoryLocation == null) {
                            System.out.println(
                                "** Exception: Unable to process StoreInParent Element, directoryLocation attribute was not set. ");

                            return returnValue;
                        }
                    } catch (java.lang.NullPointerException e) {
                        System.out.println(
                            "** Exception: Unable to process StoreInDirectory Element, directoryLocation attribute was not found. ");

                        return returnValue;
                    }

                    java.lang.String resolvedPartialPath = null;
                    java.lang.String resolvedDirectoryLocation = null;

                    // Both attributes may hold path variables, so they are resolved before
                    // joining. If resolving or joining throws, a message is printed and the
                    // holder is returned with a null function.
                    try {
                        // If the path variables object is null, the NullPointerException raised
                        // here is also caught by the Exception handler below and the element
                        // fails.
                        resolvedPartialPath = m_pathVars.resolvePathVars(partialPath);
                        resolvedDirectoryLocation = m_pathVars.resolvePathVars(directoryLocation);
                        procedureName = joinPath(resolvedDirectoryLocation, resolvedPartialPath);
                    } catch (java.lang.Exception e) {
                        System.out.println("** Exception: Resolving Fully Qualified Directory Path of Proceedure. **");
                        System.out.println("** Exception: " + e + "");

                        return returnValue;
                    }
                }
            }

            if (!storeInPresent) {
                System.out.println(
                    "** Exception: Unable to process Procedure, either StoreInParent or StoreInDirectory Element must be present. ");

                return returnValue;
            }

            // The procedure is only built after a valid storage child has given it a name.
            com.evneren.eportal.component.workflow.WFDTProcedure procedure = new com.evneren.eportal.component.workflow.WFDTProcedure();
            procedure.setName(procedureName);

            org.w3c.dom.Node startNode = null;

            org.w3c.dom.NamedNodeMap attrs = node.getAttributes();

            if (attrs == null) {
                System.out.println("** Exception: No attributes defined for the Procedure Element... ");
            } else {
                try {
                    // A missing title makes getNamedItem return null and the resulting exception
                    // is ignored, leaving the title unset; description is handled the same way.
                    procedure.setTitle(attrs.getNamedItem(TITLE_ATTRIBUTE).getNodeValue());
                } catch (java.lang.NullPointerException e) {
                    //ignore, this is acceptable.
                }

                try {
                    procedure.setDescription(attrs.getNamedItem(DESCRIPTION_ATTRIBUTE).getNodeValue());
                } catch (java.lang.NullPointerException e) {
                    //ignore, this is acceptable.
                }
            }

            // Second pass over the same children, this time building the procedure's contents;
            // storage children are skipped because no branch matches them.
            org.w3c.dom.NodeList childNodes = node.getChildNodes();

            if (childNodes == null) {
                System.out.println("There are no child elements defined for this procedure...");
            } else {
                for (int i = 0; i < childNodes.getLength(); i++) {
                    org.w3c.dom.Node childNode = childNodes.item(i);

                    if (childNode.getNodeName().equals("HTMLDescription")) {
                        // Each child gets a new helper instance here, unlike the static helpers
                        // used for writing.
                        procedure.setHTMLDescription((java.lang.String) new WFDTHTMLDescriptionSupport().fill(procedure,
                                childNode));
                    } else if (childNode.getNodeName().equals("Declaration")) {
                        com.evneren.eportal.component.workflow.xml.WFDTVariableDeclarationSupport varDecSupport = new com.evneren.eportal.component.workflow.xml.WFDTVariableDeclarationSupport();
                        org.w3c.dom.NodeList decChildNodes = childNode.getChildNodes();

                        if (decChildNodes == null) {
                            System.out.println("Note: There are no variables defined for this declaration...");
                        }

                        // Only Var children of a Declaration become variable declarations; other
                        // nodes, such as whitespace text, are skipped.
                        for (int x = 0; x < decChildNodes.getLength(); x++) {
                            org.w3c.dom.Node varNode = decChildNodes.item(x);

                            if (varNode.getNodeName().equals("Var")) {
                                IWFDTVariableDeclaration varDec = (IWFDTVariableDeclaration) varDecSupport.fill(procedure,
                                        varNode);
                                procedure.addDeclaration(varDec);
                            }
                        }
                    } else if (childNode.getNodeName().equals("Step")) {
                        procedure.addFunctionCall((IWFDTFunctionCall) new WFDTStepSupport().fill(procedure, childNode));
                    } else if (childNode.getNodeName().equals("Link")) {
                        procedure.addLink((IWFDTLink) new WFDTLinkSupport().fill(procedure, childNode));
                    } else if (childNode.getNodeName().equals(START_ELEMENT)) {
                        // The Start node is only remembered here and applied after the loop, once
                        // all steps have been added.
                        startNode = childNode;
                    } else if (childNode.getNodeName()
                                             .equals(com.evneren.eportal.component.workflow.xml.WFDTProcedureSupport.PROCEDURE_ELEMENT)) {
                        // A nested procedure is read with the same path variables and the same
                        // manager, so its own nested functions are handled recursively in the same
                        // way.
                        WFDTProcedureSupport support = new WFDTProcedureSupport(m_pathVars);
                        FunctionHolder holder = (FunctionHolder) support.fill(childNode, manager);

                        // A failed nested procedure is reported and left out; the enclosing
                        // procedure is still built.
                        if (holder.getFunction() == null) {
                            System.out.println("** Exception: Failed to process sub procedure of procedure " +
                                procedure.getName() + ". ");
                        } else if (holder.isStoreInParent()) {
                            procedure.addPrivateFunction(holder.getFunction());
                        } else {
                            // A directory-stored nested procedure is registered directly under its
                            // full path name; loadProcedures skips Procedure elements whose parent
                            // is a Procedure, so this is its only registration.
                            manager.addFunction(holder.getFunction(), holder.getFunction().getName());
                        }
                    } else if (childNode.getNodeName().equals("Task")) {
                        // Nested tasks follow the same rule as nested procedures: parent-stored
                        // tasks become private functions and directory-stored ones are registered
                        // with the manager.
                        WFDTTaskFunctionSupport support = new WFDTTaskFunctionSupport(m_pathVars);
                        FunctionHolder holder = (FunctionHolder) support.fill(childNode, manager);

                        if (holder.getFunction() == null) {
                            System.out.println("** Exception: Failed to process sub task of procedure " +
                                procedure.getName() + ". ");
                        } else if (holder.isStoreInParent()) {
                            procedure.addPrivateFunction(holder.getFunction());
                        } else {
                            manager.addFunction(holder.getFunction(), holder.getFunction().getName());
                        }
                    }
                }

                // With no Start child the procedure is returned without a main call.
                if (startNode != null) {
                    applyStartElement(procedure, startNode);
                }
            }

            returnValue.setFunction(procedure);

            return returnValue;
        } catch (com.evneren.eportal.activation.ActivationCatchImpl ex) {
            throw ex;
        }
    }

    /**
     * Reads every top-level procedure of a document and registers each directory-stored one with
     * the manager under its full path name.
     */
    public static void loadProcedures(org.w3c.dom.Document doc, XMLManagerForWorkflow manager, WFPathVars pathVars)
        throws java.lang.Exception {
        try {
            org.w3c.dom.NodeList nodes;

            // getElementsByTagName matches Procedure elements at any depth. Procedures directly
            // inside another Procedure are handled by their parent's fill and skipped here.
            // Holders stored in a parent are skipped, so this loop registers only
            // directory-stored procedures.
            nodes = doc.getElementsByTagName(PROCEDURE_ELEMENT);

            for (int i = 0; i < nodes.getLength(); i++) {
                org.w3c.dom.Node procedureNode = nodes.item(i);

                if ((procedureNode.getParentNode() != null) &&
                        PROCEDURE_ELEMENT.equals(procedureNode.getParentNode().getNodeName())) {
                    continue;
                }

                // Each top-level procedure gets its own support instance built with the given path
                // variables.
                WFDTProcedureSupport support = new WFDTProcedureSupport(pathVars);
                FunctionHolder holder = (FunctionHolder) support.fill(procedureNode, manager);

                // A failed procedure is reported and the loop goes on to the next one, so one bad
                // element does not stop the load.
                if (holder.getFunction() == null) {
                    System.out.println("** Exception: Failed to process Procedure Element. ");
                } else if (!holder.isStoreInParent()) {
                    manager.addFunction(holder.getFunction(), holder.getFunction().getName());
                }
            }
        } catch (com.evneren.eportal.activation.ActivationCatchImpl ex) {
            throw ex;
        }
    } 

    /**
     * The path variables are kept for fill and passed on to nested procedure and task supports.
     */
    public WFDTProcedureSupport(WFPathVars pathVars) {
        m_pathVars = pathVars;
    }
}
