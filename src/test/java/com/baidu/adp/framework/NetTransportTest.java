/*
 * Checks how a request is carried: over the socket when an address is set and a socket task is
 * registered, otherwise over HTTP. It also checks that errors and common parameters pass through.
 * One listener on commands 1003096 and 309351 collects every reply into got, and request reads
 * back the newest one after the queue settles.
 */
package com.baidu.adp.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.adp.framework.listener.NetMessageListener;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.login.LoginActivity;
import com.baidu.tieba.manga.category.GetCartoonCategoryHttpResponseMessage;
import com.baidu.tieba.manga.category.GetCartoonCategoryRequestMessage;
import com.baidu.tieba.manga.category.GetCartoonCategorySocketResponseMessage;
import com.baidu.tieba.manga.category.MangaCategoryModel;
import com.squareup.wire.Wire;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import tbclient.GetCartoonCategoryList.GetCartoonCategoryListReqIdl;

@RunWith(RobolectricTestRunner.class)
public class NetTransportTest {
    private final List<ResponsedMessage<?>> got = new ArrayList<>();
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRunner.server();
        new MangaCategoryModel(null, 1); // registers the category tasks
        MessageManager.getInstance().registerListener(new NetMessageListener(1003096, 309351) {
            @Override
            public void onMessage(ResponsedMessage<?> message) {
                got.add(message);
            }
        });
    }

    @After
    public void tearDown() {
        AppRunner.server();
        // The current account is shared application state, so any account a test signed in is
        // cleared here.
        TbadkCoreApplication.setCurrentAccount(null);
    }

    /**
     * Sends a request for page 1 with 10 items in the given category and returns the last reply
     * collected. If no reply arrived, got.get(-1) throws rather than returning null.
     */
    private ResponsedMessage<?> request(int categoryId) {
        GetCartoonCategoryRequestMessage message = new GetCartoonCategoryRequestMessage();
        message.setPn(1);
        message.setRn(10);
        message.setCartoonCategoryId(categoryId);
        MessageManager.getInstance().sendMessage(message);
        AppRunner.untilQuiet();
        return got.get(got.size() - 1);
    }

    @Test
    public void socketWhenConnectedAndRegisteredElseHttp() {
        // Before the socket address is set, the same request goes over HTTP.
        assertTrue(request(1) instanceof GetCartoonCategoryHttpResponseMessage);
        TbConfig.SOCKET_ADDRESS = server.socketAddress();
        ResponsedMessage<?> bySocket = request(1);
        assertTrue(bySocket instanceof GetCartoonCategorySocketResponseMessage);
        // The socket reply carries ten items, matching the rn of 10 set in request.
        assertEquals(10, ((GetCartoonCategorySocketResponseMessage) bySocket).getCartoonList().size());
        // With the socket task removed, sending falls back to HTTP even though the address stays
        // set.
        MessageManager.getInstance().unRegisterTask(309351);
        assertTrue(request(1) instanceof GetCartoonCategoryHttpResponseMessage);
    }

    @Test
    public void serverErrorCodeAndConnectionFailureReachTheListener() {
        // The server answers category 99 with an error code and text, which arrive on the reply
        // rather than as an exception.
        ResponsedMessage<?> refused = request(99);
        assertEquals(110003, refused.getError());
        assertEquals("No such category", refused.getErrorString());
        // Port 1 on the local host is expected to refuse connections, so the reply should carry
        // error -1 and a non-empty message.
        TbConfig.SERVER_ADDRESS = "http://127.0.0.1:1/";
        ResponsedMessage<?> failed = request(1);
        assertEquals(-1, failed.getError());
        assertTrue(failed.getErrorString().length() > 0);
    }

    @Test
    public void commonParamsAreBoundOnlyWhenAsked() throws Exception {
        LoginActivity.signIn("5");
        GetCartoonCategoryRequestMessage message = new GetCartoonCategoryRequestMessage();
        Wire wire = new Wire();
        // Encoding with false leaves the common block out, so it parses back as null. With true,
        // it is filled from the signed-in account, here the BDUSS for account 5.
        assertNull(wire.parseFrom(message.encodeToBytes(false), GetCartoonCategoryListReqIdl.class).data.common);
        assertEquals("bduss-5", wire.parseFrom(message.encodeToBytes(true), GetCartoonCategoryListReqIdl.class).data.common.BDUSS);
    }
}
