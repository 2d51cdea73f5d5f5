/*
 * Drives a card reader on the headset audio jack, or a separate device held in activeDevice,
 * keeping nearly all session state in static fields shared by the constructor, the headset
 * receiver and the posted tasks. The constructor wires the command sender, audio receiver and
 * response handler into AudioSettings and registers for headset-plug broadcasts. loadSettings
 * picks the live audio settings and derives commandMode from baud rate and encoding. Public
 * operations check the connection mode, the headset and the busy flag, then enqueue commands or
 * start worker threads. Results reach the app as tasks posted to the Handler built in the
 * constructor, and waitForResponse blocks on responseLock.
 */
package com.bbpos.bbdevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Objects;
import java.util.regex.Pattern;

public final class SwipeDeviceController {
   /**
    * Supplied by the caller and kept only on this instance; the static helpers below post through
    * mainHandler instead.
    */
   public final ReaderState callback;
   /**
    * NONE means no session is open. startAudioSession only proceeds from NONE and stopAudioSession
    * only from AUDIO, so a wrong state yields INVALID_FUNCTION_IN_CURRENT_MODE.
    */
   public DeviceCommander.ConnectionType mode = DeviceCommander.ConnectionType.NONE;
   public final ClassLoader classLoader;
   /**
    * Static so a later controller can unregister the previous one's receiver; checkSession treats
    * null as a torn-down controller.
    */
   public static HeadsetPlugReceiver headsetReceiver;
   public static DeviceCommander.DeviceListener listener;
   public static Handler mainHandler;
   /**
    * Cached device reply. waitForResponse sends nothing while it is non-null, loadSettings
    * compares its version, and a headset unplug clears it.
    */
   public static byte[] deviceResponse;
   public static int pollTimeout = -1;
   public static AudioCommandSender commLink;
   public static AudioReceiver audioSession;
   public static ResponseHandler stateMonitor;
   public static CharacterSet activeDevice;
   /**
    * When true, session, amount and card requests go to activeDevice instead of commLink and
    * audioSession, and the headset and busy checks are skipped.
    */
   public static boolean usingAudio;
   /**
    * When set, a successful setTransactionAmounts immediately calls startOtaUpdate.
    */
   public static boolean autoStart;
   /**
    * These three strings are written only by setTransactionAmounts after validation and read by
    * buildTransactionData.
    */
   public static String amountText = "0";
   public static String cashbackText = "0";
   public static String currencyText = "";
   public static DeviceCommander.TransactionType2 transactionKind;
   /**
    * Sliced into 240-byte chunks by sendNextFirmwareChunk at the offset chunkIndex * 240;
    * secondaryBuffer is sliced the same way.
    */
   public static byte[] dataBuffer;
   public static int chunkIndex;
   public static Context appContext;
   public static boolean keepAlive;
   /**
    * Music-stream volume captured when the controller is built.
    */
   public static int originalVolume;
   public static double lastAmount;
   public static boolean debugMode;
   /**
    * Consumed by cancelTransaction, and when set it stops stopAudioSession from aborting a busy
    * operation.
    */
   public static boolean waitingForStop;
   public static boolean cardReadDone;
   /**
    * Selects which code sendSwipeStatus passes to its posted task: 2 when set, 1 otherwise.
    */
   public static boolean altMode;
   public static byte[] secondaryBuffer;
   public static boolean volumeAdjust;
   public static boolean volumeChanged;
   // Signalled when a device response arrives or the link fails
   public static final Object responseLock = new Object();
   public static final byte[] MAGIC_BYTES = {-30, -104, -30, 49};

   /**
    * Registers this instance in several static holders, so each new controller replaces the shared
    * state of any earlier one.
    */
   public SwipeDeviceController(Context context, DeviceConfig config, ReaderState callback) {
      this.callback = callback;
      this.classLoader = SwipeDeviceController.class.getClassLoader();
      appContext = context.getApplicationContext();
      listener = config;
      // Runs before this constructor builds its sender and receiver, so any reconfigure or refresh
      // it triggers reaches objects left by an earlier controller, or nothing if none exists.
      loadSettings(false);
      ControllerHolder.controller = this;
      mainHandler = new Handler();
      commLink = new AudioCommandSender(this, context);
      audioSession = new AudioReceiver(this);
      stateMonitor = new ResponseHandler(this);
      // Resets the shared transaction and flag state so nothing carries over from an earlier
      // controller.
      deviceResponse = null;
      usingAudio = false;
      waitingForStop = false;
      lastAmount = 0.0D;
      volumeChanged = false;
      volumeAdjust = false;
      pollTimeout = -1;
      autoStart = false;
      amountText = "";
      cashbackText = "";
      currencyText = "";
      transactionKind = null;
      dataBuffer = null;
      chunkIndex = 0;
      debugMode = false;
      cardReadDone = false;
      altMode = false;
      AudioSettings.controller = this;
      AudioSettings.commandSender = commLink;
      AudioSettings.audioReceiver = audioSession;
      AudioSettings.context = context;
      // Unregisters an earlier controller's receiver before registering a new one; the exception
      // is ignored because that receiver may already be gone.
      if (headsetReceiver != null) {
         try {
            appContext.unregisterReceiver(headsetReceiver);
         } catch (Exception ex) {
         }
      }
      // "audio" is the AUDIO_SERVICE name and stream 3 is STREAM_MUSIC.
      AudioManager audioManager = (AudioManager)appContext.getSystemService("audio");
      originalVolume = audioManager.getStreamVolume(3);
      DebugLog.log("[BBDeviceController] [Audio] originalVolume : " + originalVolume);
      IntentFilter intentFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
      headsetReceiver = new HeadsetPlugReceiver(this);
      appContext.registerReceiver(headsetReceiver, intentFilter);
   }

