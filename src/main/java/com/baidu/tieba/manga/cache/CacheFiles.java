/*
 * Maps the manga download folders, with one subfolder per book named by its numeric id, and reads
 * or writes one Java-serialized object per file. The cache classes build their file paths here and
 * go through read and write, so a missing or broken file always comes back as null instead of an
 * exception.
 */
package com.baidu.tieba.manga.cache;

import com.baidu.tbadk.core.util.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** The folder of the manga downloads (one folder a book), and objects kept in its files. */
public class CacheFiles {
    public static File root() {
        return new File(FileHelper.getDownloadDirPath(), "manga");
    }

    public static File bookDir(long cartoonId) {
        return new File(root(), String.valueOf(cartoonId));
    }

    /**
     * Returns null when the path is not a regular file, when reading fails, or when the stored
     * class cannot be found.
     */
    static Object read(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    static void write(File file, Serializable object) {
        // Creates the book folder first, because a new book has no folder yet.
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (IOException e) {
            // A write that fails removes the file, so a partly written object is not read back
            // later.
            file.delete();
        }
    }
}
