package com.evneren.eportal.explore;

/**
 * TypeReferencable is an interface that requires an object to have a
 * `type' descriptor, in the form of a TypeReference.  TypeReferences
 * are used to describe any object that has a type.
 * @see TypeReference
 */

public interface TypeReferenceable {
	
	/**
	 * getTypeReference() returns the TypeReference used to describe
	 * this objects type relationship.  TypeReferences must be
	 * must be nonnull.
	 * @return The non null TypeReference describing this objects type.
	 */
	
	TypeReference getTypeReference();
}
