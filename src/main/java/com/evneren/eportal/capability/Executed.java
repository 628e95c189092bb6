package com.evneren.eportal.capability;

/**
 * Executed is implemented by objects whose execution can be undone or redone.
 *
 */
public interface Executed {

	public Object reexecute();

    public boolean canReexecute();

    public Object unExecute();

    public boolean canUnExecute();

}
