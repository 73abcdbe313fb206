// Stand-in for ksoap2's SoapEnvelope (org.ksoap2, not served by any registry): the outgoing and incoming SOAP 1.2 body of a call.
package org.ksoap2;

/**
 * bodyOut 为要发送的请求，bodyIn 为 HttpTransportSE.call 解析出的应答。
 */
public class SoapEnvelope {
    /** SOAP 1.2 */
    public static final int VER12 = 120;
    public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
