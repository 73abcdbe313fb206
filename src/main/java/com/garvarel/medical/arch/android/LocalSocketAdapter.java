/*
 * Lets code written against java.net.Socket use an Android LocalSocket. Every overridden method
 * forwards to the wrapped local socket, and the base Socket itself is never connected. Methods
 * that are not overridden act on the base Socket's own unconnected state.
 */
package com.garvarel.medical.arch.android;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * 以 java.net.Socket 的接口包装 Android 本地（UNIX 域）套接字，供 ConnectionController 使用。
 * 连接地址须为 LocalAddressAdapter：有绑定名时先绑定到它，再连接到端点。
 */
public class LocalSocketAdapter extends Socket {

	/**
	 * connect replaces this socket once it is closed, so after a reconnect the field points to a
	 * different LocalSocket.
	 */
	private LocalSocket sock = new LocalSocket();

	@Override
	public void connect(SocketAddress endpoint) throws IOException {
		// Both overloads end in the same local connect.
		connect(endpoint, 0);
	}

	@Override
	public void connect(SocketAddress endpoint, int timeout) throws IOException {
		// Any other SocketAddress, such as an InetSocketAddress, is rejected before the local
		// socket is touched.
		if (!(endpoint instanceof LocalAddressAdapter))
			throw new IOException("unsupported address: " + endpoint);
		LocalAddressAdapter addr = (LocalAddressAdapter) endpoint;
		// 关闭后的本地套接字不能再连接，重连时换一个新的
		if (sock.isClosed())
			sock = new LocalSocket();
		LocalSocketAddress bind = addr.getBindPoint();
		// Without a bind point the socket connects unbound.
		if (bind != null)
			sock.bind(bind);
		// LocalSocket 不支持连接超时，timeout 不起作用
		sock.connect(addr.getEndPoint());
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return sock.getInputStream();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return sock.getOutputStream();
	}

	@Override
	public synchronized void setSoTimeout(int timeout) throws SocketException {
		try {
			sock.setSoTimeout(timeout);
		} catch (IOException e) {
			// Socket.setSoTimeout may only throw SocketException, so the IOException from
			// LocalSocket is rewrapped; its message is kept but its cause is not.
			throw new SocketException(e.getMessage());
		}
	}

	@Override
	public boolean isConnected() {
		// Reports the local socket's state rather than the base Socket's, matching what connect
		// and close act on.
		return sock.isConnected();
	}

	@Override
	public boolean isClosed() {
		return sock.isClosed();
	}

	@Override
	public synchronized void close() throws IOException {
		sock.close();
	}
}
