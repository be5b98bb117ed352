package com.testin.agent.d.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpSender extends BaseSender {

    public native SendResult post(String path, String data, boolean flag);

    private static String readString(InputStream inputStream) throws IOException {
        // Decodes with the platform default charset.
        return new String(readBytes(inputStream));
    }

    /**
     * Reads in 1024-byte chunks until end of stream. The stream is left open for the caller to
     * close.
     */
    private static byte[] readBytes(InputStream inputStream) throws IOException {
        byte[] b = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while (true) {
            int read = inputStream.read(b);
            if (read == -1) {
                break;
            }
            baos.write(b, 0, read);
        }
        baos.close();
        return baos.toByteArray();
    }
}
