package com.evneren.util.logger;

/**
 * Formats the value of one field of a record; BaseFormatter applies it to the field it is
 * configured for.
 */
public abstract class FieldFormatter extends AbstractConfigurable
{
	public abstract String format(Object content);
}
