/*
 * Holds a list of SDSReferencable items together with a mode code for copy, cut or share, and
 * tells registered BufferListener objects when the list empties or grows. add and clear change the
 * list first and then notify each listener in the order it was registered, each time with a fresh
 * BufferEvent whose source is this buffer.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

import com.evneren.eportal.directory.SDSReferencable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditBuffer {
    List m_list;
    ArrayList m_listeners = new ArrayList();
    private int m_bufferType;
    /**
     * These are the mode codes setBufferType accepts; until one is set, getBufferType returns the
     * int default 0.
     */
    public static final int SHARE_TYPE = 202;
    public static final int CUT_TYPE = 201;
    public static final int COPY_TYPE = 200;

    private void fireBufferClearedEvent() {
        BufferEvent be = new BufferEvent(this);
        for (Iterator it = m_listeners.iterator(); it.hasNext();) {
            BufferListener bl = (BufferListener) it.next();
            bl.bufferCleared(be);
        }
    }

    public void fireItemAddedEvent() {
        BufferEvent be = new BufferEvent(this);
        for (Iterator it = m_listeners.iterator(); it.hasNext();) {
            BufferListener bl = (BufferListener) it.next();
            bl.itemAdded(be);
        }
    }

    public void removeBufferListener(BufferListener bl) {
        m_listeners.remove(bl);
    }

    /**
     * The new listener is told the current state at once: bufferCleared if the list is empty,
     * otherwise itemAdded.
     */
    public void addBufferListener(BufferListener bl) {
        m_listeners.add(bl);
        if (isEmpty())
            bl.bufferCleared(new BufferEvent(this));
        else
            bl.itemAdded(new BufferEvent(this));
    }

    public boolean isEmpty() {
        return m_list.size() == 0;
    }

    public int getBufferType() {
        return m_bufferType;
    }

    /**
     * Any code other than 200, 201 or 202 is ignored, so the previous mode stays in place.
     */
    public void setBufferType(int m_bufferType) {
        if (m_bufferType == COPY_TYPE || m_bufferType == CUT_TYPE || m_bufferType == SHARE_TYPE)
            this.m_bufferType = m_bufferType;

    }

    public void clear() {
        m_list.clear();
        fireBufferClearedEvent();
    }

    public Iterator getElements() {
        return m_list.iterator();
    }

    public boolean contains(Object obj) {
        return m_list.contains(obj);
    }

    /**
     * itemAdded fires after the item is stored, so listeners that read getElements already see the
     * new item.
     */
    public boolean add(SDSReferencable ref) {
        boolean result = m_list.add(ref);
        fireItemAddedEvent();
        return result;
    }

    public EditBuffer() {
        m_list = new ArrayList();
    }
}
