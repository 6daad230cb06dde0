package utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter {

    /**
     * All fields are static, so every LogWriter shares one file and one writer.
     */
    private static Writer writer;
    private static LogWriter instance;
    private static String filePath;
    private static SimpleDateFormat dateFormat;

    public LogWriter(String file_path) {
        filePath = file_path;
        writer = null;
    }

    /**
     * Later calls ignore file_path and reopen the first path; the writer being replaced is closed
     * and the file is appended to rather than truncated.
     */
    public static LogWriter open(String file_path) throws IOException {
        if (null == instance) {
            instance = new LogWriter(file_path);
        }
        File file = new File(filePath);
        boolean reopen = writer != null;
        if (reopen) {
            writer.close();
        }
        writer = new BufferedWriter(new FileWriter(filePath, reopen), 2048);
        // HH is the 24-hour clock, so a morning and an evening time look different.
        dateFormat = new SimpleDateFormat("[yy-MM-dd HH:mm:ss]: ");
        return instance;
    }

    public void close() throws IOException {
        writer.close();
    }

    public void print(String log) throws IOException {
        writer.write(dateFormat.format(new Date()));
        writer.write(log);
        writer.write("\n");
        // Flushed on every line so nothing is lost if close is never called.
        writer.flush();
    }

    public void print(Class<?> cls, String log) throws IOException {
        writer.write(dateFormat.format(new Date()));
        writer.write(cls.getSimpleName() + " ");
        writer.write(log);
        writer.write("\n");
        writer.flush();
    }
}
