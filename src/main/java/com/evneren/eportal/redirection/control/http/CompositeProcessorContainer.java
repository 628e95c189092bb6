/*
 * Gives one view over several ContentProcessorContainer objects. Each list getter walks the held
 * containers in the order they were added, appends each one's processes to a new list, and sorts
 * the result with CRSProcessComparator.COMPARATOR. reset is passed on to every held container.
 * Containers come from the constructors or addContainer and are never removed.
 */
package com.evneren.eportal.redirection.control.http;

import com.evneren.eportal.redirection.control.CRSProcessComparator;
import com.evneren.eportal.redirection.control.ContentProcessorContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Creates a logical view over XMLProcessorsContainers.
 * This is meant to minimize overhead.
 */
public class CompositeProcessorContainer implements ContentProcessorContainer {
	private ArrayList m_containers = new ArrayList();
	
	public List getRequestProcesses() {
		// A new list on each call, so callers can change the result without touching the
		// sub-containers' lists.
		List processes = new ArrayList(10);
		Iterator pos = m_containers.iterator();
		while(pos.hasNext()){
			processes.addAll(
		((ContentProcessorContainer) pos.next()).getRequestProcesses());			
		}
		sortList(processes);
		return processes;
	}
	
	public List getOutputProcesses() {
		List processes = new ArrayList(10);
		Iterator pos = m_containers.iterator();
		while(pos.hasNext()){
			processes.addAll(
		((ContentProcessorContainer) pos.next()).getOutputProcesses());			
		}
		sortList(processes);
		return processes;
	}
	
	public List getContentProcesses() {
		List processes = new ArrayList(10);
		Iterator pos = m_containers.iterator();
		while(pos.hasNext()){
			processes.addAll(
		((ContentProcessorContainer) pos.next()).getContentProcesses());			
		}
		sortList(processes);
		return processes;
	}
	
	public List getProcesses() {
		// The request list is a new list, so appending the other two kinds to it is harmless. It
		// is sorted again because each part being sorted does not order their concatenation.
		List processes = getRequestProcesses();
		processes.addAll(getContentProcesses());
		processes.addAll(getOutputProcesses());
		sortList(processes);
		return processes;
	}

	/**
	 * adds a container to the logical group
	 * @param composite
	 */
	public void addContainer(ContentProcessorContainer composite){
		m_containers.add(composite);
	}
	
	/**
	 *  called through to the sub containers.
	 * @see com.evneren.eportal.redirection.control.ContentProcessorContainer#reset()
	 */
	public void reset() {
		Iterator pos = m_containers.iterator();
		while(pos.hasNext()){
			((ContentProcessorContainer) pos.next()).reset();			
		}
		
	}
	
	/**
	 * sorts the process list.
	 */
	private void sortList(List processes){
		// Collections.sort is stable, so processes the comparator ranks as equal keep their
		// container order.
		Collections.sort(processes,CRSProcessComparator.COMPARATOR);
	}
	
	public CompositeProcessorContainer(Collection processes) {
		super();
		java.util.Iterator pos = processes.iterator();
		while (pos.hasNext()) {
			// Any element that is not a ContentProcessorContainer throws ClassCastException here.
			ContentProcessorContainer element = (ContentProcessorContainer) pos.next();
			addContainer(element);
		}
	}
	
	public CompositeProcessorContainer(ContentProcessorContainer composite) {
		super();
		addContainer(composite);
	}
	
	public CompositeProcessorContainer() {
		// Starts with no containers, so every getter returns an empty list until addContainer is
		// called.
		this(new ArrayList());
	}
}
