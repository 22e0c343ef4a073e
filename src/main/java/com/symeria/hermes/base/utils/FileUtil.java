package com.symeria.hermes.base.utils;

import android.content.Context;
import android.os.Environment;

import com.symeria.athena.utils.LogUtils;
import com.symeria.hermes.base.io.exception.FileSystemException;
import com.symeria.hermes.base.io.exception.HermesActionException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * The utility class for files storage locations.
 * Notes:
 * 1) External storage locations are volatile and can disappear when SD cards are ejected from the device.
 */
public class FileUtil {

    private Context context;

    public FileUtil(Context context) {
        this.context = context;
    }

    /**
     * A handy utitity method to determine if an sd card is present
     *
     * @return true if present, false otherwise
     */
    public static boolean isSdCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private File getAppStorageRoot() throws HermesActionException {
        // external files dir when an sd card is present, internal files dir otherwise
        File sdRoot;
        if (isSdCardPresent()) {
            sdRoot = context.getExternalFilesDir(null);
        } else {
            sdRoot = context.getFilesDir();
        }
        if (sdRoot == null) {
            throw new HermesActionException(0, "External storage not found");
        }
        if (!sdRoot.exists() && !sdRoot.mkdirs()) {
            throw new HermesActionException(0, "Error preparing external application storage");
        }

        return sdRoot;
    }

    /**
     * Gets the directory for this application where we store ephemeral data, like videos or media
     *
     * @return this directory
     * @throws FileSystemException In case an error was encountered
     */
    public File getExternalCacheRoot() throws FileSystemException {

        if (isSdCardPresent()) {
            File cacheRoot = context.getExternalCacheDir();

            if (!cacheRoot.exists() && !cacheRoot.mkdirs()) {
                throw new FileSystemException("External application cache not found");
            }
            return cacheRoot;
        }
        throw new FileSystemException("External storage not found");
    }

    /**
     * Gets the directory for this app where we store local data, like articles or content
     *
     * @return this directory
     * @throws HermesActionException In case an error was encountered
     */
    public File getExternalDataRoot() throws HermesActionException {
        File appRoot = getAppStorageRoot();
        File dataRoot = new File(appRoot.getAbsolutePath() + "/data");

        if (!dataRoot.exists() && !dataRoot.mkdirs()) {
            throw new HermesActionException(0, "Error preparing external application data storage");
        }
        return dataRoot;
    }

    /**
     * Gets the directory for this app where we store image files
     *
     * @return this directory
     * @throws HermesActionException In case an error was encountered
     */
    public File getExternalImageRoot() throws HermesActionException {
        File appRoot = getAppStorageRoot();
        File dataRoot = new File(appRoot.getAbsolutePath() + "/img");

        if (!dataRoot.exists() && !dataRoot.mkdirs()) {
            throw new HermesActionException(0, "Error preparing external application image storage");
        }
        return dataRoot;
    }

    /**
     * Gets the directory for this app where we store PDF files
     *
     * @return this directory
     * @throws HermesActionException In case an error was encountered
     */
    public File getExternalPdfRoot() throws HermesActionException {
        File appRoot = getAppStorageRoot();
        File dataRoot = new File(appRoot.getAbsolutePath() + "/img");

        if (!dataRoot.exists() && !dataRoot.mkdirs()) {
            throw new HermesActionException(0, "Error preparing external application PDF storage");
        }
        return dataRoot;
    }

    public File getTitleDataLocation(String titleKey) throws HermesActionException {
        File titleRoot = new File(getExternalDataRoot(), titleKey);
        return ensureDirectory(titleRoot);
    }

    public File getEditionDataLocation(String titleKey, long editionId) throws HermesActionException {
        File editionRoot = new File(getTitleDataLocation(titleKey), String.valueOf(editionId));
        return ensureDirectory(editionRoot);
    }

    public String getEditionDataLocationPath(String titleKey, long editionId) throws HermesActionException {
        return getEditionDataLocation(titleKey, editionId).getAbsolutePath();
    }

    public File getEditionImageLocation(long editionId) throws HermesActionException {
        File editionRoot = new File(getExternalImageRoot(), String.valueOf(editionId));
        return ensureDirectory(editionRoot);
    }

    public void deleteAllTitleData(String titleKey) throws HermesActionException {
        File titleData = getTitleDataLocation(titleKey);
        deleteFile(titleData);
    }

    public void deleteEditionData(String titleKey, long editionId) throws HermesActionException {
        File editionData = getEditionDataLocation(titleKey, editionId);
        deleteFile(editionData);
    }

    public void deleteEditionImages(long editionId) throws HermesActionException {
        File editionImages = getEditionImageLocation(editionId);
        deleteFile(editionImages);
    }

    public void deleteAllEditionData(String titleKey, long editionId) throws HermesActionException {
        deleteEditionData(titleKey, editionId);
        deleteEditionImages(editionId);
    }

    /**
     * Stores the reader id in a hidden file on external storage
     */
    public void storeReaderId(String readerId) {
        try {
            File sdRoot = Environment.getExternalStorageDirectory();
            File readerIdFile = new File(sdRoot, ".inm_reader");
            FileWriter writer = new FileWriter(readerIdFile, false);
            try {
                writer.write(readerId);
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            LogUtils.w("Unable to write readerId", e);
        }
    }

    /**
     * Reads the reader id stored on external storage
     */
    public String getReaderId() {
        StringBuilder readerIdBuilder = new StringBuilder();
        try {
            File sdRoot = Environment.getExternalStorageDirectory();
            File readerIdFile = new File(sdRoot, ".inm_reader");
            BufferedReader reader = new BufferedReader(new FileReader(readerIdFile));
            try {
                String line = reader.readLine();
                if (line != null) {
                    readerIdBuilder.append(line);
                }
            } finally {
                reader.close();
            }

        } catch (Exception e) {
            LogUtils.w("Unable to reader readerId from file", e);
        }
        return readerIdBuilder.toString();
    }

    private File ensureDirectory(File directory) throws HermesActionException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new HermesActionException(0, "External storage not found");
        } else {
            return directory;
        }
    }

    public void deleteFile(File file) {
        if (!file.exists()) {
            return;
        } else if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            for (File f : fileList) {
                deleteFile(f);
            }
        }
        file.delete();
    }
}
