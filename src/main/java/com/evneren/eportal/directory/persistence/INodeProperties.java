/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.evneren.eportal.directory.persistence;

public interface INodeProperties
{
}
