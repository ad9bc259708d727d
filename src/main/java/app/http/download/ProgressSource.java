/*
 * Forwarding source that adds up the bytes read and posts a ProgressUpdate to the main thread
 * after every read, including the final end-of-stream read.
 */
package app.http.download;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import java.io.IOException;

public class ProgressSource extends ForwardingSource {

    public final ProgressResponseBody body;
    public long totalBytes = 0L;

    public ProgressSource(ProgressResponseBody progressResponseBody, Source source) {
        super(source);
        this.body=progressResponseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // A result of -1 marks end of stream and adds nothing; reads of 2048, 1000 and -1 leave
        // totalBytes at 3048.
        totalBytes+=bytesRead != -1 ? bytesRead : 0;
        body.mainHandler.post(new ProgressUpdate(this,bytesRead));

        return bytesRead;
    }


}
