/*
 * Base class for filters that gets its configuration support from AbstractConfigurable and must
 * meet the Filter contract.
 */
package com.evneren.util.logger;

public abstract class AbstractFilter extends AbstractConfigurable implements Filter {

	public AbstractFilter() {
		super();
	}
    
}
