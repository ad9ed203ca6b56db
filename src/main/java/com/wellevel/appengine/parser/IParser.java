/*
 * Turns a server response string into an object of a given class.
 */
package com.wellevel.appengine.parser;

public interface IParser {
	public Object read(Class<?> responseObject, String serverResponse) throws Exception;
}
