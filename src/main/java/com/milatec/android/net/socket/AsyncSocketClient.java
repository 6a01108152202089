/*
 * Keeps one shared MINA connector and session to the push server and sends raw request bytes over
 * it. write sends only when the network is up, the session is connected and the app reports socket
 * login; otherwise the bytes go to SocketController's pending cache and, with network present, a
 * login is started. requestSocketLogin connects on demand, blocking until the connect completes,
 * then sends a login packet, throttled by requestingLogin and lastLoginTime. The host and port
 * come from temporary overrides when set, else from Constant.SocketInfo.
 */
package com.milatec.android.net.socket;

import android.text.TextUtils;

import com.milatec.android.TLVUtil.Constant;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.NumUtil;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.uiutils.LogoutUtils;

import java.net.InetSocketAddress;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class AsyncSocketClient {
    /**
     * Both are replaced by connect and stay null until its first call; close leaves the references
     * in place.
     */
    public IoConnector connector;
    public IoSession session;
    public static AsyncSocketClient instance;
    /**
     * An empty hostTemp or a portTemp of -1 means no override, so the address getters fall back to
     * constants.
     */
    public String hostTemp = "";
    public int portTemp = -1;

    /**
     * requestingLogin is set after each login send and cleared only through setRequestingLogin;
     * together with lastLoginTime it throttles requestSocketLogin.
     */
    public long lastLoginTime;
    public boolean requestingLogin = false;

    /**
     * The inner null check under the class lock keeps two threads that both saw null from creating
     * two clients.
     */
    public static AsyncSocketClient getInstance() {
        if (instance == null) {
            synchronized (AsyncSocketClient.class) {
                if (instance == null) {
                    instance = new AsyncSocketClient();
                }
            }
        }
        return instance;
    }

    /**
     * dispose(true) waits for the connector to finish shutting down; the session is then closed
     * immediately, without waiting for queued writes.
     */
    public void close() {
        if (null != connector && !connector.isDisposed()) {
            connector.dispose(true);
        }
        if (null != session && session.isConnected()) {
            session.closeNow();
        }
    }

    public void write(byte[] bytes) {
        if (!isNetworkAvailable()) {
            saveToCache(bytes);
            return;
        }

        // A missing session or login means the payload is parked and a login attempt follows; once
        // login succeeds the cache is replayed.
        if (!isSessionReady() || !BaseApplication.getInstance().isSocketLogin()) {
            saveToCache(bytes);
            requestSocketLogin();
            return;
        }

        // The 20-byte buffer auto-expands to fit any payload; flip sets the limit to the bytes
        // written and the position to 0 so the session sends from the start.
        IoBuffer ioBuffer = IoBuffer
                .allocate(20);
        ioBuffer.setAutoExpand(true);
        ioBuffer.setAutoShrink(true);
        ioBuffer.put(bytes);
        ioBuffer.flip();
        if (null != bytes && bytes.length > 0) {
            session.write(ioBuffer);
        }
    }

    public final void saveToCache(byte[] content) {
        if (content != null) {
            SocketController.getInstance().save2Cache(content);
        }
    }

    public final boolean isNetworkAvailable() {
        return NetUtils.isNetwork(BaseApplication.getInstance().getApplicationContext());
    }

    /**
     * @return true, session is valid
     */
    public final boolean isSessionReady() {
        boolean sessionReady;
        sessionReady = true;
        if (!BaseApplication.getInstance().isSocketLogin() || null == connector || null == session || connector
                .isDisposed() || !session.isConnected()) {
            sessionReady = false;
        }

        return sessionReady;
    }

    public void requestSocketLogin() {
        // A call within 1000 ms of the last login send is dropped while requestingLogin is set;
        // e.g. a send at 5000 ms blocks a call at 5600 but not one at 6100.
        if (requestingLogin && System.currentTimeMillis() - lastLoginTime < 1000) {
            return;
        }

        if (isSessionReady()) {
            sendLoginRequest();
        } else {
            if (connect()) {
                sendLoginRequest();
            }
        }
    }

    public final void sendLoginRequest() {
        try {
            Thread.sleep(NumUtil.getRandomNum(100, 200));
        } catch (InterruptedException e) {
            DbUtils.exceptionHandler(e);
        }

        byte[] bytes = NetUtils.getRequestSocket(
                1, 0, "", 0, 0, 0, 0, "", 0);
        IoBuffer ioBuffer = IoBuffer
                .allocate(20);
        ioBuffer.setAutoExpand(true);
        ioBuffer.setAutoShrink(true);
        ioBuffer.put(bytes);
        ioBuffer.flip();
        if (null != bytes && bytes.length > 0) {
            session.write(ioBuffer);
        }
        requestingLogin = true;
        lastLoginTime = System.currentTimeMillis();
    }

    public void requestSocketLogout() {
        if (isSessionReady()) {
            byte[] bytes = NetUtils.getRequestSocket(
                    2, 1, "", 0, 0, 0, 0, "", 0);
            write(bytes);
        } else {
            BaseApplication.getInstance().localSocketLogout();
            SocketController.getInstance().closeSocket();
            LogoutUtils.getInstance().doCallbacks();
        }
    }

    /**
     * Returns true at once for a live connection; otherwise it builds a new connector with a fresh
     * handler and codec, and marks isConnecting so a later session close triggers a reconnect. Any
     * exception in these steps is logged and yields false.
     */
    public boolean connect() {
        if (null != connector && !connector.isDisposed() && null != session && session.isConnected()) {
            return true;
        }

        if (null != connector && !connector.isDisposed()) {
            connector.dispose();
        }

        connector = new NioSocketConnector();
        SocketHandlerAdapter connectHandler = new SocketHandlerAdapter();
        connector.setHandler(connectHandler);

        try {
            if (!connector.getFilterChain().contains("codec") &&
                    connector.getFilterChain().get("codec") == null) {
                connector.getFilterChain().addLast("codec", new
                        ProtocolCodecFilter(new MessageCodecFactory()));
            }

            String host = getSocketHostAddress();
            int port = getSocketPortAddress();

            ConnectFuture future = connector.connect(new InetSocketAddress(host, port));
            future.awaitUninterruptibly();

            session = future.getSession();
            SocketController.getInstance().isConnecting = true;
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
            return false;
        }
        return true;
    }

    public String getSocketHostAddress() {
        return TextUtils.isEmpty(hostTemp) ? Constant.SocketInfo.NEW_SOCKET_HOST
                : hostTemp;
    }

    /**
     * portTemp wins when set; otherwise the port is picked by comparing the current host to the
     * two test hosts.
     */
    public int getSocketPortAddress() {
        return portTemp == -1 ? // -1 表示未设置临时端口
                getSocketHostAddress().equals(Constant.SocketInfo.SOCKET_HOST_SEC_PAY_TEST) ? Constant.SocketInfo.SOCKET_PORT_TEST_CAR_PLATE_PAY :
                        (getSocketHostAddress().equals(Constant.SocketInfo.SOCKET_HOST_TEST) ? Constant.SocketInfo.SOCKET_PORT_TEST_NEW :
                                Constant.SocketInfo.SOCKET_PORT) :
                portTemp;
    }

    public void setHostTemp(String mHostTemp) {
        hostTemp = mHostTemp;
    }

    public void setPortTemp(int mPortTemp) {
        portTemp = mPortTemp;
    }

    public void setRequestingLogin(boolean success) {
        requestingLogin = success;
    }
}
