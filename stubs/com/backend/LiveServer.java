// Stand-in for the app's backend (not to be had here): a small HTTP server on loopback that serves
// the live list at /live/list from the data file stubs/live.json.
package com.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import fi.iki.elonen.NanoHTTPD;

public class LiveServer extends NanoHTTPD {

    private final Path data;

    public LiveServer(int port, Path data) {
        super("localhost", port);
        this.data = data;
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (!"/live/list".equals(session.getUri())) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
        }
        try {
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8",
                    new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
        }
    }

    /**
     * Serves stubs/live.json on the port given (18090, as the app's API_BASE_URL setting says, when none is), until stopped.
     */
    public static void main(String[] args) throws IOException {
        new LiveServer(args.length > 0 ? Integer.parseInt(args[0]) : 18090, Path.of("stubs/live.json")).start(SOCKET_READ_TIMEOUT, false);
    }
}
