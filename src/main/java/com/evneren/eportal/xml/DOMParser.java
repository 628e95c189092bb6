package com.evneren.eportal.xml;

/**
 * The parser ServerXMLLoader loads by name (a DOMParserWrapper with a public no-argument
 * constructor).
 */
public class DOMParser extends DOMParserWrapper
{
	public DOMParser()
	{
		super();
	}
}
