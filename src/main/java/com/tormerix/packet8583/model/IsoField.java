/*
 * Holds one field of an ISO 8583-style message and converts between its text value and its encoded
 * bytes. setValue stores the text and runs format to pad, cut or measure it, then encodes it: BCD
 * for numeric and track types, GBK for character types, and bits for binary types. setByteValue
 * goes the other way, decoding bytes back into text. isoType is parsed from the type string on
 * first use and cached, and checked marks that a value of a supported type has been set.
 */
package com.tormerix.packet8583.model;

import com.tormerix.language.LanguageUtils;
import com.tormerix.utils.BCDASCII;
import com.tormerix.utils.EncodeUtil;
import com.tormerix.utils.SimpleUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class IsoField implements Serializable {
	/**
	 * String keys that match the names of the configurable properties below.
	 */
	public static final String ID = "id";
	public static final String TYPE = "type";
	public static final String LENGTH = "length";
	public static final String ALIGN = "align";
	public static final String LENGTHTYPE = "lengthType";
	private String id;
	private String type;
	/**
	 * Unit depends on the type: bytes for NUMERIC (length*2 digits), CHAR (GBK bytes) and BINARY
	 * (length*8 bits). For variable types, format overwrites it with the digit, GBK byte or
	 * whole-byte count of the current value.
	 */
	private int length = 0;
	/**
	 * With the empty default, NUMERIC, variable numeric, track and binary values pad on the left,
	 * while CHAR pads on the right.
	 */
	private String align = "";
	private String lengthType = "bcd";
	private String value;
	private byte[] byteValue;
	/**
	 * Enum.valueOf throws if type is null or names no constant, so type must be set before format
	 * or getIsoType runs.
	 */
	private IsoType isoType;
	private boolean checked = false;

	/**
	 * Keeps the configuration and the last computed length, so a variable field still holds the
	 * previous value's length.
	 */
	public void clear() {
		this.value = null;
		this.byteValue = null;
		this.checked = false;
	}

	public void format(String value, int length) throws UnsupportedEncodingException {
		if (isoType == null) {
			isoType = IsoType.valueOf(type);
		}
		switch (isoType) {
		case NUMERIC:
			// Example: length 3 holds 6 digits, so "123" becomes "000123" unless align is "left".
			if (this.value.length() > length * 2)
				throw new IllegalArgumentException(LanguageUtils.getInstance().getLanguageString(
						"数据域 " + id + "长度超出，实际长度:" + this.value.length() + "，约定长度" + length,
						"Data fields " + id + "The length of the beyond，Actual length:" + this.value.length()
								+ "，The length of the contract" + length));
			this.value = this.align.equals("left") ? EncodeUtil.addBlankRight(this.value, length * 2 - this.value.length(), "0")
					: EncodeUtil.addBlankLeft(this.value, length * 2 - this.value.length(), "0");
			break;
		case LLVAR_NUMERIC:
		case LLLVAR_NUMERIC:
			// Records the digit count before padding. For example, "12345" gives length 5 and
			// value "012345", which BCD-encodes to 3 bytes.
			this.length = this.value.length();
			if (this.value.length() % 2 == 1)
				this.value = this.align.equals("left") ? EncodeUtil.addBlankRight(this.value, 1, "0")
						: EncodeUtil.addBlankLeft(this.value, 1, "0");
			break;
		case CHAR:
			// Cuts whole characters until the GBK bytes fit, then pads by GBK bytes with spaces on the
			// right unless align is "right". length then becomes the GBK byte count.
			while (this.value.getBytes("GBK").length > length) {
				this.value = this.value.substring(0, this.value.length() - 1);
			}
			if (this.value.getBytes("GBK").length < length) {
				// Example: length 6 with "ab" gives "ab    ", or "    ab" when align is "right".
				this.value = this.align.equals("right") ? EncodeUtil.addBlankLeft(this.value, this.length - this.value.getBytes("GBK").length, " ")
						: EncodeUtil.addBlankRight(this.value, this.length - this.value.getBytes("GBK").length, " ");
			}
			this.length = this.value.getBytes("GBK").length;
			break;
		case LLVAR:
		case LLLVAR:
			// Counts GBK bytes, not characters, so multibyte text gives a larger length than
			// value.length().
			this.length = this.value.getBytes("GBK").length;
			break;
		case BINARY:
			
			System.out.println("format ------- binary");
			System.out.println("this.value.length() = " + this.value.length());
			// Short bit strings are padded with "0" up to length*8 characters, and long ones keep
			// only their first length*8.
			if (this.value.length() < this.length * 8)
				this.value = this.align.equals("left") ? EncodeUtil.addBlankRight(this.value, length * 8 - this.value.length(), "0")
						: EncodeUtil.addBlankLeft(this.value, length * 8 - this.value.length(), "0");
			else if (this.value.length() > this.length * 8) {
				this.value = this.value.substring(0, this.length * 8);
			}

			break;
		case LLBINARY:
		case LLLBINARY:
			
			// The byte count covers the bits padded to whole bytes.
			this.length = (this.value.length() + 7) / 8;
			System.out.println("format ------- lllbinary");
			System.out.println("this.value.length() = " + this.value.length());
			System.out.println("this.length = " + this.length);
			
			// Example: 10 bits give length 2 and gain 6 zero bits, making 16.
			if (this.value.length() % 8 != 0)
				this.value = this.align.equals("left") ? EncodeUtil.addBlankRight(this.value, 8 - this.value.length() % 8, "0")
						: EncodeUtil.addBlankLeft(this.value, 8 - this.value.length() % 8, "0");
			break;
		case LLTRACK:
		case LLLTRACK:
			// Handled like the variable numeric types: length is the digit count, padded to an
			// even count for BCD packing.
			this.length = this.value.length();
			if (this.value.length() % 2 == 1)
				this.value = this.align.equals("left") ? EncodeUtil.addBlankRight(this.value, 1, "0")
						: EncodeUtil.addBlankLeft(this.value, 1, "0");
			break;
		default:
			throw new IllegalArgumentException(LanguageUtils.getInstance().getLanguageString(
					"不支持的参数类型：" + isoType, "Parameter types that are not supported:" + isoType));
		}
	}

	public String getAlign() {
		return align;
	}

	public byte[] getByteValue() {
		return byteValue;
	}

	public String getId() {
		return id;
	}

	public IsoType getIsoType() {
		if (isoType == null) {
			isoType = IsoType.valueOf(type);
		}
		return isoType;
	}

	public int getLength() {
		return length;
	}

	public String getLengthType() {
		return lengthType;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public boolean isAppData() {
		return SimpleUtil.isNumeric(id);
	}

	public boolean isChecked() {
		System.out.println("获取" + id + "的isChecked = " + checked + "\n");
		return checked;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	/**
	 * Sets checked before decoding and clears it only for an unsupported type.
	 */
	public void setByteValue(byte[] byteValue) throws UnsupportedEncodingException {
		this.byteValue = byteValue;
		this.checked = true;
		switch (getIsoType()) {
		case NUMERIC:
		case LLTRACK:
		case LLLTRACK:
			// Hex gives two digits per byte, so any zero padding added by format stays in value.
			this.value = EncodeUtil.hex(byteValue);
			break;
		case LLVAR_NUMERIC:
		case LLLVAR_NUMERIC:
			this.value = EncodeUtil.hex(byteValue);
			// drop the padding nibble added for odd lengths
			if (this.value.length() == this.length + 1)
				this.value = this.align.equals("left") ? this.value.substring(0, this.value.length() - 1)
						: this.value.substring(1, this.value.length());
			break;
		case CHAR:
		case LLVAR:
		case LLLVAR:
			this.value = new String(byteValue, "GBK");
			break;
		case BINARY:
		case LLBINARY:
		case LLLBINARY:
			this.value = EncodeUtil.binary(byteValue);
			break;
		default:
			checked = false;
			break;
		}
	}

	public void setId(String id) {
		this.id = id;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public void setLengthType(String lengthType) {
		this.lengthType = lengthType;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * format must run first because it rewrites value and, for variable types, length before the
	 * bytes are built.
	 */
	public void setValue(String value) throws UnsupportedEncodingException {
		this.checked = true;
		this.value = value;
		System.out.println("before format id = " + id + " length = " + length);
		this.format(this.value, this.length);
		System.out.println("after format id = " + id + " length = " + length);
		if (this.value != null) {
			switch (getIsoType()) {
			case NUMERIC:
			case LLVAR_NUMERIC:
			case LLLVAR_NUMERIC:
			case LLTRACK:
			case LLLTRACK:
				// BCD packs two digits per byte, which is why format makes every digit count even.
				this.byteValue = BCDASCII.fromASCIIToBCD(this.value, 0, this.value.length(), true);
				break;
			case CHAR:
			case LLVAR:
			case LLLVAR:
				this.byteValue = this.value.getBytes("GBK");
				break;
			case BINARY:
			case LLBINARY:
			case LLLBINARY:
				this.byteValue = EncodeUtil.binary(this.value);
				break;
			default:
				checked = false;
				break;
			}
		}
		
		System.out.println("id = " + id + " byte length = " + (byteValue == null ? 0 : byteValue.length));
	}
	
	@Override
	public String toString() {
		// Reports the byte count instead of the value, so field contents are never printed.
		return "IsoField [id=" + id + ", type=" + type + ", length=" + length + ", align=" + align + ", lengthType="
				+ lengthType + ", byteLength=" + (byteValue == null ? 0 : byteValue.length) + ", isoType="
				+ isoType + ", checked=" + checked + "]";
	}
	
	
}
