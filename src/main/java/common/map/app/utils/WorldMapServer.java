/*
 * Starts a NanoHTTPD server bound to localhost that maps each request path to a file under the
 * assets folder earth. start has to run before getServerUrl, which reads the port from the running
 * server.
 */
package common.map.app.utils;

import com.solvano.zjinsg4f24.MyApplication42;

import java.io.IOException;
import java.io.InputStream;

import fi.iki.elonen.NanoHTTPD;

/**
 * The local web server of the globe page: serves the page and its files from the app's assets
 * (folder earth), on this machine only.
 */
public class WorldMapServer {

    private NanoHTTPD server;

    public void start(int port) throws IOException {
        server = new NanoHTTPD("localhost", port) {
            @Override
            public Response serve(IHTTPSession session) {
                // The root path serves index.html, and other paths are appended as is, so
                // /js/app.js opens earth/js/app.js. A file that can't be opened gets a 404 answer.
                String path = session.getUri().equals("/") ? "/index.html" : session.getUri();
                try {
                    InputStream in = MyApplication42.getInstance().getAssets().open("earth" + path);
                    return newChunkedResponse(Response.Status.OK, getMimeTypeForFile(path), in);
                } catch (IOException e) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
                }
            }
        };
        // false keeps the server's threads non-daemon.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
    }

    public String getServerUrl() {
        return "http://localhost:" + server.getListeningPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop();
        }
    }
}
