/*
 * Request carried by HTTP. NetTransport.post sends its body raw when one is set, else builds a
 * form from the params.
 */
package com.baidu.adp.framework.message;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An HTTP request: form params, or the bytes of an encoded NetMessage (its extra). */
public class HttpMessage extends Message<List<Map.Entry<String, Object>>> {
    /**
     * Insertion order is kept and repeated names are allowed; getData returns this live list, so
     * NetTransport adds BDUSS straight into it.
     */
    private final List<Map.Entry<String, Object>> mParams = new ArrayList<>();
    /**
     * Null means form mode; the NetMessage path sets the encoded bytes here.
     */
    private byte[] mBody;

    public HttpMessage(int cmd) {
        super(cmd);
    }

    public void addParam(String name, Object value) {
        mParams.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    @Override
    public List<Map.Entry<String, Object>> getData() {
        return mParams;
    }

    public byte[] getBody() {
        return mBody;
    }

    public void setBody(byte[] body) {
        mBody = body;
    }
}
