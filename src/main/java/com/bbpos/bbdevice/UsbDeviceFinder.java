/*
 * Lists attached USB devices that match fixed vendor and product ID pairs, returning their device
 * names from the system UsbManager. The method is synchronized on the instance, so concurrent
 * calls run one at a time. No match gives an empty list.
 */
package com.bbpos.bbdevice;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class UsbDeviceFinder {

    public final Context context;

    public UsbDeviceFinder(Context ctx) {
        context = ctx;
    }

    public final synchronized ArrayList findDeviceNames() {
        UsbManager usbMgr = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap deviceMap = usbMgr.getDeviceList();
        Iterator iter = deviceMap.values().iterator();
        ArrayList names = new ArrayList();

        while (iter.hasNext()) {
            UsbDevice dev = (UsbDevice) iter.next();
            // Six accepted pairs: vendors 1155 and 11369 each with products 22352 and 22353, plus
            // product 257 with vendors 5538 and 11369. Any other pair is skipped.
            if ((dev.getVendorId() == 5538 && dev.getProductId() == 257) ||
                    (dev.getVendorId() == 1155 && dev.getProductId() == 22352) ||
                    (dev.getVendorId() == 11369 && dev.getProductId() == 22352) ||
                    (dev.getVendorId() == 1155 && dev.getProductId() == 22353) ||
                    (dev.getVendorId() == 11369 && dev.getProductId() == 22353) ||
                    (dev.getVendorId() == 11369 && dev.getProductId() == 257)) {
                String path = dev.getDeviceName();
                names.add(path);
            }
        }
        return names;
    }
}
