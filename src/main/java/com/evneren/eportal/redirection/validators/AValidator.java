/*
 * Stub validator whose validate method accepts every call by returning true.
 */
package com.evneren.eportal.redirection.validators;

public class AValidator {
    public boolean validate() {
        return true;
    }
}
