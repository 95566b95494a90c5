package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the host an app ad's download links to (README, "Stand-ins"), on loopback: it
 * serves the packages in the resources' standin/downloads/ under their names. The app asks
 * "&lt;url&gt;?imei={#&lt;id&gt;}" unencoded, a request line that the JDK's HTTP server refuses with 400
 * before any handler runs, so this host reads the raw request line itself: the path up to the
 * query is the package's name. One request a connection.
 */
public class DownloadHost {

    final ServerSocket server;
    final String base;

    public DownloadHost() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        base = "http://127.0.0.1:" + server.getLocalPort();
        Thread t = new Thread(this::accept, "download-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                answer(s.getInputStream(), s.getOutputStream());
            } catch (IOException e) {
                // a client that went away, or the host stopped
            }
        }
    }

    private void answer(InputStream in, OutputStream out) throws IOException {
        String line = readLine(in);
        // the request's header lines, up to the empty one
        for (String header = line; !header.isEmpty(); ) header = readLine(in);
        String[] parts = line.split(" ");
        String path = parts.length < 2 ? "" : parts[1].split("[?#]")[0];
        byte[] body = null;
        if (path.matches("/[\\w.-]+")) {
            try (InputStream file = DownloadHost.class.getResourceAsStream("downloads" + path)) {
                if (file != null) body = file.readAllBytes();
            }
        }
        String head = body == null ? "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n"
                : "HTTP/1.1 200 OK\r\nContent-Type: application/vnd.android.package-archive\r\nContent-Length: " + body.length + "\r\n";
        out.write((head + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        if (body != null) out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }
}
