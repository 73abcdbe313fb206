package org.ksoap2.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The QueryHealthInfo call as chat/AssociatorActivity and doctor/MemberSpaceActivity make it. */
@RunWith(RobolectricTestRunner.class)
public class HttpTransportSETest {
    private static final String NS = "http://tempuri.org/";
    private HttpServer server;
    private String url;
    private volatile String requestBody;
    private volatile String contentType;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/PHforAppService.asmx", ex -> {
            requestBody = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            boolean known = requestBody.contains("<tel>13800000000</tel>");
            String body = known
                    ? "<QueryHealthInfoResponse xmlns=\"" + NS + "\"><QueryHealthInfoResult>"
                    + "[{\"name\":\"张三\"}]</QueryHealthInfoResult></QueryHealthInfoResponse>"
                    : "<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code>"
                    + "<soap:Reason><soap:Text xml:lang=\"zh\">号码不存在</soap:Text></soap:Reason></soap:Fault>";
            respond(ex, known ? 200 : 500, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
                    + body + "</soap:Body></soap:Envelope>");
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/PHforAppService.asmx";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void callPostsEnvelopeAndReadsResult() throws Exception {
        SoapSerializationEnvelope envelope = query("13800000000");
        SoapObject bodyIn = (SoapObject) envelope.bodyIn;

        assertEquals(1, bodyIn.getPropertyCount());
        assertEquals("[{\"name\":\"张三\"}]", bodyIn.getProperty(0).toString());
        assertTrue(contentType, contentType.startsWith("application/soap+xml")
                && contentType.contains("action=\"http://tempuri.org/QueryHealthInfo\""));
        assertTrue(requestBody, requestBody.contains("<QueryHealthInfo xmlns=\"" + NS + "\"><tel>13800000000</tel><idcard>110101199001011234</idcard></QueryHealthInfo>"));
        assertTrue(requestBody, requestBody.contains("http://www.w3.org/2003/05/soap-envelope"));
    }

    @Test
    public void faultIsThrownAsIOException() throws Exception {
        try {
            query("0");
            throw new AssertionError("no IOException");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("号码不存在"));
        }
    }

    private SoapSerializationEnvelope query(String tel) throws Exception {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        SoapObject request = new SoapObject(NS, "QueryHealthInfo");
        request.addProperty("tel", tel);
        request.addProperty("idcard", "110101199001011234");
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        new HttpTransportSE(url).call(NS + "QueryHealthInfo", envelope);
        return envelope;
    }

    private static void respond(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/soap+xml; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
