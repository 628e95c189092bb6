package com.evneren.eportal.packageinstaller;

/**
 * This Interface represents an simple action for the Package Installer.
 *
 * 
 *
 */
public interface IAction
{
	/**
	 * Implementations may throw any exception, so callers must handle Exception.
	 */
	void DoAction(InstallerModel m) throws Exception;
};
