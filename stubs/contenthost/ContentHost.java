package contenthost;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the content host (https://content-host.example/) that the privacy policy and the
 * promo wall download from: a static file server on 127.0.0.1:443 serving stubs/content-host over
 * TLS with the default SSLContext (its key from javax.net.ssl.keyStore). The tests map the host
 * name to 127.0.0.1 with jdk.net.hosts.file; the URLs in the code stay.
 */
public final class ContentHost {

    private ContentHost() {
    }

    public static HttpsServer start(File root) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        String top = root.getCanonicalPath() + File.separator;
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            byte[] body = file.isFile() && file.getPath().startsWith(top) ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
