package com.evneren.eportal.component.ocm;

/**
 * Exception thrown when a field value is not valid for the field.
 */
@SuppressWarnings("serial")
public class OCMInvalidFieldValueException extends OCMException
{
}
