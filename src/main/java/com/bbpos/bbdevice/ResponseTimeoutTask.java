/*
 * Waits for a device's response to a sent command and retries or gives up when none arrives. run()
 * polls the responded flag in ten slices of the timeout, then in ten slices of secondaryTimeout if
 * that is positive. Setting responded, or interrupting the thread, ends the wait early. Under
 * session.lock it then chooses a retry path by global mode: Config.flag, ProtocolFlags.enabled, or
 * the default, which allows up to four resends. When it gives up it reports an error and notifies
 * waitLock and ackLock so blocked threads wake.
 */
package com.bbpos.bbdevice;

import android.os.Process;

class ResponseTimeoutTask implements Runnable {

	/**
	 * Wait length in milliseconds; the constructor may have replaced the caller's value.
	 */
	public final int timeout;
	public final CommandSession session;

	public final byte[] data;

	/**
	 * Holds the running thread so another thread can interrupt it; reset to null when run() ends.
	 */
	public Thread thread;

	/**
	 * Polled between sleeps; true stops the waiting and skips any retry.
	 */
	public boolean responded = false;

	// secondary timeout
	public int secondaryTimeout = 0;

	/**
	 * When CommandSession.overrideTimeout is set, the caller's timeout is ignored in favour of
	 * 90000 or 9000 ms, chosen by longTimeout.
	 */
	public ResponseTimeoutTask(final byte[] data, final int timeout, final CommandSession session) {
		int newTimeout = timeout;

		if (CommandSession.overrideTimeout) {
			if (CommandSession.longTimeout) {
				newTimeout = 90000;
			} else {
				newTimeout = 9000;
			}
		}

		this.data = data;
		this.timeout = newTimeout;
		this.session = session;
	}

