package com.dorvarex.android.sdk.util;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A Ouput Stream used to write data from an internal byte[] buffer.  This
 * class is faster than the default one provided by java because if does not
 * need to be synchronized.
 */
public class FastByteArrayOutputStream extends OutputStream {
   /**
    * The internal buffer that holds the written bytes.
    * Elements buf[0] through buf[size-1] are the bytes written so far.
    */
   protected byte[] buf = null;

   /**
    * The number of valid bytes in <code>buf</code>; the next byte is
    * written at <code>buf[size]</code>.
    */
   protected int size = 0;

   public FastByteArrayOutputStream() {
      // Default capacity is 5 * 1024 = 5120 bytes.
      this(5 * 1024);
   }

   public FastByteArrayOutputStream(int initialSize) {
      buf = new byte[initialSize];
   }
   
   /**
    * Checks to see if the buffer size is large enough, and if not extends it
    * the find the correct size.
    * @param requrestedSize - The size the buffer need to be to fit all the
    *                         data.
    */
   private void verifyBufferSize(int requrestedSize) {
      //check and see if need to change size of buffer
      if (requrestedSize > buf.length){
         // Grows to the larger of the needed size and double the current size. A 5120-byte buffer
         // needing 6000 becomes 10240; needing 12000, it becomes 12000.
         byte[] newBuf = new byte[Math.max(requrestedSize, buf.length * 2)];
         System.arraycopy(buf, 0, newBuf, 0, buf.length);
         buf = newBuf;
      }
   }

   @Override
   public final void write(byte[] writeBuf) {
      verifyBufferSize(size + writeBuf.length);
      System.arraycopy(writeBuf, 0, buf, size, writeBuf.length);
      size += writeBuf.length;
   }

   @Override
   public final void write(byte[] writeBuf, int off, int len) {
      verifyBufferSize(size + len);
      System.arraycopy(writeBuf, off, buf, size, len);
      size += len;
   }

   @Override
   public final void write(int char_) {
      verifyBufferSize(size + 1);
      buf[size++] = (byte)char_;
   }
   
   /**
    * Returns the internal array itself, usually longer than the data. Only the first getSize()
    * bytes are valid.
    */
   public byte[] getByteArray() {
      return buf;
   }
   
   public InputStream getInputStream() {
      // The stream reads this buffer without copying, limited to the size at the time of the call.
      return new FastByteArrayInputStream(buf, size);
   }
   
   public int getSize() {
      return size;
   }

   public void reset() {
      // Keeps the allocated buffer. Old bytes remain until later writes overwrite them.
      size = 0;
   }
}
