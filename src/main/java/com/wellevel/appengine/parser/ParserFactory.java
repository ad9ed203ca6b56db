package com.wellevel.appengine.parser;

import com.wellevel.appengine.parser.impl.JSONParser;
import com.wellevel.appengine.parser.impl.XmlParser;

/**
 * Factory for Parser objects.
 * Creates a type specific instance of parser.
 */
public class ParserFactory {

	/**
	 * 
	 * @param parserType
	 * 			Type of parser.
	 * @return IParser
	 * 			Returns type specific instance of IParser.
	 */
	public static IParser getParser(ParserType parserType) {
		// Stays null for any ParserType without a case here. A null parserType makes the switch
		// throw NullPointerException.
		IParser parser = null;
		switch (parserType) {
		case PT_XML:
			parser = new XmlParser();
			break;

        case PT_JSON:
            parser = new JSONParser();
            break;
		}
		return parser;
	}

}