	@Override
	public final void run() {
		// A zero timeout reports UNKNOWN at once; this return comes before the try, so
		// session.timeoutTask is not cleared.
		if (this.timeout == 0) {
			this.session.device.reportError(CharacterSet.ErrorCode.UNKNOWN, "");
			return;
		}

		this.thread = Thread.currentThread();
		// Sets the thread to Android nice value 10, the background level.
		Process.setThreadPriority(10);

		try {
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}

			// Ten sleeps of timeout/10 each, e.g. 9000 gives 900 ms slices, so a response is
			// noticed up to one slice late; integer division makes timeouts under 10 sleep 0 ms.
			int n = 0;
			while (true) {
				if (this.responded)
					break;

				Thread.sleep((this.timeout) / 10);

				n += 1;
				if (n >= 10)
					break;
			}

			if (Thread.interrupted()) {
				throw new InterruptedException();
			}

			if (this.secondaryTimeout > 0) {
				int m = 0;
				while (true) {
					if (this.responded)
						break;

					Thread.sleep((this.secondaryTimeout) / 10);

					m += 1;
					if (m >= 10)
						break;
				}
			}

			if (Thread.interrupted()) {
				throw new InterruptedException();
			}

			// responded is checked again under the lock because it may have been set after the
			// last poll.
			synchronized (this.session.lock) {
				if (Thread.interrupted()) {
					throw new InterruptedException();
				}

				if (this.responded)
					return;

				// One resend, and only for readers reporting the two listed versions; otherwise
				// wake the waiter and turn the flag off.
				if (Config.flag) {
					if (this.session.retryCount < 1 && (this.session.device.reader.info.version.equalsIgnoreCase("9.00.13.21") || this.session.device.reader.info.version.equalsIgnoreCase("9.00.12.20"))) {
						this.session.retryCount += 1;
						this.session.send(this.data, this.timeout, false);
						this.session.awaitResponse(this.data);
					} else {
						if (!this.session.detached) {
							synchronized (this.session.waitLock) {
								this.session.waitLock.notify();
							}
						}

						Config.setFlag(false);
					}
				} else if (ProtocolFlags.enabled) {
					if (this.session.retryCount < 1) {
						if (this.session.transport == CharacterSet.TransportType.AUDIO)
							((AudioWriter) this.session.output).volumeBoost = !((AudioWriter) this.session.output).volumeBoost;

						this.session.retryCount += 1;
						this.session.send(this.data, this.timeout, false);
						this.session.awaitResponse(this.data);
					} else {
						ProtocolFlags.enabled = false;
						this.session.device.listener.onDeviceHere(false);

						if (!this.session.detached) {
							synchronized (this.session.waitLock) {
								this.session.waitLock.notify();
							}
						}
					}
				} else {
					// Once retryCount reaches 4 the command is abandoned.
					if (this.session.retryCount >= 4) {
						DebugLogger.logExtra("(check code - 9056)");
						this.session.device.logMessage("timeout data: " + HexUtil.toHexString(this.data));

						synchronized (this.session.responseLock) {
							this.session.responseLock.notifyAll();
						}

						this.session.abort();

						if (this.session.transport == CharacterSet.TransportType.AUDIO) {
							this.session.flush();
						}

						// Attached sessions report 0054 only for transports other than serial,
						// both Bluetooth types and USB.
						if (!this.session.detached) {
							if (this.session.transport != CharacterSet.TransportType.SERIAL && this.session.transport != CharacterSet.TransportType.BLUETOOTH_2 && this.session.transport != CharacterSet.TransportType.BLUETOOTH_4 && this.session.transport != CharacterSet.TransportType.USB) {
								this.session.device.reportError(CharacterSet.ErrorCode.COMM_ERROR, "Device no response (error code - 0054)");
							}
						} else {
							// Detached, supported, non-audio readers get one recovery send from
							// bytesFor with a 7000 ms timeout on their first failure; later
							// failures report 0056.
							ReaderState reader = this.session.device.reader;
							if (reader.info.supported && this.session.transport != CharacterSet.TransportType.AUDIO) {
								reader.failCount += 1;

								if (reader.failCount == 1) {
									DebugLogger.logExtra("(check code - 9060)(" + HexUtil.stringToHex(HexUtil.now()) + ")");
									DebugLogger.logExtra("(check code - 9058)" + HexUtil.stringToHex(this.session.device.reader.tags != null && this.session.device.reader.tags.map != null ? this.session.device.reader.tags.map.toString() : ""));

									byte[] bytes = CommandSession.bytesFor(this.session.transport);
									this.session.send(bytes, 7000, false);
									this.session.awaitResponse(bytes);
								} else {
									DebugLogger.logExtra("(check code - 9059)" + HexUtil.stringToHex(this.session.device.reader.tags != null && this.session.device.reader.tags.map != null ? this.session.device.reader.tags.map.toString() : ""));
									this.session.device.reportError(CharacterSet.ErrorCode.COMM_ERROR, "Device no response (error code - 0056)");
								}
							} else {
								DebugLogger.logExtra("(check code - 9057)");
								this.session.device.reportError(CharacterSet.ErrorCode.COMM_ERROR, "Device no response (error code - 0055)");
							}
						}

						if (!this.session.detached) {
							synchronized (this.session.waitLock) {
								this.session.waitLock.notify();
							}
						}

						synchronized (this.session.ackLock) {
							this.session.ackLock.notify();
						}
					} else {
						DebugLogger.logExtra("(check code - 9054)(" + this.session.retryCount + ")");

						// Audio retries alternate volume boost on each attempt.
						if (this.session.transport == CharacterSet.TransportType.AUDIO) {
							((AudioWriter) this.session.output).volumeBoost = !((AudioWriter) this.session.output).volumeBoost;
						}

						// The first retry on these models resets power saving or touch and sleeps
						// 10 s while still holding session.lock.
						if (!this.session.detached && this.session.retryCount == 1 && BBDeviceController.isModel(BBDeviceController.DeviceModel.WisePOSPlus)) {
							DebugLogger.logExtra("(check code - 9050)");

							CharacterSet.setPowerSaving(true);
							Thread.sleep(10000);

							DebugLogger.logExtra("(check code - 9051)");
						} else if (!this.session.detached && this.session.retryCount == 1 && BBDeviceController.isModel(BBDeviceController.DeviceModel.WisePOS_TOUCH)) {
							DebugLogger.logExtra("(check code - 9052)");

							CharacterSet.touchHelper.reset();
							Thread.sleep(10000);

							DebugLogger.logExtra("(check code - 9053)");
						}

						// Counted before the resend.
						this.session.retryCount += 1;

						DebugLogger.logExtra("(check code - 9055)");
						this.session.send(this.data, this.timeout, false);
						this.session.awaitResponse(this.data);
					}
				}
			}
		} catch (final InterruptedException e) {
		} finally {
			// The session's task is cleared only if it is still this one, so a task registered
			// meanwhile stays in place.
			synchronized (this.session.lock) {
				this.thread = null;

				if (this.session.timeoutTask == this) {
					this.session.timeoutTask = null;
				}
			}

			// An interrupt is how a wait is cancelled, so the flag is cleared to keep it from
			// reaching this thread's later work.
			Thread.interrupted(); // clear interrupt flag
		}
	}
}
