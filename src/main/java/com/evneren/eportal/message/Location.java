package com.evneren.eportal.message;

import com.evneren.eportal.component.ReferencableComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The Location class contains static methods that manage
 * where to place the result of a handled Action invoked within the context
 * of a PortalServerRequestContext.
 */
public class Location {

	/**
	 * StringTokenizer drops empty tokens, so fromString("a,,b") gives [a, b] and "" gives []. An
	 * element containing a comma does not survive toString followed by fromString.
	 */
	private static final String PATH_SEPARATOR = ",";
	
	public final static String NAMEDFRAME_PREFIX = "frame:";
	public final static String NAMEDCOMPONENT_PREFIX = "comp:";
	public final static String GRID_PREFIX = "grid:";
	
	/**
	 * This is used to represent a simple unrelative location in a string list
	 * format.
	 * 
	 * @param location Grid, dialog, or named frame reference to transform into
	 *                 a path.
	 * @return The List containing the location in the spec form.
	 */
	public static List pathForUnaryLocation(String location){
		List spec = new ArrayList( 1);
		
		spec.add( location);

		return spec;
	}

	/**
	 * Get the location reference for a path: the path elements joined by
	 * the path separator.
	 * 
	 * @param path The path to convert to a string
	 * @return The string representing the location for this path.
	 */
	public static String toString( List path){
		// The capacity is only an estimate of 10 chars per element. Example: [top, comp:5] gives
		// "top,comp:5"; an empty list gives "".
		StringBuffer location = new StringBuffer( path.size() * 10);
		
		for( Iterator i = path.iterator(); i.hasNext();){
			String segment = (String)i.next();
			location.append( segment);
			location.append( PATH_SEPARATOR);
		}

		// remove last delimmeter
		int index = location.length() - 1;
		if ( index >= 0) location.deleteCharAt ( index);
		
		return location.toString();
	}

	/**
	 * Get the List representation of this path.
	 * 
	 * @return List that represents a move path.
	 */
	public static List fromString( String relativePath){
		List path = new ArrayList( 1);
		
		StringTokenizer stringTokenizer = new StringTokenizer( relativePath, PATH_SEPARATOR);
		
		while( stringTokenizer.hasMoreTokens()){
			path.add(  stringTokenizer.nextToken());
		}
		
		return path;
	}

	

	//
	// Helper functions for building location refs.
	// 
	
	/**
	 * Returns the grid position reference "grid:row:column".
	 * 
	 * @param row Grid row.
	 * @param column Grid column.
	 * @return the grid position reference.
	 */
	public static String getGridPositionReference( int row, int column){
		// Example: (2, 3) gives "grid:2:3", a single path element.
		return new StringBuffer().append( GRID_PREFIX).append( row).append( ':').append( column).toString();
	}
	

	public static String getNamedFrameReference( String frameName){
		return new StringBuffer().append( NAMEDFRAME_PREFIX).append( frameName).toString();
	}
	
	/**
	 * Returns the named component reference reference "comp:refid".
	 * 
	 * @param componentRef Component to get the reference for.
	 * @return The named component reference.
	 */
	public static String getNamedComponentReference( ReferencableComponent componentRef){
		// Example: a refID of 42 gives "comp:42".
		return new StringBuffer().append( NAMEDCOMPONENT_PREFIX).append( componentRef.getReference().getRefID()).toString();
	}
	
	
	public final static String PARENT = "parent";
	public final static String SELF = "self";
	public final static String NEW = "new";
	/**
	 * ComponentNode.getLocation writes the same "top" literal rather than this constant, so both
	 * must change together.
	 */
	public final static String TOP = "top";

}
