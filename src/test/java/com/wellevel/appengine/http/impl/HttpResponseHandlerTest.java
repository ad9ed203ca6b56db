package com.wellevel.appengine.http.impl;

import com.wellevel.appengine.FixedAnswerServer;
import com.wellevel.appengine.exception.WellevelError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import io.intrepid.febrezehome.TestCloud;
import io.intrepid.febrezehome.network.WellevelApi;

import static org.junit.Assert.assertEquals;

/**
 * How the SDK turns what the cloud answers into the error the app's callback gets.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpResponseHandlerTest {

    private static final String SOAP_12 = "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
            + "<soap:Body><soap:Fault><soap:Code><soap:Value>soap:Receiver</soap:Value></soap:Code>"
            + "<soap:Reason><soap:Text xml:lang=\"en\">Service is down</soap:Text></soap:Reason>"
            + "</soap:Fault></soap:Body></soap:Envelope>";
    private static final String SOAP_11 = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
            + "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>Service is busy</faultstring>"
            + "</soap:Fault></soap:Body></soap:Envelope>";

    @Test
    public void faultBodiesGiveTheirCodeAndMessage() throws Exception {
        assertError(2001, "Service is down", activateFrom(500, SOAP_12));
        assertError(2001, "Service is busy", activateFrom(500, SOAP_11));
    }

    @Test
    public void unreadableSuccessBodyGives2004() throws Exception {
        WellevelError error = (WellevelError) activateFrom(200, "<activateUserResponse><retCode>0</ret");

        assertEquals(2004, error.getErrorCode());
    }

    private static Object activateFrom(int status, String body) throws Exception {
        FixedAnswerServer server = FixedAnswerServer.start(status, body, 0);
        try {
            AtomicReference<Object> result = new AtomicReference<>();
            WellevelApi.activateUser("123456", result::set, result::set);
            TestCloud.waitFor(() -> result.get() != null);
            return result.get();
        } finally {
            server.stop();
        }
    }

    private static void assertError(int code, String message, Object result) {
        assertEquals(code, ((WellevelError) result).getErrorCode());
        assertEquals(message, ((WellevelError) result).getErrorMessage());
    }
}
