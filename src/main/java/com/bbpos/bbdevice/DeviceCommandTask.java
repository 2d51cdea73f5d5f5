/*
 * Runs one device operation, chosen by an integer id, on a worker thread. Most ids first call the
 * controller's waitForResponse and do nothing when it returns false. Those ids then either call a
 * driver method on the active device under its monitor when usingAudio is set, or take
 * stateMonitor and start a DeviceCommand built from a command byte and a payload, reporting
 * DEVICE_BUSY if startCommand refuses. Id 1 is different: it sends a probe, blocks on the shared
 * lock until it is woken, and then posts a boolean task showing whether a response was stored. All
 * shared state is held in static fields of SwipeDeviceController.
 */
package com.bbpos.bbdevice;

import java.util.Hashtable;

/**
 * Pairs an operation id with its controller. run only reads these two fields and never changes
 * them.
 */
public final class DeviceCommandTask implements Runnable {
    /**
     * Any id outside 0 to 17, negative ones included, runs the default branch.
     */
    public DeviceCommandTask(SwipeDeviceController swipeDeviceController, int i) {
        this.commandId = i;
        this.controller = swipeDeviceController;
    }

    public final int commandId;
    public final SwipeDeviceController controller;

    @Override
    public final void run() {
        // Each case ends in its own return, so no case falls through into the next.
        switch (this.commandId) {
            case 0:
                if (this.controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        // The device monitor is the same object that DataSendTask locks, so driver
                        // calls from both tasks never overlap.
                        synchronized (device) {
                            device.driver.cancelSwipe();
                        }
                    } else {
                        SwipeDeviceController.stateMonitor.acquire();
                        // The payload is just the header byte. Ids 2, 5, 6, 7, 8, 9, 12, 15 and
                        // 16, and the default, use the same payload shape with their own command
                        // bytes.
                        if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 38, new byte[]{AudioSettings.header}))) {
                            this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                        }
                    }
                }
                return;
            case 1:
                // Unlike the other ids, this one skips the waitForResponse check and always goes
                // on to send the probe.
                SwipeDeviceController.stateMonitor.acquire();
                // Block until the response handler signals the shared lock. The command is sent
                // under the lock, so a reply cannot signal it before the wait starts.
                Object lock = SwipeDeviceController.lock;
                synchronized (lock) {
                    // The probe payload is the header byte followed by 0 and -6. On refusal the
                    // task reports DEVICE_BUSY and returns before waiting, so no result task is
                    // posted.
                    if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 80, new byte[]{AudioSettings.header, 0, -6}))) {
                        this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                        return;
                    }
                    // Set only after startCommand succeeds, so a refused probe leaves this flag as
                    // it was.
                    SwipeDeviceController.commLink.ready = true;
                    try {
                        // An interrupt ends the wait just as a notify does, and so does a spurious
                        // wakeup, because no loop re-checks a condition around wait.
                        lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
                // The stored response is the only thing checked: null posts false and non-null
                // posts true, both with id 0, which is the id ResultCallbackTask sends to
                // onDeviceHere.
                if (SwipeDeviceController.deviceResponse == null) {
                    SwipeDeviceController.postBoolTask(0, false, SwipeDeviceController.mainHandler);
                } else {
                    SwipeDeviceController.postBoolTask(0, true, SwipeDeviceController.mainHandler);
                }
                return;
            case 2:
                if (this.controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        Hashtable hashtable = new Hashtable();
                        // The options table has one entry, which selects swipe-or-insert mode.
                        // applyOptions is called on the device without taking its monitor, unlike
                        // the driver calls.
                        hashtable.put("checkCardMode", CharacterSet.CheckCardMode.SWIPE_OR_INSERT);
                        SwipeDeviceController.activeDevice.applyOptions(hashtable);
                    } else {
                        SwipeDeviceController.stateMonitor.acquire();
                        if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 122, new byte[]{AudioSettings.header}))) {
                            this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                        }
                    }
                }
                return;
            case 3:
                if (this.controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.driver.getCardStatus();
                        }
                    } else {
                        // Ids 3 and 4 act only on the audio path. Otherwise they report
                        // CMD_NOT_AVAILABLE without taking stateMonitor or sending anything.
                        this.controller.notifyFailure(DeviceCommander.ErrorCode2.CMD_NOT_AVAILABLE, "");
                    }
                }
                return;
            case 4:
                if (this.controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.driver.waitForCard();
                        }
                    } else {
                        this.controller.notifyFailure(DeviceCommander.ErrorCode2.CMD_NOT_AVAILABLE, "");
                    }
                }
                return;
            case 5:
                if (this.controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.driver.pauseCheck();
                        }
                    } else {
                        SwipeDeviceController.stateMonitor.acquire();
                        if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 42, new byte[]{AudioSettings.header}))) {
                            this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                        }
                    }
                }
                return;
            case 6:
                if (this.controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.driver.resumeCheck();
                        }
                    } else {
                        SwipeDeviceController.stateMonitor.acquire();
                        if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 96, new byte[]{AudioSettings.header}))) {
                            this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                        }
                    }
                }
                return;
            case 7:
                if (this.controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.driver.abortCheck();
                        }
                    } else {
                        SwipeDeviceController.stateMonitor.acquire();
                        if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 126, new byte[]{AudioSettings.header}))) {
                            this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                        }
                    }
                }
                return;
            case 8:
                if (this.controller.waitForResponse()) {
                    // altMode is set before the command is tried, and stays set even if the
                    // command is refused as DEVICE_BUSY; id 9 clears it in the same way.
                    SwipeDeviceController.altMode = true;
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.driver.enableSwipe();
                        }
                    } else {
                        SwipeDeviceController.stateMonitor.acquire();
                        // Ids 8 and 9 send the same command byte and payload here, so off audio
                        // the only difference between them is the altMode value set beforehand.
                        if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 44, new byte[]{AudioSettings.header}))) {
                            this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                        }
                    }
                }
                return;
            case 9:
                if (this.controller.waitForResponse()) {
                    SwipeDeviceController.altMode = false;
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.driver.disableSwipe();
                        }
                    } else {
                        SwipeDeviceController.stateMonitor.acquire();
                        if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 44, new byte[]{AudioSettings.header}))) {
                            this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                        }
                    }
                }
                return;
            case 10:
                if (this.controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.driver.readSerial();
                        }
                    } else if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 6, new byte[]{0}))) {
                        this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                    }
                }
                return;
            case 11:
                if (this.controller.waitForResponse()) {
                    // Id 11 has no usingAudio branch, and the result of startCommand is not
                    // checked. buildTransactionData runs before the resets below, so the packet
                    // carries the current amount, cashback, kind and currency.
                    SwipeDeviceController.startCommand(new DeviceCommand((byte) 4, SwipeDeviceController.buildTransactionData()));
                    // After the send, the transaction fields go back to amount "0", cashback "0",
                    // no kind, empty currency and auto-start off, whatever startCommand returned.
                    SwipeDeviceController.amountText = "0";
                    SwipeDeviceController.cashbackText = "0";
                    SwipeDeviceController.transactionKind = null;
                    SwipeDeviceController.currencyText = "";
                    SwipeDeviceController.autoStart = false;
                }
                return;
            case 12:
                if (this.controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        // startCapture here and stopCapture in id 15 are called on the device
                        // itself without holding its monitor.
                        SwipeDeviceController.activeDevice.startCapture();
                    } else {
                        SwipeDeviceController.stateMonitor.acquire();
                        if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 106, new byte[]{AudioSettings.header}))) {
                            this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                        }
                    }
                }
                return;
            case 13:
                if (this.controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.driver.readVersion();
                        }
                    } else if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 10, new byte[]{-2}))) {
                        this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                    }
                }
                return;
            case 14:
                if (this.controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.driver.readKsn();
                        }
                    } else if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 10, new byte[]{-1}))) {
                        this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                    }
                }
                return;
            case 15:
                if (this.controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        SwipeDeviceController.activeDevice.stopCapture();
                    } else {
                        SwipeDeviceController.stateMonitor.acquire();
                        if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 40, new byte[]{AudioSettings.header}))) {
                            this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                        }
                    }
                }
                return;
            case 16:
                if (this.controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.driver.readStatus();
                        }
                    } else {
                        SwipeDeviceController.stateMonitor.acquire();
                        // Id 16 and the default branch, when it is not waiting for stop, send the
                        // same command byte and payload.
                        if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 8, new byte[]{AudioSettings.header}))) {
                            this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                        }
                    }
                }
                return;
            case 17:
                if (this.controller.waitForResponse()) {
                    if (!SwipeDeviceController.usingAudio) {
                        SwipeDeviceController.stateMonitor.acquire();
                        throw null;
                    }
                    // On the audio path, the info read goes through the driver under the device
                    // monitor like the other reads.
                    CharacterSet device = SwipeDeviceController.activeDevice;
                    synchronized (device) {
                        device.driver.readInfo();
                    }
                }
                return;
            default:
                if (this.controller.waitForResponse()) {
                    // While waitingForStop is set, no command is sent. The link is flushed and the
                    // audio settings reset only if AudioSettings.enabled is true; otherwise this
                    // branch does nothing.
                    if (SwipeDeviceController.waitingForStop) {
                        if (AudioSettings.enabled) {
                            SwipeDeviceController.commLink.flush();
                            AudioSettings.reset();
                        }
                    } else {
                        SwipeDeviceController.stateMonitor.acquire();
                        if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 8, new byte[]{AudioSettings.header}))) {
                            this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                        }
                    }
                }
                return;
        }
    }
}