   /**
    * With useDefaults false, custom values win when AudioSettings.customSettingsSet is true; true
    * forces the defaults. While AudioSettings.busy is set, no field changes, so the change checks
    * at the end find nothing to apply.
    */
   public static void loadSettings(boolean useDefaults) {
      // Both previous values are kept so the receiver and sender are refreshed only when the baud
      // rate or send mode actually change.
      int previousBaudRate = AudioSettings.baudRate;
      boolean previousSendMode = AudioSettings.altSendMode;
      if (!AudioSettings.busy) {
         if (AudioSettings.customSettingsSet && !useDefaults) {
            AudioSettings.altSendMode = AudioSettings.customAltSendMode;
            AudioSettings.carrierFrequency = AudioSettings.customCarrierFrequency;
            AudioSettings.inputLevel = AudioSettings.customInputLevel;
            AudioSettings.volumeOffset = AudioSettings.customVolumeOffset;
            AudioSettings.delayedVolume = AudioSettings.customDelayedVolume;
            AudioSettings.threshold = AudioSettings.customThreshold;
            AudioSettings.timing = AudioSettings.customTiming;
            AudioSettings.baudRate = AudioSettings.customBaudRate;
            AudioSettings.alternateEncoding = AudioSettings.customAlternateEncoding;
            AudioSettings.gain = AudioSettings.customGain;
            AudioSettings.filter = AudioSettings.customFilter;
            AudioSettings.readDelay = AudioSettings.customReadDelay;
         } else {
            AudioSettings.altSendMode = false;
            AudioSettings.carrierFrequency = AudioSettings.defaultCarrierFrequency();
            AudioSettings.inputLevel = AudioSettings.defaultInputLevel();
            AudioSettings.volumeOffset = AudioSettings.defaultVolumeOffset();
            AudioSettings.delayedVolume = AudioSettings.defaultDelayedVolume();
            AudioSettings.threshold = AudioSettings.defaultThreshold();
            AudioSettings.timing = AudioSettings.defaultTiming();
            AudioSettings.baudRate = AudioSettings.defaultBaudRate();
            AudioSettings.alternateEncoding = AudioSettings.defaultAlternateEncoding();
            AudioSettings.gain = AudioSettings.defaultGain();
            AudioSettings.filter = AudioSettings.defaultFilter();
            AudioSettings.readDelay = AudioSettings.defaultReadDelay();
         }
         // Older firmware needs a fixed frequency and a capped rate, except on a few models
         if (AudioSettings.compareVersion(deviceResponse, HexUtil.hexToBytes("070963")) < 0) {
            String model = Build.MODEL;
            if (!model.equalsIgnoreCase("Coolpad8720Q") && !model.equalsIgnoreCase("8720") && !model.equalsIgnoreCase("GN9000")) {
               AudioSettings.carrierFrequency = 3000.0;
               if (AudioSettings.baudRate > 4000) {
                  AudioSettings.baudRate = 4000;
               }
            }
         }
         // commandMode follows the rate: with alternate encoding, 2000 gives 3, 4000 gives 1 and
         // any other rate 17; without it, 2000 gives 2, 4000 gives 0 and any other rate 16.
         if (AudioSettings.alternateEncoding) {
            int rate = AudioSettings.baudRate;
            if (rate == 2000) {
               AudioSettings.commandMode = 3;
            } else if (rate == 4000) {
               AudioSettings.commandMode = 1;
            } else {
               AudioSettings.commandMode = 17;
            }
         } else {
            int rate = AudioSettings.baudRate;
            if (rate == 2000) {
               AudioSettings.commandMode = 2;
            } else if (rate == 4000) {
               AudioSettings.commandMode = 0;
            } else {
               AudioSettings.commandMode = 16;
            }
         }
      }
      // Skipped while the receiver or sender does not exist yet, as during the first controller's
      // constructor.
      if (audioSession != null && previousBaudRate != AudioSettings.baudRate) {
         audioSession.reconfigure();
      }
      if (commLink != null && previousSendMode != AudioSettings.altSendMode) {
         commLink.refreshSettings();
      }
   }

   /**
    * The Objects.toString calls in this and the following methods build the argument's string and
    * discard it.
    */
   public static void notifyData(Hashtable data) {
      Objects.toString(data);
      // While an operation is busy, the table is not delivered: pending commands are dropped and
      // the operation is finished through AudioSettings.finish(true).
      if (AudioSettings.busy) {
         commLink.cancelPending();
         AudioSettings.finish(true);
         return;
      }
      mainHandler.post(new DataCallbackTask(data, 6));
   }

   // Posters of the reader's tasks to a handler; the posted task runs later on the handler's
   // thread, not during the call.

