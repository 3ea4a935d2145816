// Stand-in for the speed-test server that the Test page measures against, on the JDK's
// com.sun.net.httpserver: GET answers with 1 MiB of bytes, POST reads the whole body and answers
// 200. Run: java -cp target/classes server.SpeedTestServer 8765
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class SpeedTestServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = new byte[0];
            if (exchange.getRequestMethod().equals("GET")) {
                body = new byte[1024 * 1024];
            } else {
                exchange.getRequestBody().readAllBytes();
            }
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
