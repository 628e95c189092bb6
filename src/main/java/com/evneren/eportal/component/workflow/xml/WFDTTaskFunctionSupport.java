/*
 * Converts workflow tasks to and from DOM Task elements, and registers directory-stored tasks with
 * an XMLManagerForWorkflow. Writing goes through the static fillNode overloads: each adds a
 * StoreInParent or StoreInDirectory child that names the task, then fillTaskDetails appends the
 * shared detail elements. Reading goes through fill, which runs over the Task's children twice.
 * The first pass finds the task's name and where it is stored. The second pass builds a
 * WFDTTaskFunction from the detail elements. loadTasks creates one instance per top-level Task
 * with the caller's WFPathVars and adds each result whose holder is not store-in-parent.
 */
package com.evneren.eportal.component.workflow.xml;

import com.evneren.eportal.component.workflow.IWFDTArgSend;
import com.evneren.eportal.component.workflow.IWFDTPrompt;
import com.evneren.eportal.component.workflow.IWFDTTask;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.eportal.component.workflow.WFDTTaskFunction;
import com.evneren.eportal.component.workflow.WFPathVars;
import com.evneren.eportal.component.xml.ComponentReferenceSupport;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSUtilities;

import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Support class for converting workflow tasks to and from XML Task elements.
 * Used by XMLManagerForWorkflow.
 */
 
public class WFDTTaskFunctionSupport implements FunctionSupport {
	/** 
	 * The directory location attribute
	 */
	private static final String DIRLOCATION_ATTRIBUTE = "directoryLocation";
	/**
	 * Task child element that holds the channel reference, written as directoryLocation plus name,
	 * and its Send arguments.
	 */
	private static final String CHANNEL_ELEMENT       = "Channel";
	
	/** Description attribute */
	private static final String DESCRIPTION_ATTRIBUTE = "description";
	
	/** Title attribute */
	private static final String TITLE_ATTRIBUTE	  = "title";
	
	/** 
	 * Shared support instances
	 */
	private static WFDTSendSupport 	c_sendSupport;
	
	private static WFDTAdditionalInfoSupport  c_addInfoSupport;
	private static WFDTInstructionSupport		  c_instructionSupport;
	private static WFDTPromptSupport			  c_promptSupport;
	private static WFDTVariableDeclarationSupport c_decSupport;
	private static WFDTHTMLDescriptionSupport	  c_htmlDescriptionSupport = new WFDTHTMLDescriptionSupport();
		
	/** The attribute giving the name of the workflow task */
	private static final String NAME_ATTRIBUTE 			   = "name";
	/**
	 * Same value as DIRLOCATION_ATTRIBUTE: this constant is used on StoreInDirectory and the other
	 * on Channel, so both elements split a path into directoryLocation and name.
	 */
	private static final String DIRECTORY_LOCATION_ATTRIBUTE = "directoryLocation";
	/**
	 * A Task must have one of these two children to get a name: StoreInParent holds a plain name,
	 * and StoreInDirectory holds a location and a name that fill joins into a full path.
	 */
	private static final String STORE_IN_PARENT_ELEMENT	   = "StoreInParent";
	private static final String STORE_IN_DIRECTORY_ELEMENT = "StoreInDirectory";
	private static final String TASK_ELEMENT        				= "Task";
	/**
	 * Set only by the constructor. fill uses it to resolve path variables in StoreInDirectory
	 * names, and loadChannelReference passes it on when resolving the component reference.
	 */
	private WFPathVars m_pathVars = null;
	
	
	/**
	 * Joins a directory location and a name with a single separator; the result
	 * always starts with a separator.
	 */
	private String joinPaths(String dirLocation, String name) throws Exception {
		// The separator comes from SDSPath, so it is the same one used by the names paths that
		// fillNode writes.
		char separatorChar = SDSPath.getSeparatorChar();
		String separatorString = String.valueOf(separatorChar);
		String combinedPath = null;
		// The four branches cover every end/start combination, so combinedPath is always set. With
		// separator s, "x"+s and s+"y" give "x"+s+"y", and "x" with "y" gives "x"+s+"y". A null
		// argument throws NullPointerException.
		if (dirLocation.endsWith(separatorString) && !name.startsWith(separatorString))
			combinedPath = dirLocation + name;		
		else
		if (dirLocation.endsWith(separatorString) && name.startsWith(separatorString))
			combinedPath = dirLocation + name.substring(1);		
		else
		if (!dirLocation.endsWith(separatorString) && name.startsWith(separatorString))
			combinedPath = dirLocation + name;		
		else
		if (!dirLocation.endsWith(separatorString) && !name.startsWith(separatorString))
			combinedPath = dirLocation + separatorString + name;
			
		// Makes relative locations absolute: dirLocation "" with name "y" first becomes s+"y" and
		// is left as is, while "x" with "y" becomes s+"x"+s+"y".
		if (!combinedPath.startsWith(separatorString))
			combinedPath =  separatorString + combinedPath;
		return combinedPath;
	}
	
