/*
 * Declares no methods, so implementing it only tags a class.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

public interface ModifySecurityControlType {}
