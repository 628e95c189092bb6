package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.DefaultReceive;
import com.evneren.eportal.client.workflow.editor.function.DefaultSend;
import com.evneren.eportal.component.workflow.IWFDTArgReceive;
import com.evneren.eportal.component.workflow.IWFDTArgSend;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTFunctionCall;
import com.evneren.eportal.component.workflow.WFDTFunctionCall;
import com.evneren.eportal.directory.SDSPath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <b>Purpose:</b> Default Step model.
 */
public class DefaultStep implements Step {

	/**
	 * Cached short name; null means recompute. setFunctionCall clears it, but changing the call's
	 * receiving reference directly does not.
	 */
	private String shortName;

	// The function call.
	private IWFDTFunctionCall functionCall;

	// A List of Sends.
	private List sends;

	// A List of Receives.
	private List receives;

	/**
	 * Shared by all steps and only ever incremented, so default names run Step1, Step2 and so on
	 * across instances.
	 */
	private static int nameCounter = 1;

	private static final String NAME_ROOT = "Step";

	private static final String UNDEFINED_FUNCTION = "None Defined";

	/**
	 * Returns the text after the last separator. With no separator, or one at the very end, the
	 * whole path comes back. For a '/' separator, "a/b/c" gives "c" and "a/b/" stays "a/b/".
	 */
	protected String extractLastValue(String path)
		{
		int index = path.lastIndexOf(SDSPath.getSeparatorChar());
		if (index != -1 && index + 1 < path.length())
			{
			return path.substring(index + 1);
			}
		return path;
		}

	/**
	 * Rebuilds the wrappers from the current call. Null args are skipped, so the lists can be
	 * shorter than the call's. The list objects stay the same, so callers holding them see the new
	 * contents.
	 */
	protected void resetSendAndReceives()
		{
		sends.clear();
		receives.clear();
		Iterator iter = functionCall.getSendArgs().iterator();
		while (iter.hasNext())
			{
			IWFDTArgSend argSend = (IWFDTArgSend)iter.next();
			if (argSend != null)
				{
				sends.add(new DefaultSend(argSend));
				}
			}
		iter = functionCall.getReceiveArgs().iterator();
		while (iter.hasNext())
			{
			IWFDTArgReceive argReceive = (IWFDTArgReceive)iter.next();
			if (argReceive != null)
				{
				receives.add(new DefaultReceive(argReceive));
				}
			}
		}

	/**
	 * <b>Purpose:</b> A readable value.
	 * <p>
	 * <b>Description:</b> A readable value.
	 *
	 * @return A readable String.
	 */
	public String toString()
		{
		return getName();
		}

	/**
	 * <b>Purpose:</b> Creates the default name.
	 * <p>
	 * <b>Description:</b> Creates the default name.
	 *
	 * @return The default name.
	 */
	protected static String createDefaultName()
		{
		return new StringBuffer().append(NAME_ROOT).append(nameCounter++).toString();
		}

	/**
	 * <b>Purpose:</b> Gets the full name for display.
	 * <p>
	 * <b>Description:</b> Gets the full name for display.
	 *
	 * @return The full name.
	 */
	public String getDisplayFullName()
		{
		// A call with no receiving reference shows the fixed text instead.
		String result = getFunctionCall().getReceivingFunctionRef();
		if (result == null)
			{
			result = UNDEFINED_FUNCTION;
			}
		return result;
		}

	/**
	 * <b>Purpose:</b> Gets the short name for display.
	 * <p>
	 * <b>Description:</b> Gets the short name for display.
	 *
	 * @return The short name.
	 */
	public String getDisplayShortName()
		{
		if (shortName == null)
			{
			shortName = extractLastValue(getDisplayFullName());
			}
		return shortName;
		}

	/**
	 * <b>Purpose:</b> Sets the html description.
	 * <p>
	 * <b>Description:</b> Sets the html description.
	 *
	 * @param description String
	 */
	public void setHTMLDescription(String description)
		{
		functionCall.setHTMLDescription(description);
		}

	/**
	 * <b>Purpose:</b> Gets the html description.
	 * <p>
	 * <b>Description:</b> Gets the html description.
	 *
	 * @return The html description.
	 */
	public String getHTMLDescription()
		{
		return functionCall.getHTMLDescription();
		}

	/**
	 * <b>Purpose:</b> Sets the text description.
	 * <p>
	 * <b>Description:</b> Sets the text description.
	 *
	 * @param description String
	 */
	public void setDescription(String description)
		{
		functionCall.setDescription(description);
		}

