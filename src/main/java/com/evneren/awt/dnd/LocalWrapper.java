package com.evneren.awt.dnd;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
	Wraps an object for local transfer; the object is serialized only if it is Serializable.
*/
public class LocalWrapper implements Serializable {

	/**
	 * An empty vector or a missing marker leaves data null.
	 */
	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		try {
			in.defaultReadObject();
			Vector storedata = (Vector)in.readObject();
			int element = 0;

			// The vector holds a "wrappedData" marker followed by the data
			if (element < storedata.size() 
					&& storedata.elementAt(element++).equals("wrappedData")) 
				this.data = storedata.elementAt(element++);
		}
		finally {}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		try {
			out.defaultWriteObject();
			// Data that is null or not Serializable is written as an empty vector, so it reads
			// back as null.
			Vector storedata = new Vector();
			
			// Write objects to the vector
			if (data != null && data instanceof Serializable) {
				storedata.addElement("wrappedData");
				storedata.addElement(data);
			}
			
			out.writeObject(storedata);
		}
		finally {}
	}
	
	public String toString() {
		try {
			return getClass().getName() + "[data=" + data + "]";
		}
		finally {}
	}
	
	/**
		Return the wrapped object
	*/	
	public Object getData() {
		return data;
	}
		
	public LocalWrapper(Object data) {
		super();
		this.data = data;
	}
	
	/**
	 * Transient so default serialization skips it. writeObject and readObject carry it instead.
	 */
	private transient Object data;
}
