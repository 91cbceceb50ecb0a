package com.wx;

import java.io.IOException;
import java.nio.file.*;

/**
 * Changes one data file of the stand-in server for the length of a test (null removes it).
 */
public class StubData implements AutoCloseable {
    private final Path file;
    private final byte[] saved;

    private StubData(Path file) throws IOException {
        this.file = file;
        // The content is read before any change, so close can restore it even after a delete.
        this.saved = Files.readAllBytes(file);
    }

    /**
     * Use this in try-with-resources so the file comes back even when an assertion fails.
     */
    public static StubData swap(String name, String content) throws IOException {
        // The path is relative to the working directory the tests run in.
        StubData data = new StubData(Paths.get("stubs/data", name));
        if (content == null) {
            Files.delete(data.file);
        } else {
            Files.writeString(data.file, content);
        }
        return data;
    }

    @Override
    public void close() throws IOException {
        // Writing recreates the file when swap deleted it.
        Files.write(file, saved);
    }
}
