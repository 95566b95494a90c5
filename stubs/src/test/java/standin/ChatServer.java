/*
 * Binds a loopback socket in the constructor and starts a daemon thread that accepts connections,
 * giving each Client its own daemon thread that splits every read into packets. The shared clients
 * map, keyed by uid, is filled only on a successful login and emptied by close, so messages that
 * arrive before login are dropped and deliver and notice reach only logged-in users. stop closes
 * the listener, which ends the accept loop, then closes every client.
 */
package standin;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's chat socket server (README, "Stand-ins"), on loopback, in the app's own
 * framing. The app sends packets with no length: a big-endian short type, ints as base-254 digits
 * (low first) closed by 0xFF, strings as raw UTF-8 up to the packet's end, JSON after a
 * little-endian length; one read is one packet. 252 logs in with the token (answered c=6, the
 * connect ack; an earlier connection of the same account gets c=2), 253 is the ping, 3/101 text,
 * 50/51 emoticons and 6 a location go to the other user (c=4, when connected) and are acked c=5
 * with the mail id and time, or refused c=3. It answers with one JSON object per write, padded
 * to the app's 1024-byte read (one read is one object to the app), and passes on the notices the
 * HTTP stand-in records (c=19 visitor, c=10 comment, c=13 new trends).
 */
public class ChatServer {

    final ApiServer api;
    final ServerSocket server;
    final Map<Integer, Client> clients = new ConcurrentHashMap<>();

    public ChatServer(ApiServer api, int port) throws IOException {
        this.api = api;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "chat-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        for (Client c : clients.values()) c.close();
    }

    /** whether this user's app is logged in on the chat socket */
    public boolean online(int uid) {
        return clients.containsKey(uid);
    }

    /** hands a message on to its addressee when connected: true when it went out */
    boolean deliver(ApiServer.Mail m) {
        Client c = clients.get(m.to);
        return m.seen = c != null && c.send(ApiServer.o("c", 4, "u", m.from, "m", ApiServer.mailJson(m, m.to)));
    }

    /** a notice to a connected user: c is its code, m its body */
    boolean notice(int uid, int c, Object m) {
        Client client = clients.get(uid);
        return client != null && client.send(ApiServer.o("c", c, "m", m));
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Client c = new Client(server.accept());
                Thread t = new Thread(c, "chat-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    final class Client implements Runnable {
        final Socket socket;
        final OutputStream out;
        int uid;
        byte[] b;
        int pos, end;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            out = socket.getOutputStream();
        }

        /**
         * one JSON object a write, padded with spaces to the app's read of 1024 bytes (a longer one
         * to a multiple of it), since the app takes each read for one object: packets sent right
         * after each other then come a read each
         */
        synchronized boolean send(JSONObject json) {
            byte[] text = json.toString().getBytes(StandardCharsets.UTF_8);
            byte[] packet = new byte[(text.length + 1023) / 1024 * 1024];
            Arrays.fill(packet, (byte) ' ');
            System.arraycopy(text, 0, packet, 0, text.length);
            try {
                out.write(packet);
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            clients.remove(uid, this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            byte[] buffer = new byte[65536];
            try {
                InputStream in = socket.getInputStream();
                int n;
                while ((n = in.read(buffer)) > 0) {
                    b = buffer;
                    pos = 0;
                    end = n;
                    while (end - pos >= 2) packet();
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }

        private int readInt() {
            int value = 0, scale = 1;
            while (pos < end && (b[pos] & 0xFF) != 0xFF) {
                value += (b[pos++] & 0xFF) * scale;
                scale *= 254;
            }
            pos++;
            return value;
        }

        /** the rest of the read as text, less a ping that came in the same read */
        private String rest() {
            int stop = end;
            if (stop - pos >= 2 && b[stop - 2] == 0 && (b[stop - 1] & 0xFF) == 253) stop -= 2;
            String s = new String(b, pos, Math.max(stop - pos, 0), StandardCharsets.UTF_8);
            pos = end;
            return s;
        }

        private void packet() {
            int type = ((b[pos] & 0xFF) << 8) | (b[pos + 1] & 0xFF);
            pos += 2;
            if (type == 253) return;
            if (type == 252) {
                login();
            } else if (type == 11 || type == 13) {
                readInt();
            } else if (type == 14) {
                pos = end;
            } else if (uid == 0) {
                pos = end;
            } else {
                int to = readInt(), key = readInt();
                message(type, to, key, rest());
            }
        }

        /** int 250, the token, then {"m":..,"v":..} after its 4-byte length */
        private void login() {
            readInt();
            int start = pos, json = -1;
            for (int p = start; p + 4 < end; p++) {
                int length = (b[p] & 0xFF) | (b[p + 1] & 0xFF) << 8 | (b[p + 2] & 0xFF) << 16 | (b[p + 3] & 0xFF) << 24;
                if (b[p + 4] == '{' && length == end - p - 4) {
                    json = p;
                    break;
                }
            }
            pos = end;
            ApiServer.Account account = json < 0 ? null
                    : api.byToken(new String(b, start, json - start, StandardCharsets.UTF_8));
            if (account == null) {
                close();
                return;
            }
            uid = account.uid;
            Client before = clients.put(uid, this);
            if (before != null && before != this) {
                before.send(ApiServer.o("c", 2, "m", "当前帐号在其它终端登录"));
                before.close();
            }
            send(ApiServer.o("c", 6, "m", System.currentTimeMillis()));
        }

        private void message(int type, int to, int key, String text) {
            if (to != ApiServer.SECRETARY && api.refuses(uid, to)) {
                send(ApiServer.o("c", 3, "u", to, "i", key, "m", "对方拒绝接收你的消息"));
                return;
            }
            ApiServer.Mail m;
            boolean greeting = type == 3 && api.neverWrote(to, uid);
            if (type == 6) {
                m = api.mail(uid, to, 1003, "", text);
            } else {
                m = api.mail(uid, to, type == 3 ? 1 : type, text, "");
            }
            if (greeting) m.group = 2;
            send(ApiServer.o("c", 5, "u", to, "i", key, "m", ApiServer.o("mailid", m.id, "time", m.time)));
            if (to != ApiServer.SECRETARY) deliver(m);
        }
    }
}
