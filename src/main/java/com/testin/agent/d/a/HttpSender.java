/*
 * Posts text data over HTTP to the collector, first to the remembered host and then to each listed
 * host in order, remembering the first listed host that answers. A send counts as answered when
 * the request body is written and the response body is read without an IOException. The response
 * code and body are wrapped in a SendResult.
 */
package com.testin.agent.d.a;

import com.testin.agent.d.ApmConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpSender extends BaseSender {

    /**
     * Posts to the host that last answered, else to each listed host in turn; null when none
     * answers.
     */
    public SendResult post(String path, String data, boolean flag) {
        // When the remembered host fails, the list is walked from its first entry.
        if (ApmConfig.currentHost != null) {
            SendResult result = send(ApmConfig.currentHost + path, data);
            if (result != null) {
                return result;
            }
        }
        for (String host : ApmConfig.hostList.hosts) {
            SendResult result = send("http://" + host + path, data);
            if (result != null) {
                ApmConfig.currentHost = "http://" + host;
                return result;
            }
        }
        return null;
    }

    /**
     * Any IOException, including a 10 s connect or read timeout or an error status that makes
     * getInputStream throw, yields null so the caller moves on to the next host.
     */
    private static SendResult send(String url, String data) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            SendResult result = new SendResult(conn.getResponseCode(), readString(in));
            in.close();
            return result;
        } catch (IOException e) {
            return null;
        }
    }

    private static String readString(InputStream inputStream) throws IOException {
        // Decodes with the platform default charset.
        return new String(readBytes(inputStream));
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at the end of the stream.
     */
    private static byte[] readBytes(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                break;
            }
            baos.write(buffer, 0, read);
        }
        baos.close();
        return baos.toByteArray();
    }
}
