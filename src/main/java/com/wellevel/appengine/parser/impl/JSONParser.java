/*
 * Maps a JSON response string onto the requested class with a Jackson ObjectMapper.
 */
package com.wellevel.appengine.parser.impl;

import com.wellevel.appengine.parser.IParser;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JSONParser implements IParser {
    @Override
    public Object read(Class<?> responseObject, String serverResponse) throws Exception {
        // A new mapper is built on each call, so reads share no state.
        ObjectMapper mapper = new ObjectMapper();
        return mapper.readValue(serverResponse, responseObject);
    }
}
