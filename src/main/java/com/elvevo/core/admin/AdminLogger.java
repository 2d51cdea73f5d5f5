/*
 * Writes timestamped log messages to a single file and rotates that file into numbered backups.
 * log sends every message to the listener first, then filters it by the configured level.
 * writeToFile appends the message under a lock, after rotateIfNeeded has checked either the file
 * size (when maxFileSize is set) or the running lineCount against maxLines. Rotation deletes
 * backups numbered at or above maxBackupFiles, shifts the rest up by one, copies the live file to
 * backup 0 and truncates it. The string setters keep the previous value when parsing fails, and
 * getInstance creates a shared instance lazily.
 */
package com.elvevo.core.admin;

import com.elvevo.core.CoreUtil;
import com.elvevo.core.common.contracts.CoreAPILogsListener;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.LogLevel;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdminLogger {
    /**
     * Every message passed to writeToFile is also sent here at INFO, and copyFile reports its
     * failures here.
     */
    public static final Logger logger = Logger.getLogger(AdminLogger.class.getName());
    public static AdminLogger instance;
    /**
     * Matches CRLF, a lone CR or a lone LF, so writeToFile's line estimate counts a CRLF pair as
     * one line break.
     */
    public static final Pattern newlinePattern = Pattern.compile("\r\n|\r|\n");

    public LogLevel logLevel = LogLevel.LEVEL_INFO;
    public CoreAPILogsListener logsListener;
    /**
     * Line limit used for rotation only while maxFileSize is -1; setMaxLines replaces anything
     * under 100 with 10000.
     */
    public int maxLines = 10000;
    public String logDirPath = "";
    public String logFileName = "";
    public TerminalConnector terminalConnector;
    public File logFile;
    /**
     * Running estimate of the lines in logFile. writeToFile raises it, rotation resets it to 0,
     * and countLines resynchronises it from disk only once it passes maxLines.
     */
    public final AtomicInteger lineCount = new AtomicInteger(0);

    public static double defaultMaxFileSize = 0L;
    /**
     * -1 means rotate by line count; any other value is a limit compared directly with
     * logFile.length().
     */
    public double maxFileSize = -1L;
    /**
     * Number of numbered backups kept; it stays -1 until setMaxBackupFiles runs. With 0 or below,
     * rotation makes no backup copy and deleteExcessBackups removes every existing one.
     */
    public int maxBackupFiles = -1;

    static {
        try {
            // Fallback used by setMaxFileSize when a size parses to 0; it stays 0 if this parse
            // throws.
            defaultMaxFileSize = CoreUtil.parseFileSizeStr("5MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AdminLogger getInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new AdminLogger();
        }
        return instance;
    }

    /**
     * Strips from the last dot onward, e.g. "app.log" gives "app". A name whose only dot is the
     * first character, such as ".log", comes back unchanged, and null or empty gives "".
     */
    public static String removeExtension(String str) {
        if (!CoreUtil.isNullOrEmpty(str)) {
            int pos = str.lastIndexOf(".");
            if (pos > 0) {
                str = str.substring(0, pos);
            }
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Returns the text after the last dot, e.g. "app.log" gives "log"; a trailing dot, a dot only
     * at index 0, or no dot gives "". The dot position is read from logFileName and then applied
     * to str, and every call in this class passes logFileName.
     */
    public final String getExtension(String str) {
        int pos;
        String retVal = "";
        if (!CoreUtil.isNullOrEmpty(str)) {
            pos = logFileName.lastIndexOf(".");
            if (pos > 0 && pos != str.length() - 1) {
                pos++;
                retVal = str.substring(pos);
            }
        }
        return retVal;
    }

    /**
     * Builds the path of backup number count beside the log, e.g. directory "/var/log",
     * logFileName "app.log" and count 2 give "/var/log/app-2.log". Without an extension the name
     * is "app-2".
     */
    public final File getBackupFile(final int count, String logDirAbsolutePath) {
        String extension = getExtension(logFileName);
        extension = CoreUtil.isNullOrEmpty(extension) ? "" : "." + extension;
        String backupFilePath;
        backupFilePath = new StringBuilder(logDirAbsolutePath).append(File.separator)
                .append(removeExtension(logFileName)).append("-").append(count).append(extension).toString();
        return new File(backupFilePath);
    }

    /**
     * Finds files in logFile's directory that are named like getBackupFile's output and deletes
     * each one numbered at or above maxBackupFiles. For example, with 3 it removes app-3.log and
     * app-7.log but keeps app-0.log to app-2.log. It does nothing when logFile is null or missing.
     */
    public final void deleteExcessBackups() {
        List<File> filteredLogFiles = new ArrayList<>();
        if (logFile != null && logFile.exists()) {
            File logFileDirPath = new File(logFile.getParent());
            if (logFileDirPath.isDirectory()) {
                File[] logFiles = logFileDirPath.listFiles();
                if (logFiles != null && logFiles.length > 0) {
                    List<File> newFilteredLogFiles = new ArrayList<>();
                    String extension = getExtension(logFileName);
                    String numberPattern = CoreUtil.isNullOrEmpty(extension) ? "-[0-9]+" : "-[0-9]+.";
                    // For "app.log" the pattern is ^app-[0-9]+.log$ and for "app" it is
                    // ^app-[0-9]+$, so the live log itself never matches.
                    Pattern backupFilePattern = Pattern.compile("^" + removeExtension(logFileName) + numberPattern + extension + "$");
                    for (File logFile : logFiles) {
                        Matcher matcher = backupFilePattern.matcher(logFile.getName());
                        if (matcher.find()) {
                            newFilteredLogFiles.add(logFile);
                        }
                    }
                    filteredLogFiles = new ArrayList<>(newFilteredLogFiles);
                }
            }
        }
        if (filteredLogFiles.size() > 0) {
            for (int count = 0; count < filteredLogFiles.size(); count++) {
                File logFile = filteredLogFiles.get(count);
                int backupFileNumber = -1;
                if (logFile != null) {
                    try {
                        String strippedLogFileName = removeExtension(logFile.getName());
                        // Reads the digits after the last hyphen of the name without its
                        // extension, so "app-12.log" gives 12. A parse failure leaves -1, which is
                        // deleted only when maxBackupFiles is -1 or lower.
                        backupFileNumber = Integer.parseInt(strippedLogFileName.substring(strippedLogFileName.lastIndexOf("-") + 1));
                    } catch (Exception ignored) {
                    }
                }
                if (backupFileNumber >= maxBackupFiles) {
                    if (logFile.exists()) {
                        logFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Counts '\n' bytes and adds one when the file's last byte is not a newline, so "a\nb" gives 2
     * and "a\n" gives 1. An empty or missing file gives 0, and a read error returns the count so
     * far.
     */
    public final int countLines() {
        int count = 0;
        if (logFile != null) {
            boolean endsLine = false;
            InputStream inputStream = null;
            try {
                inputStream = new BufferedInputStream(new FileInputStream(logFile));
                byte[] c = new byte[1024];
                int readChars;
                while ((readChars = inputStream.read(c)) != -1) {
                    for (int i = 0; i < readChars; ++i) {
                        if (c[i] == '\n')
                            ++count;
                    }
                    // Only the final byte of the last chunk decides this, since each read
                    // overwrites the flag.
                    endsLine = (c[readChars - 1] != '\n');
                }
                if (endsLine) {
                    ++count;
                }
            } catch (IOException ignored) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return count;
    }

    /**
     * Overwrites dest with the bytes of src. Open, read and write failures are reported to logger
     * and not rethrown; only an IOException from close reaches the caller.
     */
    public final void copyFile(File src, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            logger.severe("copyFile - " + e.getMessage());
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Stores the path only if it is already a directory or mkdirs creates it. Otherwise logDirPath
     * keeps its previous value and an INFO message is logged.
     */
    public final void setLogDirPath(String absoluteDirPath) {
        try {
            File absolutePathFile = new File(absoluteDirPath);
            boolean exists = absolutePathFile.exists();
            if (exists) {
                if (absolutePathFile.isDirectory()) {
                    logDirPath = absoluteDirPath;
                } else {
                    log("setLogFileAbsoluteDirPath - Invalid absolute path provided - " + absoluteDirPath + "\nLogs will be written to the default folder.", LogLevel.LEVEL_INFO);
                }
            } else {
                try {
                    exists = absolutePathFile.mkdirs();
                    if (exists) {
                        logDirPath = absoluteDirPath;
                    } else {
                        log("setLogFileAbsoluteDirPath - Failed to create directory. Logs will be written to the default folder", LogLevel.LEVEL_INFO);
                    }
                } catch (SecurityException se) {
                    log("setLogFileAbsoluteDirPath - Failed to create directory. Logs will be written to the default folder. \n" + se.getMessage(), LogLevel.LEVEL_INFO);
                }
            }
        } catch (Exception e) {
            log("setLogFileAbsoluteDirPath " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }
    }

    public final void setMaxFileSize(final String maxFileSizeStr) {
        try {
            double maxFileSize = CoreUtil.parseFileSizeStr(maxFileSizeStr);
            // A parsed size of 0 falls back to defaultMaxFileSize. Any stored value other than -1
            // switches rotation from line count to size.
            this.maxFileSize = maxFileSize == 0 ? defaultMaxFileSize : maxFileSize;
        } catch (Exception e) {
            log("setLogFileMaxFileSize " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }
    }

    /**
     * Caps the count at 20, e.g. "50" gives 20. Null or empty gives 0, a negative number is kept
     * as is, and a non-numeric string logs an error and leaves the field unchanged.
     */
    public final void setMaxBackupFiles(final String maxBackupFilesStr) {
        try {
            if (!CoreUtil.isNullOrEmpty(maxBackupFilesStr)) {
                int maxBackupFiles = Integer.parseInt(maxBackupFilesStr);
                // Maximum is 20 files
                maxBackupFiles = Math.min(maxBackupFiles, 20);
                this.maxBackupFiles = maxBackupFiles;

            } else {
                int maxBackupFiles = 0;
                maxBackupFiles = Math.min(maxBackupFiles, 20);
                this.maxBackupFiles = maxBackupFiles;
            }
        } catch (Exception e) {
            log("setLogFileMaxLinesStr " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }
    }

    public final void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public final void setMaxLines(String maxLinesStr) {
        try {
            if (!CoreUtil.isNullOrEmpty(maxLinesStr)) {
                int maxLines = Integer.parseInt(maxLinesStr);
                // Values below 100, e.g. "50", become 10000, while "250" is kept.
                this.maxLines = maxLines >= 100 ? maxLines : 10000;
            } else {
                this.maxLines = 10000;
            }
        } catch (Exception e) {
            log("setLogFileMaxLinesStr " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }
    }

    /**
     * Decides whether logFile is full and, if so, rotates it. In size mode it compares
     * logFile.length() with maxFileSize. In line mode it trusts lineCount until that exceeds
     * maxLines, then recounts the file with countLines, so a file shortened elsewhere is not
     * rotated early. IO errors abort the rotation silently.
     */
    public final void rotateIfNeeded() {
        PrintWriter writer = null;
        FileWriter fileWriter = null;
        try {
            if (logFile != null && logFile.exists()) {
                boolean isMaxFileSize = maxFileSize != -1;
                final AtomicInteger lineCount = this.lineCount;
                boolean rotate;
                if (isMaxFileSize) {
                    rotate = logFile.length() > maxFileSize;
                } else {
                    if (lineCount.get() > maxLines) {
                        lineCount.set(countLines());
                    }
                    rotate = lineCount.get() > maxLines;
                }
                if (rotate) {
                    String logDirAbsolutePath = logFile.getParent();
                    deleteExcessBackups();
                    // Shifts backups from the highest number down, so each file is copied before
                    // it is overwritten. For example, with maxBackupFiles 3 it copies app-1 over
                    // app-2, then app-0 over app-1.
                    if (maxBackupFiles > 1) {
                        for (int count = maxBackupFiles - 1; count > 0; count--) {
                            int previousFileNumber = count - 1;
                            File previousLogFile = getBackupFile(previousFileNumber, logDirAbsolutePath);
                            File currentLogFile = getBackupFile(count, logDirAbsolutePath);
                            if (previousLogFile.exists()) {
                                if (!currentLogFile.exists()) {
                                    // The target must exist before the check below lets copyFile
                                    // write into it.
                                    currentLogFile.createNewFile();
                                }
                            }
                            if (previousLogFile.exists() && currentLogFile.exists()) {
                                copyFile(previousLogFile, currentLogFile);
                            }
                        }
                    }
                    if (logFile != null && logFile.exists()) {
                        if (maxBackupFiles > 0) {
                            // The live file becomes backup 0 only after the older backups have
                            // moved up.
                            File nextFile = getBackupFile(0, logDirAbsolutePath);
                            if (!nextFile.exists()) {
                                nextFile.createNewFile();
                            }
                            copyFile(logFile, nextFile);
                        }
                        // Opening with append false truncates the live file to zero length without
                        // writing anything, and lineCount restarts at 0 to match.
                        fileWriter = new FileWriter(logFile, false);
                        writer = new PrintWriter(fileWriter, false);
                        writer.flush();
                        lineCount.set(0);
                    }
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (writer != null) {
                writer.close();
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Synchronized so calls through this method run one at a time across rotation, append and
     * lineCount updates. Each entry is the current date-time, three spaces and the message,
     * followed by a separator line; with logFile null the message only reaches logger.
     */
    public final synchronized void writeToFile(String message) {
        logger.info(message);
        if (logFile != null) {
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException ignored) {
                }
            }
            BufferedWriter bw = null;
            try {
                // Rotation runs before the append, so the new entry lands in a file that is within
                // its limit.
                rotateIfNeeded();
                bw = new BufferedWriter(new FileWriter(logFile, true));
                bw.append(CoreUtil.getCurrentDateTime()).append("   ").append(message);
                int newlineCount = 0;
                if (!CoreUtil.isNullOrEmpty(message)) {
                    Matcher matcher = newlinePattern.matcher(message);
                    while (matcher.find()) {
                        newlineCount++;
                    }
                }
                // Adds one line per break inside the message plus one for each of the two newLine
                // calls, e.g. "a\nb" adds 1 + 2 = 3, matching the three lines written.
                lineCount.addAndGet(newlineCount);
                bw.newLine();
                lineCount.incrementAndGet();
                bw.append("-------------------------------------------------------------");
                bw.newLine();
                lineCount.incrementAndGet();
            } catch (IOException ignored) {
            } finally {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * The listener receives every message regardless of logLevel, with null turned into "". File
     * output then depends on logLevel's ordinal: 0 and 1 write INFO and ERROR messages, 2 writes
     * only ERROR, and any other ordinal writes nothing. A null message or LEVEL_NONE stops before
     * any file write.
     */
    public final void log(String logMessage, LogLevel messageLogLevel) {
        if (logsListener != null) {
            logsListener.onLogMessage(logMessage != null ? logMessage : "", messageLogLevel);
        }
        if (logMessage == null || logLevel.equals(LogLevel.LEVEL_NONE)) {
            return;
        }
        // Levels are matched by their declaration order in LogLevel
        switch (logLevel.ordinal()) {
            case 0:
                if (messageLogLevel.equals(LogLevel.LEVEL_INFO) || messageLogLevel.equals(LogLevel.LEVEL_ERROR)) {
                    writeToFile(logMessage);
                }
                break;
            case 1:
                if (messageLogLevel.equals(LogLevel.LEVEL_INFO) || messageLogLevel.equals(LogLevel.LEVEL_ERROR)) {
                    writeToFile(logMessage);
                }
                break;
            case 2:
                if (messageLogLevel.equals(LogLevel.LEVEL_ERROR)) {
                    writeToFile(logMessage);
                }
                break;
        }
    }
}
