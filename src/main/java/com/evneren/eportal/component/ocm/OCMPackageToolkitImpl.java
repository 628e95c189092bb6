/*
 * Static factory that builds an OCMObjectReference from a numeric id and a key.
 */
package com.evneren.eportal.component.ocm;

public class OCMPackageToolkitImpl 
{
	public static OCMObjectReference makeOCMObjectReference(long id,String key)	
	{
		return new OCMObjectReference(id,key);
	}
}
