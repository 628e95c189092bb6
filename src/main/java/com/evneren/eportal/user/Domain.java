package com.evneren.eportal.user;

import java.io.Serializable;

/**
 * A skeletal representation of a Domain object
 * Used by UserService to throw around any kind of domain item.
 */
public interface Domain extends Serializable {
    /**
     * Get the unique ID of this domain
     *
     * @returns the domain ID
     */
    public String getID();

    /**
     * Determines whether or not this domain is editable
     *
     */
    public boolean isEditable();

    /**
     * Returns the name of this domain as it would be looked up through the
     * directory.
     *
     * @returns The name of the domain
     */
    public String getName();
}
