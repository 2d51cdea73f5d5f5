/*
 * Runnable that hands the list of application names to the swipe listener's selection request when
 * the callback ID is 0, or to BBDeviceController's applications notifier for any other ID. The
 * list reference is passed on as given.
 */
package com.bbpos.bbdevice;

import java.util.ArrayList;

public final class SelectApplicationTask implements Runnable {
  public final ArrayList<String> applications;
  public final int callbackId;
  public SelectApplicationTask(int callbackId, ArrayList<String> applications) {
    this.callbackId = callbackId;
    this.applications = applications;
  }
  @Override
  public void run() {
    switch (callbackId) {
      case 0:
        SwipeDeviceController.listener.onRequestSelectApplication(applications);
        break;
      default:
        BBDeviceController.notifyApplications(applications);
    }
  }
}
