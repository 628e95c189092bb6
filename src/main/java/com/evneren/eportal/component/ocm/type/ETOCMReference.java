package com.evneren.eportal.component.ocm.type;

import com.evneren.eportal.type.ETPortalComplex;

/**
 * Base type for OCM reference types.
 */
public abstract class ETOCMReference extends ETPortalComplex
{
}
