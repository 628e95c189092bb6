package com.evneren.eportal.component;

/**
*
* The PWTFieldNotDefinedException is thrown when the set/get method is invoked for
* a field (identified using a number) and that field number is not defined for that
* class type.
*/

public class PWTFieldNotDefinedException extends PWTRuntimeException {
	
	/**
	* Creates a PWTFieldNotDefinedException with the given message and cause.
	* 
	* @param 	msg
	* 			The reason for the exception.
	* 
	* @param 	cause
	* 			The cause for the exception (the exception that was the cause
	*			of the exception to be thrown.).
	*/
	
	public PWTFieldNotDefinedException(String msg, Throwable cause) {
		// The message goes to the superclass, and the cause is attached afterwards as the previous
		// exception.
		super(msg);
		setPreviousException(cause);
	}
	
	/**
	* Creates a PWTFieldNotDefinedException with the given cause.
	* 
	* @param 	cause
	* 			The cause for the exception (the exception that was the cause
	*			of the exception to be thrown.).
	*/
	
	public PWTFieldNotDefinedException(Throwable cause) {
		// Uses the no-argument superclass constructor, so only the cause is recorded and no
		// message is set here.
		setPreviousException(cause);
	}
	
	/**
	* Creates a PWTFieldNotDefinedException with the given message.
	* 
	* @param 	msg
	* 			The reason for the exception.
	*/

	public PWTFieldNotDefinedException(String msg) {
		super(msg);
	}
	
	/**
	* Creates a PWTFieldNotDefinedException (with a generic message).
	*/

	public PWTFieldNotDefinedException() {
		// With no arguments, this exception carries this fixed text as its message.
		super("The field specified is not a registered field of this class (component type)!");
	}
}
