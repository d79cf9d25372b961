/*
 * Exercises PrinterBinder against the in-memory PosPrinter, which records each printed piece as
 * kind, text, style, size and dots. A job either goes in as cached text ended by beginPrint, or as
 * a JSON job with bitmaps handed to print or printNoFeed. Both report through an
 * OnPrinterListener, which Events turns into an ordered list and a latch. Listener tests wait on
 * Events.await before reading what PosPrinter kept. Setting tests call printing methods directly
 * and read the records at once.
 */
package com.tormerix.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.pos.sdk.printer.PosPrinter;
import com.tormerix.aidl.OnPrinterListener;
import com.tormerix.language.LanguageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The printer service as the app and pages use it, on the in-memory POS printer.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterBinderTest {

    /** Records what the service tells; finished once it reports an end. */
    static class Events implements OnPrinterListener {
        final List<String> seen = new ArrayList<>();
        /**
         * One count, so the first end, finish or error, releases await, and later calls are still
         * recorded.
         */
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onStart() {
            seen.add("start");
        }

        @Override
        public void onFinish() {
            seen.add("finish");
            done.countDown();
        }

        @Override
        public void onError(int code, String msg) {
            seen.add(code + " " + msg);
            done.countDown();
        }

        /**
         * Fails the test when no end comes within ten seconds, then returns every event in order.
         */
        List<String> await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return seen;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        // PosPrinter keeps its records and paper and heat flags between tests, so they are cleared
        // first.
        PosPrinter.reset();
        app = RuntimeEnvironment.getApplication();
        ServiceManager.getInstance().init(app);
    }

    private static List<String> printedTexts() {
        List<String> texts = new ArrayList<>();
        for (PosPrinter.Printed p : PosPrinter.getPrinted()) {
            texts.add(p.kind + ":" + p.text);
        }
        return texts;
    }

    @Test
    public void addedTextPrintsOnBeginPrintAndTheListenerHearsStartAndFinish() throws Exception {
        PrinterBinder binder = ServiceManager.getInstance().getPrinter();
        // The cache is emptied so only the two lines added here print.
        binder.cleanCache();
        binder.addText("Store A\n");
        binder.addText("Total 12.50\n");
        Events events = new Events();
        binder.beginPrint(events);

        assertEquals(List.of("start", "finish"), events.await());
        // Each added text prints as its own piece, in the order it was added.
        assertEquals(List.of("text:Store A\n", "text:Total 12.50\n"), printedTexts());
    }

    /** Text a printed bitmap holds as a QR code or barcode. */
    private static String decode(PosPrinter.Printed p) throws Exception {
        // Set dots become black pixels and the rest white, so ZXing can decode the recorded
        // bitmap.
        int[] pixels = new int[p.width * p.height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = p.dots[i] ? Color.BLACK : Color.WHITE;
        }
        RGBLuminanceSource source = new RGBLuminanceSource(p.width, p.height, pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * Every item is bold 1 and height 2; only type, size, content and position vary.
     */
    private static String item(String type, int size, String content, String position) {
        return "{\"content-type\":\"" + type + "\",\"size\":" + size + ",\"content\":\"" + content
                + "\",\"position\":\"" + position + "\",\"bold\":1,\"height\":2}";
    }

    @Test
    public void jsonJobPrintsTextImageBarcodeAndQrThenFeedsThreeLines() throws Exception {
        Bitmap logo = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLACK);
        // Four items, one per content type, with the logo passed in the bitmap array for the image
        // item.
        String job = "{\"spos\":[" + item("txt", 2, "Receipt", "center") + ","
                + item("jpg", 1, "logo", "right") + ","
                + item("one-dimension", 2, "20240501123", "left") + ","
                + item("two-dimension", 3, "https://pay.example/o/77", "center") + "]}";
        Events events = new Events();
        new PrinterBinder(app).print(job, new Bitmap[] {logo}, events);

        assertEquals(List.of("start", "finish"), events.await());
        List<PosPrinter.Printed> printed = PosPrinter.getPrinted();
        // Five pieces: one per item plus the three-line feed that print adds at the end.
        assertEquals(5, printed.size());
        assertEquals("Receipt", printed.get(0).text);
        // Size 2 gives font 24, bold gives effect 1, and center gives align 1.
        assertTrue(printed.get(0).style, printed.get(0).style.startsWith("size=24 effect=1 align=1"));
        // the image is cut to a width of a multiple of 8 (at most the 384 dots), its height in proportion
        PosPrinter.Printed image = printed.get(1);
        // 100 wide drops to 96, the multiple of 8 below, and 50 high scales to 96*50/100 = 48.
        assertEquals(96 + "x" + 48, image.width + "x" + image.height);
        Bitmap wide = new PrinterBinder(app).getFixedBitmap(Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888));
        // 800 wide is capped at 384, and 200 high scales to 384*200/800 = 96.
        assertEquals(384 + "x" + 96, wide.getWidth() + "x" + wide.getHeight());
        // The all-black logo keeps a set first dot, and right gives align 2.
        assertTrue(image.dots[0] && image.style.contains("align=2"));
        PosPrinter.Printed barcode = printed.get(2);
        // Decoding shows the barcode and QR contents survive being drawn as dots.
        assertEquals("20240501123", decode(barcode));
        assertEquals(90, barcode.height);
        PosPrinter.Printed qr = printed.get(3);
        assertEquals("https://pay.example/o/77", decode(qr));
        assertEquals(168 + "x" + 168, qr.width + "x" + qr.height);
        assertEquals("\n\n\n", printed.get(4).text);
    }

    @Test
    public void bottomFeedLinesFollowPrintButNotPrintNoFeed() throws Exception {
        PrinterBinder binder = new PrinterBinder(app);
        // The bottom feed of 2 adds to the 3 lines print feeds, giving five, while printNoFeed
        // prints the same job with no feed.
        binder.printBottomFeedLine(2);
        String job = "{\"spos\":[" + item("txt", 1, "Paid", "left") + "]}";
        Events first = new Events();
        binder.print(job, null, first);
        first.await();
        Events second = new Events();
        binder.printNoFeed(job, null, second);
        second.await();

        assertEquals(List.of("text:Paid", "text:\n\n\n\n\n", "text:Paid"), printedTexts());
        // Size 1 with left gives font 16 and align 0.
        assertTrue(PosPrinter.getPrinted().get(0).style.startsWith("size=16 effect=1 align=0"));
    }

    @Test
    public void paperOutAndOverheatAreReportedInTheServiceLanguageAndTheSlipWaits() throws Exception {
        PrinterBinder binder = new PrinterBinder(app);
        binder.addText("Slip\n");
        PosPrinter.setNoPaper(true);
        // The error text follows the language set in LanguageUtils when the job runs.
        LanguageUtils.getInstance().setLanguage(LanguageUtils.CHINESE_LANGUAGE);
        Events noPaper = new Events();
        binder.beginPrint(noPaper);
        assertFalse(binder.queryIfHavePaper());
        // The listener hears start then the error in place of finish.
        assertEquals(List.of("start", PrinterBinder.PRINTER_ERROR_NO_PAPER + " 打印机缺纸"), noPaper.await());

        PosPrinter.setNoPaper(false);
        PosPrinter.setOverheat(true);
        LanguageUtils.getInstance().setLanguage(LanguageUtils.ENGLISH_LANGUAGE);
        Events hot = new Events();
        binder.beginPrint(hot);
        // Overheat is its own condition: paper is there but the job still fails and nothing
        // prints.
        assertTrue(binder.queryIfHavePaper());
        assertEquals(List.of("start", PrinterBinder.PRINTER_ERROR_OVER_HEAT + " Printer overheat"), hot.await());
        assertTrue(PosPrinter.getPrinted().isEmpty());

        PosPrinter.setOverheat(false);
        Events cool = new Events();
        binder.beginPrint(cool);
        // The slip cached before both failures prints once the printer is fine, so a failed
        // beginPrint keeps the cache.
        assertEquals(List.of("start", "finish"), cool.await());
        assertEquals(List.of("text:Slip\n"), printedTexts());
    }

    @Test
    public void fontGrayAndSpacingApplyToWhatPrintsNextAndFeedsReachThePaper() {
        PrinterBinder binder = new PrinterBinder(app);
        // None of these settings prints; they show up in the style of the next text piece.
        binder.setFontSize(36);
        binder.setPrintGray(3);
        binder.setLineSpace(4);
        binder.setPrintFont("DroidSansFallback.ttf");
        // names leaving the font folder are refused
        binder.setPrintFont("../../data/evil.ttf");
        binder.setPrintFontByAsserts("../evil.ttf");
        binder.printText("x");
        // The step calls each record a feed piece with their arguments, and the ones returning a
        // value give 0 while paper is there.
        binder.PrintStep(5);
        assertEquals(0, binder.PrintStepI(2));
        assertEquals(0, binder.PrintStepByBlackTag(1, 200));
        assertEquals(0, binder.PrintStepByBlackTagMax(1, 200, 1));
        PosPrinter.setNoPaper(true);
        // With no paper a step returns non-zero and records no feed.
        assertTrue(binder.PrintStepI(1) != 0);

        assertEquals(List.of("text:x", "feed:5", "feed:2", "feed:1,200", "feed:1,200,1"), printedTexts());
        // The refused names leave the earlier font in place, resolved under /system/fonts.
        assertEquals("size=36 effect=0 align=0 space=4 gray=3 font=/system/fonts/DroidSansFallback.ttf step=0",
                PosPrinter.getPrinted().get(0).style);
    }

    @Test
    public void selectingAPrinterOutOfRangeFailsAndAFailedOpenFallsBackToPrinterZero() throws Exception {
        PrinterBinder binder = new PrinterBinder(app);
        // There is a single printer with id 0, so 1 and -1 are out of range.
        assertEquals(1, binder.getPrinterNum());
        assertEquals("PrinterInfo [id=0, type=0, name=POS printer 0, mac=internal:0]",
                binder.getPrinterInfo().get(0).toString());
        assertFalse(binder.selectPosPrinter(1));
        assertTrue(binder.selectPosPrinter(0));
        assertFalse(binder.selectPosPrinter(-1));
        // After the refused selections the current printer is still printer 0.
        assertEquals("PrinterInfo [id=0, type=0, name=POS printer 0, mac=internal:0]",
                binder.getPrinterInfoForNow().toString());

        binder.addText("after\n");
        binder.beginPrint(new Events());
        // Printing still works after the refused selections, with the cached text going to printer
        // 0.
        assertEquals(List.of("text:after\n"), printedTexts());
    }
}
