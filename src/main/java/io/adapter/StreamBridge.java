package io.adapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class StreamBridge {
    public static final OutputSink defaultOutputSink() {
        return DispatchSupport.defaultOutputSink();
    }

    public static final BufferedOutputSink toBufferedOutput(OutputSink stream) {
        return DispatchSupport.toBufferedOutput(stream);
    }

    public static final BufferedInputSource toBufferedInput(InputSource stream) {
        return DispatchSupport.toBufferedInput(stream);
    }

    public static final boolean isAssertionError(AssertionError error) {
        return StreamSupport.isAssertionError(error);
    }

    public static final OutputSink wrapOutput(OutputStream output) {
        return StreamSupport.wrapOutput(output);
    }

    public static final OutputSink wrapSocketOutput(Socket socket) throws IOException {
        return StreamSupport.wrapSocketOutput(socket);
    }

    public static final InputSource wrapInput(InputStream input) {
        return StreamSupport.wrapInput(input);
    }

    public static final InputSource wrapSocketInput(Socket socket) throws IOException {
        return StreamSupport.wrapSocketInput(socket);
    }
}