	/**
	 *  Fills all the common task details (everything except the store in element) into
	 *	the specified task node
	 */
	private static void fillTaskDetails(DocumentImpl xmlDoc, Element taskNode, IWFDTTask wfTask) { 
		// Title and description attributes are written only when set; on reading, fill leaves a
		// missing attribute unset because it swallows the NullPointerException from getNamedItem.
		if (wfTask.getTitle() != null)
			taskNode.setAttribute(TITLE_ATTRIBUTE, wfTask.getTitle());
		
		if (wfTask.getDescription() != null)
			taskNode.setAttribute(DESCRIPTION_ATTRIBUTE, wfTask.getDescription());
			
		// Children are appended in this fixed order after the store-in element: HTMLDescription,
		// Declaration, InputPrompt, Instructions, Channel, AdditionalInfo, OutputPrompt.
		// WFDTVariableDeclarationSupport.fillNode adds a Declaration element even when the task
		// has no declarations.
		WFDTHTMLDescriptionSupport.fillNode(xmlDoc, taskNode, wfTask);
		WFDTVariableDeclarationSupport.fillNode(xmlDoc, taskNode, wfTask);
		WFDTPromptSupport.fillInputPromptNode(xmlDoc, taskNode, wfTask);
		WFDTInstructionSupport.fillNode(xmlDoc, taskNode, wfTask);
		if (wfTask.getChannelReference() != null)
		{
			try
			{
		    		// If the reference cannot be converted, the exception is caught below and no
		    		// Channel element is added. A failure after the append leaves the part-built
		    		// Channel element in the task.
		    		SDSPath namesPath = SDSUtilities.convertStringToNamesPath(wfTask.getChannelReference());
				
				// create the Channel element
				Element channelNode = xmlDoc.createElement(CHANNEL_ELEMENT);
				taskNode.appendChild(channelNode);

				// A top-level reference has no parent path, so directoryLocation is written as an
				// empty string rather than left out.
				if (namesPath.getParentPath() != null)
				{
					channelNode.setAttribute(DIRLOCATION_ATTRIBUTE, namesPath.getParentPath().toNamesPathString());
				}
				else
				{
					channelNode.setAttribute(DIRLOCATION_ATTRIBUTE, "");
				}
				channelNode.setAttribute(NAME_ATTRIBUTE, (String) namesPath.getLastPathComponent());
		
				// The send arguments become children of the Channel element, which is where
				// loadChannelReference looks for Send elements.
				List sendArgs = wfTask.getChannelSendArgs();
				WFDTSendSupport.fillNode(xmlDoc, channelNode, sendArgs);
			}
			catch(Exception e)
			{
				// The error is only logged; the remaining detail elements are still written, so
				// the task is saved without its channel.
				System.out.println("** Exception: Channel Reference within task " + wfTask.getName() + " is invalid, " + e.getMessage());
			}
		}
		
		// AdditionalInfo and OutputPrompt come after Channel so that the written order matches the
		// list above.
		WFDTAdditionalInfoSupport.fillNode(xmlDoc, taskNode, wfTask);
		WFDTPromptSupport.fillOutputPromptNode(xmlDoc, taskNode, wfTask);
	}
						
