/*
 * Exposes okio factories to Java: raw streams and sockets become a Source or Sink, which the
 * buffer methods can then wrap in buffered forms. It also offers a sink that discards everything
 * and a test on AssertionError.
 */
package io.adapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public final class StreamBridge {
    public static final Sink blackhole() {
        return Okio.blackhole();
    }

    public static final BufferedSink toBufferedOutput(Sink stream) {
        return Okio.buffer(stream);
    }

    public static final BufferedSource toBufferedInput(Source stream) {
        return Okio.buffer(stream);
    }

    public static final boolean isAndroidGetsocknameError(AssertionError error) {
        // okio 1.x keeps isAndroidGetsocknameError package-private: the same test, written here
        return error.getCause() != null && error.getMessage() != null && error.getMessage().contains("getsockname failed");
    }

    public static final Sink wrapOutput(OutputStream output) {
        return Okio.sink(output);
    }

    public static final Sink wrapSocketOutput(Socket socket) throws IOException {
        // The socket variants declare IOException, unlike the stream ones.
        return Okio.sink(socket);
    }

    public static final Source wrapInput(InputStream input) {
        return Okio.source(input);
    }

    public static final Source wrapSocketInput(Socket socket) throws IOException {
        return Okio.source(socket);
    }
}
