/*
 * Writes command bytes to an output stream, first waking or preparing the device in a way that
 * depends on the device model. When the reader state's mode is anything but NO, it skips all model
 * handling, marks the reader busy, then writes and flushes. Otherwise it readies the device for
 * its model, marks it busy and writes. After that it either writes status 1 or resumes the audio
 * controller if the same settings test suspended it. IOExceptions are only printed.
 */
package com.bbpos.bbdevice;

import com.bbpos.bbdevice001.ioctrl;

import java.io.IOException;
import java.io.OutputStream;

final class StreamWriter extends DataWriter {

    public OutputStream outputStream;

    public final CommandSession session;

    public final StatusHelper statusHelper;

    public final BleHelper bleHelper;

    public WakeHelper wakeHelper;

    public StreamWriter(CommandSession session, OutputStream outputStream, StatusHelper statusHelper, BleHelper bleHelper) {
        this.session = session;
        this.outputStream = outputStream;
        this.statusHelper = statusHelper;
        this.wakeHelper = null;
        this.bleHelper = bleHelper;
    }

    @Override
    public final void close() {
    }

    @Override
    public final void write(byte[] data) {
        CommandSession session = this.session;
        try {
            // Any mode other than NO takes this short path, with no wake-up, status or audio
            // handling.
            if (session.characterSet.readerState.mode != ReaderState.ReaderMode.NO) {
                session.characterSet.readerState.busy = true;
                this.outputStream.write(data);
                this.outputStream.flush();
                return;
            }
            BBDeviceController.DeviceModel model = BBDeviceController.getDeviceModel();
            BBDeviceController.DeviceModel wisePosSeven = BBDeviceController.DeviceModel.WisePOS_SEVEN;
            if (model == wisePosSeven) {
                // A missing status, or any status other than 1, is answered by writing 0 and
                // pausing 80 ms before sending. After the send, status 1 is written.
                String status = this.statusHelper.readStatus();
                if (status == null || !status.equalsIgnoreCase("1")) {
                    this.statusHelper.writeStatus(0);
                    try {
                        Thread.sleep(80);
                    } catch (Exception e) {
                    }
                }
            } else if (BBDeviceController.getDeviceModel() == BBDeviceController.DeviceModel.WisePOSPlus) {
                if (this.wakeHelper == null) {
                    this.wakeHelper = new WakeHelper();
                }
                this.wakeHelper.getClass();
                // Pulse the boot line to wake the device if it is not running
                if (!new ioctrl().SysfsRead("/sys/devices/virtual/misc/poss/pos_wake").contains("Running")) {
                    this.wakeHelper.getClass();
                    ioctrl io = new ioctrl();
                    try {
                        // Pulses the boot control to 1 and back to 0, with 50 ms after each step,
                        // and any exception ends the pulse silently.
                        io.P1000BootOnOff(1);
                        Thread.sleep(50);
                        io.P1000BootOnOff(0);
                        Thread.sleep(50);
                    } catch (Exception e) {
                    }
                }
            } else if (BBDeviceController.isModel(BBDeviceController.DeviceModel.WisePOS_TOUCH)) {
                this.bleHelper.prepareWrite();
            } else {
                // Audio is suspended only when settings.status and settings.errorCode are both 1.
                // The same test after the write decides whether resume is called.
                DeviceSettings settings = session.characterSet.readerState.settings;
                if (settings.status == 1 && settings.errorCode == 1) {
                    CharacterSet.audioController.suspend();
                }
            }
            // Busy is set just before writing on both paths, and this method never clears it.
            session.characterSet.readerState.busy = true;
            this.outputStream.write(data);
            this.outputStream.flush();
            if (BBDeviceController.getDeviceModel() == wisePosSeven) {
                this.statusHelper.writeStatus(1);
            } else {
                DeviceSettings settings = session.characterSet.readerState.settings;
                if (settings.status == 1 && settings.errorCode == 1) {
                    CharacterSet.audioController.resume();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
