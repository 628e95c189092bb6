package com.evneren.util.logger;

/**
 * Decides on the value of one field of a record; FilterByField and FilterByFieldName apply it.
 */
public abstract class FieldFilter extends AbstractConfigurable
{
	public abstract boolean passes(Object value);
}
