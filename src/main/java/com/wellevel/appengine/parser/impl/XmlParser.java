/*
 * Maps an XML response string onto the requested class with the Simple XML Persister.
 */
package com.wellevel.appengine.parser.impl;

import com.wellevel.appengine.parser.IParser;

import org.simpleframework.xml.core.Persister;

public class XmlParser implements IParser {
    @Override
    public Object read(Class<?> responseObject, String serverResponse) throws Exception {
        Persister serializer = new Persister();
        // Passing false turns off strict mode, so XML elements with no matching field do not fail
        // the read.
        return serializer.read(responseObject, serverResponse, false);
    }
}
