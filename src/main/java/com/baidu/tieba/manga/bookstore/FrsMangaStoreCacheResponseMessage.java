/*
 * Turns cached book-store bytes into a BookStoreData under command 2003015, the same number as the
 * cache request. An error in the parsed response is copied onto the message. Data is built only
 * while the error code stays zero.
 */
package com.baidu.tieba.manga.bookstore;

import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.squareup.wire.Wire;

import tbclient.GetBookStore.GetBookStoreResIdl;

/**
 *
 * 读取缓存的返回数据
 */
public class FrsMangaStoreCacheResponseMessage extends CustomResponsedMessage<Object> {

    private BookStoreData mBookStoreData;

    public FrsMangaStoreCacheResponseMessage(){
        super(2003015);
    }



    /**
     * Exceptions from parsing are thrown to the caller. On a non-zero error or missing data,
     * getBookStoreData keeps returning null.
     */
    public void decodeInBackGround(int cmd, byte[] originByteData) throws Exception {
        Wire wire = new Wire();
        GetBookStoreResIdl res = wire.parseFrom(originByteData , GetBookStoreResIdl.class);
        if (res != null) {
            if (res.error != null) {
                setError(res.error.errorno);
                setErrorString(res.error.usermsg);
            }
            if(getError()== 0){
                if (res.data != null){
                    mBookStoreData = new BookStoreData();
                    mBookStoreData.setData(res.data);
                }
            }
        }
    }

    public BookStoreData getBookStoreData() {
        return mBookStoreData;
    }

}
