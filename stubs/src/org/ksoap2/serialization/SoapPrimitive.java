// Stand-in for ksoap2's SoapPrimitive (org.ksoap2, not served by any registry): a SOAP reply element that holds only text.
package org.ksoap2.serialization;

/**
 * toString() 给出元素的文本。
 */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
