// Stand-in for the other Android phone running this app (not available here), reached over
// 127.0.0.1 instead of Wi-Fi Direct. It speaks the app's Android framing ([type byte][int32 length]
// [payload of at most 8192 bytes]): JSON control messages (type 64) on 9529 and the file frames of
// io/FileWriter on 9527 (start marker, name, length, chunks, end marker). By default it plays the
// group owner and listens, so the app connects to it; with a host it connects to the app instead.
package com.mobile.fonetool.stub.peer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AndroidPeer extends Peer {

    public static final int MESSAGE_PORT = 9529;
    public static final int FILE_PORT = 9527;
    static final int MAX_PAYLOAD = 8192;
    static final byte EMPTY = 0;
    static final byte BYTES = 1;
    static final byte LONG = 8;
    static final byte STRING = 64;

    /** The app's address to connect to, or null to listen. */
    private final String host;
    private final int messagePort;
    private final int filePort;
    private ServerSocket messageServer;
    private ServerSocket fileServer;
    private volatile Socket message;
    private volatile Socket file;
    /** Milliseconds to wait after each file chunk, as over a slow link (0: none). */
    public volatile long chunkDelay;
    /** How many of its two sockets have closed (the app closing its end ends their reads). */
    public final AtomicInteger closed = new AtomicInteger();

    public AndroidPeer(File receiveDir, String host) {
        this(receiveDir, host, MESSAGE_PORT, FILE_PORT);
    }

    public AndroidPeer(File receiveDir, String host, int messagePort, int filePort) {
        super(receiveDir, "Android peer", "Pixel");
        this.host = host;
        this.messagePort = messagePort;
        this.filePort = filePort;
    }

    /** Listens on (or connects to) both ports; returns at once, the sockets open in the background. */
    @Override
    public void start() throws IOException {
        running = true;
        if (host == null) {
            messageServer = listen(messagePort);
            fileServer = listen(filePort);
        }
        thread("peer-message", () -> {
            // Its LocalSync answers the app's (Peer.onControl): sent at once it could reach the app
            // before the app's reader is registered, a phone sends it only once its screen sees the link.
            message = open(messageServer, messagePort);
            try {
                readMessages(new DataInputStream(message.getInputStream()));
            } finally {
                closed.incrementAndGet();
            }
        });
        thread("peer-file", () -> {
            file = open(fileServer, filePort);
            try {
                readFiles(new DataInputStream(file.getInputStream()));
            } finally {
                closed.incrementAndGet();
            }
        });
    }

    @Override
    public void stop() {
        running = false;
        close(messageServer);
        close(fileServer);
        close(message);
        close(file);
    }

    /** True once both sockets are open. */
    public boolean isConnected() {
        return message != null && file != null;
    }

    private static ServerSocket listen(int port) throws IOException {
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(port));
        return s;
    }

    /** Accepts one client, as the app's group owner does, or connects with retries. */
    private Socket open(ServerSocket server, int port) throws IOException, InterruptedException {
        if (server != null) {
            Socket s = server.accept();
            server.close();
            log("accepted " + port);
            return s;
        }
        for (int i = 0; ; i++) {
            try {
                Socket s = new Socket(host, port);
                log("connected " + host + ":" + port);
                return s;
            } catch (IOException e) {
                if (i >= 100 || !running) throw e;
                Thread.sleep(200);
            }
        }
    }

    private void readMessages(DataInputStream in) throws IOException {
        while (running) {
            byte type = in.readByte();
            byte[] payload = readPayload(in);
            if (type == STRING) onControl(new String(payload, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readPayload(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0 || length > MAX_PAYLOAD) throw new IOException("bad frame length " + length);
        byte[] payload = new byte[length];
        in.readFully(payload);
        return payload;
    }

    /** Reads FileWriter's frames: start marker, name, length, chunks, end marker. */
    private void readFiles(DataInputStream in) throws IOException {
        File f = null;
        OutputStream out = null;
        long length = -1;
        long done = 0;
        boolean receiving = false;
        while (running) {
            byte type = in.readByte();
            byte[] payload = readPayload(in);
            switch (type) {
                case EMPTY:
                    if (!receiving) {
                        receiving = true;
                        f = null;
                        length = -1;
                        done = 0;
                    } else {
                        receiving = false;
                        if (out != null) out.close();
                        out = null;
                        if (f != null && done == length) resourceReceived(f);
                        else log("file ended after " + done + " of " + length + " bytes");
                    }
                    break;
                case STRING:
                    f = new File(receiveDir, new File(new String(payload, StandardCharsets.UTF_8)).getName());
                    out = new FileOutputStream(f);
                    break;
                case LONG:
                    length = ByteBuffer.wrap(payload).getLong();
                    break;
                case BYTES:
                    if (out != null) {
                        out.write(payload);
                        done += payload.length;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void sendControl(String json) throws IOException {
        Socket s = message;
        if (s == null) throw new IOException("message socket not open");
        log("-> " + json);
        frame(s, STRING, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void frame(Socket s, byte type, byte[] payload) throws IOException {
        synchronized (s) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeByte(type);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        }
    }

    /** Writes FileWriter's frames; a stop ends the file early with the end marker. */
    @Override
    protected void sendFile(File f) throws IOException {
        Socket s = file;
        if (s == null) throw new IOException("file socket not open");
        frame(s, EMPTY, new byte[0]);
        frame(s, STRING, f.getName().getBytes(StandardCharsets.UTF_8));
        frame(s, LONG, ByteBuffer.allocate(8).putLong(f.length()).array());
        try (InputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[MAX_PAYLOAD];
            int n;
            while (waitWhilePaused() && (n = in.read(buf)) != -1) {
                byte[] chunk = new byte[n];
                System.arraycopy(buf, 0, chunk, 0, n);
                frame(s, BYTES, chunk);
                try {
                    Thread.sleep(chunkDelay);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        frame(s, EMPTY, new byte[0]);
        log("sent " + f);
    }

    /**
     * AndroidPeer [--connect HOST] RECEIVE_DIR [FILE ...] [--contact CONTACT_JSON ...]: listens on 9529 and
     * 9527 (or connects to HOST), receives into RECEIVE_DIR, and offers the files and contacts once connected.
     */
    public static void main(String[] args) throws Exception {
        int i = 0;
        String host = null;
        if (args.length > 1 && "--connect".equals(args[0])) {
            host = args[1];
            i = 2;
        }
        if (args.length <= i) {
            System.err.println("usage: AndroidPeer [--connect HOST] RECEIVE_DIR [FILE ...] [--contact CONTACT_JSON ...]");
            System.exit(2);
        }
        AndroidPeer peer = new AndroidPeer(new File(args[i]), host);
        List<Item> items = items(args, i + 1);
        Runtime.getRuntime().addShutdownHook(new Thread(peer::stop));
        peer.start();
        while (!peer.isConnected()) Thread.sleep(100);
        if (!items.isEmpty()) peer.send(items);
        Thread.currentThread().join();
    }
}
