package com.evneren.eportal.capability;

/**
 * ExecutedList is a list of executed operations that can be undone or redone.
 *
 */
public interface ExecutedList {

    public void canReexecute();
    public void canUnexecute();
    public void reset();

    public void reexecute();

    public void unexecute();
}
