package com.wellevel.appengine.account.response;

import com.wellevel.appengine.WellevelResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Reason text of a SOAP 1.2 fault, read from the whole envelope (Envelope/Body/Fault/Reason/Text).
 */
@Root(name = "Envelope")
public class Reason extends WellevelResponse {

    private static final long serialVersionUID = 2318816424379620174L;

    @Path("Body/Fault/Reason")
    @Element(name = "Text", required = false)
    protected String text;

    /**
     * Gets the reason text.
     */
    public String getText() {
        return text;
    }
}
