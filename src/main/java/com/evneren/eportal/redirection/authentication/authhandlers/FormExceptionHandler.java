package com.evneren.eportal.redirection.authentication.authhandlers;

/**
 * Abstract base for form-based exception handlers.
 */

public abstract class FormExceptionHandler extends AuthHandler {

}
