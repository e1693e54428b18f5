// Stand-in for the app's backend server: RegisterService (Thrift, binary protocol) over HTTP on
// 127.0.0.1, POST /Register, plus GET /head/<id> serving uploaded head images back. JDK HTTP
// server and libthrift only, so it runs outside Android (in tests, or alone via main).
package backend;

import com.belvetia.registration.thrift.RegisterService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TMemoryBuffer;
import org.apache.thrift.transport.TMemoryInputTransport;

/**
 * The backend stand-in. {@code BackendServer.start(0)} runs it on a free port of 127.0.0.1;
 * {@code main} runs it alone on 127.0.0.1:8080 (or the port given as the first argument).
 */
public class BackendServer {

    public static final String PATH = "/Register";
    public static final String HEAD_PATH = "/head/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final RegisterServiceImpl service;
    private final TProcessor processor;

    private BackendServer(HttpServer server, ExecutorService executor, RegisterServiceImpl service) {
        this.server = server;
        this.executor = executor;
        this.service = service;
        this.processor = new RegisterService.Processor<RegisterService.Iface>(service);
    }

    /** Starts a server with fresh state on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private int n;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-http-" + (++n));
                t.setDaemon(true);
                return t;
            }
        });
        RegisterServiceImpl service = new RegisterServiceImpl(HospitalData.load());
        final BackendServer backend = new BackendServer(http, executor, service);
        service.setBaseUrl("http://127.0.0.1:" + http.getAddress().getPort());
        http.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.handleThrift(exchange);
            }
        });
        http.createContext(HEAD_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.handleHead(exchange);
            }
        });
        http.setExecutor(executor);
        http.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The service address for the app (its registration.host), e.g. http://127.0.0.1:PORT/Register. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + PATH;
    }

    /** The handler, to read and prepare the service state in tests. */
    public RegisterServiceImpl getService() {
        return service;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handleThrift(HttpExchange exchange) throws IOException {
        try {
            byte[] request = readAll(exchange.getRequestBody());
            TMemoryBuffer out;
            try {
                out = new TMemoryBuffer(512);
                processor.process(new TBinaryProtocol(new TMemoryInputTransport(request)), new TBinaryProtocol(out));
            } catch (TException e) {
                sendPlain(exchange, 400, "bad Thrift request: " + e);
                return;
            }
            byte[] response = out.getArray();
            int length = out.length();
            exchange.getResponseHeaders().set("Content-Type", "application/x-thrift");
            exchange.sendResponseHeaders(200, length == 0 ? -1 : length);
            if (length > 0) {
                OutputStream os = exchange.getResponseBody();
                os.write(response, 0, length);
                os.close();
            }
        } finally {
            exchange.close();
        }
    }

    private void handleHead(HttpExchange exchange) throws IOException {
        try {
            byte[] image = null;
            try {
                image = service.getHeadImage(Integer.parseInt(
                        exchange.getRequestURI().getPath().substring(HEAD_PATH.length())));
            } catch (NumberFormatException e) {
                image = null;
            }
            if (image == null) {
                sendPlain(exchange, 404, "no such image");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, image.length);
            OutputStream os = exchange.getResponseBody();
            os.write(image);
            os.close();
        } finally {
            exchange.close();
        }
    }

    private static void sendPlain(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }

    /** Runs the stand-in alone on 127.0.0.1:8080, or on the port given as the first argument. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final BackendServer backend = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                backend.stop();
            }
        });
        System.out.println("RegisterService stand-in listening on " + backend.getUrl()
                + " (SMS codes are printed here; Ctrl-C stops it)");
        Object forever = new Object();
        synchronized (forever) {
            while (true) {
                forever.wait();
            }
        }
    }
}
