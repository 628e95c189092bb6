package com.evneren.eportal.user.dm;

/**
 * CustomData that belongs to a domain within a role.
 */
public class DomainInRoleCustomData extends CustomData {
    
}
