/*
 * Runs one socket client on a background reader thread and links it to pluggable decoder and
 * encoder chains. connect starts the thread, which opens the socket, notifies handlers, then reads
 * in chunks and pushes a copy of each chunk into the decoder chain. The tail of that chain,
 * DecoderHandler, passes the results to every registered ConnectionHandler. Outgoing objects enter
 * the encoder chain, whose tail EncoderHandler writes bytes to the socket stream under the
 * controller lock. close stops the loop, closes the socket and blocks until the reader thread has
 * torn down the streams and fired onDisconnected.
 */
package com.garvarel.medical.protocl;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectionController implements Runnable {
    /**
     * Codes passed to ConnectionHandler.onError; ConnectionErrorMessage maps them to text.
     */
    public static final int CC_ERR_UNKNOWN = -1;
    public static final int CC_ERR_CONNECT = 1;
    public static final int CC_ERR_WRITE = 2;
    public static final int CC_ERR_READ = 3;

    /**
     * Results of the tunnel install methods: either installed now, or installed earlier, in which
     * case nothing changes.
     */
    public static final int CONN_CTRL_TUNNEL_SUCCESS = 0;
    public static final int CONN_CTRL_TUNNEL_INSTALLED = 1;

    /**
     * Terminal decoder. addDecoder always links it after the last added decoder, so decoded
     * messages reach hList.
     */
    protected DecoderHandler dHandler = null;
    /**
     * Terminal socket writer. With the no-arg constructor it stays null until a subclass or
     * connect sets it, and encoders added while it is null end their chain at null.
     */
    protected IEncoder eHandler = null;
    /**
     * Copy-on-write, so handlers can be added or removed while the reader thread iterates the
     * list. The same list object is shared with dHandler.
     */
    protected List<ConnectionHandler> hList = new CopyOnWriteArrayList<>();
    private SocketAddress addr = null;
    private Socket sock = null;
    private Thread thdSock = null;
    /**
     * Idle limit in milliseconds for the read loop. A value of 0 turns it off, so the loop then
     * ends only on close, end of stream or a non-timeout error.
     */
    private long wrTimeout = 0L;
    /**
     * True only while the read loop should keep going. It is set after a successful connect and
     * cleared by close or when the thread ends.
     */
    private boolean isRuningFlag = false;
    /**
     * True from connect until the reader thread finishes. close waits on it, and connect uses it
     * to avoid starting a second thread.
     */
    private boolean isRuning = false;
    private InputStream in = null;
    private OutputStream out = null;

    /**
     * Head and tail of the chain built by addDecoder.
     */
    protected IDecoder dHeader = null;
    protected IDecoder dTail = null;
    /**
     * Head and tail of the chain built by addEncoder.
     */
    private IEncoder eHeader = null;
    private IEncoder eTail = null;

    /**
     * Each tunnel side can be installed once per controller.
     */
    private boolean tSrcInstalled = false;
    private boolean tSinkInstalled = false;

    /**
     * The lock is the controller itself, so socket writes and the synchronized methods exclude
     * each other.
     */
    private Object oLock = this;

    /**
     * For subclasses that supply their own encoder terminal, such as ConnectionControllerLinker.
     */
    protected ConnectionController() {
        dHandler = new DecoderHandler();
    }

    protected ConnectionController(SocketAddress addr, Socket sock, DecoderHandler dHandler) {
        this.addr = addr;
        this.sock = sock;
        this.dHandler = dHandler;
        eHandler = new EncoderHandler();
    }

    public ConnectionController(SocketAddress addr, Socket sock) {
        this.addr = addr;
        this.sock = sock;
        dHandler = new DecoderHandler();
        eHandler = new EncoderHandler();
    }

    /**
     * Hands the object to the head encoder; if no encoder was added, the message is dropped.
     */
    public void sendMessage(Object message) throws IOException {
        if (eHeader != null)
            eHeader.encode(message);
    }

    public synchronized void connect() {
        // Subclasses built without an encoder terminal get the socket writer here.
        if (eHandler == null) {
            eHandler = new EncoderHandler();
        }

        // Already running: no new connection is opened, and onConnected is replayed so a new
        // caller still learns that the link is up.
        if (isRuning) {
            for (ConnectionHandler h : hList)
                h.onConnected();

            return;
        }

        // At least one decoder must be added first, because dHeader is dereferenced here; init
        // then propagates down the whole chain.
        dHeader.init();

        // Set before the thread starts, so a close that runs right after sees the connection as
        // running and waits for it.
        isRuning = true;
        thdSock = new Thread(this);
        thdSock.start();


    }

    public synchronized void close() {
        // Makes the read loop exit at its next check.
        isRuningFlag = false;


        // Closing the socket unblocks a pending read, so the thread reaches its teardown promptly.
        if (isRuning || (sock != null && sock.isConnected())) {
            try {
                this.sock.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // wait for the reading thread to release the connection
        if (isRuning) {
            // wait releases this monitor, which lets the reader thread enter its synchronized
            // teardown, clear isRuning and call notifyAll.
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Appends d to the chain and points the new tail at dHandler. Example: adding A and then B
     * gives A, then B, then dHandler.
     */
    public void addDecoder(IDecoder d) {
        if (dHeader == null) {
            dHeader = dTail = d;
        } else {
            dTail.setDecoder(d);
            dTail = d;
        }

        dTail.setDecoder(dHandler);
    }

    /**
     * Same linking as addDecoder, ending each chain at eHandler.
     */
    public void addEncoder(IEncoder e) {
        if (eHeader == null) {
            eHeader = eTail = e;
        } else {
            eTail.setEncoder(e);
            eTail = e;
        }

        eTail.setEncoder(eHandler);
    }

    /**
     * Each add passes the same list to dHandler again, so the terminal decoder always delivers to
     * the current handlers.
     */
    public synchronized void addHanlder(ConnectionHandler h) {
        hList.add(h);

        if (dHandler != null)
            dHandler.setHandler(hList);
    }

    public synchronized void removeHandler(ConnectionHandler h) {
        if (hList != null)
            hList.remove(h);
    }

    /**
     * Copies exactly the bytes read into a fresh array, so decoders can keep it while the reader
     * reuses its buffer; a 40-byte read gives a 40-byte array.
     */
    private void decode(byte[] data, int size) {
        byte[] cache = new byte[size];
        System.arraycopy(data, 0, cache, 0, size);

        if (dHeader != null) {
            dHeader.decode(cache);
        }
    }

    /**
     * Sets the idle limit the read loop checks after each read timeout. It is compared with
     * differences of currentTimeMillis, so it is in milliseconds.
     */
    public void setConnectTiomeBaseSo(long wrTimeout) {
        this.wrTimeout = wrTimeout;
    }

    @Override
    public void run() {
        // One read returns at most 156 bytes, so larger payloads arrive over several reads.
        byte[] cache = new byte[156];
        int size = 0;

        try {
            // Connect timeout is 3000 ms. On failure, handlers get onError and isRuningFlag stays
            // false, so the loop below is skipped and teardown runs at once.
            sock.connect(addr, 3000);
            in = sock.getInputStream();
            out = sock.getOutputStream();

            for (ConnectionHandler h : hList) {
                h.onConnected();
            }

            // A 200 ms read timeout makes read return regularly, so the flag and the idle limit
            // get checked.
            sock.setSoTimeout(200);
            isRuningFlag = true;
        } catch (SocketException e) {
            Log.e("ConnectionController", "Connect failed!" + e.toString());

            for (ConnectionHandler h : hList) {
                h.onError(CC_ERR_UNKNOWN);
            }
        } catch (IOException e) {
            Log.e("ConnectionController", "Connect failed!!" + e.toString());

            for (ConnectionHandler h : hList) {
                h.onError(CC_ERR_CONNECT);
            }
        }

        // Time of the last received data, used for the idle limit.
        long rdTimeout = System.currentTimeMillis();
        while (isRuningFlag) {
            try {
                size = in.read(cache);
                // Zero-byte reads are ignored; -1 means the peer closed the stream.
                if (size > 0) {
                    rdTimeout = System.currentTimeMillis();
                    decode(cache, size);
                } else if (size < 0) {
                    break;
                }
            } catch (IOException e) {
                // A reset or closed socket ends the loop. Only a read timeout (LocalSocket reports
                // it as EAGAIN, "Try again") goes on: give up once no data arrived within wrTimeout
                if (!(e instanceof SocketTimeoutException) && !"Try again".equals(e.getMessage()))
                    break;
                try {
                    // Example: with wrTimeout at 5000 and no data, the loop ends at the first
                    // timeout that comes more than 5000 ms after the last read.
                    if (wrTimeout > 0
                            && System.currentTimeMillis() - rdTimeout > this.wrTimeout) {
                        break;
                    }

                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // Teardown under the controller lock: it closes the streams and socket, clears both flags,
        // and calls notifyAll to release a waiting close before telling the handlers.
        // onDisconnected also fires after a failed connect.
        synchronized (this) {
            // close the destroy the connect.
            try {
                if (sock.isConnected()) {
                    if (in != null) {
                        in.close();
                    }

                    if (out != null) {
                        out.close();
                    }

                    sock.close();
                }

                in = null;
                // With the streams set to null, EncoderHandler writes become no-ops after
                // teardown.
                out = null;
            } catch (IOException e) {
                e.printStackTrace();
            }

            isRuning = false;
            isRuningFlag = false;
            notifyAll();

            for (ConnectionHandler h : hList) {
                h.onDisconnected();
            }
        }
    }

    /**
     * Checks only the head encoder, which passes if it accepts the name or declares it as its
     * type. Under the IEncoder defaults, any non-null name passes.
     */
    public boolean isSupportEncodeType(String name) {
        if (name == null)
            return false;

        if (eHeader == null)
            return false;

        return eHeader.isSupportType(name) || name.equals(eHeader.getSupportTypeName());
    }

    /**
     * Adds a handler that forwards each received message to the tunnel's SRC output, which
     * delivers it to the tunnel's SINK inputs. A second call returns INSTALLED and ignores the
     * tunnel passed in.
     */
    public int installSrcTunnel(GTunnel tunnel) {
        if (!tSrcInstalled) {
            hList.add(new ConnectionHandler() {
                private GTunnel.TunnelOutput tOut = tunnel.getOutput(GTunnel.TunnelGroup.SRC);

                @Override
                public void onConnected() {

                }

                @Override
                public void onDisconnected() {

                }

                @Override
                public void onError(int code) {

                }

                @Override
                public void onReceived(Object message) {
                    if (tOut == null)
                        tOut = tunnel.getOutput(GTunnel.TunnelGroup.SRC);

                    if (tOut != null)
                        tOut.sendData(message);
                }
            });

            tSrcInstalled = true;
            return CONN_CTRL_TUNNEL_SUCCESS;
        } else
            return CONN_CTRL_TUNNEL_INSTALLED;
    }

    /**
     * Registers an input on the SINK side, so anything sent on the tunnel's SRC output goes
     * through sendMessage and the encoder chain. Send errors are only printed.
     */
    public int installSinkTunnel(GTunnel tunnel) {
        if (!tSinkInstalled) {
            tunnel.registerInput(GTunnel.TunnelGroup.SINK, new GTunnel.TunnelInput() {
                @Override
                public void receiveData(Object object) {
                    try {
                        sendMessage(object);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            tSinkInstalled = true;
            return CONN_CTRL_TUNNEL_SUCCESS;
        } else
            return CONN_CTRL_TUNNEL_INSTALLED;
    }

    /**
     * Any group other than SRC, including null, installs the sink side.
     */
    public int installTunnel(GTunnel tunnel, GTunnel.TunnelGroup group) {
        if (group == GTunnel.TunnelGroup.SRC) {
            return installSrcTunnel(tunnel);
        } else {
            return installSinkTunnel(tunnel);
        }
    }

    /**
     * Delivers a ready message straight to the handlers, bypassing the decoder chain.
     */
    protected void fireMessageObject(Object message) {
        for (ConnectionHandler e : hList) {
            e.onReceived(message);
        }
    }

    /**
     * Most callbacks come from the reader thread. The exceptions are onConnected replayed by
     * connect and write errors, which run on the calling thread.
     */
    public interface ConnectionHandler<T> {
        void onConnected();

        void onDisconnected();

        void onError(int code);

        void onReceived(T data);
    }


    /**
     * Chain terminal that writes bytes under oLock. Before connection or after teardown, out is
     * null and the bytes are dropped. A failed write reports CC_ERR_WRITE to every handler.
     */
    private class EncoderHandler extends IEncoder<byte[]> {
        @Override
        public void encode(byte[] message) {
            synchronized (oLock) {
                if (out != null) {
                    try {
                        out.write(message);
                    } catch (IOException e) {
                        for (ConnectionHandler e1 : hList) {
                            e1.onError(CC_ERR_WRITE);
                        }
                    }
                }
            }
        }

        /**
         * Tunnel data reaching the end of the encoder chain is written like an encoded message.
         */
        @Override
        public void fireTunnelData(byte[] message) {
            encode(message);
        }
    }

}
