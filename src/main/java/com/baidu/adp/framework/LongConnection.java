/*
 * Owns the app's single socket to the server and serializes all use of it: isUp opens it on
 * demand, and send writes one request frame and blocks until the reply frame is read. Both are
 * synchronized on the one instance, so frames from different threads never interleave and each
 * reply returns to the thread whose request it answers.
 */
package com.baidu.adp.framework;

import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.TbadkCoreApplication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The long connection to the server: a TCP stream of frames [int cmd][int length][bytes], one
 * reply frame for each request frame. It opens on demand at TbConfig.SOCKET_ADDRESS, first
 * sending a sign-in frame (SIGN_IN_CMD) with the account's BDUSS, and reopens when the account
 * changes.
 */
public class LongConnection {
    /**
     * Command of the first frame on every new connection; its body is the current BDUSS in UTF-8,
     * or empty when signed out.
     */
    public static final int SIGN_IN_CMD = 1001;
    private static final LongConnection sInstance = new LongConnection();

    private Socket mSocket;
    private String mBduss;

    public static LongConnection getInstance() {
        return sInstance;
    }

    /** True when the connection is open for the current account, or opens now. */
    public synchronized boolean isUp() {
        String bduss = TbadkCoreApplication.getCurrentBduss();
        // Reuse only when a socket exists and it signed in with the current account; two nulls
        // count as equal, so a signed-out session also reuses it.
        if (mSocket != null && (bduss == null ? mBduss == null : bduss.equals(mBduss))) {
            return true;
        }
        // Any older socket, such as one signed in for a previous account, is closed before
        // reconnecting.
        close();
        String address = TbConfig.SOCKET_ADDRESS;
        // Split at the last colon: host before, port after; for example h:8000 gives host h and
        // port 8000.
        int colon = address == null ? -1 : address.lastIndexOf(':');
        // No address or no colon: the connection stays down without any attempt.
        if (colon < 0) {
            return false;
        }
        try {
            mSocket = new Socket();
            // Connect times out after 2000 ms; a port that is not a number throws
            // NumberFormatException, caught below as a RuntimeException.
            mSocket.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 2000);
            // Stored before the sign-in frame so the next isUp call compares against this account;
            // if sign-in fails, send has already nulled the socket.
            mBduss = bduss;
            // The sign-in reply body is read by send and then discarded.
            send(SIGN_IN_CMD, bduss == null ? new byte[0] : bduss.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException | RuntimeException e) {
            close();
            return false;
        }
    }

    /** Sends one frame and returns the body of the reply frame. */
    public synchronized byte[] send(int cmd, byte[] body) throws IOException {
        // Callers must have seen isUp return true; otherwise this fails at once.
        if (mSocket == null) {
            throw new IOException("not connected");
        }
        try {
            DataOutputStream out = new DataOutputStream(mSocket.getOutputStream());
            out.writeInt(cmd);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
            DataInputStream in = new DataInputStream(mSocket.getInputStream());
            // The reply's command word is read and ignored; only its length and body are used.
            in.readInt();
            // The length comes straight from the stream: a frame with length n gives an n-byte
            // array, which readFully fills or throws EOFException if the stream ends early.
            byte[] reply = new byte[in.readInt()];
            in.readFully(reply);
            return reply;
        } catch (IOException e) {
            // After an I/O failure the stream position is unknown, so the socket is dropped and
            // the next isUp reopens and signs in again.
            close();
            throw e;
        }
    }

    public synchronized void close() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                // already closed
            }
            // Nulled even when close threw, so isUp always reconnects afterwards.
            mSocket = null;
        }
    }
}
