package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;

/**
 * The End of the line. This is the last context used. We can long for a "LastContext", but this is it. It
 * cannot utilize a ShimFactoryLoader, cannot build a SubstituterProcessor, and so forth.
 */
public class AccessorOnlyContext extends ShimSubstitutionContext {

    /**
     * This always throws UnsupportedOperationException, as do both createSubstituterProcessor
     * methods. Callers must not ask this context for a loader or a processor.
     */
    public ShimFactoryLoader getLoader() {

        String msg = getClass().getName() + " Intentionally does not support this method ";
        throw new UnsupportedOperationException(msg);
    }

    /**
     * Create a SubstituterProcessor based on the given SubstituterData. Deliberately does not support this method.
     * 
     * @param data the substituter data
     * @return never returns normally
     * @throws UnsupportedOperationException
     */
    public SubstituterProcessor createSubstituterProcessor(SubstituterData data) {

        String msg = getClass().getName() + " Intentionally does not support this method ";
        throw new UnsupportedOperationException(msg);
    }

    /**
     * Create a SubstituterProcessor. Deliberately does not support this method.
     * 
     * @return never returns normally
     * @throws UnsupportedOperationException
     */
    public SubstituterProcessor createSubstituterProcessor() {

        String msg = getClass().getName() + " Intentionally does not support this method ";
        throw new UnsupportedOperationException(msg);
    }

    public AccessorOnlyContext(String name) {
        // The name is set through setName after the superclass's no-argument constructor has run.
        this.setName(name);
    }

    public AccessorOnlyContext() {
        // Without an argument the context is named "accessoronly".
        this("accessoronly");
    }

}
