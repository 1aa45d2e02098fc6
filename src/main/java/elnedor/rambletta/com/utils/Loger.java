/*
 * Collects log entries in a static in-memory buffer and appends them to a text file in the public
 * Downloads folder when writeLogs is called. Loger.init must run before getInstance, which returns
 * null until then.
 */
package elnedor.rambletta.com.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Loger {

    public static Loger instance;
    public static final String FILE_NAME = "WEIGHT_ME_LOG_FILE.TXT";
    public static final String PATH = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).getPath();
    private static final SimpleDateFormat format = new SimpleDateFormat("dd MM yyyy HH:mm:ss");

    private static StringBuilder builder = new StringBuilder();

    public Loger() {
        super();
    }

    public static void init() {
        instance = new Loger();
    }

    public static Loger getInstance() {
        return instance;
    }

    public void addLog(String text) {
        // Each entry starts on a new line with a dashed separator and a timestamp in the "dd MM
        // yyyy HH:mm:ss" pattern.
        builder.append("\n---------------------"
                + format.format(new Date(System.currentTimeMillis()))
                + "\n");

        builder.append(text);
    }


    public static void writeLogs() {
        // An empty buffer means nothing to write, so the file is not touched.
        if (!builder.toString().isEmpty()) {

            File logFile = new File(PATH, FILE_NAME);
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The file is opened in append mode, so it keeps entries from earlier writes.
            try (FileWriter fileWriter = new FileWriter(logFile, true)) {
                fileWriter.append(builder.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The buffer is reset even when writing failed, so those entries are not retried.
            builder = new StringBuilder();
        }
    }



}
