package com.evneren.swing;

import java.util.Vector;

/**
 * <P>
 * Retrieves the data of a model.</p>
 *
 */

public interface RetrieveModelData
{
    /**
     * Implementations decide the element type of the returned Vector.
     */
    public Vector getData();
}
