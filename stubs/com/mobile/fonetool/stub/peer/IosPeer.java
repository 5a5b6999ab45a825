// Stand-in for the iOS phone running the iOS app (not available here), reached over 127.0.0.1.
// It connects to the app, which owns the group and listens: JSON control messages as
// [int32 length][UTF-8 JSON] on 9999 (IOSStringWriter / IOSSocketService), and files on 8888 as
// [type byte][int32 length][payload of at most 8192 bytes] frames: what io/IOSFileWriter sends
// ("name/length/0" header, chunks, header again) and what io/IOSFileReader takes (payloads of more
// than 50 bytes are file content; the frame after the last byte ends the file).
package com.mobile.fonetool.stub.peer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class IosPeer extends Peer {

    public static final int MESSAGE_PORT = 9999;
    public static final int FILE_PORT = 8888;
    static final int MAX_PAYLOAD = 8192;
    /** IOSFileReader drops payloads of this many bytes or fewer. */
    static final int DROPPED_PAYLOAD = 50;
    static final byte NAME = 1;
    static final byte CHUNK = 2;

    private final String host;
    private final int messagePort;
    private final int filePort;
    private volatile Socket message;
    private volatile Socket file;

    public IosPeer(File receiveDir, String host) {
        this(receiveDir, host, MESSAGE_PORT, FILE_PORT);
    }

    public IosPeer(File receiveDir, String host, int messagePort, int filePort) {
        super(receiveDir, "iPhone peer", "ios");
        this.host = host;
        this.messagePort = messagePort;
        this.filePort = filePort;
    }

    /** Connects to both ports in the background, retrying until the app listens. */
    @Override
    public void start() {
        running = true;
        thread("ios-message", () -> {
            message = connect(messagePort);
            // The app registers its reader only after the socket opens and drops what came
            // before, so LocalSync goes again each second until the app's answer arrives.
            thread("ios-localsync", () -> {
                while (running && peerDevice == null) {
                    sendLocalSync();
                    Thread.sleep(1000);
                }
            });
            readMessages(new DataInputStream(message.getInputStream()));
        });
        thread("ios-file", () -> {
            file = connect(filePort);
            readFiles(new DataInputStream(file.getInputStream()));
        });
    }

    @Override
    public void stop() {
        running = false;
        close(message);
        close(file);
    }

    public boolean isConnected() {
        return message != null && file != null;
    }

    private Socket connect(int port) throws IOException, InterruptedException {
        for (int i = 0; ; i++) {
            try {
                Socket s = new Socket(host, port);
                log("connected " + host + ":" + port);
                return s;
            } catch (IOException e) {
                if (i >= 150 || !running) throw e;
                Thread.sleep(200);
            }
        }
    }

    private void readMessages(DataInputStream in) throws IOException {
        while (running) {
            int length = in.readInt();
            byte[] body = new byte[length];
            in.readFully(body);
            onControl(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** Reads IOSFileWriter's frames: a "name/length/0" header, chunks, the header again. */
    private void readFiles(DataInputStream in) throws IOException {
        File f = null;
        OutputStream out = null;
        long length = 0;
        long done = 0;
        while (running) {
            byte type = in.readByte();
            int n = in.readInt();
            if (n < 0 || n > MAX_PAYLOAD) throw new IOException("bad frame length " + n);
            byte[] payload = new byte[n];
            in.readFully(payload);
            if (type == NAME) {
                if (out == null) {
                    String header = new String(payload, StandardCharsets.UTF_8);
                    int b = header.lastIndexOf('/', header.lastIndexOf('/') - 1);
                    f = new File(receiveDir, new File(header.substring(0, b)).getName());
                    length = Long.parseLong(header.substring(b + 1, header.lastIndexOf('/')));
                    done = 0;
                    out = new FileOutputStream(f);
                } else {
                    out.close();
                    out = null;
                    if (done == length) resourceReceived(f);
                    else log("file ended after " + done + " of " + length + " bytes");
                }
            } else if (out != null) {
                out.write(payload);
                done += n;
            }
        }
    }

    @Override
    protected void sendControl(String json) throws IOException {
        Socket s = message;
        if (s == null) throw new IOException("message socket not open");
        log("-> " + json);
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        synchronized (s) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }
    }

    private static void frame(Socket s, byte type, byte[] payload, int n) throws IOException {
        synchronized (s) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeByte(type);
            out.writeInt(n);
            out.write(payload, 0, n);
            out.flush();
        }
    }

    /**
     * Sends the file as IOSFileWriter does: header, chunks of at most 8192 bytes, header again. The
     * chunks are cut so that none is 50 bytes or shorter, which IOSFileReader would drop; a file of
     * 50 bytes or fewer therefore cannot reach the app.
     */
    @Override
    protected void sendFile(File f) throws IOException {
        Socket s = file;
        if (s == null) throw new IOException("file socket not open");
        byte[] header = (f.getName() + '/' + f.length() + '/' + 0).getBytes(StandardCharsets.UTF_8);
        frame(s, NAME, header, header.length);
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            long left = f.length();
            byte[] buf = new byte[MAX_PAYLOAD];
            while (left > 0 && waitWhilePaused()) {
                int n = (int) Math.min(MAX_PAYLOAD, left);
                // Leave more than 50 bytes for the last chunk.
                if (left > n && left - n <= DROPPED_PAYLOAD) n -= DROPPED_PAYLOAD + 1;
                in.readFully(buf, 0, n);
                frame(s, CHUNK, buf, n);
                left -= n;
            }
        }
        frame(s, NAME, header, header.length);
        log("sent " + f);
    }

    /**
     * IosPeer [--host HOST] RECEIVE_DIR [FILE ...] [--contact CONTACT_JSON ...]: connects to HOST (127.0.0.1 by
     * default) on 9999 and 8888, receives into RECEIVE_DIR, and offers the files and contacts once connected.
     */
    public static void main(String[] args) throws Exception {
        int i = 0;
        String host = "127.0.0.1";
        if (args.length > 1 && "--host".equals(args[0])) {
            host = args[1];
            i = 2;
        }
        if (args.length <= i) {
            System.err.println("usage: IosPeer [--host HOST] RECEIVE_DIR [FILE ...] [--contact CONTACT_JSON ...]");
            System.exit(2);
        }
        IosPeer peer = new IosPeer(new File(args[i]), host);
        List<Item> items = items(args, i + 1);
        Runtime.getRuntime().addShutdownHook(new Thread(peer::stop));
        peer.start();
        while (!peer.isConnected()) Thread.sleep(100);
        if (!items.isEmpty()) peer.send(items);
        Thread.currentThread().join();
    }
}
