/*
 * Copies a local file or an http(s) resource into a caller-supplied output stream. The name
 * overload opens the source through getFileInputStream and hands it to the stream overload, which
 * copies it and closes it.
 */
package com.neusoft.bsh.boot.common.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

@Slf4j
public class FileUtil {

    public static void downloadFile(String fileName, OutputStream out) {
        InputStream in = getFileInputStream(fileName);

        downloadFile(in, out);
    }

    public static void downloadFile(InputStream in, OutputStream out) {
        try {
            // Copy buffer of 1024 << 2 = 4096 bytes.
            byte[] buffer = new byte[1024 << 2];

            int bytesRead = -1;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            // Errors are logged, not rethrown, and the output stream is never closed here.
            log.error("download error.", e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    private static InputStream getFileInputStream(String fileUrl) {
        try {
            // Any name starting with "http" is read over the network, including https; anything
            // else is opened as a local path.
            if (StringUtils.startsWith(fileUrl, "http")) {
                String prefix = StringUtils.substringBeforeLast(fileUrl, "/");
                String fileName = StringUtils.substringAfterLast(fileUrl, "/");
                String newFileUrl = prefix + "/" + URLEncoder.encode(fileName, StandardCharsets.UTF_8.name());

                URL url = new URL(newFileUrl);

                return new BufferedInputStream(url.openStream());
            }

            return new BufferedInputStream(new FileInputStream(fileUrl));
        } catch (Exception e) {
            log.error("download error. with fileUrl={}", fileUrl, e);
        }

        // On failure the error has been logged and null is returned.
        return null;
    }

}
