/*
 * Marker interface with no members; Edge extends it.
 */
package com.evneren.swing.graph;

public interface GraphElement {

}
