package com.evneren.util.logger;

/**
 * A configurable formatter of the value of one field of a record.
 */
public abstract class FieldFormatter extends AbstractConfigurable
{
}
