/*
 * The socket reply base for MVC models; a subclass decodes the frame and stores the result with
 * setData, which getData returns.
 */
package com.baidu.tbadk.mvc.message;

import com.baidu.tbadk.message.websockt.TbSocketReponsedMessage;

/** A socket reply of an MVC model whose body is the protobuf message W, decoded to P. */
public class MvcSocketResponsedMessage<P, W> extends TbSocketReponsedMessage {
    private P mData;

    public MvcSocketResponsedMessage(int cmd) {
        super(cmd);
    }

    /**
     * Narrows the library's getData to P; null until setData is called.
     */
    @Override
    public P getData() {
        return mData;
    }

    protected void setData(P data) {
        mData = data;
    }
}
