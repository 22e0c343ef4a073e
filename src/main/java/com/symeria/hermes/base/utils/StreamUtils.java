/*
 * Static helpers that write strings or bytes to files and streams, encoding strings as UTF-8, and
 * read a stream back into one String. Each helper closes what it opened in a finally block, so the
 * stream is released even when a write or read throws.
 */
package com.symeria.hermes.base.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class StreamUtils {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void writeToFile(String input, File file) throws IOException {
        writeToFile(input.getBytes(UTF_8), file);
    }

    public static void writeToFile(byte[] bytes, File file) throws IOException {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(bytes);
            outputStream.flush();
            // Forces the written bytes down to the storage device before closing, so the data is
            // on disk when the method returns.
            outputStream.getFD().sync();
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    public static void writeToStream(String input, OutputStream outputStream) throws IOException {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(outputStream, UTF_8));
            writer.write(input);
        } finally {
            if (writer != null) {
                // Closing the writer also closes the caller's outputStream, so that stream cannot
                // be used after this call.
                writer.close();
            }
        }
    }

    public static String readFileAsString(File file) throws IOException {
        // The stream opened here is closed by readAsString.
        return readAsString(new FileInputStream(file));
    }

    public static String readAsString(InputStream inputStream) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            // Decodes with the platform default charset, not the UTF_8 constant.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;

            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so a stream holding "a\nb" comes back as "ab".
                builder.append(line);
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return builder.toString();
    }
}
