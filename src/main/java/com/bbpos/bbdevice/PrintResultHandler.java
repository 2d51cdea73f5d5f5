/*
 * Maps the DF52 print status of a response to a PrintResult for two entry points. handleResponse
 * answers the device on note for PRINT_RESULT, sending 0 for statuses 0 to 4 and 12 for an unknown
 * or missing status. Outside polling, it notifies the result and then calls
 * onWaitingReprintOrPrintNext. handlePrintStatus sends nothing to the device and notifies only
 * failures.
 */
package com.bbpos.bbdevice;

import java.util.ArrayList;

class PrintResultHandler extends BaseCommandHandler {

    public final void handleResponse(ArrayList vars, boolean fromPolling) {
        String printResultValue = TlvParser.find("DF52", vars).value;
        if (printResultValue != null) {
            BBDeviceController.PrintResult printResult;

            // The status is hex, so 04 is PRINTER_ERROR and 05 or higher goes to the default.
            switch (Integer.parseInt(printResultValue, 16)) {
                case 0:
                    printResult = BBDeviceController.PrintResult.SUCCESS;
                    break;
                case 1:
                    printResult = BBDeviceController.PrintResult.NO_PAPER_OR_COVER_OPENED;
                    break;
                case 2:
                    printResult = BBDeviceController.PrintResult.WRONG_PRINTER_COMMAND;
                    break;
                case 3:
                    printResult = BBDeviceController.PrintResult.OVERHEAT;
                    break;
                case 4:
                    printResult = BBDeviceController.PrintResult.PRINTER_ERROR;
                    break;
                default:
                    note.send(CommandCode.PRINT_RESULT, (byte) 12, null);
                    return;
            }
            note.send(CommandCode.PRINT_RESULT, (byte) 0, null);
            // A polled result is still answered with 0 but produces no listener calls.
            if (!fromPolling) {
                var deviceSession = session;
                deviceSession.listener.notifyPrintResult(printResult);
                deviceSession.listener.onWaitingReprintOrPrintNext();
            }
        } else {
            note.send(CommandCode.PRINT_RESULT, (byte) 12, null);
        }
    }

    public final void handlePrintStatus(ArrayList vars, boolean fromPolling) {
        String printResultValue = TlvParser.find("DF52", vars).value;
        if (printResultValue != null) {
            BBDeviceController.PrintResult printResult;
            switch (Integer.parseInt(printResultValue, 16)) {
                case 0: printResult = BBDeviceController.PrintResult.SUCCESS; break;
                case 1: printResult = BBDeviceController.PrintResult.NO_PAPER_OR_COVER_OPENED; break;
                case 2: printResult = BBDeviceController.PrintResult.WRONG_PRINTER_COMMAND; break;
                case 3: printResult = BBDeviceController.PrintResult.OVERHEAT; break;
                case 4: printResult = BBDeviceController.PrintResult.PRINTER_ERROR; break;
                // Unknown statuses are ignored here, with no answer and no callback.
                default: return;
            }
            // A SUCCESS status is skipped, so only a failed print triggers the two listener calls,
            // which run in the same order as in handleResponse.
            if (!fromPolling && printResult != BBDeviceController.PrintResult.SUCCESS) {
                var deviceSession = session;
                deviceSession.listener.notifyPrintResult(printResult);
                deviceSession.listener.onWaitingReprintOrPrintNext();
            }
        }
    }

    protected PrintResultHandler() {
        super(null, null, null);
    }
}
