package com.evneren.awt.dnd;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
	A Transferable that support drag and drop within the same JVM. 
	<em>functionFlavor</em> is used to identify it.
 <p>
	Example on how to use: <pre>
	<code>
	&nbsp;public static void main(String[] args) {
	&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Object object = new Object();
	&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;LocalTransferable t = new LocalTransferable(object);
	&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;if (t.isDataFlavorSupported(LocalTransferable.functionFlavor)) {
	&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Object data = t.getTransferData(LocalTransferable.functionFlavor);
	&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Object myObject = ((LocalWrapper)data).getData();
	&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;}
	&nbsp;&nbsp;&nbsp;&nbsp;}
	</code>
	</pre>
	@see LocalWrapper
*/
public class LocalTransferable implements ClipboardOwner, Transferable {

	/**
	Construct a Transferable with data wrapped by LocalWrapper.
	<p> If object is already a LocalWrapper, it will be used directly. Otherwise it is wrapped
	*/
	public LocalTransferable(Object data) {
		// Passing a LocalWrapper keeps it from being wrapped twice. Any other value, null
		// included, is wrapped.
		if (data instanceof LocalWrapper)
			this.wrapper = (LocalWrapper)data;
		else this.wrapper = new LocalWrapper(data);
	}

	/**
		Return the wrapper as String
	*/
	public String toString() {
		try {
			return getClass().getName() + "[data=" + wrapper + "]";
		}
		finally {}
	}

	/**
		Nothing needs to be done when the clipboard content changes
	*/
	public void lostOwnership(Clipboard clipboard, Transferable contents) {}
	
	/**
		Return the data if the data flavor is supported.
		<p>
		@exception IOException but it is never thrown
		@return the transferred LocalWrapper as java.lang.Object
	*/
	public Object getTransferData(DataFlavor flavor) throws IOException, UnsupportedFlavorException {
		// Only functionFlavor is supported, and the result is the LocalWrapper itself, not the
		// wrapped object. Callers call getData() on it.
		boolean supported = false;

		try {
			DataFlavor[] flavors = getTransferDataFlavors();

			if (flavors != null) 
				for (int i = flavors.length - 1; i >= 0; i--) 
					if (flavors[i].equals(flavor)) {
						supported = true;
						break;
					}
		}
		finally {}

		if (supported) return wrapper;
		else throw new UnsupportedFlavorException(flavor);
	}
	
	/**
		Return true if allowed flavor
		@return	true	if flavor supports
	*/
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		try {
			if (flavor == null)
				return false;
				
			DataFlavor[] flavors = getTransferDataFlavors();
	
			if (flavors != null) 
				for (int i = flavors.length - 1; i >= 0; i--) 
					if (flavors[i].equals(flavor)) 
						return true;
		}
		finally {}
		return false;
	}

	/**
		Return flavors
	*/
	public DataFlavor[] getTransferDataFlavors() {
		// The shared static array itself is returned, so callers must not change it.
		return flavors;		
	}

	/**
		The flavors are very specific
	*/
	private static final DataFlavor[] flavors;

	/**
		A special flavor identifies LocalWrapper
	*/	
	public static final DataFlavor functionFlavor;

	static {
		// This MIME type is the standard one for object references kept within the same JVM. Its
		// class parameter makes LocalWrapper the representation class.
		functionFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class=" 
				+ ((LocalTransferable.localWrapperClass == null) 
				? (LocalTransferable.localWrapperClass = classForName("com.evneren.awt.dnd.LocalWrapper")) 
				: LocalTransferable.localWrapperClass).getName(), "Local Object");
		// Must come after functionFlavor is set, or the array would hold null.
		flavors = new DataFlavor[] {functionFlavor};
	}

	/**
		forName + error checking
	*/
	static Class classForName(String className) {
		// Turns ClassNotFoundException into an error because the static initializer that calls
		// this cannot throw checked exceptions.
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
		used in functionFlavor
	*/
	static Class localWrapperClass;
	
	/**
		the data wrapper
	*/
	protected LocalWrapper wrapper;
}
