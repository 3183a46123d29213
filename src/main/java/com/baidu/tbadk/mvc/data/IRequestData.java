/*
 * Implemented by the request data of NetAutoModel; MvcNetMessage.encode calls it when the message
 * is sent.
 */
package com.baidu.tbadk.mvc.data;

/** The request data of an MVC net model: it makes the protobuf request sent for it. */
public interface IRequestData {
    /**
     * needCommonParams is passed through unchanged from the library's encode call.
     */
    Object encodeProtobuf(boolean needCommonParams);
}
