/*
 * A marker type for protobuf HTTP replies; NetAutoModel registers a subclass of it as its HTTP
 * reply class.
 */
package com.baidu.tbadk.mvc.message;

/** An HTTP reply of an MVC model whose body is the protobuf message W. */
public class MvcProtobufHttpResponsedMessage<P, W> extends MvcHttpResponsedMessage<P> {
    public MvcProtobufHttpResponsedMessage(int cmd) {
        super(cmd);
    }
}
