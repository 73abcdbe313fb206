// Stand-in for ksoap2's SoapObject (org.ksoap2, not served by any registry): a SOAP element with named child properties, for requests and parsed replies.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求中为方法元素及其参数；应答中为含子元素的元素，子元素按出现顺序成为属性
 * （只含文本的为 SoapPrimitive，含子元素的为 SoapObject）。
 */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> propertyNames = new ArrayList<String>();
    private final List<Object> properties = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        properties.add(value);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index);
    }

    public String getPropertyName(int index) {
        return propertyNames.get(index);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (int i = 0; i < properties.size(); i++) {
            sb.append(propertyNames.get(i)).append('=').append(properties.get(i)).append("; ");
        }
        return sb.append('}').toString();
    }
}
