/*
 * Runnable that starts an EMV transaction on the active reader using the options captured at
 * construction. On an audio connection it gathers every non-null option, any staged amount details
 * and selected extra parameters into a Hashtable for activeDevice.applyParams. Otherwise it
 * encodes them into a binary command whose layout and opcode, 0x86 or 0x87, depend on where
 * deviceResponse falls against the thresholds 070963, 070B61 and 070B63. Amount, cashback,
 * currency and transaction kind are staged as SwipeDeviceController statics. The audio path and
 * every binary branch that carries data copy them and then reset them, so the next start must
 * stage them again.
 */
package com.bbpos.bbdevice;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

public final class StartTransactionTask implements Runnable {
  /**
   * Used for the session check and for every failure report this task makes.
   */
  public final SwipeDeviceController	controller;
  public final DeviceCommander.CheckCardMode checkCardMode;
  /**
   * The terminal time and the five timeout strings are only put into the audio parameter table.
   * The binary path does not read them.
   */
  public final String terminalTime;
  public final String checkCardTimeout;
  public final String setAmountTimeout;
  public final String selectApplicationTimeout;
  public final String finalConfirmTimeout;
  public final String onlineProcessTimeout;
  public final String pinEntryTimeout;
  /**
   * On the binary path from 070B63 on, orderId and randomNumber must be hex strings, and each is
   * sent as a length byte followed by its decoded bytes. On the audio path they are passed on as
   * given.
   */
  public final String orderId;
  public final String randomNumber;
  public final DeviceCommander.EmvStartMode emvOption;
  /**
   * The five FL_ values are written as big-endian 16-bit pairs, and only when
   * FL_SessionOnlineResponseTimeout is zero or more. A negative first value leaves all five out.
   * Only the low 16 bits are kept, so 70000 (0x11170) is sent as 11 70.
   */
  public final int FL_SessionOnlineResponseTimeout;
  public final int FL_SessionOnlineIdle;
  public final int FL_CoreRsltTimeout;
  public final int FL_RmoteRsltTimeout;
  public final int FL_SessionOnlineWaitForResponse;
  /**
   * Only stores the options. Nothing is validated or sent until run, and checkCardMode is read
   * only on the audio path.
   */
  public StartTransactionTask(SwipeDeviceController controller, DeviceCommander.EmvStartMode emvOption, DeviceCommander.CheckCardMode checkCardMode, String terminalTime, String checkCardTimeout, String setAmountTimeout, String selectApplicationTimeout, String finalConfirmTimeout, String onlineProcessTimeout, String pinEntryTimeout, String orderId, String randomNumber, Object enableDisplayText, Hashtable<String, Object> extraParams, byte[] data, int FL_SessionOnlineResponseTimeout, int FL_SessionOnlineIdle, int FL_CoreRsltTimeout, int FL_RmoteRsltTimeout, int FL_SessionOnlineWaitForResponse) {
    this.emvOption = emvOption;
    this.checkCardMode = checkCardMode;
    this.controller = controller;
    this.terminalTime = terminalTime;
    this.checkCardTimeout = checkCardTimeout;
    this.setAmountTimeout = setAmountTimeout;
    this.selectApplicationTimeout = selectApplicationTimeout;
    this.finalConfirmTimeout = finalConfirmTimeout;
    this.onlineProcessTimeout = onlineProcessTimeout;
    this.pinEntryTimeout = pinEntryTimeout;
    this.orderId = orderId;
    this.randomNumber = randomNumber;
    this.enableDisplayText = enableDisplayText;
    this.extraParams = extraParams;
    this.data = data;
    this.FL_SessionOnlineResponseTimeout = FL_SessionOnlineResponseTimeout;
    this.FL_SessionOnlineIdle = FL_SessionOnlineIdle;
    this.FL_CoreRsltTimeout = FL_CoreRsltTimeout;
    this.FL_RmoteRsltTimeout = FL_RmoteRsltTimeout;
    this.FL_SessionOnlineWaitForResponse = FL_SessionOnlineWaitForResponse;
  }
  @Override
  public void run() {
    // Without an active session the task ends before the state monitor is touched or any
    // parameters are built.
    if (!controller.checkSession()) {
      return;
    }
    // Stays true on the audio path, so the DEVICE_BUSY report at the end comes only from a refused
    // binary command.
    boolean result = true;
    if (SwipeDeviceController.usingAudio) {
      Hashtable<String, Object> params = new Hashtable<String, Object>();

      // Only START and START_WITH_FORCE_ONLINE map to session options. A null emvOption or any
      // other mode leaves the emvOption key out of the table.
      DeviceSession.EmvOption s_emvOption = null;
      if (emvOption != null) {
        switch (emvOption) {
          case START: s_emvOption = DeviceSession.EmvOption.START; break;
          case START_WITH_FORCE_ONLINE: s_emvOption = DeviceSession.EmvOption.START_WITH_FORCE_ONLINE; break;
        }
      }
      if (s_emvOption != null) params.put("emvOption", s_emvOption);

      // If CapkUtil returns null for the mode, the checkCardMode key is left out rather than
      // stored as null.
      DeviceSession.CheckCardMode s_checkCardMode = CapkUtil.toEntryMode(checkCardMode);
      if (s_checkCardMode != null) params.put("checkCardMode", s_checkCardMode);

      if (terminalTime != null) params.put("terminalTime", terminalTime);
      if (checkCardTimeout != null) params.put("checkCardTimeout", checkCardTimeout);
      if (setAmountTimeout != null) params.put("setAmountTimeout", setAmountTimeout);
      if (selectApplicationTimeout != null) params.put("selectApplicationTimeout", selectApplicationTimeout);
      if (finalConfirmTimeout != null) params.put("finalConfirmTimeout", finalConfirmTimeout);
      if (onlineProcessTimeout != null) params.put("onlineProcessTimeout", onlineProcessTimeout);
      if (pinEntryTimeout != null) params.put("pinEntryTimeout", pinEntryTimeout);

      // The table key must stay spelled "orderID" even though the field is named orderId.
      if (orderId != null) params.put("orderID", orderId);
      if (randomNumber != null) params.put("randomNumber", randomNumber);
      if (enableDisplayText != null) params.put("enableDisplayText", enableDisplayText);

      // A staged transaction kind that cannot be converted aborts with INPUT_INVALID before
      // anything is sent, and the staged values are left in place.
      if (SwipeDeviceController.transactionKind != null) {
        DeviceSession.TransactionType s_transType = CapkUtil.toDeviceTransactionType(SwipeDeviceController.transactionKind);
        if (s_transType == null) {
          controller.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "");
          return;
        }
        params.put("transactionType", s_transType);

        params.put("currencyCode", SwipeDeviceController.currencyText);
        params.put("amount", SwipeDeviceController.amountText);
        params.put("cashbackAmount", SwipeDeviceController.cashbackText);

        // The staged values are reset right after they are copied, leaving amount "0", cashback
        // "0", no kind and an empty currency. Unlike the binary branches, this path does not clear
        // autoStart.
        SwipeDeviceController.amountText = "0";
        SwipeDeviceController.cashbackText = "0";
        SwipeDeviceController.transactionKind = null;
        SwipeDeviceController.currencyText = "";
      }

      // Only the keys named here are copied from extraParams, and any other key is ignored.
      // extraParams must be non-null on this path because containsKey is called on it directly.
      if (extraParams.containsKey("encOnlineMessageTags")) params.put("encOnlineMessageTags", extraParams.get("encOnlineMessageTags"));
      if (extraParams.containsKey("encBatchDataTags")) params.put("encBatchDataTags", extraParams.get("encBatchDataTags"));
      if (extraParams.containsKey("encReversalDataTags")) params.put("encReversalDataTags", extraParams.get("encReversalDataTags"));
      if (extraParams.containsKey("encPinKey")) params.put("encPinKey", extraParams.get("encPinKey"));
      if (extraParams.containsKey("encDataKey")) params.put("encDataKey", extraParams.get("encDataKey"));
      if (extraParams.containsKey("encMacKey")) params.put("encMacKey", extraParams.get("encMacKey"));
      if (extraParams.containsKey("data")) params.put("data", extraParams.get("data"));

      if (extraParams.containsKey("agnosInitTransactionParameter")) {
        params.put("agnosInitTransactionParameter", extraParams.get("agnosInitTransactionParameter"));
      }

      if (extraParams.containsKey("disableQuickChip")) {
        params.put("disableQuickChip", extraParams.get("disableQuickChip"));
      }
      if (extraParams.containsKey("currencyExponent")) {
        params.put("currencyExponent", extraParams.get("currencyExponent"));
      }
      if (extraParams.containsKey("qrCodeData")) {
        params.put("qrCodeData", extraParams.get("qrCodeData"));
      }
      // The whole table goes to the device in one call. Keys that were never added are simply
      // absent.
      SwipeDeviceController.activeDevice.applyParams(params);
    } else {
      // The state monitor is cleared before the payload is built, so it is cleared even when a
      // later hex check aborts without sending.
      SwipeDeviceController.stateMonitor.clearState();
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      // Each binary payload starts with the command prefix and one mode byte: 0 for START, and 1
      // for START_WITH_FORCE_ONLINE, for null and for any other mode.
      os.write(AudioSettings.commandPrefix);
      if (emvOption == DeviceCommander.EmvStartMode.START) {
        os.write(0);
      } else if (emvOption == DeviceCommander.EmvStartMode.START_WITH_FORCE_ONLINE) {
        os.write(1);
      } else {
        os.write(1);

      }
      // compareBytes is used like a comparator on the version bytes in deviceResponse. Below
      // 070963, only the prefix and the mode byte are sent, as command 0x86.
      if (SwipeDeviceController.compareBytes(SwipeDeviceController.deviceResponse, HexUtil.hexToBytes("070963")) < 0) {
        result = SwipeDeviceController.startCommand(new DeviceCommand((byte) 0x86, os.toByteArray()));
      } else if (SwipeDeviceController.compareBytes(SwipeDeviceController.deviceResponse, HexUtil.hexToBytes("070963")) >= 0 && SwipeDeviceController.compareBytes(SwipeDeviceController.deviceResponse, HexUtil.hexToBytes("070B61")) < 0) {
        if (data == null) {
          result = SwipeDeviceController.startCommand(new DeviceCommand((byte) 0x86, os.toByteArray()));
        } else {
          os.write(data, 0, data.length);
          // A flag byte tells the reader whether transaction details follow: 1 followed by the
          // bytes from buildTransactionData, or 0 with nothing after it.
          if (SwipeDeviceController.transactionKind != null) {
            os.write(1);
            byte[] dataBytes = SwipeDeviceController.buildTransactionData();
            os.write(dataBytes, 0, dataBytes.length);

            // The staged values and autoStart are cleared only after the transaction bytes have
            // been built.
            SwipeDeviceController.amountText = "0";
            SwipeDeviceController.cashbackText = "0";
            SwipeDeviceController.transactionKind = null;
            SwipeDeviceController.currencyText = "";
            SwipeDeviceController.autoStart = false;
          } else {
            os.write(0);
          }
          result = SwipeDeviceController.startCommand(new DeviceCommand((byte) 0x87, os.toByteArray()));
        }
      } else if (SwipeDeviceController.compareBytes(SwipeDeviceController.deviceResponse, HexUtil.hexToBytes("070B61")) >= 0 && SwipeDeviceController.compareBytes(SwipeDeviceController.deviceResponse, HexUtil.hexToBytes("070B63")) < 0) {
        if (data == null) {
          result = SwipeDeviceController.startCommand(new DeviceCommand((byte) 0x86, os.toByteArray()));
        } else {
          os.write(data, 0, data.length);
          if (SwipeDeviceController.transactionKind != null) {
            os.write(1);
            byte[] dataBytes = SwipeDeviceController.buildTransactionData();
            os.write(dataBytes, 0, dataBytes.length);

            SwipeDeviceController.amountText = "0";
            SwipeDeviceController.cashbackText = "0";
            SwipeDeviceController.transactionKind = null;
            SwipeDeviceController.currencyText = "";
            SwipeDeviceController.autoStart = false;
          } else {
            os.write(0);
          }
          if (FL_SessionOnlineResponseTimeout >= 0) {
            os.write((FL_SessionOnlineResponseTimeout>>8)&0xff);	os.write(FL_SessionOnlineResponseTimeout&0xff);
            os.write((FL_SessionOnlineIdle>>8)&0xff);	os.write(FL_SessionOnlineIdle&0xff);
            os.write((FL_CoreRsltTimeout>>8)&0xff);	os.write(FL_CoreRsltTimeout&0xff);
            os.write((FL_RmoteRsltTimeout>>8)&0xff);	os.write(FL_RmoteRsltTimeout&0xff);
            os.write((FL_SessionOnlineWaitForResponse>>8)&0xff);	os.write(FL_SessionOnlineWaitForResponse&0xff);
          }
          result = SwipeDeviceController.startCommand(new DeviceCommand((byte) 0x87, os.toByteArray()));
        }
      } else if (SwipeDeviceController.compareBytes(SwipeDeviceController.deviceResponse, HexUtil.hexToBytes("070B63")) >= 0) {
        if (data == null) {
          // Without data, command 0x86 carries the prefix, the mode, the optional timeouts and
          // then the two fields. Each field is a length byte and its bytes, or a single 0 when it
          // is null. For example, orderId "A1B2" adds 02 A1 B2.
          if (FL_SessionOnlineResponseTimeout >= 0) {
            os.write((FL_SessionOnlineResponseTimeout>>8)&0xff);	os.write(FL_SessionOnlineResponseTimeout&0xff);
            os.write((FL_SessionOnlineIdle>>8)&0xff);	os.write(FL_SessionOnlineIdle&0xff);
            os.write((FL_CoreRsltTimeout>>8)&0xff);	os.write(FL_CoreRsltTimeout&0xff);
            os.write((FL_RmoteRsltTimeout>>8)&0xff);	os.write(FL_RmoteRsltTimeout&0xff);
            os.write((FL_SessionOnlineWaitForResponse>>8)&0xff);	os.write(FL_SessionOnlineWaitForResponse&0xff);
          }
          if (orderId != null) {
            // Non-hex input aborts with INPUT_INVALID before anything is sent.
            if (!HexUtil.isHex(orderId)) {
              controller.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "Invalid HEX string");
              return;
            }
            byte[] orderIdBytes = HexUtil.hexToBytes(orderId);
            // The length is the decoded byte count written as one byte, so only the counts 0 to
            // 255 are represented.
            os.write(orderIdBytes.length);
            os.write(orderIdBytes, 0, orderIdBytes.length);
          } else {
            os.write(0);
          }
          if (randomNumber != null) {
            if (!HexUtil.isHex(randomNumber)) {
              controller.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "Invalid HEX string");
              return;
            }
            byte[] randomNumberBytes = HexUtil.hexToBytes(randomNumber);
            os.write(randomNumberBytes.length);
            os.write(randomNumberBytes, 0, randomNumberBytes.length);
          } else {
            os.write(0);
          }
          result = SwipeDeviceController.startCommand(new DeviceCommand((byte) 0x86, os.toByteArray()));
        } else {
          // With data, command 0x87 carries the data, the transaction flag and any details, a
          // fixed 0 byte, the optional timeouts, and then the two length-prefixed fields.
          os.write(data, 0, data.length);
          if (SwipeDeviceController.transactionKind != null) {
            os.write(1);
            byte[] dataBytes = SwipeDeviceController.buildTransactionData();
            os.write(dataBytes, 0, dataBytes.length);

            SwipeDeviceController.amountText = "0";
            SwipeDeviceController.cashbackText = "0";
            SwipeDeviceController.transactionKind = null;
            SwipeDeviceController.currencyText = "";
            SwipeDeviceController.autoStart = false;
          } else {
            os.write(0);
          }
          // This fixed 0 byte is written only in this layout, between the transaction details and
          // the timeouts.
          os.write(0);
          if (FL_SessionOnlineResponseTimeout >= 0) {
            os.write((FL_SessionOnlineResponseTimeout>>8)&0xff);	os.write(FL_SessionOnlineResponseTimeout&0xff);
            os.write((FL_SessionOnlineIdle>>8)&0xff);	os.write(FL_SessionOnlineIdle&0xff);
            os.write((FL_CoreRsltTimeout>>8)&0xff);	os.write(FL_CoreRsltTimeout&0xff);
            os.write((FL_RmoteRsltTimeout>>8)&0xff);	os.write(FL_RmoteRsltTimeout&0xff);
            os.write((FL_SessionOnlineWaitForResponse>>8)&0xff);	os.write(FL_SessionOnlineWaitForResponse&0xff);
          }
          if (orderId != null) {
            // This check runs after the staged transaction values have been cleared, so an invalid
            // orderId or randomNumber still uses them up without sending anything.
            if (!HexUtil.isHex(orderId)) {
              controller.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "Invalid HEX string");
              return;
            }
            byte[] orderIdBytes = HexUtil.hexToBytes(orderId);
            os.write(orderIdBytes.length);
            os.write(orderIdBytes, 0, orderIdBytes.length);
          } else {
            os.write(0);
          }
          if (randomNumber != null) {
            if (!HexUtil.isHex(randomNumber)) {
              controller.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "Invalid HEX string");
              return;
            }
            byte[] randomNumberBytes = HexUtil.hexToBytes(randomNumber);
            os.write(randomNumberBytes.length);
            os.write(randomNumberBytes, 0, randomNumberBytes.length);
          } else {
            os.write(0);
          }
          result = SwipeDeviceController.startCommand(new DeviceCommand((byte) 0x87, os.toByteArray()));
        }
      } else {
        controller.notifyFailure(DeviceCommander.ErrorCode2.UNKNOWN, "");
        return;
      }
    }
    // Validation failures have already returned with their own error, so only a false return from
    // startCommand gets here.
    if (!result) controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
  }

	/**
	 * These three fields are declared after run but are set in the constructor like the others.
	 * enableDisplayText and extraParams are read only on the audio path. On the binary path, data
	 * chooses between the 0x86 and 0x87 commands and is copied in as given.
	 */
	public final Object enableDisplayText;
	public final Hashtable<String, Object> extraParams;
	public final byte[] data;

}
