/*
 * Abstract subclass of ETPrimitive that adds no members, so it only inherits ETPrimitive behavior.
 */
package com.evneren.eportal.type;

import com.evneren.type.ETPrimitive;

public abstract class ETPortalPrimitive extends ETPrimitive {
}
