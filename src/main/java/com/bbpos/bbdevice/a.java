/*
 * Bundles a target object, a kind number and up to three Serializable payloads into a Runnable, so
 * a callback can be queued and run later. The payloads are stored untyped and cast back in run, so
 * each kind needs exactly the argument types its branch casts to, or a ClassCastException follows.
 */
package com.bbpos.bbdevice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public final class a
  implements Runnable
{
  public final int a;
  public final Object t;
  public final Serializable s;
  public final Serializable u;
  public final Serializable v;

  public a(BBDeviceController controller, String text, BBDeviceController.TerminalSettingStatus status, String otherText)
  {
    // Kind 3 has no case of its own and reaches the default branch.
    this.a = 3;
    this.t = controller;
    this.s = text;
    this.u = status;
    this.v = otherText;
  }

  public a(Object target, Serializable first, Serializable second, Serializable third, int kind)
  {
    this.a = kind;
    this.t = target;
    // Field order differs from argument order: first goes to u, second to v and third to s,
    // matching the casts in run.
    this.u = first;
    this.v = second;
    this.s = third;
  }

  @Override
  public final void run()
  {
    // The kind chosen at construction decides which callback is dispatched
    switch (this.a)
    {
    case 0:
      BBDeviceController.K1((BBDeviceController)this.t, (ccc002zz.aaa001zz)this.u, (BBDeviceController.Error)this.v, (String)this.s);
      return;
    case 1:
      ((aaa005zz) this.t).b_3.M();
      return;
    case 2:
      BBDeviceController.U((BBDeviceController)this.t, (Hashtable)this.u, (Hashtable)this.v, (ArrayList)this.s);
      return;
    default:
      BBDeviceController.c1((BBDeviceController)this.t, (String)this.s, (BBDeviceController.TerminalSettingStatus)this.u, (String)this.v);
      return;
    }
  }
}
