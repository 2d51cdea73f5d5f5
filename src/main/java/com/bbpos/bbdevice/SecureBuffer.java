/*
 * Wraps a byte array together with a separate length count. A buffer can be built from a hex
 * string, from a copied prefix of an array, from a caller's array kept as is, or from another
 * buffer. clear and randomize overwrite the bytes with zeros, then 0xFF, then random bytes from
 * the shared SecureRandom. clear also sets length to zero, so toHexString afterwards returns an
 * empty string.
 */
package com.bbpos.bbdevice;

final class SecureBuffer
{
	public final byte[] data;
	public int length;
	
	public SecureBuffer(String s)
	{
		// An empty string gives an empty array. Input that the HexUtil check rejects leaves data
		// null and length at its default of 0.
		if (s.equalsIgnoreCase(""))
		{
			data = new byte[0];
			this.length = 0;
			return;
		}
		
		if (!HexUtil.isHexString(s))
		{
			data = null;
			return;
		}
		
		data = HexUtil.hexToBytes(s);
		this.length = data.length;
	}
	
	/**
	 * Copies only the first length bytes of bs, so bs must hold at least that many.
	 */
	public SecureBuffer(byte[] bs, int length)
	{
		data = new byte[length];
		for (int i = 0; i < length; ++i) data[i] = bs[i];
		this.length = data.length;
	}

	/**
	 * Keeps the caller's array without copying it, so a change on either side shows in both.
	 */
	public SecureBuffer(byte[] bytes)
	{
		this.data = bytes;
		this.length = data.length;
	}
	
	public SecureBuffer()
	{
		data = new byte[0];
		this.length = 0;
	}
	
	public SecureBuffer(SecureBuffer buffer)
	{
		this.length = buffer.length;
		data = new byte[this.length];

		byte[] bBytes = buffer.data;
		for (int i = 0; i < data.length; i++) data[i] = bBytes[i];
	}

	public static void randomize(byte[] data)
	{
		for (int i = 0; i < data.length; i++)
		{
			data[i] = 0x00;
		}

		for (int i = 0; i < data.length; i++)
		{
			data[i] = (byte) 0xFF;
		}
		
		RandomSource.random.nextBytes(data);
	}
	
	public final void clear()
	{
		for (int i = 0; i < data.length; i++) data[i] = 0x00;
		for (int i = 0; i < data.length; i++) data[i] = (byte) 0xFF;
		
		RandomSource.random.nextBytes(data);
		
		this.length = 0;
	}
	
	public final String toHexString()
	{
		if (this.length == 0) return "";
		
		int count = data.length;
		if (this.length < count) count = this.length;
		
		char[] chars = new char[(count < 0 ? 0 : count) * 2];
		// The loop is bounded by both data.length and length. For example, length 2 on a 4-byte
		// array yields four hex characters.
		for (int i = 0; i < data.length && i < this.length; i++)
		{
			int value = data[i] & 0xFF;
			chars[i * 2] = HexUtil.HEX_CHARS[value >>> 4];
			chars[i * 2 + 1] = HexUtil.HEX_CHARS[value & 0x0F];
		}
		return new String(chars);
	}
}
