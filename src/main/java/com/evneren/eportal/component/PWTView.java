package com.evneren.eportal.component;

/**
 * Top-level container for a request.
 *
 */
public interface PWTView extends PWTContainer
{
}