	/** Creates a Task element that is stored in its parent and fills in the task details */
	public static Element fillNode(DocumentImpl xmlDoc, IWFDTTask wfTask)	{
	Element taskNode = null;
		// A null task gives a null element and nothing is created in the document.
		if (wfTask == null)	
			return taskNode;
			
		taskNode = xmlDoc.createElement(TASK_ELEMENT);
	
		/** Creates a task with the name in the Stored In Element */
		Element storeInParentNode = xmlDoc.createElement(STORE_IN_PARENT_ELEMENT);
		// The task's own name is stored as given, with no directory part; reading it back, fill
		// uses this value directly as the task name.
		storeInParentNode.setAttribute(NAME_ATTRIBUTE, wfTask.getName());
		taskNode.appendChild(storeInParentNode);
		
		fillTaskDetails(xmlDoc, taskNode, wfTask);
		
		return taskNode;	
	} // END fillNode
					
	/** Creates a Task element that is stored in the given directory path and fills in the task details */
	public static Element fillNode(DocumentImpl xmlDoc, IWFDTTask wfTask, SDSPath folderPath)	{
	Element taskNode = null;
		// Both the task and the folder path are required; either being null returns null.
		// folderPath is the task's full path, not its parent folder.
		if (wfTask == null || folderPath == null)	
			return taskNode;
			
		taskNode = xmlDoc.createElement(TASK_ELEMENT);
	
		// Stores the task at the given directory path
		Element storeInDirNode = xmlDoc.createElement(STORE_IN_DIRECTORY_ELEMENT);
		// The path is split so that fill can rebuild it: parent path into directoryLocation (empty
		// at the root) and last component into name, which joinPaths later joins back together.
		if (folderPath.getParentPath() != null)
			storeInDirNode.setAttribute(DIRECTORY_LOCATION_ATTRIBUTE, folderPath.getParentPath().toNamesPathString());
		else
			storeInDirNode.setAttribute(DIRECTORY_LOCATION_ATTRIBUTE, "");
		
		storeInDirNode.setAttribute(NAME_ATTRIBUTE, (String) folderPath.getLastPathComponent());
		taskNode.appendChild(storeInDirNode);
	 
		fillTaskDetails(xmlDoc, taskNode, wfTask);
		
		return taskNode;	
	} // END fillNode
	
	
	/**
	 * Load the Channel Reference into the specified task.
	 */
	private boolean loadChannelReference(WFDTTaskFunction wfTask, Node channelNode)
	{	
	boolean result = false;
		
		// Returns false only when the Channel has no attribute map or no component reference can
		// be resolved from it. Once the reference is set, the result stays true even when a Send
		// element fails or there are no child nodes.
		NamedNodeMap channelAttributes = channelNode.getAttributes();
		if (channelAttributes==null)
		{
			System.out.println("** Exception: No attributes defined for the Channel Element of task " + wfTask.getName() + "... ");
			return result;
		}
		
		// Resolution is delegated to ComponentReferenceSupport with this instance's path
		// variables, so the instance must be built with the same WFPathVars used for the rest of
		// the document.
		String componentID = ComponentReferenceSupport.getComponentReference(channelNode, m_pathVars);
		if (componentID==null || componentID.equals(""))
		{
			System.out.println("** Exception: Unable to process Channel Element which this task " + wfTask.getName() + ", component ref id could not be processed. ");
			return result;
		}
	
		result = true;
		// set chanel reference
		wfTask.setChannelReference(componentID);
		
		// go through send element
		NodeList sendArgNodes = channelNode.getChildNodes();
		if (sendArgNodes!=null)
		{			
			// Only children named "Send" are read; text, comments and other elements between them
			// are skipped. Each one gets a new WFDTSendSupport.
			for (int index=0; index<sendArgNodes.getLength(); index++) 
			{
				Node node = sendArgNodes.item(index);
				if(node.getNodeName().equals("Send"))
				{					
					WFDTSendSupport sendSupport = new WFDTSendSupport();
					IWFDTArgSend sendArg = (IWFDTArgSend)sendSupport.fill(wfTask, node);
					// A Send that fails to parse is logged and left out, so the task keeps only
					// the arguments that could be read, in document order.
					if (sendArg != null)
						wfTask.addChannelSendArg(sendArg);
					else
					{
						System.out.println("** Exception: Failed to process Send element of channel " + componentID + " of task " + wfTask.getName() + ". ");
						result = true;
					}
				}
			} 
		}
		else
		{
			System.out.println("** Exception: A send element should be defined for this channel element, where channel refID = " + componentID + " of task " + wfTask.getName() + "...");
			result = true;
		}
		
		return result;
	}
		
