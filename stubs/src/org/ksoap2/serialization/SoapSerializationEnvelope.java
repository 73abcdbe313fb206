// Stand-in for ksoap2's SoapSerializationEnvelope (org.ksoap2, not served by any registry): writes a SoapObject request as a SOAP envelope and reads the reply body back into SoapObject/SoapPrimitive.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * dotNet 为 true 时参数元素与方法元素同在其命名空间（.NET 服务要求）；否则参数元素不带命名空间。
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * 写出 Envelope/Body/方法元素及其参数，空值参数写成空元素。
     */
    public void write(XmlSerializer xml) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        xml.startDocument("UTF-8", null);
        xml.setPrefix("soap", ENV12);
        xml.startTag(ENV12, "Envelope");
        xml.startTag(ENV12, "Body");
        String ns = request.getNamespace() != null ? request.getNamespace() : "";
        xml.setPrefix(dotNet ? "" : "n0", ns);
        xml.startTag(ns, request.getName());
        String childNs = dotNet ? ns : "";
        for (int i = 0; i < request.getPropertyCount(); i++) {
            Object value = request.getProperty(i);
            xml.startTag(childNs, request.getPropertyName(i));
            // A null value becomes an empty element with no nil attribute, and no element gets an
            // xsi:type attribute; ksoap2 marks a null with xsi:nil and writes xsi:type unless
            // implicitTypes is set.
            if (value != null) {
                xml.text(value.toString());
            }
            xml.endTag(childNs, request.getPropertyName(i));
        }
        xml.endTag(ns, request.getName());
        xml.endTag(ENV12, "Body");
        xml.endTag(ENV12, "Envelope");
        xml.endDocument();
    }

    /**
     * 解析应答的 Body：Fault 抛出 IOException，否则第一个子元素成为 bodyIn。
     * parser 须开启命名空间处理。
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        boolean inBody = false;
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (!inBody) {
                inBody = "Body".equals(parser.getName());
                continue;
            }
            if ("Fault".equals(parser.getName())) {
                throw new IOException("SOAP Fault: " + readFault(parser));
            }
            Object element = readElement(parser);
            bodyIn = element instanceof SoapObject ? element
                    : new SoapObject(parser.getNamespace(), parser.getName());
            return;
        }
        throw new XmlPullParserException("no SOAP Body in reply");
    }

    private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String ns = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(ns, name);
                }
                String childName = parser.getName();
                object.addProperty(childName, readElement(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of reply");
            }
        }
        return object != null ? object : new SoapPrimitive(text.toString());
    }

    /** Fault 内全部文本（Code/Reason 等）以空格相连。 */
    private String readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder sb = new StringBuilder();
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (parser.getEventType() == XmlPullParser.TEXT && parser.getText().trim().length() > 0) {
                sb.append(sb.length() > 0 ? " " : "").append(parser.getText().trim());
            } else if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        return sb.toString();
    }
}
