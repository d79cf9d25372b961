/*
 * Builds ISO 8583 fields by setting type, length and alignment and then the value. Each test
 * checks the length and hex bytes the field would send, and the value a second field decodes from
 * those bytes. The received helper copies only the definition and the bytes, so each round trip
 * shows what the wire keeps or loses: padding, cut characters and separators.
 */
package com.tormerix.packet8583.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tormerix.language.LanguageUtils;
import com.tormerix.utils.EncodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ISO 8583 fields: the wire form of a value for each type, and the value read back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class IsoFieldTest {

    /**
     * The value is set last, after the definition, and a value the type rejects throws from here.
     */
    private static IsoField sent(String type, int length, String align, String value) throws Exception {
        IsoField f = new IsoField();
        f.setId("35");
        f.setType(type);
        f.setLength(length);
        f.setAlign(align);
        f.setValue(value);
        return f;
    }

    /** The field as the other side reads it from the bytes, knowing its definition and length. */
    private static IsoField received(IsoField sent) throws Exception {
        IsoField f = new IsoField();
        f.setType(sent.getType());
        f.setLength(sent.getLength());
        f.setAlign(sent.getAlign());
        f.setByteValue(sent.getByteValue());
        return f;
    }

    private static String wire(IsoField f) {
        return f.getLength() + ":" + EncodeUtil.hex(f.getByteValue());
    }

    @Test
    public void numericFieldsFillTheirDigitsAndPackAsBcd() throws Exception {
        // Six bytes of packed BCD hold 12 digits, so 1000 gets 8 zeros on the left and reads back
        // with them.
        IsoField amount = sent("NUMERIC", 6, "", "1000");
        assertEquals("6:000000001000", wire(amount));
        assertEquals("000000001000", received(amount).getValue());
        // With left alignment the digits come first and zeros fill the right, so 12 in 2 bytes
        // becomes 1200.
        assertEquals("2:1200", wire(sent("NUMERIC", 2, "left", "12")));

        LanguageUtils.getInstance().init(RuntimeEnvironment.getApplication());
        IllegalArgumentException tooLong = assertThrows(IllegalArgumentException.class,
                () -> sent("NUMERIC", 3, "", "1234567"));
        // A field of 3 bytes has room for 6 digits, so 7 digits fail, and the message reports the
        // actual length.
        assertTrue(tooLong.getMessage(), tooLong.getMessage().contains("Actual length:7"));
        assertThrows(IllegalArgumentException.class, () -> sent("DATE", 4, "", "0501"));
    }

    @Test
    public void variableNumericFieldsKeepTheirDigitCountAndLoseThePadWhenRead() throws Exception {
        IsoField right = sent("LLVAR_NUMERIC", 0, "", "12345");
        // Five digits need one pad nibble, in front by default and behind when aligned left. The
        // length reported is the 5 digits, and reading drops the pad.
        assertEquals("5:012345", wire(right));
        assertEquals("12345", received(right).getValue());
        IsoField left = sent("LLLVAR_NUMERIC", 0, "left", "12345");
        assertEquals("5:123450", wire(left));
        assertEquals("12345", received(left).getValue());
    }

    @Test
    public void charFieldsPadWithSpacesToTheirGbkBytesOrAreCut() throws Exception {
        // CHAR pads with spaces on the right by default, on the left when aligned right, and cuts
        // longer values to the length.
        assertEquals("AB      ", sent("CHAR", 8, "", "AB").getValue());
        assertEquals("      AB", sent("CHAR", 8, "right", "AB").getValue());
        assertEquals("ABCDEFGH", sent("CHAR", 8, "", "ABCDEFGHIJ").getValue());
        IsoField chinese = sent("CHAR", 8, "", "中文");
        // Two characters of two GBK bytes each take 4 of the 8 bytes. Four spaces fill the rest
        // and stay in the value read back.
        assertEquals("8:D6D0CEC420202020", wire(chinese));
        assertEquals("中文    ", received(chinese).getValue());
        // a double-byte character that would pass the length is cut whole, the byte left is padded
        assertEquals("7:D6D0CEC4D6D020", wire(sent("CHAR", 7, "", "中文中文")));

        IsoField var = sent("LLLVAR", 0, "", "支付ok");
        // A variable field sends only the GBK bytes, 2+2+1+1 = 6, and reads back unchanged.
        assertEquals("6:D6A7B8B66F6B", wire(var));
        assertEquals("支付ok", received(var).getValue());
    }

    @Test
    public void binaryFieldsAreBitStringsPaddedOrCutToWholeBytes() throws Exception {
        IsoField fixed = sent("BINARY", 2, "", "101");
        // The 3 bits are padded on the left to 16 for 2 bytes and read back as all 16 bits.
        assertEquals("2:0005", wire(fixed));
        assertEquals("0000000000000101", received(fixed).getValue());
        // A string of 17 bits is cut to the 16 that fit.
        assertEquals("2:FFFF", wire(sent("BINARY", 2, "", "11111111111111110")));

        // the byte count is that of the bits padded to whole bytes
        IsoField var = sent("LLBINARY", 0, "", "1111000011");
        // 10 bits pad to 16, which gives 2 bytes, and all 16 bits come back.
        assertEquals("2:03C3", wire(var));
        assertEquals("0000001111000011", received(var).getValue());
    }

    @Test
    public void tracksPackTheSeparatorAsDAndKeepTheirPadWhenRead() throws Exception {
        IsoField track2 = sent("LLTRACK", 0, "", "6222021234567890=2512");
        // The length is the 21 characters, separator included. The separator becomes D and a 0
        // nibble in front fills 11 bytes; that pad stays in the value read back.
        assertEquals("21:06222021234567890D2512", wire(track2));
        assertEquals("06222021234567890D2512", received(track2).getValue());
    }
}
