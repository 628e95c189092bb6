/*
 * Keeps a single LockUtil, created at class load, whose SyncUtil is built once and shared through
 * getSync.
 */
package com.evneren.eportal.redirection.replacement.lock;

import com.evneren.eportal.util.sync.SyncUtil;

public class LockUtil {
	private SyncUtil m_sync = null;

	private static LockUtil m_instance = new LockUtil();

	public SyncUtil getSync() {
		return m_sync;
	}

	public static LockUtil getInstance() {
		return m_instance;
	}

	/**
	 * Being protected, this constructor can only be called from this package or subclasses.
	 */
	protected LockUtil() {
		// Create our synchronization utility here...
		m_sync = new SyncUtil(100);

	}
}