   public static void postHashtableTask(boolean flag, Hashtable table, int value, Handler handler) {
      // Posting defers the callback to the handler's thread; these posters return before it runs.
      handler.post(new CallbackDispatchTask(flag, table, value));
   }

   public static void postIntTask(int value, Handler handler) {
      handler.post(new TransactionTask(value));
   }

   public static void postBoolTask(int value, boolean flag, Handler handler) {
      handler.post(new ResultCallbackTask(value, flag));
   }

   public static void postStringTask(String text, int value, Handler handler) {
      handler.post(new CallbackDispatchTask2(text, value));
   }

   /**
    * Each of these wrappers differs only in the integer code handed to CallbackDispatchTask2, and
    * all post to mainHandler.
    */
   public static void logTrace(String message) {
      SwipeDeviceController.postStringTask(message, 10, mainHandler);
   }

   public static void logError(String message) {
      SwipeDeviceController.postStringTask(message, 6, mainHandler);
   }

   public static void logVerbose(String message) {
      SwipeDeviceController.postStringTask(message, 2, mainHandler);
   }

   public static void logWarning(String message) {
      SwipeDeviceController.postStringTask(message, 3, mainHandler);
   }

   public static void logInfo(String message) {
      SwipeDeviceController.postStringTask(message, 8, mainHandler);
   }

   public static void logNotice(String message) {
      SwipeDeviceController.postStringTask(message, 4, mainHandler);
   }

   public static void unsupported() {
      // Throwing null raises a NullPointerException, so every call ends abruptly.
      throw null;
   }

   public static void logFatal(String message) {
      SwipeDeviceController.postStringTask(message, 5, mainHandler);
   }

   public static void stopSession() {
      // Posted by requestCardRead, requestCardInfo and startOtaUpdate when no headset is
      // connected, in place of an error report.
      SwipeDeviceController.postIntTask(4, mainHandler);
   }

   public static void resetSession() {
      SwipeDeviceController.postIntTask(6, mainHandler);
   }

   /**
    * Compares bytes as unsigned values, so 0x80 ranks above 0x7F: 128 > 127 gives 1, where a
    * signed comparison would give -1. A null first array always gives -1. Only the first array's
    * length is walked, so the second must be at least as long.
    */
   public static int compareBytes(byte[] first, byte[] second) {
      if (first == null) {
         return -1;
      }
      for (int index = 0; index < first.length; index++) {
         int left = first[index] & 255;
         int right = second[index] & 255;
         if (left > right) {
            return 1;
         }
         if (left < right) {
            return -1;
         }
      }
      return 0;
   }

   public static void notifyResult(DeviceCommander.CardReadResult result) {
      Objects.toString(result);
      // Forwards with no data table.
      notifyResultWithData(result, null);
   }

   public static void notifyEvent(DeviceCommander.DisplayMessage result) {
      // Uses "en" as the message language.
      notifyEventWithText(result, "en");
   }

   public static void logRequest(DeviceCommander.PowerOnStatus message) {
      Objects.toString(message);
   }

   public static void logResponse(DeviceCommander.PowerOnStatus message) {
      Objects.toString(message);
   }

   public static void sendByte(byte type) {
      // The CryptoCommand pairs the given type with a fixed second byte, and the sender's
      // acceptance result is ignored.
      commLink.enqueue(new CryptoCommand(type, (byte)-14));
   }

   public static void updateAmount(double amount) {
      // lastAmount is recorded only on the built-in audio path, but the amount is posted in both
      // cases.
      if (!usingAudio) {
         lastAmount = amount;
      }
      mainHandler.post(new DoubleCallbackTask(amount, 0));
   }

