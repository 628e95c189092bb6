package com.evneren.eportal.executive;

/*
 * Marker interface for adapter objects attached to an ExecutiveCallBundle.
 */

public interface ServiceAdapter
{
}
