/*
 * Validates a user by delegating to a UserServicesWrapper, built by the no-argument constructor or
 * supplied to the other one.
 */
package com.evneren.eportal.redirection.validators;

import com.evneren.eportal.user.wrapper.UserServicesWrapper;

public class UserValidator {
    UserServicesWrapper m_myService = null;

    public UserValidator() {
        this(new UserServicesWrapper());
    }

    public UserValidator(UserServicesWrapper service) {
        super();
        m_myService = service;
    }

    public boolean validateUser() {
        return m_myService.validateUser();
    }
}
