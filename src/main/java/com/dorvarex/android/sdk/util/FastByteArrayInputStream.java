package com.dorvarex.android.sdk.util;

import java.io.InputStream;

/**
 * An Input Stream used to read data from an internal byte[] buffer.  This
 * class is faster than the default one provided by java because if does not
 * need to be synchronized.
 */
public class FastByteArrayInputStream extends InputStream {
   /**
    * The index of the next character to read from the input stream buffer. This
    * value should always be nonnegative and not larger than the value of
    * <code>count</code>. The next byte to be read from the input stream buffer
    * will be <code>buf[pos]</code>.
    */
   protected int pos = 0;

   /**
    * An array of bytes that was provided by the creator of the stream.
    * Elements buf[0] through buf[count-1] are the only bytes that can ever be
    * read from the stream; element buf[pos] is the next byte to be read.
    */
   protected byte[] buf;

   /**
    * The index one greater than the last valid character in the input stream buffer.
    * This value should always be nonnegative and not larger than the length of
    * <code>buf</code>. It is one greater than the position of the last byte
    * within <code>buf</code> that can ever be read from the input stream buffer.
    */
   protected int count;

   /**
    * Creates an Input Stream from a provided byte array. This check to make sure the
    * count is not greater than the size fo the array is not performed.
    */
   public FastByteArrayInputStream(byte[] b, int count) {
      // The array is kept by reference, not copied, so later changes to it show through in reads.
      this.buf = b;
      this.count = count;
   }

   @Override
   public final int available() {
      return count - pos;
   }

   @Override
   public final int read() {
      // Masked with 0xff so bytes read as 0..255, and only the end of data gives -1.
      return (pos < count) ? (buf[pos++] & 0xff) : -1;
   }

   @Override
   public final long skip(long amountToSkip) {
      // The skip is clamped to the bytes remaining. A negative request returns 0 without moving.
      if (pos + amountToSkip > count)
         amountToSkip = count - pos;
      if (amountToSkip < 0)
         return 0;

      pos += amountToSkip;
      return amountToSkip;
   }

   @Override
   public final int read(byte[] readBuf, int off, int len) {
      // Returns -1 only when nothing is left. Otherwise it copies at most the remaining bytes:
      // with pos 8, count 10 and len 5, it copies 2. Bounds on readBuf are checked only by
      // System.arraycopy.
      if (pos >= count)
         return -1;
      if (pos + len > count)
         len = count - pos;

      System.arraycopy(buf, pos, readBuf, off, len);
      pos += len;

      return len;
   }

}
