package com.evneren.eportal.activation;

import java.io.OutputStream;

/**
 * This class is used as an interface to generate a file.
 */
public interface Generator
{
	/**
	 * No IOException is declared, so implementations must report write failures unchecked.
	 */
	public void generate(OutputStream out);
}
