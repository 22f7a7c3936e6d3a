package oracle.dbtools.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * File helpers.
 */
public abstract class Files {

    private Files() {
    }

    /**
     * The file of a path; a leading {@code ~} stands for the user's home directory.
     */
    public static File file(String path) {
        if (path.equals("~") || path.startsWith("~/") || path.startsWith("~" + File.separator)) {
            return new File(System.getProperty("user.home") + path.substring(1));
        }
        return new File(path);
    }

    public static InputStream inputStream(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    /**
     * A stream writing the file anew, creating its directory when missing.
     */
    public static OutputStream outputStream(File file) throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory: " + dir);
        }
        return new FileOutputStream(file);
    }

    /**
     * A reader of the file's UTF-8 text.
     */
    public static Reader reader(File file) throws FileNotFoundException {
        return new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
    }

    /**
     * @throws IOException when the file exists and cannot be deleted
     */
    public static void delete(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete: " + file);
        }
    }
}
