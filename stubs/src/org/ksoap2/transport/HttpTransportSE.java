// Stand-in for ksoap2's HttpTransportSE (org.ksoap2, not served by any registry): posts a SOAP 1.2 envelope over HTTP through OkHttp 3 and parses the reply into the envelope.
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * call() 在调用线程上同步执行，须在后台线程调用。
 */
public class HttpTransportSE {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * 发送 envelope.bodyOut，应答写入 envelope.bodyIn。SOAP Fault 或无法解析的非 2xx 应答抛出 IOException。
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        // Any envelope that is not a SoapSerializationEnvelope fails this cast, where ksoap2's
        // HttpTransportSE also accepts a plain SoapEnvelope.
        SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(writer);
        soap.write(serializer);

        MediaType type = MediaType.parse("application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(type, writer.toString().getBytes("UTF-8")))
                .build();
        Response response = CLIENT.newCall(request).execute();
        byte[] body;
        try {
            body = response.body().bytes();
        } finally {
            response.close();
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(body), null);
        try {
            soap.parse(parser);
        } catch (XmlPullParserException e) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            throw e;
        }
    }
}
