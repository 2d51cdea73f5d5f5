/*
 * A parsed TLV element with tag, length and value buffers plus child nodes; nodes sort by tag
 * bytes.
 */
package com.bbpos.bbdevice;

import java.util.List;

final class TlvNode implements Comparable {
	public static final SecureBuffer EMPTY = new SecureBuffer();

	public SecureBuffer tag;
	public SecureBuffer length;
	public SecureBuffer value;
	public List children;

	/**
	 * Tag bytes compare unsigned and the first difference decides, e.g. 9F against 5F gives 64;
	 * otherwise the shorter tag sorts first.
	 */
	@Override
	public final int compareTo(final Object o) {
		TlvNode n = (TlvNode) o;

		int c = tag.length - n.tag.length;
		int a = Math.min(tag.length, n.tag.length);
		for (int i = 0; i < a; i++) {
			int c1 = tag.data[i] & 255;
			int c2 = n.tag.data[i] & 255;
			if (c1 != c2) {
				c = c1 - c2;
				break;
			}
		}

		return c;
	}

	/**
	 * Clears and drops each buffer; children are left as they are.
	 */
	public final void release() {
		if (this.tag != null) {
			this.tag.clear();
			this.tag = null;
		}

		if (this.length != null) {
			this.length.clear();
			this.length = null;
		}

		if (this.value != null) {
			this.value.clear();
			this.value = null;
		}
	}

	@Override
	public final String toString() {
		return "(Tag : " + this.tag + ", Length : " + this.length + ", Value : " + this.value + ")";
	}
}
