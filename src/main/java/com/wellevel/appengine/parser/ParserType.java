package com.wellevel.appengine.parser;

/**
 * Types of parser that ParserFactory can create.
 */
public enum ParserType {
	PT_XML,
	PT_JSON
}