	/** Returns null - we just use the fill method. */
	public Node toXML(ElementImpl entityElement, Object obj)	{
		// Always returns null; output is produced by the static fillNode methods instead.
		return null;
	}	
	
		
	/**
	 * Reads a task from the specified Task node and places it in a FunctionHolder.
	 * The holder is returned without a function if the task could not be read.
	 */ 
	public Object fill(Node taskNode, XMLManagerForWorkflow xmlManager)
	{
		// The holder is always returned, but it gets a function only after every check has passed.
		// Callers detect failure by getFunction() returning null.
		FunctionHolder functionHolder = new FunctionHolder();
		NodeList 	   childNodesForTask = taskNode.getChildNodes();
		if(childNodesForTask == null)
		{
			System.out.println("There are no child elements defined for this task...");
			return functionHolder;
		}
				
		String taskName = null;
		boolean taskNameNotFound = true;
		// First pass: reads only the store-in children. If both are present, the later one in
		// document order overwrites taskName and the store-in-parent flag.
		for (int index=0; index<childNodesForTask.getLength(); index++) 
		{
			Node node = childNodesForTask.item(index);
			if(node.getNodeName().equals(STORE_IN_PARENT_ELEMENT))
			{
				taskNameNotFound = false;				
				functionHolder.enableStoreInParent();
				
				NamedNodeMap storedInAttributes = node.getAttributes();
				if (storedInAttributes==null)
				{
					System.out.println("** Exception: Unable to process Task Element, no attributes defined for the StoreInDirectory Element. ");
					return functionHolder;
				}
				try 
				{
					// getNamedItem returns null for a missing attribute, so the
					// NullPointerException caught below is how a missing name is detected.
					taskName = storedInAttributes.getNamedItem(NAME_ATTRIBUTE).getNodeValue();
					if (taskName==null || taskName.equals(""))
					{
						System.out.println("** Exception: Unable to process StoreInParent Element, name attribute was not set. ");
						return functionHolder;				
					}
				}
				catch (NullPointerException e)
				{
					System.out.println("** Exception: Unable to process StoreInParent Element, name attribute was not found. ");
					return functionHolder;
				}					
				
			}
			else 
			if(node.getNodeName().equals(STORE_IN_DIRECTORY_ELEMENT))
			{							
				taskNameNotFound = false;
				// The flag is cleared so that loadTasks registers the task under its full path.
				functionHolder.disableStoreInParent();
				
				NamedNodeMap storedInAttributes = node.getAttributes();
				if (storedInAttributes==null)
				{
					System.out.println("** Exception: Unable to process Task Element, no attributes defined for the StoreInDirectory Element. ");
					return functionHolder;
				}

				String name = null;
				try 
				{
					name = storedInAttributes.getNamedItem(NAME_ATTRIBUTE).getNodeValue();
					if (name==null || name.equals(""))
					{
						System.out.println("** Exception: Unable to process StoreInDirectory Element, name attribute was not set. ");
						return functionHolder;				
					}
				}
				catch (NullPointerException e)
				{
					System.out.println("** Exception: Unable to process StoreInDirectory Element, name attribute was not found. ");
					return functionHolder;
				}				

				String dirLocation = null;
				try 
				{
					// Only null is rejected here; an empty directoryLocation is allowed and
					// becomes a task at the root, for example name "y" resolves to s+"y".
					dirLocation = storedInAttributes.getNamedItem(DIRECTORY_LOCATION_ATTRIBUTE).getNodeValue();
					if (dirLocation==null)
					{
						System.out.println("** Exception: Unable to process StoreInDirectory Element, directoryLocation attribute was not set. ");
						return functionHolder;				
					}
				}
				catch (NullPointerException e)
				{
					System.out.println("** Exception: Unable to process StoreInDirectory Element, directoryLocation attribute was not found. ");
					return functionHolder;
				}	

				// now we know we have a DirLocation and a name for this task
				// we need to work out the full path and store in the object holder
				String fullyQualifiedDirectoryPath = null;
				try {
					// Path variables are resolved in both parts before joining, so a variable may
					// expand to a value that begins or ends with a separator; joinPaths removes
					// the double separator.
					String taskCommonName      = m_pathVars.resolvePathVars(name);
					String directoryPath = m_pathVars.resolvePathVars(dirLocation);
					fullyQualifiedDirectoryPath = joinPaths(directoryPath, taskCommonName);
					taskName = fullyQualifiedDirectoryPath;
				} catch (Exception e)  {
					System.out.println("** Exception: Resolving Fully Qualified Directory Path of Task. **");					
					System.out.println("** Exception: " + e);					
					// A resolution failure is logged and the holder is returned without a function.
					return functionHolder;
				}
			}
					
		} 
		
		
		// neither store-in element was found, print Exception & return.
		if (taskNameNotFound) 
		{
			// A Task with neither store-in child is rejected before any task object is made.
			System.out.println("** Exception: Unable to process Task, either StoreInParent or StoreInDirectory Element must be present. ");
			return functionHolder;
		}
		
		// For StoreInDirectory the name is the fully joined path; for StoreInParent it is the
		// plain name.
		WFDTTaskFunction wfTask = new WFDTTaskFunction();
		wfTask.setName(taskName);
		
		boolean instructionAvalable = false;
		boolean channelAvailable    = false;
		
		//if there are attributes 
		NamedNodeMap taskAttributes = taskNode.getAttributes();
		if (taskAttributes==null)
		{
			System.out.println("** Exception: No attributes defined for the Task Element... ");
		}
		else 
		{			
			// A missing title or description is not an error; the NullPointerException is
			// swallowed and the field keeps its default.
			try
			{
				//let's set the task title
				wfTask.setTitle(taskAttributes.getNamedItem(TITLE_ATTRIBUTE).getNodeValue());
			}
			catch (NullPointerException e)
			{
			}		
			
			try
			{
				//let's set the task description
				wfTask.setDescription(taskAttributes.getNamedItem(DESCRIPTION_ATTRIBUTE).getNodeValue());
			}
			catch (NullPointerException e)
			{
			}
		}
		
		// Now let's resolve child elements of task.
		NodeList childNodes = taskNode.getChildNodes();
		if(childNodes == null)
		{
			System.out.println("** Exception: There are no child elements defined for this task " + wfTask.getName() + "...");
		}
				
		// Second pass: each known child element is handled by its own branch, and unknown children
		// are ignored. These include the store-in elements that were already read.
		for (int index=0; index<childNodes.getLength(); index++) 
		{
			Node node = childNodes.item(index);
			if(node.getNodeName().equals("HTMLDescription"))
			{
				WFDTHTMLDescriptionSupport wfTaskHTMLDesSupport = new WFDTHTMLDescriptionSupport();
				wfTask.setHTMLDescription((String)wfTaskHTMLDesSupport.fill(wfTask, node));
			}
			else 
			if (node.getNodeName().equals("Declaration"))
			{
				WFDTVariableDeclarationSupport dvSupport = new WFDTVariableDeclarationSupport();
				NodeList decChildNodes = node.getChildNodes();
				if (decChildNodes==null)
				{
					System.out.println("*  Warning: There are no variables defined for this Declaration Element of task " + wfTask.getName() + "... ");
				}
			
				// Only "Var" children become declarations, each parsed by the same
				// WFDTVariableDeclarationSupport instance and added in document order.
				for (int varIndex=0; varIndex<decChildNodes.getLength(); varIndex++) 
				{
					Node varNode = decChildNodes.item(varIndex);
					if (varNode.getNodeName().equals("Var"))
					{				
						IWFDTVariableDeclaration varDec = (IWFDTVariableDeclaration)dvSupport.fill(wfTask, varNode);
						wfTask.addDeclaration(varDec);
					}
				}
			}
			else
			if (node.getNodeName().equals("InputPrompt"))
			{
				// Input prompts are read from "Prompt" children only, in document order.
				WFDTPromptSupport promptSupport = new WFDTPromptSupport();
				NodeList promptChildNodes = node.getChildNodes();
				if (promptChildNodes==null)
				{
					System.out.println("*  Warning: There are no prompts defined for the InputPrompt Element of task " + wfTask.getName() + "... ");
				}
			
				for (int promptIndex=0; promptIndex<promptChildNodes.getLength(); promptIndex++) 
				{
					Node promptNode = promptChildNodes.item(promptIndex);
					if (promptNode.getNodeName().equals("Prompt"))
					{
						IWFDTPrompt prompt = (IWFDTPrompt)promptSupport.fill(wfTask, promptNode);
						wfTask.addInputPrompt(prompt);
					}
				}
			}
			else
			if (node.getNodeName().equals("Instructions"))
			{
				WFDTInstructionSupport wfTaskInstSupport = new WFDTInstructionSupport();
				wfTask.setInstructions((String)wfTaskInstSupport.fill(wfTask, node));
				instructionAvalable = true;
			}
			else
			if (node.getNodeName().equals(CHANNEL_ELEMENT))
			{
				// The return value is not checked, so a Channel still counts as present even when
				// its reference could not be resolved.
				loadChannelReference(wfTask, node);
				channelAvailable = true;
			}
			else
			if(node.getNodeName().equals("AdditionalInfo"))
			{
				WFDTAdditionalInfoSupport wfTaskAddInfoSupport = new WFDTAdditionalInfoSupport();
				wfTask.setAdditionalInfo((String)wfTaskAddInfoSupport.fill(wfTask, node));
			}
			else
			if (node.getNodeName().equals("OutputPrompt"))
			{
				WFDTPromptSupport promptSupport = new WFDTPromptSupport();
				NodeList promptChildNodes = node.getChildNodes();
				if (promptChildNodes==null)
				{
					System.out.println("Note: There are no variables defined for this declaration...");
				}
			
				for (int promptIndex=0; promptIndex<promptChildNodes.getLength(); promptIndex++) 
				{
					Node promptNode = promptChildNodes.item(promptIndex);
					if (promptNode.getNodeName().equals("Prompt"))
					{
						IWFDTPrompt prompt = (IWFDTPrompt)promptSupport.fill(wfTask, promptNode);
						wfTask.addOutputPrompt(prompt);
					}
				}
			}
		}
		
		// A task with neither Instructions nor a Channel is still returned with its function; this
		// is only a warning.
		if (!channelAvailable && !instructionAvalable)
		{
			System.out.println("** Warning: Instructions or Channel Element was not defined");
			System.out.println("**          for task " + taskName + ".");
		}
				
		// The function is attached only here, at the end of a successful read.
		functionHolder.setFunction(wfTask);		
		return functionHolder;
	}
	
	
	public static void loadTasks(Document xmlDoc, XMLManagerForWorkflow xmlManagerForWorkflow, WFPathVars pathVars) throws Exception {
		
		boolean successful = true;

		// getElementsByTagName returns every Task in the document at any depth, in document order,
		// so tasks inside a Procedure are found too and must be skipped.
		NodeList taskNodes = xmlDoc.getElementsByTagName(TASK_ELEMENT);
		for (int index=0; index<taskNodes.getLength(); index++) {
			Node taskNode = taskNodes.item(index);
			// Tasks directly inside a Procedure are handled by that procedure's fill.
			if (taskNode.getParentNode() != null && "Procedure".equals(taskNode.getParentNode().getNodeName()))
				continue;
			// A new instance is made per task so that each one carries the caller's pathVars.
			WFDTTaskFunctionSupport functionSupport = new WFDTTaskFunctionSupport(pathVars);
  		FunctionHolder functionHolder = (FunctionHolder)functionSupport.fill(taskNode, xmlManagerForWorkflow);
	  	// Only tasks with StoreInDirectory are registered here, under their full path. Tasks
	  	// stored in their parent belong to the procedure whose fill has already read them.
	  	if (functionHolder.getFunction() == null) {
				System.out.println("** Exception: Failed to process Task Element. ");
			} else if (!functionHolder.isStoreInParent())
		 		xmlManagerForWorkflow.addFunction(functionHolder.getFunction(), functionHolder.getFunction().getName());
				
			if (functionHolder.getFunction() == null && successful)
				successful = false;
	  } // end for
		

	} // END loadTasks
	
	/**
	 * Creates a support object that resolves path variables with the given pathVars.
	 */
	public WFDTTaskFunctionSupport(WFPathVars pathVars) {
		// pathVars is kept for later use in fill and loadChannelReference.
		m_pathVars = pathVars;
	} // END Constructor
	
	static {
		c_decSupport = new WFDTVariableDeclarationSupport();
		c_promptSupport = new WFDTPromptSupport();
		c_instructionSupport = new WFDTInstructionSupport();
		c_addInfoSupport = new WFDTAdditionalInfoSupport();
		c_sendSupport = new WFDTSendSupport();
	}
}
