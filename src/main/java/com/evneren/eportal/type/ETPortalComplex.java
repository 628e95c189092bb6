/*
 * Abstract subclass of ETComplex that adds no members, so it only inherits ETComplex behavior.
 */
package com.evneren.eportal.type;

import com.evneren.type.ETComplex;

public abstract class ETPortalComplex extends ETComplex {
}
