/*
 * Prints payment receipts, for one order or a batch of orders, on whichever built-in printer the
 * device brand selects, and shows QR codes on a secondary LCD. print(...) reads the brand from a
 * system property and routes the job to one of three paths: ESC commands streamed through
 * ESCPrinter, a byte buffer sent to the Sunmi printer service once its asynchronous binding
 * completes, or plain text handed to the PrinterBinder from ServiceManager. All three lay out the
 * same fields (time, masked SN, net amount, paid asset, totals, QR text). Their labels come from a
 * context localized to the print-language preference, which stays cached in a static field until
 * resetContext(). The singleton keeps the open LCD and ESC printer, the cached logo and the Sunmi
 * task between calls, so openPrinter(...) must run before the ESC and LCD methods.
 */
package com.pribevia.bizpay.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.tormerix.aidl.OnPrinterListener;
import com.tormerix.services.PrinterBinder;
import com.tormerix.services.ServiceManager;
import com.google.zxing.WriterException;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.data.bean.PrintableOrder;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;
import com.tencent.bugly.crashreport.CrashReport;
import com.landetia.sdk.ESCPrinter;
import com.landetia.sdk.SecondLCD;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class PrintManager {

    /**
     * Fixes the ESC bitmap row width at 384 dots, so bitmapToBytes(...) sizes each row as 384 / 8
     * = 48 bytes.
     */
    private PrintManager() {
        printWidth = 384;
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance() touches InstanceHolder. The JVM
     * runs that class initialisation once, so all callers share one object.
     */
    private static class InstanceHolder {

        private static final PrintManager INSTANCE = new PrintManager();
    }

    public static final PrintManager getInstance() {

        return InstanceHolder.INSTANCE;
    }

    /**
     * 读取系统属性
     */
    private static String getSystemProperty(String propName) {
        // SystemProperties is a hidden platform class, so it is reached through reflection. Any
        // failure, such as the class or method not being found, is logged and the method returns
        // null.
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(c, propName);
        } catch (Exception ex) {
            Timber.v(ex, "getSystemProperty key = %1$s ", propName);
        }
        return null;
    }

    /**
     * 是否是alps品牌的双屏设备
     */
    public static boolean isAlpsDevice() {
        return TextUtils.equals(getBrand().toLowerCase(), "alps");
    }

    /**
     * 是否是sunmi品牌打印机设备
     */
    public static boolean isSunmiDevice() {
        return TextUtils.equals(getBrand().toLowerCase(), "sunmi");
    }

    public static boolean isQcomDevice() {
        return TextUtils.equals(getBrand().toLowerCase(), "qcom");
    }

    /**
     * Every device check goes through this one property read, so each isXxxDevice() call reflects
     * into SystemProperties again; nothing is cached.
     */
    public static String getBrand() {
        return getSystemProperty("ro.product.brand");
    }

    /**
     * Shared by the static Sunmi builders and the instance methods. It stays set until
     * resetContext() clears it, so a changed print-language preference only takes effect after
     * that reset.
     */
    private static Context localizedContext;

    private static Context getLocalizedContext() {

        if (null != localizedContext) {
            return localizedContext;
        }

        // 0 follows the device default locale, 1 forces Chinese and 2 forces English. Any other
        // value leaves the copied application configuration untouched, so labels then follow the
        // app's current locale.
        int lang = AppPreferences.getInstance().getPrintOrderLanguage();

        // The configuration is copied so that setLocale does not change the application's live
        // resources.
        Configuration configuration =
                new Configuration(ActivityManager.getInstance().getApplication().getResources().getConfiguration());
        Locale locale = null;

        switch (lang) {

            case 0:
                locale = Locale.getDefault();
                configuration.setLocale(locale);
                break;
            case 1:
                locale = Locale.CHINESE;
                configuration.setLocale(locale);
                break;
            case 2:
                locale = Locale.ENGLISH;
                configuration.setLocale(locale);
                break;
            default:
                break;
        }

        // createConfigurationContext returns a separate context whose resources resolve strings in
        // the chosen locale, so receipts read their labels from it while the UI keeps its own
        // locale.
        localizedContext = ActivityManager.getInstance().getApplication().createConfigurationContext(configuration);

        return localizedContext;
    }

    /**
     * True for any of the three brands that print(...) routes; on every other device print(...)
     * only shows a toast.
     */
    public boolean isPrintSupported() {
        return isAlpsDevice() || isSunmiDevice() || isQcomDevice();
    }

    public void resetContext() {
        localizedContext = null;
    }

    /**
     * The timestamp is Unix seconds as text and is multiplied by 1000 for Date's milliseconds,
     * e.g. "1600000000" becomes 1600000000000 ms. Non-numeric text throws NumberFormatException.
     * SimpleDateFormat here uses the default locale and time zone.
     */
    public static String formatTimestamp(final String timestamp, final String pattern) {
        return new SimpleDateFormat(
                pattern).format(new Date(Long.valueOf(timestamp) * 1000));
    }

    /**
     * Set only by openPrinter(...), and only when SecondLCD.open() returns a non-negative result.
     * showQrCodeOnLcd(...) refuses to draw while it is false.
     */
    private boolean lcdOpened = false;
    /**
     * Guards openPrinter(...) and closePrinter(...) against opening or closing twice.
     */
    private boolean printerOpened = false;
    private final int printWidth;

    /**
     * Created on the first Sunmi print and reused afterwards; its binding delivers the printer
     * service asynchronously.
     */
    private SunmiPrintTask sunmiTask;

    private SecondLCD secondLcd;
    private ESCPrinter escPrinter;
    /**
     * Filled by getLogoBitmap(...) on first use and not rebuilt afterwards.
     */
    private Bitmap logoBitmap;
    /**
     * Written by bitmapToBytes(...) with the height of the last converted bitmap and read right
     * after by sendBitmap(...), so the two calls must stay paired in that order.
     */
    private int printHeight;

    byte[] lineFeedCmd = new byte[]{0x0A};

    // ESC功能打印命令
    byte[] clearTabsCmd = new byte[]{0x1B, 0x44, 0x30};
    byte[] alignLeftCmd = new byte[]{0x1B, 0x61, 0x00};
    byte[] alignCenterCmd = new byte[]{0x1B, 0x61, 0x01};
    byte[] alignRightCmd = new byte[]{0x1B, 0x61, 0x02};
    byte[] normalFontCmd = new byte[]{0x1B, (byte) 0x6D, 0x00};
    byte[] smallFontCmd = new byte[]{0x1B, (byte) 0x4D, 0x01};//小字体
    byte[] tinyFontCmd = new byte[]{0x1B, (byte) 0x4D, 0x02};//小字体
    byte[] doubleSizeCmd = new byte[]{0x1D, 0x21, 0x01, 0x1D, 0x21, 0x02};//横纵放大
    byte[] normalSizeCmd = new byte[]{0x1D, 0x21, 0x00};//正常大小
    byte[] doubleHeightCmd = new byte[]{0x1D, 0x21, 0x01};//纵向放大
    byte[] doubleWidthCmd = new byte[]{0x1D, 0x21, 0x02};//横向放大
    byte[] boldOffCmd = new byte[]{0x1B, (byte) 0x6D, 0x06};//粗体
    byte[] boldOnCmd = new byte[]{0x1B, (byte) 0x6D, 0x02};//粗体



    /**
     * Builds the logo once from the print_logo drawable, optionally rotated 180 degrees and halved
     * in both dimensions, and caches it. Later calls return the cached bitmap whatever flags they
     * pass, so whichever path runs first decides its form: the ESC path asks for (true, true), the
     * Sunmi path for (true, false).
     */
    public Bitmap getLogoBitmap(boolean scale, boolean rotate180) {

        if (null != logoBitmap) return logoBitmap;


        BitmapDrawable logoDrawable = (BitmapDrawable) ActivityManager
                .getInstance().getApplication()
                .getResources().getDrawable(R.drawable.print_logo);

        int width = logoDrawable.getBitmap().getWidth();

        int height = logoDrawable.getBitmap().getHeight();

        Bitmap input = null;

        if(rotate180){

            // 创建操作图片是用的matrix对象
            Matrix matrix = new Matrix();
            // 执行图片的旋转动作
            matrix.setRotate(180);
            input = Bitmap.createBitmap(logoDrawable.getBitmap(), 0, 0, width, height,
                    matrix, false);
        }

        if(scale){

            Matrix matrix = new Matrix();
            // 长和宽放大缩小的比例
            matrix.setScale(0.5f,0.5f);

            // Without rotation, scaling starts from the drawable's bitmap; otherwise it scales the
            // rotated copy, so a 200x100 logo ends as a rotated 100x50 bitmap.
            if(null == input)
                input = logoDrawable.getBitmap();

            logoBitmap = Bitmap.createBitmap(input, 0, 0, input.getWidth(),
                    input.getHeight(), matrix, false);
        }

        if(null == logoBitmap)
            logoBitmap = logoDrawable.getBitmap();

        return logoBitmap;

    }

    /**
     * Only the dual-screen brand has SecondLCD and ESCPrinter, so on any other brand the call logs
     * and returns with printerOpened still false. The LCD can fail to open while the printer is
     * still marked open; lcdOpened records that separately.
     */
    public void openPrinter(Context context) {

        if (printerOpened) {
            Timber.w("已经打开设备...");
            return;
        }

        if (!isAlpsDevice()) {
            Timber.e("不是双屏设备...");
            return;
        }

        secondLcd = new SecondLCD();
        lcdOpened = secondLcd.open() >= 0;

        escPrinter = new ESCPrinter();
        escPrinter.open();

        printerOpened = true;

    }

    public void closePrinter(Context context) {

        if (!printerOpened) {
            Timber.w("已经关闭设备...");
            return;
        }

        // The LCD and the ESC printer are released here. The next openPrinter creates and opens
        // new ones.
        if (secondLcd != null) closeLcd();
        if (escPrinter != null) escPrinter.close();

        printerOpened = false;
    }

    /**
     * lcdOpened is cleared first so that no further QR drawing is attempted, and the screen is
     * cleared before the device is closed.
     */
    private void closeLcd() {
        lcdOpened = false;
        secondLcd.clear(-1);
        secondLcd.close();
    }


    /**
     * Composes a 320x240 frame: the QR bitmap, requested at 320x220, is drawn from row 20 down,
     * and the caption is centred in the 20-row band above it. The frame is then sent to the
     * secondary LCD. A WriterException from QR encoding is printed and nothing is shown.
     */
    public void printQrWithText(String text, String qrCodeContent) {

        try {

            Bitmap bitmap = QrCodeGenerator.generate(qrCodeContent, 320, 220, -1, false);

            Bitmap result = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);

            // Fills the frame with opaque white so that the caption band and any area the QR
            // leaves uncovered are white rather than transparent.
            canvas.drawARGB(255, 255, 255, 255);

            canvas.drawBitmap(bitmap, 0, 20, null);

            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.BLACK);
            p.setTextSize(20);

            Rect rect = new Rect();

            // 文字水平居中绘制
            p.setStrokeWidth(10);
            p.getTextBounds(text, 0, text.length(), rect);
            // Subtracting half the width from 160 centers the caption on the 320-wide frame. A
            // 100-px caption starts at x 110. The baseline centers it in the 20-row band.
            canvas.drawText(text, 0, text.length(), 160 - rect.width() / 2, (20 - rect.height()) / 2 - rect.top, p);
            // The frame is exactly 320x240, so showQrCodeOnLcd(...) sends it unscaled at offset
            // (0, 0). It still needs openPrinter(...) to have opened the LCD.
            showQrCodeOnLcd(result);

        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Entry point for receipts: warms the localized-context cache, then prints order and orders
     * (either may be null) once per copy through the path matching the device brand.
     */
    public void print(Context context, PrintableOrder order, List<PrintableOrder> orders) {
        getLocalizedContext();
        // Each printer prints the copies set in print settings (1 when nobody is logged in).
        int copies = AppPreferences.getInstance().isLoggedIn() ? UserPreferences.getCurrent().getPrintPages() : 1;
        // On the ESC path the printer is opened on demand and left open. An exception stops the
        // remaining copies; it is logged and reported to the crash reporter rather than thrown.
        if (PrintManager.isAlpsDevice()) {
            openPrinter(context);
            try {
                for (int i = 0; i < copies; i++) {
                    if (null != order) printOrderEsc(order);
                    if (null != orders) printOrderListEsc(orders);
                }
            } catch (Exception e) {
                Timber.d(e);
                CrashReport.postCatchedException(e, new Thread());
            }
        } else if (PrintManager.isSunmiDevice()) {
            // Copies are passed through because the first Sunmi job may have to wait for the
            // service binding.
            printViaSunmi(context, order, orders, copies);
        } else if (PrintManager.isQcomDevice()) {
            // Each copy rebuilds and submits its text separately; failures are caught inside
            // printViaPrinterService(...).
            for (int i = 0; i < copies; i++) printViaPrinterService(order, orders);
        } else {
            Toast.makeText(context, context.getString(R.string.toast_device_can_not_print), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Draws a bitmap centred on the 320x240 secondary screen. The do/while(false) block acts as a
     * breakable section: each failed precondition sets a message and breaks to the single warning
     * log, while success returns before reaching it.
     */
    public void showQrCodeOnLcd(Bitmap bitmap) {

        String logTag = "";

        do {

            if (!lcdOpened) {
                logTag = "showQrCodeH608A 打开设备失败...";
                break;
            }

            if (bitmap == null) {
                logTag = "create qr code failed ....";
                break;
            }

            int qrOriginalWidth = bitmap.getWidth();
            int qrOriginalHeight = bitmap.getHeight();
            int maxHeight = 240;
            int qrScaledWidth = qrOriginalWidth;
            int qrScaledHeight = qrOriginalHeight;
            Bitmap scaledBitmap;
            // Bitmaps that exceed the screen in either dimension are resized with filtering; those
            // that fit are used as they are.
            if (qrOriginalWidth > 320 || qrOriginalHeight > 240) {
                Matrix matrix = new Matrix();
                matrix.postScale((float) maxHeight / (float) qrOriginalWidth, (float) maxHeight / (float) qrOriginalHeight);
                scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, qrOriginalWidth, qrOriginalHeight, matrix, true);
                qrScaledWidth = scaledBitmap.getWidth();
                qrScaledHeight = scaledBitmap.getHeight();
            } else {
                scaledBitmap = bitmap;
            }

            // Centring offsets: a 200x200 bitmap gets offsetX (320 - 200) / 2 = 60 and offsetY
            // (240 - 200) / 2 = 20. A dimension that equals or exceeds the screen gets 0.
            int offsetX = 0;
            int offsetY = 0;
            if (qrScaledWidth < 320) {
                offsetX = (320 - qrScaledWidth) / 2;
            }

            if (qrScaledHeight < 240) {
                offsetY = (240 - qrScaledHeight) / 2;
            }

            // The converted pixel bytes are written at the centring offsets before display() is
            // called.
            if (secondLcd != null)
                secondLcd.writeBitmap(offsetX, offsetY, qrScaledWidth, qrScaledHeight, H608ABitmapConvertor.toBytes(scaledBitmap));
            if (secondLcd != null) secondLcd.display();

            return;

        } while (false);

        Timber.w(logTag);

    }

    /**
     * Streams one receipt to the ESC printer. openPrinter(...) must have created escPrinter and
     * order must be non-null, or an Exception is thrown. A paper status of -1 shows the paper
     * toast and returns false without printing. Money, fee and asset amount go through
     * Double.parseDouble, so bad values throw NumberFormatException to the caller.
     */
    @SuppressLint("DefaultLocale")
    public boolean printOrderEsc(PrintableOrder order) throws Exception {

        if (null == escPrinter) {
            Timber.w("ESC printer is null???");
            throw new Exception("ESC printer is null");
        }

        if (null == order) {
            Timber.w("PrintableOrder is null");
            throw new Exception("PrintableOrder is null");
        }

        if (escPrinter.getPaperStatus() == -1) {
            Toast
                    .makeText(ActivityManager.getInstance().getApplication(),
                            ActivityManager.getInstance()
                                    .getApplication()
                                    .getString(R.string.label_print_exception_paper),
                            Toast.LENGTH_SHORT).show();
            return false;
        }

        // open() is called on every receipt before any bytes are sent.
        escPrinter.open();

        // The logo is converted with a 136-dot left offset. The conversion also stores
        // printHeight, which sendBitmap reads next.
        byte[] logoBytes = bitmapToBytes(136, getLogoBitmap(true, true));

        if(null != logoBytes){
            escPrinter.sendBitmap(0, printWidth, printHeight, logoBytes);
        }

        //店铺名称开始///////////////////////////////////////////
        escPrinter.sendCmd(alignCenterCmd);//居中
        escPrinter.sendCmd(smallFontCmd);//小字体
        escPrinter.sendCmd(doubleHeightCmd);
        escPrinter.sendCmd(doubleWidthCmd);//double size
        escPrinter.sendCmd(boldOnCmd);
        escPrinter.sendContent(order.getStoreName());
        escPrinter.sendCmd(lineFeedCmd);
        // Font and size are restored and alignment is set back to left right after the store name,
        // so every following line prints in body style.
        escPrinter.sendCmd(normalFontCmd);//恢复字体大小
        escPrinter.sendCmd(normalSizeCmd);//恢复字体大小
        escPrinter.sendCmd(alignLeftCmd);

        //店铺名称结束//////////////////////////////////////////


        //分割线开始///////////////////////////////////////////
        escPrinter.sendContent("-----------------------------");
        escPrinter.sendCmd(lineFeedCmd);
        escPrinter.sendCmd(alignLeftCmd);


        //时间开始//////////////////////////////////////////////
        if (!TextUtils.isEmpty(order.getTransfer_time()) && order.getTransfer_time().length() == 10) {

            // Reached only for a 10-character transfer time, which is read as Unix seconds. The
            // else branch prints any other value, including empty or null, as it came.
            escPrinter.sendContent(CommonUtils.padLine(getLocalizedContext()
                            .getString(R.string.label_print_time_),
                    formatTimestamp(order.getTransfer_time(), "yyyy-MM-dd HH:mm:ss")));
            escPrinter.sendCmd(lineFeedCmd);
            escPrinter.sendCmd(alignLeftCmd);

        } else {

            escPrinter.sendContent(CommonUtils.padLine(getLocalizedContext()
                            .getString(R.string.label_print_time_),
                    order.getTransfer_time()));
            escPrinter.sendCmd(lineFeedCmd);
            escPrinter.sendCmd(alignLeftCmd);
        }
        //交易时间结束////////////////////////////////////////////

        //SN开始/////////////////////////////////////////////////
        String sn = order.getSn();

        // SNs of 20 or more characters keep their first 8 and last 4 characters, e.g.
        // ABCDEFGH12345678WXYZ (20 chars) prints as ABCDEFGH******WXYZ. Shorter SNs print whole.
        if(!TextUtils.isEmpty(order.getSn()) && order.getSn().length() >= 20){
            sn = order.getSn().substring(0,8)+"******"+order.getSn().substring(order.getSn().length() - 4,order.getSn().length());
        }

        // On this receipt a leading space is added to the SN value; the list receipt passes it
        // without one.
        escPrinter.sendContent(CommonUtils.padLine(getLocalizedContext()
                .getString(R.string.label_print_sn), " " + sn));
        escPrinter.sendCmd(lineFeedCmd);

        //SN结束/////////////////////////////////////////////////

        //分割线开始///////////////////////////////////////////
        escPrinter.sendContent("-----------------------------");
        escPrinter.sendCmd(lineFeedCmd);
        // The net-amount line below prints money minus fee with two decimals, followed by the
        // currency, e.g. money "10.00", fee "0.25" and USD give "9.75 USD".
        escPrinter.sendCmd(alignLeftCmd);


        //金额开始///////////////////////////////////////////////
        escPrinter.sendContent(CommonUtils.padLine(getLocalizedContext()
                        .getString(R.string.label_print_amount_),
                String.format("%.2f",Double.parseDouble(order.getMoney())-Double.parseDouble(order.getFee())) + " " + order.getCurrency()));
        escPrinter.sendCmd(lineFeedCmd);
        escPrinter.sendCmd(alignLeftCmd);

        //支付方式
        escPrinter.sendContent(CommonUtils.padLine(getLocalizedContext()
                .getString(R.string.label_print_pay_way), "BizPay"));
        escPrinter.sendCmd(lineFeedCmd);
        escPrinter.sendCmd(alignLeftCmd);

        //支付币种/数量
        escPrinter.sendContent(CommonUtils.padLine(getLocalizedContext()
                .getString(R.string.label_print_pay_coin), order.getAsset_amount() + " " + order.getAsset_code()));
        escPrinter.sendCmd(lineFeedCmd);

        //金额结束
        //分割线开始///////////////////////////////////////////
        escPrinter.sendContent("-----------------------------");
        escPrinter.sendCmd(lineFeedCmd);
        // The total line below prints money exactly as received, gross of fee. The line after it
        // re-formats the asset amount to 10 decimals, e.g. "0.5" becomes "0.5000000000".
        escPrinter.sendCmd(alignLeftCmd);

        //总计开始
        escPrinter.sendContent(CommonUtils.padLine(getLocalizedContext()
                        .getString(R.string.label_print_amount_total),
                order.getMoney() + " " + order.getCurrency()));
        escPrinter.sendCmd(lineFeedCmd);
        escPrinter.sendCmd(alignLeftCmd);

        // 总计2
        escPrinter.sendContent(CommonUtils.padLine(order.getAsset_code(),
                String.format("%.10f",Double.parseDouble(order.getAsset_amount()))));
        escPrinter.sendCmd(lineFeedCmd);
        //总计结束


        //清除制表位
        escPrinter.sendCmd(clearTabsCmd);

        //二维码的说明开始
        escPrinter.sendCmd(alignCenterCmd);
        escPrinter.sendContent("VIST US AT");
        escPrinter.sendCmd(lineFeedCmd);

        //二维码开始
        escPrinter.sendCmd(alignCenterCmd);
        escPrinter.sendContent(order.getQrCode());
        escPrinter.sendCmd(lineFeedCmd);
        //二维码结束

        //二维码的说明结束
        escPrinter.sendCmd(clearTabsCmd);
        escPrinter.sendCmd(clearTabsCmd);
        escPrinter.sendCmd(clearTabsCmd);

        return true;
    }

    /**
     * Prints one summary receipt for a batch: a header from the first order, one block per order,
     * then the order count and summed total. Throws when escPrinter is missing or the list is null
     * or empty, and returns false with a toast on a paper status of -1.
     */
    public boolean printOrderListEsc(List<PrintableOrder> orders) throws  Exception{

        if (null == escPrinter) {
            Timber.w("ESC printer is null???");
            throw new Exception("ESC printer is null");
        }

        if (null == orders || orders.isEmpty()) {
            Timber.w("PrintableOrder is null");
            throw new Exception("PrintableOrder is null");
        }

        if (escPrinter.getPaperStatus() == -1) {
            Toast
                    .makeText(ActivityManager.getInstance().getApplication(),
                                ActivityManager.getInstance()
                                .getApplication()
                                .getString(R.string.label_print_exception_paper),
                                Toast.LENGTH_SHORT).show();
                return false;
        }

        String storeName = orders.get(0).getStoreName();

        // Only the first 10 characters of the first order's transfer time head the receipt; a
        // shorter value throws StringIndexOutOfBoundsException.
        String time = orders.get(0).getTransfer_time().substring(0,10);

        Double amount = 0d;
        // The summed total is labelled with the first order's currency.
        String currency = orders.get(0).getCurrency();

        escPrinter.open();

        byte[] logoBytes = bitmapToBytes(136, getLogoBitmap(true, true));

        if(null != logoBytes){
            escPrinter.sendBitmap(0, printWidth, printHeight, logoBytes);
        }

        //店铺名称开始///////////////////////////////////////////
        escPrinter.sendCmd(alignCenterCmd);//居中
        escPrinter.sendCmd(smallFontCmd);//小字体
        escPrinter.sendCmd(doubleHeightCmd);
        escPrinter.sendCmd(doubleWidthCmd);//double size
        escPrinter.sendCmd(boldOnCmd);
        escPrinter.sendContent(storeName);
        escPrinter.sendCmd(lineFeedCmd);
        escPrinter.sendCmd(normalFontCmd);//恢复字体大小
        escPrinter.sendCmd(normalSizeCmd);//恢复字体大小
        escPrinter.sendCmd(alignLeftCmd);

        //店铺名称结束//////////////////////////////////////////

        //时间开始//////////////////////////////////////////////

        escPrinter.sendContent(getLocalizedContext()
                            .getString(R.string.label_print_time_) + " " + time);
        escPrinter.sendCmd(lineFeedCmd);
        escPrinter.sendCmd(alignLeftCmd);
        escPrinter.sendContent("-----------------------------");
        escPrinter.sendCmd(lineFeedCmd);

        for (PrintableOrder order : orders) {
            // The total adds each order's gross money, not the net of fee.
            amount += Double.parseDouble(order.getMoney());

            escPrinter.sendCmd(alignLeftCmd);

            String sn = order.getSn();

            // Same masking as on the single receipt: the first 8 and last 4 characters around six
            // asterisks.
            if(!TextUtils.isEmpty(order.getSn()) && order.getSn().length() >= 20){
                sn = order.getSn().substring(0,8)+"******"+order.getSn().substring(order.getSn().length() - 4,order.getSn().length());
            }

            escPrinter.sendContent(CommonUtils.padLine( getLocalizedContext()
                    .getString(R.string.label_print_sn), sn));
            escPrinter.sendCmd(lineFeedCmd);

            escPrinter.sendCmd(alignLeftCmd);

            escPrinter.sendContent(CommonUtils.padLine( getLocalizedContext()
                            .getString(R.string.label_print_amount_),
                    String.format("%.2f",Double.parseDouble(order.getMoney())-Double.parseDouble(order.getFee())) + " " + order.getCurrency()));
            escPrinter.sendCmd(lineFeedCmd);

            escPrinter.sendContent(CommonUtils.padLine( getLocalizedContext()
                    .getString(R.string.label_print_pay_coin), order.getAsset_amount() + " " + order.getAsset_code()));
            escPrinter.sendCmd(lineFeedCmd);
        }

        //总金额  商户信息
        escPrinter.sendContent("-----------------------------");
        escPrinter.sendCmd(lineFeedCmd);
        // The count is the list size. The total is the sum of the gross money values with two
        // decimals, e.g. 10.00 + 5.50 gives 15.50.
        escPrinter.sendContent(CommonUtils.padLine( getLocalizedContext()
                .getString(R.string.label_print_order_count),
                String.valueOf(orders.size())));
        escPrinter.sendCmd(lineFeedCmd);
        escPrinter.sendContent(CommonUtils.padLine( getLocalizedContext()
                        .getString(R.string.label_print_amount_total),
                String.format("%.2f", amount) + " " + currency));
        escPrinter.sendCmd(lineFeedCmd);

        //清除制表位
        escPrinter.sendCmd(clearTabsCmd);

        //二维码的说明开始
        escPrinter.sendCmd(alignCenterCmd);
        escPrinter.sendContent("VIST US AT");
        escPrinter.sendCmd(lineFeedCmd);

        //二维码开始
        escPrinter.sendCmd(alignCenterCmd);
        // The first order's QR content stands for the whole batch.
        escPrinter.sendContent(orders.get(0).getQrCode());
        escPrinter.sendCmd(lineFeedCmd);
        //二维码结束

        //二维码的说明结束
        escPrinter.sendCmd(clearTabsCmd);
        escPrinter.sendCmd(clearTabsCmd);
        escPrinter.sendCmd(clearTabsCmd);

        return true;
    }


    /**
     * Binds the Sunmi printer service once and reuses the callback. Later calls print straight
     * through the existing task. While the service is not connected (still binding or
     * disconnected), isReady() makes those prints do nothing instead of queueing them. A bind
     * failure is printed and reported to the crash reporter.
     */
    public void printViaSunmi(Context context, PrintableOrder order, List<PrintableOrder> orders, int copies) {


        if (null != sunmiTask) {
            for (int i = 0; i < copies; i++) {
                if(null != order) sunmiTask.printOrder(order);
                if(null != orders) sunmiTask.printOrderList(orders);
            }
            return;
        }

        try {
            // The first job (with its copies) is stored in the task and printed when
            // onConnected(...) receives the service.
            sunmiTask = new SunmiPrintTask(order, orders, copies);
            InnerPrinterManager.getInstance().bindService(context, sunmiTask);
        } catch (InnerPrinterException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e, new Thread());
        }

    }

    /**
     * Submits a receipt as plain text through the PrinterBinder from ServiceManager: cleanCache()
     * first, then the order and/or list text, then beginPrint with a listener that acts only on
     * error. Any exception while preparing, including a null binder, is caught and reported.
     */
    private void printViaPrinterService(PrintableOrder order, List<PrintableOrder> orders)  {

        try {

            PrinterBinder binder = ServiceManager.getInstance().getPrinter();

            binder.cleanCache();

            if(order != null){
                binder.addText(buildOrderText(order));
            }

            if(orders != null){
                binder.addText(buildOrderListText(orders));
            }

            binder.beginPrint(new OnPrinterListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onError(int code, String msg) {
                    // The printer's error message is shown as a toast as it came, and is also
                    // reported wrapped in a prefixed exception.
                    Toast.makeText(ActivityManager.getInstance().getApplication(),msg,Toast.LENGTH_SHORT).show();
                    CrashReport.postCatchedException(new Exception("打印失败2："+msg), new Thread());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e, new Thread());
        }
    }

    /**
     * Callback handed to InnerPrinterManager.bindService(...). It keeps the job given at
     * construction and prints it, once per copy, when onConnected(...) supplies the service; after
     * that PrintManager calls printOrder/printOrderList directly. Each receipt is a raw ESC byte
     * buffer built line by line with buildTextCommand(...) and sent in one sendRAWData call after
     * the logo bitmap.
     */
    public static class SunmiPrintTask extends InnerPrinterCallback {

        private SunmiPrinterService printerService;

        private PrintableOrder order;
        private List<PrintableOrder> orders;
        private int copies = 1;

        /**
         * With this constructor order and orders stay null, so onConnected(...) only stores the
         * service.
         */
        public SunmiPrintTask() {
            super();
        }


        public SunmiPrintTask(PrintableOrder order, List<PrintableOrder> orders, int copies) {
            super();
            this.order = order;
            this.orders = orders;
            this.copies = copies;
        }

        // 打印服务已连接
        @Override
        protected void onConnected(SunmiPrinterService printerService) {
            // The service is stored before printing because printOrder(...) and
            // printOrderList(...) check isReady().
            this.printerService = printerService;
            for (int i = 0; i < copies; i++) {
                if (null != order) this.printOrder(order);
                if (null != orders) this.printOrderList(orders);
            }
        }


        // 打印服务已断开
        @Override
        protected void onDisconnected() {
            // With the service cleared, isReady is false, so print calls do nothing until
            // onConnected(...) sets it again.
            this.printerService = null;
        }

        /**
         * Builds one self-contained line: reset, alignment ("right", "center", anything else
         * left), size (1 for double, anything else normal), line spacing from lineWidth, the text
         * in GBK, then one line feed. Starting with reset keeps one line's style out of the next.
         * data must be non-null because getBytes is called on it.
         */
        public byte[] buildTextCommand(String data, String align, int fontSize , int lineWidth){

            byte[] command = PrinterCommands.reset();

            if ("right".equals(align)) {
                command = ByteUtils.concat(command, PrinterCommands.alignRight());
            } else if ("center".equals(align)) {
                command = ByteUtils.concat(command, PrinterCommands.alignCenter());
            } else {
                command = ByteUtils.concat(command, PrinterCommands.alignLeft());
            }

            if (fontSize == 1) {
                command = ByteUtils.concat(command, PrinterCommands.doubleSize());
            } else {
                command = ByteUtils.concat(command, PrinterCommands.normalSize());
            }

            command = ByteUtils.concat(command, PrinterCommands.setLineSpacing(lineWidth));

            // String.getBytes with a Charset replaces characters GBK cannot encode with the
            // charset's replacement bytes instead of throwing.
            command = ByteUtils.concat(command, data.getBytes(Charset.forName("GBK")));

            command = ByteUtils.concat(command, PrinterCommands.feedLines(1));

            return command;

        }


        /**
         * Prints one receipt when the service is bound: the logo (scaled, not rotated on this
         * path), one line wrap, then the full byte buffer. Only RemoteException is caught, so a
         * parse error from buildOrderBytes(...) reaches the caller.
         */
        public void printOrder(PrintableOrder order){

            if (!isReady()) return;

            try {

                printerService.setAlignment(1, null);

                //打印logo
                printerService.printBitmap(PrintManager
                        .getInstance()
                        .getLogoBitmap(true, false), null);

                printerService.lineWrap(1, null);

                //打印内容
                byte[] orderCmds = buildOrderBytes(order);

                printerService.sendRAWData(orderCmds, null);

            } catch (RemoteException e) {

                Timber.d(e);
                CrashReport.postCatchedException(e, new Thread());
            }
        }


        /**
         * Same sequence as printOrder(...) but with the batch buffer; orders must be non-empty
         * because buildOrderListBytes(...) reads the first element.
         */
        public void printOrderList(List<PrintableOrder> orders){

            if (!isReady()) return;

            try {

                printerService.setAlignment(1, null);

                //打印logo
                printerService.printBitmap(PrintManager
                        .getInstance()
                        .getLogoBitmap(true, false), null);

                printerService.lineWrap(1, null);

                byte[] orderListCmds = buildOrderListBytes(orders);
                printerService.sendRAWData(orderListCmds, null);

            } catch (RemoteException e) {

                Timber.d(e);
                CrashReport.postCatchedException(e, new Thread());
            }

        }

        /**
         * True between onConnected(...) and onDisconnected(...).
         */
        public boolean isReady() {

            return null != printerService;
        }

        /**
         * Same layout and rules as printOrderEsc(...): a 10-character time is formatted as Unix
         * seconds, an SN of 20+ characters is masked, the net amount is money minus fee, the total
         * is gross money and the asset amount has 10 decimals. Returns null for a null order.
         */
        public byte[] buildOrderBytes(PrintableOrder order){

            if(null == order) return null;

            // The store name is double size with line spacing 3; every other line uses normal size
            // and spacing 1.
            byte[] mainCmds = buildTextCommand(order.getStoreName(), "center", 1, 3);

            mainCmds = ByteUtils.concat(mainCmds, PrinterCommands.feedLines(1));

            mainCmds = ByteUtils.concat(mainCmds, buildTextCommand("-----------------------------", "center", 0, 1));

            if (!TextUtils.isEmpty(order.getTransfer_time()) && order.getTransfer_time().length() == 10) {

                mainCmds = ByteUtils.concat(mainCmds, buildTextCommand(CommonUtils.padLine(PrintManager.getLocalizedContext()
                                .getString(R.string.label_print_time_),
                        PrintManager.formatTimestamp(order.getTransfer_time(), "yyyy-MM-dd HH:mm:ss")), "left", 0, 1));

            } else {

                mainCmds = ByteUtils.concat(mainCmds, buildTextCommand(CommonUtils.padLine(PrintManager.getLocalizedContext()
                                .getString(R.string.label_print_time_),
                        order.getTransfer_time()), "left", 0, 1));
            }

            //SN开始/////////////////////////////////////////////////
            String sn = order.getSn();
            if(!TextUtils.isEmpty(order.getSn()) && order.getSn().length() >= 20){
                sn = order.getSn().substring(0,8)+"******"+order.getSn().substring(order.getSn().length() - 4,order.getSn().length());
            }

            mainCmds = ByteUtils.concat(mainCmds, buildTextCommand(CommonUtils.padLine(getLocalizedContext()
                    .getString(R.string.label_print_sn), " " + sn), "left", 0, 1));

            //SN结束/////////////////////////////////////////////////

            //分割线开始///////////////////////////////////////////
            mainCmds = ByteUtils.concat(mainCmds, buildTextCommand("-----------------------------", "center", 0, 1));


            mainCmds = ByteUtils.concat(mainCmds, buildTextCommand(CommonUtils.padLine(PrintManager.getLocalizedContext()
                            .getString(R.string.label_print_amount_),
                    String.format("%.2f",Double.parseDouble(order.getMoney())-Double.parseDouble(order.getFee())) + " " + order.getCurrency()), "left", 0, 1));


            mainCmds = ByteUtils.concat(mainCmds, buildTextCommand(CommonUtils.padLine(PrintManager.getLocalizedContext()
                    .getString(R.string.label_print_pay_way), "BizPay"), "left", 0, 1));


            mainCmds = ByteUtils.concat(mainCmds, buildTextCommand(CommonUtils.padLine(PrintManager.getLocalizedContext()
                    .getString(R.string.label_print_pay_coin), order.getAsset_amount() + " " + order.getAsset_code()), "left", 0, 1));

            //金额结束
            //分割线开始///////////////////////////////////////////
            mainCmds = ByteUtils.concat(mainCmds, buildTextCommand("-----------------------------", "center", 0, 1));

            mainCmds = ByteUtils.concat(mainCmds, buildTextCommand(CommonUtils.padLine(PrintManager.getLocalizedContext()
                            .getString(R.string.label_print_amount_total),
                    order.getMoney() + " " + order.getCurrency()), "left", 0, 1));

            mainCmds = ByteUtils.concat(mainCmds, buildTextCommand(CommonUtils.padLine(order.getAsset_code(),
                    String.format("%.10f",Double.parseDouble(order.getAsset_amount()))), "left", 0, 1));

            mainCmds = ByteUtils.concat(mainCmds, PrinterCommands.feedLines(1));


            //二维码的说明

            mainCmds = ByteUtils.concat(mainCmds, buildTextCommand("VIST US AT", "center", 0, 1));

            //二维码开始
            mainCmds = ByteUtils.concat(mainCmds, buildTextCommand(order.getQrCode(), "center", 0, 1));

            mainCmds = ByteUtils.concat(mainCmds, PrinterCommands.feedLines(3));

            return mainCmds;

        }

        /**
         * Throws on an empty list through get(0), and on a first transfer time shorter than 10
         * characters.
         */
        public byte[] buildOrderListBytes(List<PrintableOrder> orders){

            String storeName = orders.get(0).getStoreName();

            String time = orders.get(0).getTransfer_time().substring(0,10);

            Double amount = 0d;
            String currency = orders.get(0).getCurrency();

            byte[] bytes = buildTextCommand(storeName, "center", 1, 3);

            bytes = ByteUtils.concat(bytes, PrinterCommands.feedLines(1));

            bytes = ByteUtils.concat(bytes, buildTextCommand("-----------------------------", "center", 0, 1));

            bytes = ByteUtils.concat(bytes, buildTextCommand(getLocalizedContext()
                    .getString(R.string.label_print_time_) + " " + time, "left", 0, 1));


            bytes = ByteUtils.concat(bytes, buildTextCommand("-----------------------------", "center", 0, 1));

            int index = 0;

            for (PrintableOrder o : orders) {
                amount += Double.parseDouble(o.getMoney());

                String sn = o.getSn();
                if(!TextUtils.isEmpty(o.getSn()) && o.getSn().length() >= 20){
                    sn = o.getSn().substring(0,8)+"******"+o.getSn().substring(o.getSn().length() - 4,o.getSn().length());
                }

                bytes = ByteUtils.concat(bytes, buildTextCommand(CommonUtils.padLine(getLocalizedContext
                        ()
                        .getString(R.string.label_print_sn), sn), "left", 0, 1));

                bytes = ByteUtils.concat(bytes, buildTextCommand(CommonUtils.padLine(getLocalizedContext
                        ()
                        .getString(R.string.label_print_amount_), String.format("%.2f",Double.parseDouble(o.getMoney())-Double.parseDouble(o.getFee())) + " " + o.getCurrency
                        ()), "left", 0, 1));

                bytes = ByteUtils.concat(bytes, buildTextCommand(CommonUtils.padLine(getLocalizedContext
                        ()
                        .getString(R.string.label_print_pay_coin), o
                        .getAsset_amount() + " " + o.getAsset_code()), "left", 0, 1));

                // A feed separates consecutive orders but none follows the last: with three
                // orders, feeds are added after indexes 0 and 1 only.
                if (orders.size() > 1) {

                    if (index != orders.size() - 1)
                        bytes = ByteUtils.concat(bytes, PrinterCommands.feedLines(1));
                }

                index++;
            }


            //交易信息
            bytes = ByteUtils.concat(bytes, buildTextCommand("-----------------------------", "center", 0, 1));

            bytes = ByteUtils.concat(bytes, buildTextCommand(CommonUtils.padLine(getLocalizedContext()
                    .getString(R.string.label_print_order_count), String.valueOf(orders.size())), "left", 0, 1));

            bytes = ByteUtils.concat(bytes, buildTextCommand(CommonUtils.padLine(getLocalizedContext()
                    .getString(R.string.label_print_amount_total), String.format("%.2f", amount) + " " + currency), "left", 0, 1));

            bytes = ByteUtils.concat(bytes, PrinterCommands.feedLines(1));

            bytes = ByteUtils.concat(bytes, buildTextCommand("VIST US AT", "center", 0, 1));

            bytes = ByteUtils.concat(bytes, buildTextCommand(orders.get(0).getQrCode(), "center", 0, 1));

            bytes = ByteUtils.concat(bytes, PrinterCommands.feedLines(3));

            return bytes;
        }
    }

    /**
     * Converts a bitmap into a 1-bit raster printWidth dots wide and height rows tall, most
     * significant bit first in each byte. Every bit starts set, and a pixel clears its bit when
     * its gray level is below 128. Columns are written mirrored, leftwards from printWidth -
     * nLeftMar - 1, and pixels that would land left of column 0 are dropped. Also records
     * printHeight.
     */
    private byte[] bitmapToBytes(int nLeftMar,Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] pixels = new int[width * height];

        bitmap.getPixels(pixels, 0, width, 0, 0, width,
                height);

        // One bit per dot: with printWidth 384 each row is 48 bytes, so a 100-row logo takes 4800
        // bytes.
        int size = printWidth * height / 8;
        byte[] logoBytes = new byte[size];

        // Every bit starts set; only dark pixels clear bits in the loop below.
        for (int index = 0; index < size; index++) {
            logoBytes[index] = (byte) 0xFF;
        }

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int col = pixels[width * i + j];
                int red = (col & 0x00FF0000) >> 16;
                int green = (col & 0x0000FF00) >> 8;
                int blue = (col & 0x000000FF);
                // Weights red, green and blue 0.3/0.59/0.11 and ignores alpha, so a fully
                // transparent black pixel (0x00000000) gets gray 0 and clears its bit like a dark
                // one.
                int gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                // Mirrored column: with nLeftMar 136, pixel column 0 maps to 384 - 136 - 0 - 1 =
                // 247 and column 247 maps to 0. Columns beyond 247 give negative values and are
                // skipped.
                int finalJ =  printWidth - nLeftMar - j - 1;
                if (gray < 128 && finalJ >= 0) {
                    int loc = (i * printWidth) + finalJ;
                    // Dot 247 of row 0 lands in byte 247 / 8 = 30 at bit 7 - 247 % 8 = 0, the
                    // lowest bit; dot 0 would be bit 7 of byte 0.
                    int bit = 7 - loc % 8;
                    logoBytes[loc / 8] &= ~(1 << bit);
                }
            }
        }

        printHeight = height;
        return logoBytes;
    }

    /**
     * Plain-text version of the single receipt for the PrinterBinder path, using the same rules as
     * printOrderEsc(...) but without the logo or store name. Any exception, such as an unparsable
     * amount, is reported and the method returns an empty string, which the caller still adds as
     * text.
     */
    private String buildOrderText(PrintableOrder order) {

        try {

            StringBuilder sb = new StringBuilder();

            sb.append("-----------------------------").append("\n");

            if (!TextUtils.isEmpty(order.getTransfer_time()) && order.getTransfer_time().length() == 10) {

                sb.append(CommonUtils.padLine(getLocalizedContext()
                                .getString(R.string.label_print_time_),
                        formatTimestamp(order.getTransfer_time(), "yyyy-MM-dd HH:mm:ss")));

            } else {

                sb.append(CommonUtils.padLine(getLocalizedContext()
                                .getString(R.string.label_print_time_),
                        order.getTransfer_time()));
            }
            sb.append("\n");

            String sn = order.getSn();
            if(!TextUtils.isEmpty(order.getSn()) && order.getSn().length() >= 20){
                sn = order.getSn().substring(0,8)+"******"+order.getSn().substring(order.getSn().length() - 4,order.getSn().length());
            }
            sb.append(CommonUtils.padLine(getLocalizedContext()
                    .getString(R.string.label_print_sn), sn)).append("\n");

            sb.append("-----------------------------").append("\n");

            sb.append(CommonUtils.padLine(getLocalizedContext()
                            .getString(R.string.label_print_amount_),
                    String.format("%.2f",Double.parseDouble(order.getMoney())-Double.parseDouble(order.getFee())) + " " + order.getCurrency())).append("\n");

            sb.append(CommonUtils.padLine(getLocalizedContext()
                    .getString(R.string.label_print_pay_way), "BizPay")).append("\n");

            sb.append(CommonUtils.padLine(getLocalizedContext()
                    .getString(R.string.label_print_pay_coin), order.getAsset_amount() + " " + order.getAsset_code())).append("\n");

            sb.append("-----------------------------").append("\n");

            sb.append(CommonUtils.padLine(getLocalizedContext()
                            .getString(R.string.label_print_amount_total),
                    order.getMoney() + " " + order.getCurrency())).append("\n");

            sb.append(CommonUtils.padLine(order.getAsset_code(),
                    String.format("%.10f",Double.parseDouble(order.getAsset_amount())))).append("\n");

            sb.append("VIST US AT").append("\n");
            sb.append(order.getQrCode()).append("\n");

            return sb.toString();

        } catch (Exception ex) {

            ex.printStackTrace();
            CrashReport.postCatchedException(ex, new Thread());
        }

        return "";
    }

    /**
     * Plain-text batch receipt: a date header from the first order, one three-line block per order
     * with a line holding a single space between blocks, then the count and gross total. A null or
     * empty list, or a first transfer time under 10 characters, ends in the catch and yields an
     * empty string.
     */
    private String buildOrderListText(List<PrintableOrder> orders) {

        try {

            String time = orders.get(0).getTransfer_time().substring(0,10);

            Double amount = 0d;
            String currency = orders.get(0).getCurrency();

            StringBuilder sb  = new StringBuilder();

            sb.append("-----------------------------")
                    .append("\n")
                    .append(getLocalizedContext().getString(R.string.label_print_time_))
                    .append(time)
                    .append("\n")
                    .append("-----------------------------")
                    .append("\n");


            int index = 0;

            for (PrintableOrder o : orders) {
                amount += Double.parseDouble(o.getMoney());

                String sn = o.getSn();
                if(!TextUtils.isEmpty(o.getSn()) && o.getSn().length() >= 20){
                    sn = o.getSn().substring(0,8)+"******"+o.getSn().substring(o.getSn().length() - 4,o.getSn().length());
                }

                sb.append(CommonUtils.padLine(getLocalizedContext
                        ()
                        .getString(R.string.label_print_sn), sn))
                        .append("\n")
                        .append(CommonUtils.padLine(getLocalizedContext
                                ()
                                .getString(R.string.label_print_amount_), String.format("%.2f",Double.parseDouble(o.getMoney())-Double.parseDouble(o.getFee())) + " " + o.getCurrency
                                ()))
                        .append("\n")
                        .append(CommonUtils.padLine(getLocalizedContext
                                ()
                                .getString(R.string.label_print_pay_coin), o
                                .getAsset_amount() + " " + o.getAsset_code()))
                        .append("\n");

                if (orders.size() > 1) {

                    if (index != orders.size() - 1)

                        sb.append(" ").append("\n");

                }

                index++;
            }


            //交易信息
            sb.append("-----------------------------")
                    .append("\n")
                    .append(CommonUtils.padLine(getLocalizedContext()
                            .getString(R.string.label_print_order_count), String.valueOf(orders.size())))
                    .append("\n")
                    .append(CommonUtils.padLine(getLocalizedContext()
                            .getString(R.string.label_print_amount_total), String.format("%.2f", amount) + " " + currency))
                    .append("\n")
                    .append(" ")
                    .append("\n")
                    .append("VIST US AT")
                    .append("\n")
                    .append(orders.get(0).getQrCode())
                    .append("\n");


            return sb.toString();
        } catch (Exception ex) {

            ex.printStackTrace();
            CrashReport.postCatchedException(ex, new Thread());

        }

        return "";

    }

}
