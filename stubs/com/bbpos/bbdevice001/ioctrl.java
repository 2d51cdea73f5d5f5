// Stand-in for the native I/O control library of BBPOS terminals (sysfs reads, the reader's boot line).
package com.bbpos.bbdevice001;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads sysfs files as plain files and keeps the level last put on the reader's boot line.
 */
public class ioctrl {
    private static int bootLine;

    /**
     * The file's text, empty when it cannot be read.
     */
    public String SysfsRead(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.US_ASCII);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 1 raises the boot line, 0 lowers it.
     */
    public void P1000BootOnOff(int level) {
        bootLine = level;
    }
}
