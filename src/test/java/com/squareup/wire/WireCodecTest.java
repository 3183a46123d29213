package com.squareup.wire;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import tbclient.CartoonReader.CartoonReaderResIdl;
import tbclient.CartoonReader.DataRes;
import tbclient.CartoonReader.Images;

public class WireCodecTest {

    private static Images image(String url, int height, int width) {
        Images.Builder b = new Images.Builder();
        b.img_url = url;
        b.height = height;
        b.width = width;
        return b.build(false);
    }

    @Test
    public void nestedMessageRoundTrips() throws Exception {
        tbclient.Error.Builder error = new tbclient.Error.Builder();
        error.errorno = -3;
        error.usermsg = "\u51fa\u9519 failed";
        DataRes.Builder data = new DataRes.Builder();
        data.chapter_name = "Chapter 1";
        data.thread_id = 1234567890123L;
        data.chapter_vip = -1; // uint32 0xFFFFFFFF held in an Integer
        data.images = Arrays.asList(image("http://a/1.jpg", 800, 600), image("http://a/2.jpg", 1024, 768));
        CartoonReaderResIdl.Builder res = new CartoonReaderResIdl.Builder();
        res.error = error.build(false);
        res.data = data.build(false);

        byte[] bytes = res.build(false).toByteArray();
        CartoonReaderResIdl back = new Wire(new Class[0]).parseFrom(bytes, CartoonReaderResIdl.class);

        assertEquals(Integer.valueOf(-3), back.error.errorno);
        assertEquals("\u51fa\u9519 failed", back.error.usermsg);
        assertEquals("", back.error.errmsg); // absent, so filled with its default
        assertEquals("Chapter 1", back.data.chapter_name);
        assertEquals(Long.valueOf(1234567890123L), back.data.thread_id);
        assertEquals(Integer.valueOf(-1), back.data.chapter_vip);
        assertEquals(Integer.valueOf(0), back.data.is_favor);
        List<Images> images = back.data.images;
        assertEquals(2, images.size());
        assertEquals("http://a/2.jpg", images.get(1).img_url);
        assertEquals(Integer.valueOf(800), images.get(0).height);
        assertEquals(Integer.valueOf(768), images.get(1).width);
    }

    @Test
    public void unknownTagsAreSkipped() throws Exception {
        byte[] bytes = {
            (byte) 0x48, (byte) 0x96, 0x01,      // tag 9, varint 150 (unknown)
            0x52, 0x02, 'x', 'y',                // tag 10, length-delimited "xy" (unknown)
            0x5D, 1, 2, 3, 4,                    // tag 11, fixed32 (unknown)
            0x08, 0x07,                          // tag 1 errorno = 7
            0x12, 0x02, 'o', 'k',                // tag 2 usermsg = "ok"
        };
        tbclient.Error error = new Wire().parseFrom(bytes, tbclient.Error.class);
        assertEquals(Integer.valueOf(7), error.errorno);
        assertEquals("ok", error.usermsg);
    }
}
