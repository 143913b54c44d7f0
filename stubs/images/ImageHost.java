// Stand-in for the image host https://images.example, which can't be had here: a small https
// file server on this machine. It serves the files under its folder (thumbnails /t2/<k>/<name>.jpg,
// pictures /t/<k>/<k>-<p>-<l>[ (2)].jpg) by their path, and 404 for anything else.
// Run: java ImageHost.java <folder> <port> <PKCS12 key store> <password>
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class ImageHost {
    public static void main(String[] args) throws Exception {
        Path root = Paths.get(args[0]).toRealPath();
        char[] password = args[3].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(Files.newInputStream(Paths.get(args[2])), password);
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(Integer.parseInt(args[1]));
        System.out.println("image host: serving " + root + " on port " + args[1]);
        while (true) {
            Socket client = server.accept();
            new Thread(() -> answer(client, root)).start();
        }
    }

    static void answer(Socket client, Path root) {
        try (Socket socket = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String request = in.readLine();
            while (request != null && !in.readLine().isEmpty()) { }
            // "GET <path> HTTP/1.1": the path is all between the first and the last space, so a
            // raw space in it, as in "1-2-3 (2).jpg", is kept.
            byte[] body = null;
            if (request != null && request.startsWith("GET /") && request.lastIndexOf(' ') > 4) {
                String path = URLDecoder.decode(request.substring(4, request.lastIndexOf(' ')), StandardCharsets.UTF_8);
                Path file = root.resolve(path.substring(1)).normalize();
                if (file.startsWith(root) && Files.isRegularFile(file)) body = Files.readAllBytes(file);
            }
            String head = body == null ? "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n"
                    : "HTTP/1.1 200 OK\r\nContent-Type: image/jpeg\r\nContent-Length: " + body.length + "\r\n";
            OutputStream out = socket.getOutputStream();
            out.write((head + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            if (body != null) out.write(body);
            out.flush();
        } catch (IOException e) {
            System.out.println("image host: " + e);
        }
    }
}
