package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.DefaultFunctionModel;
import com.evneren.eportal.client.workflow.editor.function.Receive;
import com.evneren.eportal.client.workflow.editor.function.Send;
import com.evneren.eportal.component.workflow.IWFDTArgReceive;
import com.evneren.eportal.component.workflow.IWFDTArgSend;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTFunctionCall;
import com.evneren.eportal.component.workflow.IWFDTLink;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DefaultProcedureModel extends DefaultFunctionModel implements ProcedureModel {

	// The private function table model.
	private PrivateFunctionModel privateFunctionModel;

	// The graph model.
	private ProcedureGraphModel graphModel;

	/**
	 * <b>Purpose:</b> Checks the step's arguments.
	 */
	private boolean stepArgsMismatch(Step step)
		{
		IWFDTFunctionCall functionCall = step.getFunctionCall();
		Collection sendArgs = functionCall.getSendArgs();
		Collection receiveArgs = functionCall.getReceiveArgs();
		Collection sends = step.getSends();
		Collection receives = step.getReceives();
		boolean found = false;

		// True means a mismatch: the counts differ, or some step Send or Receive delegate equals
		// none of the call's args. Two empty sides give false.
		if (sends.size() == sendArgs.size() && receives.size() == receiveArgs.size())
			{
			Iterator iterator = sends.iterator();
			Iterator argIter;
			while (iterator.hasNext())
				{
				IWFDTArgSend argSend = (IWFDTArgSend)((Send)iterator.next()).getDelegate();
				found = false;
				argIter = sendArgs.iterator();
				while (argIter.hasNext() && !found)
					{
					found = ((IWFDTArgSend)argIter.next()).equals(argSend);
					}
				if (!found)
					{
					return true;
					}
				}
			iterator = receives.iterator();
			while (iterator.hasNext())
				{
				IWFDTArgReceive argReceive = (IWFDTArgReceive)((Receive)iterator.next()).getDelegate();
				found = false;
				argIter = receiveArgs.iterator();
				while (argIter.hasNext() && !found)
					{
					found = ((IWFDTArgReceive)argIter.next()).equals(argReceive);
					}
				if (!found)
					{
					return true;
					}
				}
			return false;
			}
		return true;
		}

	/**
	 * Returns true when the call's args don't fit the function's declarations. A declaration that
	 * is both input and output lands in both lists, so the counts must match exactly. For example,
	 * 2 inputs and 1 output need exactly 2 sends and 1 receive. Sends match by target variable
	 * name, receives by value.
	 */
	private boolean callArgsMismatch(IWFDTFunctionCall iwfdtFunctionCall, IWFDTFunction function)
		{
		Collection inputList = new ArrayList();
		Collection outputList = new ArrayList();
		Iterator iterator = function.getDeclarations().iterator();
		IWFDTVariableDeclaration varDecl;
		while (iterator.hasNext())
			{
			varDecl = (IWFDTVariableDeclaration)iterator.next();
			if (varDecl.isInput())
				inputList.add(varDecl);
			if (varDecl.isOutput())
				outputList.add(varDecl);
			}

		Collection sendArgs = iwfdtFunctionCall.getSendArgs();
		Collection receiveArgs = iwfdtFunctionCall.getReceiveArgs();
		boolean found = false;

		if (sendArgs.size() == inputList.size() && receiveArgs.size() == outputList.size())
			{
			iterator = sendArgs.iterator();
			Iterator varIter;
			while (iterator.hasNext())
				{
				IWFDTArgSend argSend = (IWFDTArgSend)iterator.next();
				found = false;
				varIter = inputList.iterator();
				while (varIter.hasNext() && !found)
					{
					found = ((IWFDTVariableDeclaration)varIter.next()).getName().equals(argSend.getSendToVariable());
					}
				if (!found)
					{
					return true;
					}
				}
			iterator = receiveArgs.iterator();
			while (iterator.hasNext())
				{
				IWFDTArgReceive argReceive = (IWFDTArgReceive)iterator.next();
				found = false;
				varIter = outputList.iterator();
				while (varIter.hasNext() && !found)
					{
					found = ((IWFDTVariableDeclaration)varIter.next()).getName().equals(argReceive.getValue());
					}
				if (!found)
					{
					return true;
					}
				}
			return false;
			}
		return true;
		}

	private boolean redirectCalls(IWFDTProcedure iwfdtProcedure, IWFDTFunction function, String referenceName)
		{
		boolean rc = false;
		Iterator functionCallsIterator = iwfdtProcedure.getFunctionCalls().iterator();
		while (functionCallsIterator.hasNext())
			{
			IWFDTFunctionCall functionCall = (IWFDTFunctionCall)functionCallsIterator.next();
			// A call matches by the function object itself or by its receiving reference name. A
			// null reference name matches by object only.
			if (function.equals(functionCall.getFunction()) || (referenceName != null && referenceName.equals(functionCall.getReceivingFunctionRef())))
				{
				// Only the first mismatch is computed. After that the argument check is skipped,
				// but every matching call is still repointed to the function.
				if (!rc)
					{
					rc = callArgsMismatch(functionCall, function);
					}
				functionCall.setFunction(function);
				}
			}

		// private functions are only searched when a reference name is given
		if (referenceName != null)
			{
			// check the related procedures
			Iterator privateFunctionsIterator = iwfdtProcedure.getPrivateFunctions().iterator();
			while (privateFunctionsIterator.hasNext())
				{
				Object privateFunction = privateFunctionsIterator.next();
				if (privateFunction instanceof IWFDTProcedure)
					{
					rc |= redirectCalls((IWFDTProcedure)privateFunction, function, referenceName);
					}
				}
			}
		return rc;
		}

	/**
	 * Clears both function and reference on every call whose receiving reference equals
	 * referenceName, here and in nested private procedures. Returns true if anything was cleared.
	 * referenceName must not be null, since equals is called on it.
	 */
	private boolean clearReceivingRef(IWFDTProcedure iwfdtProcedure, String referenceName)
		{
		boolean rc = false;
		Iterator functionCalls = iwfdtProcedure.getFunctionCalls().iterator();
		while (functionCalls.hasNext())
			{
			IWFDTFunctionCall functionCall = (IWFDTFunctionCall)functionCalls.next();
			if (referenceName.equals(functionCall.getReceivingFunctionRef()))
				{
				rc = true;
				functionCall.setFunction(null);
				functionCall.setReceivingFunctionRef(null);
				}
			}
		// check the related procedures
		Iterator privateFunctionsIterator = iwfdtProcedure.getPrivateFunctions().iterator();
		while (privateFunctionsIterator.hasNext())
			{
			Object privateFunction = privateFunctionsIterator.next();
			if (privateFunction instanceof IWFDTProcedure)
				{
				rc |= clearReceivingRef((IWFDTProcedure)privateFunction, referenceName);
				}
			}
		return rc;
		}

	/**
	 * Matches by name only; a function without a name never matches.
	 */
	private boolean hasPrivateFunctionNamed(IWFDTFunction iwfdtFunction)
		{
		String functionName = iwfdtFunction.getName();
		if (functionName != null)
			{
			Iterator privateFunctions = getPrivateFunctions().iterator();
			while (privateFunctions.hasNext())
				{
				if (functionName.equals(((IWFDTFunction)privateFunctions.next()).getName()))
					{
					return true;
					}
				}
			}
		return false;
		}

	/**
	 * <b>Purpose:</b> Updates the private function table model.
	 * <p>
	 * <b>Description:</b> Updates the private function table model.
	 *
	 */
	protected void updatePrivateFunctionTableModel()
		{
		// Refreshes the table after the procedure's private function list changed.
		privateFunctionModel.fireTableDataChanged();
		}

	/**
	 * Binds argument names to this procedure's declarations. A non-constant send or link set with
	 * a value must name an existing declaration, or an IllegalArgumentException is thrown. Already
	 * bound and constant args are left alone.
	 */
	protected void validateVariables()
		{
		IWFDTFunctionCall iwfdtFunctionCall;
		IWFDTVariableDeclaration varDecl;
		Iterator functionIter = getProcedure().getFunctionCalls().iterator();
		while (functionIter.hasNext())
			{
			iwfdtFunctionCall = (IWFDTFunctionCall)functionIter.next();
			Iterator iter = iwfdtFunctionCall.getSendArgs().iterator();
			while (iter.hasNext())
				{
				IWFDTArgSend sendArg = (IWFDTArgSend)iter.next();
				if (sendArg != null && sendArg.getFromDeclaration() == null && !sendArg.isConstant() && sendArg.getValue() != null)
					{
					varDecl = getProcedure().getDeclaration( sendArg.getValue());
					if (varDecl == null)
						{
						throw new IllegalArgumentException("No Variable Declaration exists with the name '" + sendArg.getValue() + "'");
						}
					sendArg.setFromDeclaration(varDecl);
					}
				}
			iter = iwfdtFunctionCall.getReceiveArgs().iterator();
			while (iter.hasNext())
				{
				IWFDTArgReceive receiveArg = (IWFDTArgReceive)iter.next();
				if (receiveArg != null && receiveArg.getToDeclaration() == null)
					{
					// An unknown target name binds null here rather than throwing.
					if (receiveArg.getSendToVariable() != null)
						{
						receiveArg.setToDeclaration(getProcedure().getDeclaration(receiveArg.getSendToVariable()));
						}
					}
				}
			}
		Iterator linkIter = getProcedure().getLinks().iterator();
		while (linkIter.hasNext())
			{
			IWFDTLink iwfdtLink = (IWFDTLink)linkIter.next();
			Iterator setArgsIterator = iwfdtLink.getSetArgs().iterator();
			while (setArgsIterator.hasNext())
				{
				IWFDTArgSend setArg = (IWFDTArgSend)setArgsIterator.next();
				if (setArg != null && setArg.getFromDeclaration() == null && !setArg.isConstant() && setArg.getValue() != null)
					{
					varDecl = getProcedure().getDeclaration(setArg.getValue());
					if (varDecl == null)
						{
						throw new IllegalArgumentException("No Variable Declaration exists with the name '" + setArg.getValue() + "'");
						}
					setArg.setFromDeclaration(varDecl);
					}
				if (setArg != null && setArg.getToDeclaration() == null)
					{
					if (setArg.getSendToVariable() != null)
						{
						setArg.setToDeclaration(getProcedure().getDeclaration(setArg.getSendToVariable()));
						}
					}
				}
			}
		}

	/**
	 * <b>Purpose:</b> Removes the function from all of the steps.
	 */
	public void removeFunctionFromSteps(String referenceName)
		{
		Step step;
		if (referenceName != null)
			{
			Iterator iter = getSteps().iterator();
			while (iter.hasNext())
				{
				step = (Step)iter.next();
				if (referenceName.equals(step.getFunctionCall().getReceivingFunctionRef()))
					{
					step.getFunctionCall().setFunction(null);
					step.getFunctionCall().setReceivingFunctionRef(null);
					// Setting the same call again rebuilds the step's Send and Receive wrappers
					// and drops its cached short name, which clearing the reference alone would
					// leave stale. The graph is notified only after that, so it redraws from the
					// rebuilt step.
					step.setFunctionCall(step.getFunctionCall());
					getGraphModel().notifyStepChanged(step);
					}
				}
			}
		}

	/**
	 * <b>Purpose:</b> Checks to see if removal of the function will affect any of the steps.
	 */
	public boolean willRemovalAffectSteps(String referenceName)
		{
		if (referenceName != null)
			{
			Iterator iter = getSteps().iterator();
			Step step;
			while (iter.hasNext())
				{
				step = (Step)iter.next();
				if (referenceName.equals(step.getFunctionCall().getReceivingFunctionRef()))
					{
					return true;
					}
				}
			}
		return false;
		}

	public boolean functionRemoved(String receivingRef)
		{
		// True when any call, including those in nested private procedures, lost its function.
		// receivingRef must not be null.
		return clearReceivingRef(getProcedure(), receivingRef);
		}

	public void updateSteps(String referenceId)
		{
		Step step;
		if (referenceId != null)
			{
			Iterator iter = getSteps().iterator();
			while (iter.hasNext())
				{
				step = (Step)iter.next();
				if (referenceId.equals(step.getFunctionCall().getReceivingFunctionRef()))
					{
					// The same call is set again so the step rebuilds its sends, receives and
					// short name from the changed function before the graph is told.
					step.setFunctionCall(step.getFunctionCall());
					getGraphModel().notifyStepChanged(step);
					}
				}
			}
		}


	/**
	 * <b>Purpose:</b> Checks to see if a change of the function will affect any of the steps.
	 * Returns false if the reference ID is null.
	 */
	public boolean willChangeAffectSteps(String referenceId)
		{
		if (referenceId != null)
			{
			Iterator iter = getSteps().iterator();
			Step step;
			while (iter.hasNext())
				{
				step = (Step)iter.next();
				if (referenceId.equals(step.getFunctionCall().getReceivingFunctionRef()))
					{
					// One mismatching step is enough to report a change.
					if (stepArgsMismatch(step))
						{
						return true;
						}
					}
				}
			}
		return false;
		}

	/**
	 * A null function gives false. With a reference name, calls are matched by object or name,
	 * through nested private procedures. Without one, calls are redirected only when a private
	 * function has the same name, and then only calls of this procedure, matched by object.
	 * Returns true if a repointed call's args no longer fit.
	 */
	public boolean functionChanged(IWFDTFunction iwfdtFunction, String referenceName)
		{
		if (iwfdtFunction == null)
			{
			return false;
			}
		if (referenceName != null)
			{
			// public function
			return redirectCalls(getProcedure(), iwfdtFunction, referenceName);
			}
		else
			{
			// private function
			if (hasPrivateFunctionNamed(iwfdtFunction))
				{
				return redirectCalls(getProcedure(), iwfdtFunction, null);
				}
			}
		return false;
		}

	/**
	 * <b>Purpose:</b> Removes the private function.
	 * <p>
	 * <b>Description:</b> Removes the private function.
	 *
	 * @param iwfdtFunction IWFDTFunction
	 */
	public void removePrivateFunction(IWFDTFunction iwfdtFunction)
		{
		getProcedure().removePrivateFunction(iwfdtFunction);
		updatePrivateFunctionTableModel();
		}

	/**
	 * <b>Purpose:</b> Adds the private function.
	 * <p>
	 * <b>Description:</b> Adds the private function.
	 *
	 * @param iwfdtFunction IWFDTFunction
	 */
	public void addPrivateFunction(IWFDTFunction iwfdtFunction)
		{
		if (iwfdtFunction == null)
			{
			throw new IllegalArgumentException("Private Function may not be null");
			}
		getProcedure().addPrivateFunction(iwfdtFunction);
		updatePrivateFunctionTableModel();
		}

	/**
	 * <b>Purpose:</b> Gets the private functions.
	 * <p>
	 * <b>Description:</b> Gets the private functions.
	 *
	 * @return A List of the private functions.
	 */
	public List getPrivateFunctions()
		{
		return getProcedure().getPrivateFunctions();
		}

	/**
	 * <b>Purpose:</b> Removes the link.
	 * <p>
	 * <b>Description:</b> Removes the link.
	 *
	 * @param link Link
	 */
	public void removeLink(Link link)
		{
		if (link != null)
			{
			// The procedure is updated before the graph model; a null link still reaches the graph
			// model.
			getProcedure().removeLink(link.getLink());
			}
		getGraphModel().removeLink(link);
		}

	/**
	 * <b>Purpose:</b> Adds a link.
	 * <p>
	 * <b>Description:</b> Adds a link.
	 *
	 * @param link Link
	 */
	public void addLink(Link link)
		{
		if (link == null)
			{
			throw new IllegalArgumentException("Link may not be null");
			}
		getProcedure().addLink(link.getLink());
		getGraphModel().addLink(link);
		}

	/**
	 * <b>Purpose:</b> Gets the Links.
	 * <p>
	 * <b>Description:</b> Gets the Links.
	 *
	 * @return The Links.
	 */
	public Collection getLinks()
		{
		return getGraphModel().getLinks();
		}

	/**
	 * <b>Purpose:</b> Removes a step.
	 * <p>
	 * <b>Description:</b> Removes a step.
	 *
	 * @param step Step
	 */
	public void removeStep(Step step)
		{
		if (step != null)
			{
			// The procedure drops the call before the graph drops the step; a null step still
			// reaches the graph model.
			getProcedure().removeFunctionCall(step.getFunctionCall());
			}
		getGraphModel().removeStep(step);
		}

	/**
	 * <b>Purpose:</b> Adds a step.
	 * <p>
	 * <b>Description:</b> Adds a step.
	 *
	 * @param step Step
	 */
	public void addStep(Step step)
		{
		if (step == null)
			{
			throw new IllegalArgumentException("Step may not be null");
			}
		getProcedure().addFunctionCall(step.getFunctionCall());
		getGraphModel().addStep(step);
		}

	/**
	 * <b>Purpose:</b> Gets the Steps for which IWFDTFunction is referenced.
	 * <p>
	 * <b>Description:</b> Gets the Steps for which IWFDTFunction is referenced.
	 *
	 * @param iwfdtFunction IWFDTFunction
	 * @return A List of steps where the iwfdtFunction is referenced.
	 */
	public Collection getSteps(IWFDTFunction iwfdtFunction)
		{
		Collection result;
		Collection unfiltered = getGraphModel().getSteps();
		// Always a new list, empty for a null function. Only steps whose call holds an equal
		// function are kept.
		result = new ArrayList(unfiltered.size());
		Step step;
		if (iwfdtFunction != null)
			{
			Iterator iter = unfiltered.iterator();
			while (iter.hasNext())
				{
				step = (Step)iter.next();
				if (step != null && iwfdtFunction.equals(step.getFunctionCall().getFunction()))
					{
					result.add(step);
					}
				}
			}
		return result;
		}

	/**
	 * <b>Purpose:</b> Gets the Steps.
	 * <p>
	 * <b>Description:</b> Gets the Steps.
	 *
	 * @return The steps.
	 */
	public Collection getSteps()
		{
		return getGraphModel().getSteps();
		}

	/**
	 * <b>Purpose:</b> Sets the start step.
	 * <p>
	 * <b>Description:</b> Sets the start step.
	 *
	 * @param newStartStep Step start step
	 */
	public void setStartStep(Step newStartStep)
		{
		// A null start step clears the procedure's main call.
		getProcedure().setMain(newStartStep == null ? null : newStartStep.getFunctionCall());
		getGraphModel().setStartStep(newStartStep);
		}

	/**
	 * <b>Purpose:</b> Gets the start step.
	 * <p>
	 * <b>Description:</b> Gets the start step.
	 *
	 * @return Step
	 */
	public Step getStartStep()
		{
		return getGraphModel().getStartStep();
		}

	/**
	 * <b>Purpose:</b> Gets the procedure.
	 * <p>
	 * <b>Description:</b> Gets the procedure.
	 *
	 * @return IWFDTProcedure
	 */
	public IWFDTProcedure getProcedure()
		{
		// The edited function must be an IWFDTProcedure, or this cast throws ClassCastException.
		return (IWFDTProcedure)getFunction();
		}

	/**
	 * <b>Purpose:</b> Gets the private function table model.
	 * <p>
	 * <b>Description:</b> Gets the private function table model.
	 *
	 * @return The private function table model.
	 */
	public PrivateFunctionModel getPrivateFunctionModel()
		{
		return privateFunctionModel;
		}

	/**
	 * <b>Purpose:</b> Gets the graph model.
	 * <p>
	 * <b>Description:</b> Gets the graph model.
	 *
	 * @return The graph model.
	 */
	public ProcedureGraphModel getGraphModel()
		{
		return graphModel;
		}

	public void close()
		{
		// After close, the graph and table model getters return null.
		graphModel = null;
		privateFunctionModel = null;
		super.close();
		}

	public DefaultProcedureModel(IWFDTProcedure newProcedure)
		{
		super(newProcedure);
		// Runs before the graph model is built, so steps see bound declarations and an undeclared
		// variable fails construction.
		validateVariables();
		// Create the graph model.
		graphModel = new DefaultProcedureGraphModel(newProcedure);

		// Create the private function table model.
		privateFunctionModel = new PrivateFunctionModel(newProcedure.getPrivateFunctions());
		}

	}
