package com.evneren.eportal.activation;

import java.io.IOException;

/**
 * This interface defines an entry point that will be used to preprocess
 * the Portal before running the command line.  For example, this might
 * generate files from templates before trying to start up a server that
 * uses one of the generated files.
 */
public interface Preprocessor
{
	/**
	 * The whole argument string is passed in one piece, and the implementation tokenizes it
	 * itself.
	 */
	public void preprocess(String preprocessorArgs) throws IOException;
}
