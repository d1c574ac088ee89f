/*
 * Name/value pair for Apache HTTP parameters whose value is re-decoded with a chosen charset when
 * it is built. Equality, hashing and toString all follow the name and the value.
 */
package com.mivaro.tv.ebuy.utils;

import java.io.UnsupportedEncodingException;

import org.apache.http.NameValuePair;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.LangUtils;

public class SuningNameValuePair implements NameValuePair, Cloneable {

	/** The name. */
	private final String name;

	/** The value. */
	private String value;

	public SuningNameValuePair(final String name, final String value) {
		// Uses iso-8859-1 as the default charset.
		this(name, value, "iso-8859-1");
	}

	public SuningNameValuePair(final String name, final String value,
			final String encode) {
		super();
		if (name == null || encode == null) {
			throw new IllegalArgumentException("Name may not be null");
		}
		this.name = name;
		try {
			// Encodes the value with the platform default charset, then decodes those bytes with
			// the given charset. If that charset is unsupported, the stack trace is printed and
			// value stays null.
			this.value = new String(value.getBytes(), encode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public String getName() {
		return this.name;
	}

	public String getValue() {
		return this.value;
	}

	public String toString() {
		// don't call complex default formatting for a simple toString

		int len = this.name.length();
		// A null value prints only the name. Otherwise the buffer is sized for the name, the '='
		// and the value, so "a=bc" needs 4 chars.
		if (this.value != null) {
			len += 1 + this.value.length();
		}
		CharArrayBuffer buffer = new CharArrayBuffer(len);

		buffer.append(this.name);
		if (this.value != null) {
			buffer.append("=");
			buffer.append(this.value);
		}
		return buffer.toString();
	}

	public boolean equals(final Object object) {
		boolean result = false;
		if (object != null) {
			if (this == object)
				result = true;
			else if (object instanceof SuningNameValuePair) {
				SuningNameValuePair that = (SuningNameValuePair) object;
				// Names are compared with equals and values through LangUtils.equals, which treats
				// two nulls as equal.
				if (this.name.equals(that.name)
						&& LangUtils.equals(this.value, that.value)) {
					result = true;
				}
			}
		}
		return result;
	}

	public int hashCode() {
		// Combines the name and the value through LangUtils, so equal pairs give equal hashes.
		int hash = LangUtils.HASH_SEED;
		hash = LangUtils.hashCode(hash, this.name);
		hash = LangUtils.hashCode(hash, this.value);
		return hash;
	}

	public Object clone() throws CloneNotSupportedException {
		// Makes a shallow copy, so both String fields are shared with the copy.
		return super.clone();
	}

}
