package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;

/**
 * Keeps the processor and its data under fixed keys in the inherited key space. Name and config
 * stay "unset".
 */
public class SubstituterDataShimContext extends ShimSubstitutionContext {

	public static final String PROCESSOR_KEY = "subs.processor";
	public static final String DATA_KEY = "subs.data";

	/** Gets the SubstituterData source
	 **/
	public SubstituterData getSubstituterData() {
		return (SubstituterData) getValue(DATA_KEY);
	}

	/** Gets the SubstituterProcessor
	 **/
	public SubstituterProcessor getSubstituterProcessor() {
		return (SubstituterProcessor) getValue(PROCESSOR_KEY);
	}

	/** Sets the SubstituterProcessor SourceSubstitutionContext
	 **/
	public void setSubstituterProcessor(SubstituterProcessor p) {
		setValue(PROCESSOR_KEY,p);
		// A null processor clears only the processor entry and leaves any stored data in place.
		if(p != null)
			setValue(DATA_KEY,p.getDataSource());
	}

	/**
	 * Sets the SubstituterData
	 */
	public void setSubstituterData(SubstituterData d) {
		setValue(DATA_KEY,d);
	}

	/**
	 * Constructs a SubstituterDataShimContext
	 * @param p the processor
	 */
	public SubstituterDataShimContext(SubstituterProcessor p) {
		// p must be non-null, because its data source is read on the next line.
		setSubstituterProcessor(p);
		setSubstituterData(p.getDataSource());
	}

	/**
	 * Constructs a SubstituterDataShimContext
	 * @param d the data
	 */
	public SubstituterDataShimContext(SubstituterData d) {
		setSubstituterData(d);
	}

}
