/*
 * Interface that adds no members beyond those inherited from PublicService.
 */
package com.evneren.eportal.security;

import com.evneren.eportal.PublicService;

public interface SecurityServices extends PublicService
{
}
