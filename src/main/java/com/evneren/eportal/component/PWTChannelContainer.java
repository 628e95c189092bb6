package com.evneren.eportal.component;

/** 
 * This is the abstract type for containers that hold channels.
 */
public interface PWTChannelContainer extends com.evneren.eportal.component.PWTContainer {
}
