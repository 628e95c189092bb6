/*
 * Substitution context that carries one PWTComponent under a fixed key, set at construction.
 */
package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.component.PWTComponent;

public class ComponentShimContext extends ShimSubstitutionContext {

    public static final String COMPONENT_KEY = "enportalchannel";

    public void setComponent(PWTComponent component) {
        setValue(COMPONENT_KEY, component);
    }

    /**
     * Storing through setComponent keeps the constructor and later updates on the same key.
     */
    public ComponentShimContext(PWTComponent component) {
        setComponent(component);
    }



}
