/*
 * Runnable that, by kind, passes its string array to J (kind 0) or N (any other kind) on the
 * shared ccc035zz.k.
 */
package com.bbpos.bbdevice;

public final class a0
  implements Runnable
{
  public final int a;
  public final String[] s;

  public a0(int kind)
  {
    this.a = kind;
    this.s = null;
  }

  @Override
  public final void run()
  {
    switch (this.a)
    {
    case 0:
      ccc035zz.k.J(this.s);
      return;
    default:
      ccc035zz.k.N(this.s);
      return;
    }
  }
}
