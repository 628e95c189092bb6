package com.evneren.eportal.user.dm;

/**
 * CustomData that belongs to a domain.
 */
public class DomainCustomData extends CustomData {
    
}
