/*
 * Adapts the TOPLink SQLServerPlatform for PostgreSQL by supplying PostgreSQL column type names
 * and by changing how literal numbers, byte arrays and booleans are written into SQL text.
 * buildFieldTypes builds the Java-class-to-column-type table, getting each Class through
 * classForName and keeping it in a static cache field. Each append method writes one value to the
 * supplied Writer.
 */
package com.evneren.eportal.persistence;

import TOPLink.Private.DatabaseAccess.FieldTypeDefinition;
import TOPLink.Private.DatabaseAccess.SQLServerPlatform;
import TOPLink.Private.Helper.Helper;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;

/**
 * Anything not overridden here is inherited unchanged from SQLServerPlatform.
 */
public class PostgreSQLPlatform extends SQLServerPlatform {
	/**
	 * Each of these static fields starts null and is filled by buildFieldTypes the first time its
	 * class is looked up, then reused by later calls; all instances share them.
	 */
	static Class timeClassCache;
	static Class timestampClassCache;
	static Class dateClassCache;
	static Class characterArrayClassCache;
	static Class byteArrayClassCache;
	static Class characterClassCache;
	static Class stringClassCache;
	static Class bigDecimalClassCache;
	static Class bigIntegerClassCache;
	static Class byteClassCache;
	static Class shortClassCache;
	static Class doubleClassCache;
	static Class floatClassCache;
	static Class longClassCache;
	static Class integerClassCache;
	static Class booleanClassCache;

	/**
	 * Construct new platform.
	 */
	public PostgreSQLPlatform() {
		super();
		// Both flags are inherited fields, set after super() so these values replace whatever the
		// parent constructor left in them.
		usesByteArrayBinding = false;
		usesNativeSQL = true;
	}

	/**
	 * Add java type to database representation mapping
	 */
	protected Hashtable buildFieldTypes() {
		Hashtable fieldTypeMapping;

		// A new table is built on every call; only the Class objects are reused across calls.
		fieldTypeMapping = new Hashtable();
		// Every entry follows the same pattern: if the cache field is null, load the class by name
		// and store it, otherwise take the cached Class. The value is the PostgreSQL type name,
		// here with false as the FieldTypeDefinition's second argument.
		fieldTypeMapping.put((booleanClassCache == null) ? (booleanClassCache = classForName("java.lang.Boolean")) : booleanClassCache, new FieldTypeDefinition("BOOL", false));
		fieldTypeMapping.put((integerClassCache == null) ? (integerClassCache = classForName("java.lang.Integer")) : integerClassCache, new FieldTypeDefinition("INT4", false));
		fieldTypeMapping.put((longClassCache == null) ? (longClassCache = classForName("java.lang.Long")) : longClassCache, new FieldTypeDefinition("INT8", false));
		fieldTypeMapping.put((floatClassCache == null) ? (floatClassCache = classForName("java.lang.Float")) : floatClassCache, new FieldTypeDefinition("FLOAT4", false));
		fieldTypeMapping.put((doubleClassCache == null) ? (doubleClassCache = classForName("java.lang.Double")) : doubleClassCache, new FieldTypeDefinition("FLOAT8", false));
		fieldTypeMapping.put((shortClassCache == null) ? (shortClassCache = classForName("java.lang.Short")) : shortClassCache, new FieldTypeDefinition("INT2", false));
		// Byte and Short both map to INT2.
		fieldTypeMapping.put((byteClassCache == null) ? (byteClassCache = classForName("java.lang.Byte")) : byteClassCache, new FieldTypeDefinition("INT2", false));
		// BigInteger gets NUMERIC with 19 as its only number argument, while BigDecimal below gets
		// NUMERIC with 19 and 0, plus the limits passed to setLimits(19, 0, 19).
		fieldTypeMapping.put((bigIntegerClassCache == null) ? (bigIntegerClassCache = classForName("java.math.BigInteger")) : bigIntegerClassCache, new FieldTypeDefinition("NUMERIC", 19));
		fieldTypeMapping.put((bigDecimalClassCache == null) ? (bigDecimalClassCache = classForName("java.math.BigDecimal")) : bigDecimalClassCache, new FieldTypeDefinition("NUMERIC", 19, 0).setLimits(19, 0, 19));
		fieldTypeMapping.put((stringClassCache == null) ? (stringClassCache = classForName("java.lang.String")) : stringClassCache, new FieldTypeDefinition("VARCHAR"));
		fieldTypeMapping.put((characterClassCache == null) ? (characterClassCache = classForName("java.lang.Character")) : characterClassCache, new FieldTypeDefinition("CHAR"));
		// The key is the class of boxed Byte arrays, named by its JVM descriptor, not primitive
		// byte[]; Character arrays also map to TEXT.
		fieldTypeMapping.put((byteArrayClassCache == null) ? (byteArrayClassCache = classForName("[Ljava.lang.Byte;")) : byteArrayClassCache, new FieldTypeDefinition("TEXT"));
		fieldTypeMapping.put((characterArrayClassCache == null) ? (characterArrayClassCache = classForName("[Ljava.lang.Character;")) : characterArrayClassCache, new FieldTypeDefinition("TEXT"));
		fieldTypeMapping.put((dateClassCache == null) ? (dateClassCache = classForName("java.sql.Date")) : dateClassCache, new FieldTypeDefinition("DATE"));
		fieldTypeMapping.put((timestampClassCache == null) ? (timestampClassCache = classForName("java.sql.Timestamp")) : timestampClassCache, new FieldTypeDefinition("TIMESTAMP"));
		fieldTypeMapping.put((timeClassCache == null) ? (timeClassCache = classForName("java.sql.Time")) : timeClassCache, new FieldTypeDefinition("TIME"));
		return fieldTypeMapping;
	}

	/**
	 * Writes the number's toString text between single quotes, so 42 becomes '42' and 3.5 becomes
	 * '3.5' in the SQL.
	 */
	protected void appendNumber(Number number, Writer writer) throws IOException {

		writer.write("'");
		writer.write(number.toString());
		writer.write("'");
	}

	/**
	 * The quoted text is whatever Helper.writeHexString produces for the bytes, with a single
	 * quote written before and after it.
	 */
	protected void appendByteArray(byte[] bytes, Writer writer) throws IOException {
		writer.write("'");
		Helper.writeHexString(bytes, writer);
		writer.write("'");
	}

	/**
	 * Writes the bare keywords true or false with no quotes; a null Boolean throws
	 * NullPointerException from booleanValue.
	 */
	protected void appendBoolean(Boolean bool, Writer writer) throws IOException {
		if (bool.booleanValue())
			writer.write("true");
		else
			writer.write("false");
	}

	/**
	 * Loads a class by name and rethrows a missing class as NoClassDefFoundError with the original
	 * message. Because that is an Error, buildFieldTypes needs no throws clause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}

}