   public static void cancelTransaction(DeviceCommander.AudioError error) {
      Objects.toString(error);
      // A pending stop is consumed here. With an active device, the cancel goes to that device
      // under its lock and nothing is posted. Without one, the flag is still cleared and the error
      // is posted below.
      if (waitingForStop) {
         waitingForStop = false;
         CharacterSet device = activeDevice;
         if (device != null) {
            synchronized (device) {
               if (device.getTransportType() == CharacterSet.TransportType.USB) {
                  device.reportError(CharacterSet.ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
               } else {
                  ProtocolFlags.cancel();
               }
            }
            return;
         }
      }
      mainHandler.post(new TaskDispatcher(8, error));
   }

   public static void notifyStatus(DeviceCommander.BatteryLevel status) {
      Objects.toString(status);
      mainHandler.post(new TaskDispatcher(7, status));
   }

   public static void notifyResultWithData(DeviceCommander.CardReadResult result, Hashtable data) {
      Objects.toString(result);
      Objects.toString(data);
      mainHandler.post(new ActionTask(result, 16, data));
   }

   public static void notifyEventWithText(DeviceCommander.DisplayMessage result, String text) {
      Objects.toString(result);
      // ENTER_AMOUNT and ENTER_PIN are dropped, and every other message is posted with its text.
      if (result != DeviceCommander.DisplayMessage.ENTER_AMOUNT && result != DeviceCommander.DisplayMessage.ENTER_PIN) {
         mainHandler.post(new ActionTask(result, 20, text));
      }
   }

   public static void notifyError(DeviceCommander.TagStatus status) {
      Objects.toString(status);
      mainHandler.post(new TaskDispatcher(6, status));
   }

   public static void notifyErrorText(DeviceCommander.TagStatus status, String message) {
      Objects.toString(status);
      mainHandler.post(new ActionTask(status, 8, message));
   }

   public static void sendTransactionData(boolean success, String firstText, String secondText, int count) {
      mainHandler.post(new PowerOnIccTask(success, firstText, secondText, count, 0));
   }

   /**
    * Resets the receiver's error count and the read and volume flags before each new command, so
    * results from the previous command don't leak into it; returns false when the sender refuses
    * the command.
    */
   public static boolean startCommand(DeviceCommand cmd) {
      audioSession.errorCount = 0;
      cardReadDone = false;
      volumeChanged = false;
      return commLink.enqueue(cmd);
   }

   public static void notifyVoice(boolean success, String message) {
      mainHandler.post(new ResultCallbackTask2(3, message, success));
   }

   public static void sendSwipeStatus(boolean success, String message) {
      if (!altMode) {
         mainHandler.post(new ResultCallbackTask2(1, message, success));
      } else {
         mainHandler.post(new ResultCallbackTask2(2, message, success));
      }
   }

   public static void releaseDevice() {
      // Stops the transport that matches the device type, then releases it and clears the shared
      // reference so later calls take the built-in audio path checks.
      CharacterSet device = activeDevice;
      if (device != null) {
         if (device.getTransportType() == CharacterSet.TransportType.AUDIO) {
            activeDevice.stopAudio();
         } else if (activeDevice.getTransportType() == CharacterSet.TransportType.USB) {
            activeDevice.stopUsb();
         }
         activeDevice.release();
         activeDevice = null;
      }
   }

   /**
    * Packs the stored transaction into bytes: a 6-byte amount, a 6-byte cashback, the currency
    * bytes and one type byte. A type outside the listed kinds writes nothing, giving an empty
    * array.
    */
   public static byte[] buildTransactionData() {
      String amount = amountText;
      String cashback = cashbackText;
      String currency = currencyText;
      DeviceCommander.TransactionType2 kind = transactionKind;
      Hashtable exponents = CapkUtil.currencyExponents;
      int exponent;
      // Currencies missing from the exponent table default to two fraction digits.
      if (exponents.containsKey(currency)) {
         exponent = (Integer) exponents.get(currency);
      } else {
         exponent = 2;
      }
      int dotIndex = amount.indexOf(".");
      String cashbackFraction = "";
      String amountFraction;
      if (dotIndex != -1) {
         String whole = amount.substring(0, dotIndex);
         amountFraction = amount.substring(dotIndex + 1);
         amount = whole;
      } else {
         amountFraction = "";
      }
      // Amounts are 12 BCD digits, the last ones holding the currency's fraction
      int wholeDigits;
      while (true) {
         wholeDigits = 12 - exponent;
         if (amount.length() >= wholeDigits) {
            break;
         }
         amount = "0".concat(amount);
      }
      while (amountFraction.length() < exponent) {
         amountFraction = amountFraction.concat("0");
      }
      byte[] amountBytes = HexUtil.hexToBytes(amount.concat(amountFraction));
      // Cashback is split and padded the same way, reusing the amount's whole-digit count.
      int cashbackDotIndex = cashback.indexOf(".");
      if (cashbackDotIndex != -1) {
         String whole = cashback.substring(0, cashbackDotIndex);
         cashbackFraction = cashback.substring(cashbackDotIndex + 1);
         cashback = whole;
      }
      while (cashback.length() < wholeDigits) {
         cashback = "0".concat(cashback);
      }
      while (cashbackFraction.length() < exponent) {
         cashbackFraction = cashbackFraction.concat("0");
      }
      byte[] cashbackBytes = HexUtil.hexToBytes(cashback.concat(cashbackFraction));
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      byte[] currencyBytes = HexUtil.hexToBytes(currency);
      if (kind == DeviceCommander.TransactionType2.GOODS) {
         stream.write(amountBytes, 0, amountBytes.length);
         stream.write(cashbackBytes, 0, cashbackBytes.length);
         stream.write(currencyBytes, 0, currencyBytes.length);
         stream.write(4);
      } else if (kind == DeviceCommander.TransactionType2.SERVICES) {
         stream.write(amountBytes, 0, amountBytes.length);
         stream.write(cashbackBytes, 0, cashbackBytes.length);
         stream.write(currencyBytes, 0, currencyBytes.length);
         stream.write(8);
      } else if (kind == DeviceCommander.TransactionType2.CASHBACK) {
         stream.write(amountBytes, 0, amountBytes.length);
         stream.write(cashbackBytes, 0, cashbackBytes.length);
         stream.write(currencyBytes, 0, currencyBytes.length);
         stream.write(2);
      } else if (kind == DeviceCommander.TransactionType2.INQUIRY) {
         stream.write(new byte[]{0, 0, 0, 0, 0, 0}, 0, 6);
         stream.write(new byte[]{0, 0, 0, 0, 0, 0}, 0, 6);
         stream.write(currencyBytes, 0, currencyBytes.length);
         stream.write(6);
      } else if (kind == DeviceCommander.TransactionType2.TRANSFER) {
         stream.write(amountBytes, 0, amountBytes.length);
         stream.write(cashbackBytes, 0, cashbackBytes.length);
         stream.write(currencyBytes, 0, currencyBytes.length);
         stream.write(16);
      } else if (kind == DeviceCommander.TransactionType2.PAYMENT) {
         stream.write(amountBytes, 0, amountBytes.length);
         stream.write(cashbackBytes, 0, cashbackBytes.length);
         stream.write(currencyBytes, 0, currencyBytes.length);
         stream.write(18);
      } else if (kind == DeviceCommander.TransactionType2.REFUND) {
         stream.write(amountBytes, 0, amountBytes.length);
         stream.write(cashbackBytes, 0, cashbackBytes.length);
         stream.write(currencyBytes, 0, currencyBytes.length);
         stream.write(20);
      } else if (kind == DeviceCommander.TransactionType2.CASH) {
         stream.write(amountBytes, 0, amountBytes.length);
         stream.write(cashbackBytes, 0, cashbackBytes.length);
         stream.write(currencyBytes, 0, currencyBytes.length);
         stream.write(23);
      }
      return stream.toByteArray();
   }

   /**
    * Returns true at once when a reply is cached. Otherwise it enqueues the query under
    * responseLock and blocks until notified. If the sender refuses, it reports DEVICE_BUSY and
    * returns false.
    */
   public final boolean waitForResponse() {
      if (deviceResponse == null) {
         Object lock = responseLock;
         synchronized (lock) {
            if (!startCommand(new DeviceCommand((byte)80, new byte[]{AudioSettings.commandMode, 0, -6}))) {
               notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
               return false;
            }
            try {
               // The recheck inside the lock skips the wait when the reply is already stored. An
               // interrupt ends the wait quietly, and the result then depends only on whether a
               // reply arrived.
               if (deviceResponse == null) {
                  lock.wait();
               }
            } catch (InterruptedException ex) {
            }
         }
      }
      // False after a COMM_ERROR wake-up from notifyFailure, which notifies without setting a
      // reply.
      return deviceResponse != null;
   }

   /**
    * Sends the slice at chunkIndex. For a 500-byte buffer, index 2 gives offset 480 and size 20,
    * while index 3 gives size -220 and sends nothing. chunkIndex is only read here.
    */
   public final void sendNextFirmwareChunk(Hashtable data) {
      int index = chunkIndex;
      int size = 240;
      int offset = index * 240;
      byte[] buffer = dataBuffer;
      if (offset + 240 > buffer.length) {
         size = buffer.length - offset;
      }
      if (size <= 0) {
         return;
      }
      byte[] chunk = new byte[size];
      System.arraycopy(buffer, offset, chunk, 0, size);
      // The send runs on its own thread, so this method returns before the chunk is transmitted.
      new Thread(new DataSendTask(this, data, chunk, size)).start();
   }

   /**
    * Called by setTransactionAmounts when autoStart is set. Without a headset it posts the
    * stop-session task, and while busy it reports DEVICE_BUSY; otherwise task 11 runs on a new
    * thread.
    */
   public final void startOtaUpdate() {
      if (!headsetReceiver.headsetConnected) {
         stopSession();
         return;
      }
      if (AudioSettings.busy) {
         notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
         return;
      }
      new Thread(new DeviceCommandTask(this, 11)).start();
   }

   /**
    * Same slicing as sendNextFirmwareChunk, but over secondaryBuffer and through an ApduTask.
    */
   public final void sendNextSecondaryChunk() {
      int index = chunkIndex;
      int size = 240;
      int offset = index * 240;
      byte[] buffer = secondaryBuffer;
      if (offset + 240 > buffer.length) {
         size = buffer.length - offset;
      }
      if (size <= 0) {
         return;
      }
      byte[] chunk = new byte[size];
      System.arraycopy(buffer, offset, chunk, 0, size);
      new Thread(new ApduTask(this, chunk, size, 1)).start();
   }

   public final void startAudioSession() {
      // mode is set to AUDIO before the checks, so each failure path below has to put it back to
      // NONE. checkSession also resets it before throwing.
      if (mode == DeviceCommander.ConnectionType.NONE) {
         mode = DeviceCommander.ConnectionType.AUDIO;
         if (usingAudio) {
            activeDevice.startAudio();
            return;
         }
         // Throws IllegalStateException when the controller has been torn down.
         checkSession();
         commLink.restart();
         // If recording fails, the send loop started just above is stopped again and
         // FAIL_TO_START_AUDIO is posted. restoreVolume still runs afterwards.
         try {
            audioSession.startRecording();
         } catch (Exception ex) {
            commLink.stopSendLoop();
            mode = DeviceCommander.ConnectionType.NONE;
            notifyFailure(DeviceCommander.ErrorCode2.FAIL_TO_START_AUDIO, "");
         }
         restoreVolume();
      } else {
         notifyFailure(DeviceCommander.ErrorCode2.INVALID_FUNCTION_IN_CURRENT_MODE, "");
      }
   }

   public final void stopAudioSession() {
      if (mode == DeviceCommander.ConnectionType.AUDIO) {
         // The OTA hook is signalled when a session really ends, and any reflection failure is
         // ignored so the stop continues.
         if (!keepAlive && DeviceCommander.otaAvailable) {
            try {
               invokeOtaFunction("");
            } catch (Throwable ex) {
            }
         }
         if (usingAudio) {
            activeDevice.stopAudio();
            mode = DeviceCommander.ConnectionType.NONE;
            return;
         }
         checkSession();
         commLink.stopSendLoop();
         audioSession.stopRecording();
         // A busy operation is aborted unless a stop request is waiting for it.
         if (AudioSettings.busy && !waitingForStop) {
            AudioSettings.abort();
         }
         // With keepAlive the mode stays AUDIO, so a later startAudioSession reports
         // INVALID_FUNCTION_IN_CURRENT_MODE until the session is stopped without it.
         if (!keepAlive) {
            mode = DeviceCommander.ConnectionType.NONE;
         }
      } else {
         notifyFailure(DeviceCommander.ErrorCode2.INVALID_FUNCTION_IN_CURRENT_MODE, "");
      }
   }

   /**
    * Validates and stores the amounts for buildTransactionData and returns true on success. Every
    * rejection posts an error and returns false.
    */
   public final boolean setTransactionAmounts(String amount, String cashbackAmount, String currencyCode, DeviceCommander.TransactionType2 type) {
      if (mode == DeviceCommander.ConnectionType.NONE) {
         notifyFailure(DeviceCommander.ErrorCode2.COMM_LINK_UNINITIALIZED, "");
         return false;
      }
      // On the alternate-device path, the raw strings go to the device without the format checks
      // below; only the type mapping is checked.
      if (usingAudio) {
         Hashtable request = new Hashtable<>();
         request.put("amount", amount);
         request.put("cashbackAmount", cashbackAmount);
         request.put("currencyCode", currencyCode);
         CharacterSet.TransactionType2 deviceType = CapkUtil.toTransactionType(type);
         if (deviceType == null) {
            notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "");
            return false;
         }
         request.put("transactionType", deviceType);
         CharacterSet device = activeDevice;
         boolean accepted;
         synchronized (device) {
            accepted = device.protocol.setAmount(request);
         }
         return accepted;
      }
      checkSession();
      // Empty or null amounts count as "0", and commas become dots, so "12,50" is read as "12.50".
      String amountValue = amount == null || amount.equals("") ? "0" : amount;
      String cashbackValue = cashbackAmount == null || cashbackAmount.equals("") ? "0" : cashbackAmount;
      String normalizedAmount = amountValue.replaceAll(",", ".");
      String normalizedCashback = cashbackValue.replaceAll(",", ".");
      // The currency is left-padded to four hex digits, for example "36" to "0036", and must
      // decode to exactly two bytes. Non-hex input throws, and the catch reports it as
      // INPUT_INVALID.
      while (currencyCode.length() < 4) {
         currencyCode = "0".concat(currencyCode);
      }
      try {
         if (HexUtil.hexToBytes(currencyCode).length != 2) {
            notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "");
            return false;
         }
      } catch (Exception ex) {
         notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "");
         return false;
      }
      if (type == null) {
         notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "");
         return false;
      }
      // Only currencies present in the exponent table are accepted; any other code falls through
      // to INPUT_INVALID at the end.
      Hashtable exponents = CapkUtil.currencyExponents;
      if (exponents.containsKey(currencyCode)) {
         int exponent = (Integer) exponents.get(currencyCode);
         String pattern;
         if (exponent > 0) {
            // With exponent 2 the pattern is \d{1,10}(\.\d{1,2})?, which accepts "1234.5" but
            // rejects "1.234" and "12.345.6". With exponent 0 only up to 12 plain digits pass.
            pattern = "\\d{1," + (12 - exponent) + "}(\\.\\d{1," + exponent + "})?";
         } else {
            pattern = "\\d{1,12}";
         }
         if (!Pattern.matches(pattern, normalizedAmount)) {
            notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID_FORMAT, "");
            return false;
         }
         double amountNumber = Double.parseDouble(normalizedAmount);
         if (!Pattern.matches(pattern, normalizedCashback)) {
            notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID_FORMAT, "");
            return false;
         }
         double cashbackNumber = Double.parseDouble(normalizedCashback);
         // GOODS, SERVICES, TRANSFER, PAYMENT, REFUND and CASH need a positive amount and no
         // cashback. CASHBACK needs both to be positive. Other types, such as INQUIRY, have no
         // amount limits.
         if (type != DeviceCommander.TransactionType2.GOODS && type != DeviceCommander.TransactionType2.SERVICES && type != DeviceCommander.TransactionType2.TRANSFER
               && type != DeviceCommander.TransactionType2.PAYMENT && type != DeviceCommander.TransactionType2.REFUND && type != DeviceCommander.TransactionType2.CASH) {
            if (type == DeviceCommander.TransactionType2.CASHBACK && (amountNumber <= 0.0D || cashbackNumber <= 0.0D)) {
               notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "");
               return false;
            }
         } else {
            if (amountNumber <= 0.0D) {
               notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "");
               return false;
            }
            if (cashbackNumber > 0.0D) {
               notifyFailure(DeviceCommander.ErrorCode2.CASHBACK_NOT_SUPPORTED, "");
               return false;
            }
         }
         // Zero values are stored as "0", so "0.00" and "0" produce the same packed bytes.
         amountText = amountNumber == 0.0D ? "0" : normalizedAmount;
         cashbackText = cashbackNumber != 0.0D ? normalizedCashback : "0";
         currencyText = currencyCode;
         transactionKind = type;
         if (autoStart) {
            startOtaUpdate();
         }
         return true;
      }
      notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "");
      return false;
   }

   /**
    * COMM_ERROR also drops pending commands and wakes at most one thread blocked in
    * waitForResponse. The error is posted to the app in every case.
    */
   public final void notifyFailure(DeviceCommander.ErrorCode2 error, String message) {
      Objects.toString(error);
      if (error == DeviceCommander.ErrorCode2.COMM_ERROR) {
         commLink.cancelPending();
         Object lock = responseLock;
         synchronized (lock) {
            lock.notify();
         }
      }

      // For these errors the OTA hook is signalled, and reflection failures are swallowed so the
      // error still gets posted.
      if (DeviceCommander.otaAvailable && (error == DeviceCommander.ErrorCode2.COMM_ERROR || error == DeviceCommander.ErrorCode2.DEVICE_BUSY
            || error == DeviceCommander.ErrorCode2.INPUT_INVALID || error == DeviceCommander.ErrorCode2.UNKNOWN)) {
         try {
            invokeOtaFunction("");
         } catch (Throwable ex) {
         }
      }

      if (error == DeviceCommander.ErrorCode2.CMD_NOT_AVAILABLE && DeviceCommander.otaAvailable) {
         try {
            invokeOtaFunction("Device cannot support OTA");
         } catch (Throwable ex) {
         }
      }

      mainHandler.post(new ActionTask(error, 11, message));
   }

   /**
    * Sets the music stream for sending. By default the target is maximum minus volumeOffset, for
    * example 15 - 2 = 13. When the read-back level differs, a retry task is posted.
    */
   public final void restoreVolume() {
      AudioManager audioManager = (AudioManager) appContext.getSystemService(
            Context.AUDIO_SERVICE);
      String model = android.os.Build.MODEL;

      // One listed model has its stream set to zero first.
      if (model.equalsIgnoreCase("MI 1SC")) {
         audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
      }

      // With delayed volume, the change is deferred by 300 ms through AudioVolumeTask, and the
      // other branches are skipped.
      if (AudioSettings.delayedVolume) {
         mainHandler.postDelayed(new AudioVolumeTask(this, audioManager, 0), 300L);
      } else if (model.equalsIgnoreCase("vivo S11t")) {
         audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
         if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
            mainHandler.post(new AudioVolumeTask(this, audioManager, 1));
         }
      } else {
         int targetVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - AudioSettings.volumeOffset;
         audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
         DebugLog.log("[BBDeviceController] [Audio] setStreamVolume: " + targetVolume + " (6)");
         if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != targetVolume) {
            mainHandler.post(new VolumeRetryTask(this, audioManager, targetVolume, 0));
         }
      }
   }

   /**
    * On the built-in path, the headset and idle state are required first; with an alternate
    * device, those checks are skipped. Task 13 then runs on a new thread.
    */
   public final void requestCardRead() {
      if (mode == DeviceCommander.ConnectionType.NONE) {
         notifyFailure(DeviceCommander.ErrorCode2.COMM_LINK_UNINITIALIZED, "");
         return;
      }

      if (!usingAudio) {
         checkSession();
         if (!headsetReceiver.headsetConnected) {
            stopSession();
            return;
         }

         if (AudioSettings.busy) {
            notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
            return;
         }
      }

      new Thread(new DeviceCommandTask(this, 13)).start();
   }

   /**
    * Same checks as requestCardRead, but starts task 10.
    */
   public final void requestCardInfo() {
      if (mode == DeviceCommander.ConnectionType.NONE) {
         notifyFailure(DeviceCommander.ErrorCode2.COMM_LINK_UNINITIALIZED, "");
         return;
      }

      if (!usingAudio) {
         checkSession();
         if (!headsetReceiver.headsetConnected) {
            stopSession();
            return;
         }

         if (AudioSettings.busy) {
            notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
            return;
         }
      }

      new Thread(new DeviceCommandTask(this, 10)).start();
   }

   /**
    * A null headsetReceiver marks a torn-down controller; the mode is reset before the exception
    * so later calls see NONE.
    */
   public final void checkSession() {
      if (headsetReceiver == null) {
         mode = DeviceCommander.ConnectionType.NONE;
         throw new IllegalStateException("EmvSwipeController has been deleted already");
      }
   }

   /**
    * Loads the OTA controller class through this class's loader and calls the first method named
    * getInstance, ignoring case, with two null arguments. It then calls internalFunction1(true,
    * message) on the returned instance. If no such method exists, it does nothing; reflection
    * exceptions go to the caller.
    */
   public final void invokeOtaFunction(String message) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      Class<?> otaClass = this.classLoader.loadClass("com.bbpos.bbdevice.ota.BBDeviceOTAController");
      for (Method method : otaClass.getDeclaredMethods()) {
         if (method.getName().equalsIgnoreCase("getInstance")) {
            method.setAccessible(true);
            Object instance = method.invoke(null, null, null);
            otaClass.getDeclaredMethod("internalFunction1", boolean.class, String.class).invoke(instance, Boolean.TRUE, message);
            return;
         }
      }
   }

   /**
    * Tracks whether a headset with a microphone is plugged in and adjusts the audio session and
    * volume when that changes.
    */
   public class HeadsetPlugReceiver extends BroadcastReceiver {
      public static final int INITIAL_STATE = 0;
      public boolean headsetConnected = false;
      public boolean plugEventSeen = false;
      public final SwipeDeviceController controller;

      public HeadsetPlugReceiver(SwipeDeviceController controller) {
         this.controller = controller;
      }

      @Override
      public final void onReceive(Context context, Intent intent) {
         Objects.toString(context);
         Objects.toString(intent);
         SwipeDeviceController owner = this.controller;
         DeviceCommander.ConnectionType currentMode = owner.mode;
         // Plug events are ignored while a mode other than AUDIO or NONE is active.
         if (currentMode != DeviceCommander.ConnectionType.AUDIO && currentMode != DeviceCommander.ConnectionType.NONE) {
            return;
         }

         if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
            this.plugEventSeen = true;
            int state = intent.getExtras().getInt("state");
            int microphone = intent.getExtras().getInt("microphone");
            // Both the plug state and the microphone flag must be nonzero, so headphones without a
            // microphone count as unplugged.
            this.headsetConnected = state != 0 && microphone != 0;

            AudioManager audioManager = (AudioManager)context.getSystemService("audio");
            if (this.headsetConnected) {
               // Reloads settings on plug-in, which can reconfigure the receiver when the baud
               // rate changes.
               SwipeDeviceController.loadSettings(false);
               if (SwipeDeviceController.volumeAdjust) {
                  SwipeDeviceController.postIntTask(14, SwipeDeviceController.mainHandler);
               }

               // These models need the recorder restarted after plugging in
               String model = android.os.Build.MODEL;
               if (model.equalsIgnoreCase("DROID Pro") || model.equalsIgnoreCase("DROID2")
                     || model.equalsIgnoreCase("DROIDX") || model.equalsIgnoreCase("MB612")
                     || model.equalsIgnoreCase("ME525+")) {
                  AudioReceiver receiver = SwipeDeviceController.audioSession;
                  if (receiver.recording) {
                     receiver.stopRecording();

                     try {
                        // The 200 ms sleep runs on the thread delivering the broadcast, which for
                        // a receiver registered without a handler is the main thread.
                        Thread.sleep(200L);
                     } catch (InterruptedException ex) {
                        ex.printStackTrace();
                     }

                     try {
                        SwipeDeviceController.audioSession.startRecording();
                     } catch (Exception ex) {
                     }
                  }
               }

               // Volume is set only when volume adjustment is on or an audio session is open.
               if (SwipeDeviceController.volumeAdjust || owner.mode == DeviceCommander.ConnectionType.AUDIO) {
                  SwipeDeviceController.this.restoreVolume();
               }
            } else {
               // With volume adjustment on, unplugging signals the OTA hook, drops pending
               // commands and posts task 12.
               if (SwipeDeviceController.volumeAdjust) {
                  if (DeviceCommander.otaAvailable) {
                     try {
                        owner.invokeOtaFunction("");
                     } catch (Throwable ex) {
                     }
                  }

                  SwipeDeviceController.commLink.cancelPending();
                  SwipeDeviceController.postIntTask(12, SwipeDeviceController.mainHandler);
               }

               // An alternate device is torn down on unplug. If it used audio transport, the mode
               // is forced to NONE so startAudioSession can reopen the built-in audio path.
               if (SwipeDeviceController.usingAudio) {
                  CharacterSet.TransportType transport = SwipeDeviceController.activeDevice.getTransportType();
                  SwipeDeviceController.usingAudio = false;
                  SwipeDeviceController.activeDevice.stopAudio();
                  SwipeDeviceController.activeDevice.release();
                  SwipeDeviceController.activeDevice = null;
                  if (transport == CharacterSet.TransportType.AUDIO) {
                     SwipeDeviceController.this.mode = DeviceCommander.ConnectionType.NONE;
                     SwipeDeviceController.this.startAudioSession();
                  }
               }

               // Clearing the cached reply makes the next waitForResponse query the device again.
               SwipeDeviceController.deviceResponse = null;
               if (!SwipeDeviceController.usingAudio) {
                  SwipeDeviceController.this.checkSession();
               }

               SwipeDeviceController.volumeChanged = true;
               SwipeDeviceController.commLink.cancelPending();
               // Only with volume adjustment on during an audio session: the volume is deferred to
               // a thread, set to maximum on one listed model, or otherwise set to 0.
               if (SwipeDeviceController.volumeAdjust && owner.mode == DeviceCommander.ConnectionType.AUDIO) {
                  if (AudioSettings.delayedVolume) {
                     new Thread(new ActionTask(this, 21, audioManager)).start();
                  } else if (android.os.Build.MODEL.equalsIgnoreCase("vivo S11t")) {
                     audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                     audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                  } else {
                     audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                     DebugLog.log("[BBDeviceController] [Audio] setStreamVolume: 0 (3)");
                  }
               }

               // Any busy operation is aborted after the unplug.
               if (AudioSettings.busy) {
                  AudioSettings.abort();
               }
            }
         }
      }
   }
}
