/*
 * Marker for remote services: it extends RMI Remote and declares no methods.
 */
package com.evneren.eportal;

import java.rmi.Remote;

public interface PublicService extends Remote {
}
