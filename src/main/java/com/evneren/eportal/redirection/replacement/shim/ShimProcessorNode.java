package com.evneren.eportal.redirection.replacement.shim;

import java.util.Iterator;

/**
 * One step of a token chain. A factory gives a step to the first registered node whose
 * willService(Object) accepts the current object.
 */
public interface ShimProcessorNode {
	/**
	 * Indicates if this node is used to service the particular object type
	 * @param o the object to try to process
	 * @return true if it can do processing or false otherwise
	 */
	public boolean willService(Object o);

	/**
	 * Gets the class type the processor node can service.
	 */
	public Class willService();

	/**
	 * Gets the result of processing the string based upon a token
	 * @param c the context the processor is operating under
	 * @param stk the rest of the token stream left to process
	 * @param o The current object being considered as part of the token chain.
	 *          e.g. consider a chain .toUpper(1)
	 *          .toUpper is the object and 1 is an argument to .toUpper
	 * @return The transformed object or an error
	 * @exception the shim error that occurred during processing
	 */
	public Object process(ShimContext c, Iterator stk, Object o) throws ShimException;

}
