/*
 * Prints one receipt or a list of orders through the PrintManager singleton and reads back what
 * reached each printer family. The alps brand goes through the ESC raster driver recorded by
 * ShadowUposNative, sunmi through the Sunmi inner printer service, and qcom through PosPrinter.
 * The brand is set through the ro.product.brand system property before each print. The print
 * helper idles the main looper, so the work PrintManager queued has run before the checks. BODY
 * and END hold the lines the three paths share, so tests compare whole transcripts, and settings
 * tests call resetContext after changing language or copies. The last test drives the second LCD
 * through openPrinter, printQrWithText, showQrCodeOnLcd and closePrinter.
 */
package com.pribevia.bizpay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.landetia.sdk.ShadowUposNative;
import com.pos.sdk.printer.PosPrinter;
import com.pribevia.bizpay.Accounts;
import com.pribevia.bizpay.AppTestCase;
import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.ShadowTransformedBitmap;
import com.pribevia.bizpay.data.bean.PrintableOrder;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

/**
 * Receipts and order lists through PrintManager on each printer family, chosen by the device brand
 * and read back from the device, Sunmi and POS printer stand-ins; and the customer display.
 */
@Config(shadows = ShadowTransformedBitmap.class)
public class PrintManagerTest extends AppTestCase {
    /**
     * The time line shows the order's transfer time formatted in the default time zone of the run.
     * TIME is built the same way so it matches wherever the tests run.
     */
    private static final String TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1714550400000L));
    /** The receipt's lines from the time to the coin total, as every path prints them. */
    private static final String BODY = "-----------------------------\n"
            + "Time:     " + TIME + "\n"
            + "Order:     20240501******7788\n"
            + "-----------------------------\n"
            + "Amount:             98.80 CNY\n"
            + "Paid by:               BizPay\n"
            + "Coin:              0.0025 BTC\n"
            + "-----------------------------\n"
            + "Total:             100.00 CNY\n"
            + "BTC              0.0025000000\n";
    /**
     * The footer printed after BODY on every path: a fixed heading line and the order's QR text.
     */
    private static final String END = "VIST US AT\nhttp://127.0.0.1/\n";

    /** The device's brand, as its build sets ro.product.brand. */
    static void brand(String brand) {
        // Later calls replace earlier ones, so a test can switch printer family partway through,
        // as the list test does.
        ShadowSystemProperties.override("ro.product.brand", brand);
    }

    /**
     * Orders share store, time, currency and coin fields; only serial, money and fee vary. The
     * printed amount is money minus fee, for example 100.00 - 1.20 = 98.80 while the total stays
     * 100.00.
     */
    static PrintableOrder order(String sn, String money, String fee) {
        PrintableOrder order = new PrintableOrder();
        order.setStoreName("Corner Shop");
        order.setTransfer_time("1714550400");
        order.setSn(sn);
        order.setMoney(money);
        order.setFee(fee);
        order.setCurrency("CNY");
        order.setAsset_amount("0.0025");
        order.setAsset_code("BTC");
        order.setQrCode("http://127.0.0.1/");
        return order;
    }

    /**
     * A null order with a list prints the summary slip; an order with a null list prints one
     * receipt.
     */
    private static void print(PrintableOrder order, List<PrintableOrder> orders) {
        PrintManager.getInstance().print(Host.app(), order, orders);
        Host.idle();
    }

    private static PrintableOrder receipt() {
        return order("2024050112345678907788", "100.00", "1.20");
    }

    /**
     * PosPrinter keeps one record per printed piece, and joining their text gives the whole slip.
     */
    private static String posText() {
        StringBuilder text = new StringBuilder();
        for (PosPrinter.Printed p : PosPrinter.getPrinted()) {
            text.append(p.text);
        }
        return text.toString();
    }

    @Test
    public void alpsPrintsLogoAndReceiptOnTheEscPrinter() {
        brand("alps");
        print(receipt(), null);

        // The ESC path prints a 384x56 logo bitmap first, then the store name and the shared
        // lines.
        assertEquals("[bitmap 384x56]\nCorner Shop\n" + BODY + END, ShadowUposNative.transcript());
        // the logo raster: 48 bytes a row, dark dots of the logo cleared
        ShadowUposNative.Chunk logo = ShadowUposNative.printed.get(0);
        // 384 dots at 8 dots a byte give 48 bytes a row, times 56 rows.
        assertEquals(48 * 56, logo.data.length);
        // ISO-8859-1 maps each byte to a char of the same value, so any char other than 0xFF is a
        // byte with a cleared dot.
        assertTrue(new String(logo.data, Charset.forName("ISO-8859-1")).chars().anyMatch(b -> b != 0xFF));
    }

    @Test
    public void sunmiBindsTheInnerPrinterServiceThenPrintsLogoAndReceipt() {
        brand("sunmi");
        PrintManager.getInstance().print(Host.app(), receipt(), null);
        SunmiPrinterService service = InnerPrinterManager.getInstance().getService();
        // The service binds asynchronously: right after print returns it has logged nothing, and
        // the job only runs once the looper idles.
        assertTrue(service.getLog().isEmpty());
        Host.idle();

        // Sunmi centres with align 1, prints a 112x56 logo, then wraps one line before the text.
        assertEquals(Arrays.asList("align 1", "bitmap 112x56", "lineWrap 1"), service.getLog().subList(0, 3));
        // Sunmi adds a blank line after the store name and after BODY, and ends with three feed
        // lines.
        assertEquals("Corner Shop\n\n" + BODY + "\n" + END + "\n\n\n", service.getTranscript());
    }

    @Test
    public void qcomPrintsPlainTextThroughThePrinterService() {
        brand("qcom");
        print(receipt(), null);

        // The qcom path prints no logo or store name and sends the whole receipt as one text
        // piece.
        assertEquals(BODY + END, posText());
        assertEquals(1, PosPrinter.getPrinted().size());
    }

    @Test
    public void aListPrintsTheSummarySlipWithCountAndTotalOnEachPath() {
        List<PrintableOrder> orders = Arrays.asList(order("2024050112345678907788", "25.10", "0.15"),
                order("A1", "14.70", "0.12"), order("A2", "8.05", "0.05"));
        // Each listed order prints its serial, amount and coin. A1 is short, so it shows the row
        // layout without masking, and 14.70 - 0.12 gives 14.58.
        String second = "Order:                     A1\nAmount:             14.58 CNY\nCoin:              0.0025 BTC\n";
        // the total with two decimals, as each amount prints (the doubles add up to 47.849999999999994)
        String summary = "-----------------------------\nOrders:                     3\nTotal:              47.85 CNY\n";

        // The same list goes through all three families in turn, and each keeps its own record so
        // the loop below can check every one.
        brand("alps");
        print(null, orders);
        brand("sunmi");
        print(null, orders);
        brand("qcom");
        print(null, orders);

        for (String slip : new String[]{ShadowUposNative.transcript(), InnerPrinterManager.getInstance().getService().getTranscript(), posText()}) {
            assertTrue(slip, slip.contains(second) && slip.contains(summary));
        }
        // On the ESC path the list heading carries the raw transfer time, not the formatted one.
        assertTrue(ShadowUposNative.transcript().startsWith("[bitmap 384x56]\nCorner Shop\nTime: 1714550400\n---"));
    }

    @Test
    public void theBrandPicksThePrinterInAnyCaseAndOtherBrandsCannotPrint() {
        // Upper-case SUNMI still selects the Sunmi printer, so the brand is matched without regard
        // to case.
        brand("SUNMI");
        assertTrue(PrintManager.getInstance().isPrintSupported());
        print(receipt(), null);
        assertFalse(InnerPrinterManager.getInstance().getService().getLog().isEmpty());

        brand("samsung");
        assertFalse(PrintManager.getInstance().isPrintSupported());
        // The Sunmi log is cleared so the empty check below covers only the samsung attempt.
        InnerPrinterManager.getInstance().getService().reset();
        print(receipt(), null);
        assertEquals("This device cannot print", ShadowToast.getTextOfLatestToast());
        // Joining all three records and comparing to empty proves no family printed anything.
        assertEquals("", ShadowUposNative.transcript() + InnerPrinterManager.getInstance().getService().getTranscript() + posText());
    }

    @Test
    public void noPaperAndOverheatAreShownAndNothingPrints() {
        brand("alps");
        // A negative paper status from the ESC driver stops the print before any data is sent.
        ShadowUposNative.paperStatus = -1;
        print(receipt(), null);
        assertEquals("The printer is out of paper", ShadowToast.getTextOfLatestToast());
        assertEquals("", ShadowUposNative.transcript());

        brand("qcom");
        PosPrinter.setNoPaper(true);
        print(receipt(), null);
        // The qcom path words the paper message differently from the ESC path, each with its own
        // toast.
        assertEquals("Printer out of paper", ShadowToast.getTextOfLatestToast());
        PosPrinter.setNoPaper(false);
        PosPrinter.setOverheat(true);
        print(receipt(), null);
        assertEquals("Printer overheat", ShadowToast.getTextOfLatestToast());
        // Neither error lets a piece through to PosPrinter.
        assertTrue(PosPrinter.getPrinted().isEmpty());
    }

    @Test
    public void serialsOfTwentyOrMoreAreMaskedAndLabelLinesFillTheReceiptWidth() {
        brand("qcom");
        // A 20-digit serial keeps its first 8 and last 4 digits around six stars, 18 characters in
        // all. The 19-digit serial prints whole, one column further left, so both lines are 29
        // wide.
        print(order("12345678901234567890", "5.00", "0.03"), null);
        print(order("1234567890123456789", "5.00", "0.03"), null);

        String text = posText();
        assertTrue(text, text.contains("Order:     12345678******7890\n"));
        assertTrue(text, text.contains("Order:    1234567890123456789\n"));
        // Every label line is padded to 29 columns whatever its value's length. The QR URL line is
        // skipped because it holds a colon without being a label line.
        for (String line : text.split("\n")) {
            if (line.contains(":") && !line.startsWith("http")) {
                assertEquals(line, 29, line.length());
            }
        }
    }

    @Test
    public void thePrintLanguageAndCopiesSetInPrintSettingsApply() throws Exception {
        Accounts.logIn();
        // Two copies and print language 1 are set, and resetContext is called after the change so
        // the new language applies.
        UserPreferences.getCurrent().setPrintPages(2);
        AppPreferences.getInstance().setPrintOrderLanguage(1);
        PrintManager.getInstance().resetContext();
        brand("qcom");
        print(receipt(), null);

        List<PosPrinter.Printed> printed = PosPrinter.getPrinted();
        assertEquals(2, printed.size());
        assertEquals(printed.get(0).text, printed.get(1).text);
        String receipt = printed.get(0).text;
        // Language 1 prints the Chinese labels.
        assertTrue(receipt, receipt.contains("订单号：") && receipt.contains("支付方式：") && receipt.contains("合计："));
        // a Chinese character takes two columns of the 29 (its GBK bytes)
        assertTrue(receipt, receipt.contains("合计：             100.00 CNY\n"));
        assertEquals(29, "合计：             100.00 CNY".getBytes("GBK").length);
        // the app's own strings stay in its language
        assertEquals("Time:", Host.app().getString(R.string.label_print_time_));

        // Language 2 goes back to English labels, and three copies give three store-name headers
        // on the ESC transcript.
        AppPreferences.getInstance().setPrintOrderLanguage(2);
        PrintManager.getInstance().resetContext();
        UserPreferences.getCurrent().setPrintPages(3);
        brand("alps");
        print(receipt(), null);
        String slip = ShadowUposNative.transcript();
        // Splitting with limit -1 keeps trailing empty parts, so parts minus one counts the
        // occurrences.
        assertEquals(3, slip.split("Corner Shop", -1).length - 1);
        assertTrue(slip, slip.contains("Total:             100.00 CNY"));
    }

    @Test
    public void theCustomerDisplayShowsTheQrCodeUntilThePrinterCloses() throws Exception {
        brand("alps");
        PrintManager printer = PrintManager.getInstance();
        // openPrinter also opens the second LCD. printQrWithText then draws one full-screen
        // 320x240 frame at two bytes a pixel and shows it once.
        printer.openPrinter(Host.app());
        printer.printQrWithText("BTC: 0.0025", "payqr://order?sn=1");
        ShadowUposNative.Lcd lcd = ShadowUposNative.secondLcd;
        ShadowUposNative.Frame frame = lcd.frames.get(0);
        assertEquals(Arrays.asList(0, 0, 320, 240, 320 * 240 * 2), Arrays.asList(frame.x, frame.y, frame.w, frame.h, frame.data.length));
        assertEquals(1, lcd.displays);

        // a smaller code is centred; its pixels reach the display as RGB565
        printer.showQrCodeOnLcd(QrCodeGenerator.createQrCode("payqr://store?id=1", 200, false));
        frame = lcd.frames.get(1);
        // A 200x200 code on the 320x240 display is offset by (320-200)/2 = 60 and (240-200)/2 =
        // 20.
        assertEquals(Arrays.asList(60, 20, 200, 200), Arrays.asList(frame.x, frame.y, frame.w, frame.h));
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            // Only the first byte of each two-byte RGB565 pixel is tested, zero taken as black,
            // which is enough for ZXing to read back what the display got.
            pixels[i] = frame.data[2 * i] == 0 ? Color.BLACK : Color.WHITE;
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)));
        assertEquals("payqr://store?id=1", new MultiFormatReader().decode(image).getText());

        printer.closePrinter(Host.app());
        // Closing clears the display with -1 and closes it, and later QR prints add no frames.
        assertEquals(Collections.singletonList(-1), lcd.clears);
        assertTrue(lcd.closed);
        printer.printQrWithText("BTC: 0.0025", "payqr://order?sn=2");
        assertEquals(2, lcd.frames.size());

        // a display that fails to open shows nothing, while the printer still opens
        lcd.openResult = -1;
        // With the LCD failing to open, reopening still opens the printer and the QR print draws
        // nothing.
        printer.openPrinter(Host.app());
        printer.printQrWithText("BTC: 0.0025", "payqr://order?sn=3");
        assertEquals(2, lcd.frames.size());
        assertTrue(ShadowUposNative.printerOpen);
    }
}