	/**
	 * <b>Purpose:</b> Gets the text description.
	 * <p>
	 * <b>Description:</b> Gets the text description.
	 *
	 * @return The text description.
	 */
	public String getDescription()
		{
		return functionCall.getDescription();
		}

	/**
	 * <b>Purpose:</b> Sets the name.
	 * <p>
	 * <b>Description:</b> Sets the name.
	 *
	 * @param newName String
	 */
	public void setName(String newName)
		{
		functionCall.setName(newName);
		}

	/**
	 * <b>Purpose:</b> Gets the name.
	 * <p>
	 * <b>Description:</b> Gets the name.
	 *
	 * @return The name.
	 */
	public String getName()
		{
		return functionCall.getName();
		}

	/**
	 * <b>Purpose:</b> Gets the Receive's.
	 * <p>
	 * <b>Description:</b> Gets the Receive's.
	 *
	 * @return A List of Receive.
	 */
	public List getReceives()
		{
		return receives;
		}

	/**
	 * <b>Purpose:</b> Gets the Send's.
	 * <p>
	 * <b>Description:</b> Gets the Send's.
	 *
	 * @return A List of Send.
	 */
	public List getSends()
		{
		return sends;
		}

	/**
	 * <b>Purpose:</b> Sets the function call.
	 * <p>
	 * <b>Description:</b> Sets the function call.
	 *
	 * @param newFunctionCall IWFDTFunctionCall
	 */
	public void setFunctionCall(IWFDTFunctionCall newFunctionCall)
		{
		if (newFunctionCall == null)
			{
			throw new IllegalArgumentException("Function Call may not be null");
			}
		functionCall = newFunctionCall;
		shortName = null;
		resetSendAndReceives();
		}

	/**
	 * <b>Purpose:</b> Gets the function call.
	 * <p>
	 * <b>Description:</b> Gets the function call.
	 *
	 * @return IWFDTFunctionCall
	 */
	public IWFDTFunctionCall getFunctionCall()
		{
		return functionCall;
		}

	/**
	 * <b>Purpose:</b> Creates a Step.
	 * <p>
	 * <b>Description:</b> Creates a Step.
	 *
	 * @param newFunctionCall IWFDTFunctionCall
	 */
	public DefaultStep(IWFDTFunctionCall newFunctionCall)
		{
		// The lists must exist before setFunctionCall, which clears and refills them.
		sends = new ArrayList();
		receives = new ArrayList();
		setFunctionCall(newFunctionCall);
		}

	/**
	 * <b>Purpose:</b> Creates a Step.
	 * <p>
	 * <b>Description:</b> Creates a Step.
	 *
	 * @param newName String
	 * @param newFunction IWFDTFunction
	 * @param newFullName String
	 * @param isLocal boolean
	 */
	public DefaultStep(String newName, IWFDTFunction newFunction, String newFullName, boolean isLocal)
		{
		this(new WFDTFunctionCall(newName, newFunction));
		// Set after construction; no short name is cached yet, so the display name picks up this
		// reference.
		getFunctionCall().setReceivingFunctionRef(newFullName);
		getFunctionCall().setReferenceLocal(isLocal);
		}

	/**
	 * <b>Purpose:</b> Creates a Step.
	 * <p>
	 * <b>Description:</b> Creates a Step.
	 *
	 * @param name String
	 * @param iwdtFunction IWFDTFunction
	 */
	public DefaultStep(String name, IWFDTFunction iwdtFunction)
		{
		this(new WFDTFunctionCall(name, iwdtFunction));
		}

	/**
	 * <b>Purpose:</b> Creates a Step.
	 * <p>
	 * <b>Description:</b> Creates a Step.
	 *
	 * @param iwdtFunction IWFDTFunction
	 */
	public DefaultStep(IWFDTFunction iwdtFunction)
		{
		this(new WFDTFunctionCall(iwdtFunction));
		}

	/**
	 * <b>Purpose:</b> Creates a Step.
	 * <p>
	 * <b>Description:</b> Creates a Step.
	 *
	 * @param name String
	 */
	public DefaultStep(String name)
		{
		this(new WFDTFunctionCall(name));
		}

	/**
	 * <b>Purpose:</b> Creates a Step.
	 * <p>
	 * <b>Description:</b> Creates a Step.
	 */
	public DefaultStep()
		{
		this(createDefaultName());
		}

	}
