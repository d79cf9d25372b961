/*
 * Drives a POS printer through its SDK for JavaScript and AIDL callers. The constructor opens
 * printer 0, and a reconnect broadcast reopens a printer instance. Setter methods read the
 * printer's Parameters, change one field and write them back, while the add methods queue text or
 * bitmap file paths in the printer's current cache. print and printNoFeed parse a JSON "spos"
 * array on a new thread into AIDLPrintModel tasks, lay each one out through PrintModel and then
 * call print(); beginPrint prints whatever is already cached. Printer events reach
 * mPrintEventListener, which maps SDK states to the error constants and forwards them through
 * printerListener, using CallBackCount so that at most one finish or error per job reaches the
 * caller's OnPrinterListener.
 */
package com.tormerix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;

import com.tormerix.aidl.OnPrinterListener;
import com.tormerix.base.application.BaseService;
import com.tormerix.define.ConstParam;
import com.tormerix.define.PrinterInfo;
import com.tormerix.language.LanguageUtils;
import com.tormerix.log.LogUtil;
import com.tormerix.models.AIDLPrintModel;
import com.tormerix.models.AIDLPrintTaskManager;
import com.tormerix.utils.FileOperate;
import com.tormerix.utils.GlobalTransData;
import com.tormerix.utils.SaveBitmap;
import com.pos.sdk.printer.PosPrintStateInfo;
import com.pos.sdk.printer.PosPrinter;
import com.pos.sdk.printer.PosPrinterInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrinterBinder extends BaseService {
	// 当前打印机信息
	private PrinterInfo mPrinterInfo = null;
	// 回调方法
	private OnPrinterListener printer_callback = null;
	// 初始化listener 用于设备调用监听
	private PrinterListener printerListener = new PrinterListener() {
		@Override
		public void onFinish() {
			if (printer_callback != null) {
				LogUtil.i(getClass(), "printerListener.onFinish");
				printer_callback.onFinish();
			}
		}

		@Override
		public void onError(int error, String msg) {
			if (printer_callback != null) {
				LogUtil.i(getClass(), "printerListener.onError:" + error + ":"
						+ msg);
				printer_callback.onError(error, msg);
			}
		}

		@Override
		public void onStart() {
			if (printer_callback != null) {
				LogUtil.i(getClass(), "printerListener.onStart");
				printer_callback.onStart();
			}
		}
	};
	private interface PrinterListener {
		public void onStart();

		public void onFinish();

		public void onError(int error, String errorMsg);
	}
	// 打印宽度（单位：像素）
	private static int ScreenSize = 384;
	// bmp图片路劲
	private static String bmp_url = ConstParam.BILL_Path + "sign/sign" + "/bmp.bmp";
	/**
	 * Rebuilt by PrintModel for each JPG model from the current index, so it names the file of the
	 * most recently saved image.
	 */
	private static String jpg_url = ConstParam.BILL_Path + "sign/sign" + "/jpg.bmp";
	private static String TAG = "AIDLPrinterService";
	/**
	 * Next slot of the caller's Bitmap array that a JPG model takes; it advances only when a
	 * non-null bitmap is consumed and is reset to 0 after each print or printNoFeed layout, so JPG
	 * models take the bitmaps in array order.
	 */
	private int index = 0;
	/**
	 * Extra blank lines that print appends after its default three; set by printBottomFeedLine and
	 * kept for later jobs.
	 */
	private int feedlineNum=0;
	private JSONObject printJson = null;
	private String feedline = "";

	public static final String ACTION_RECONNECT_POS_SERVICE = "com.pos.action.RECONNECT_POS_SERVICE";//底层Service异常时重新初始化打印机实例
	private PosPrinter mPosPrinter = null;
	/**
	 * One-shot guard: set to 1 when a job starts and decremented each time the event listener
	 * forwards a finish or error, so later events are dropped while it is 0 or below.
	 */
	private int CallBackCount = 1;
	/**
	 * Printer count cached by the constructor and getPrinterInfo; selectPosPrinter checks its
	 * index against this cached value, not a fresh SDK count.
	 */
	private int printerNum = 0;
	
	/**
	 * 底层service出现异常时，会有此广播重新初始化打印机实例、解码器实例等 。 应用如果长时间正在调用相关错误返回。 
	 * 收到此广播后，表示可以重新获取需要调用的模块实例了。
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		// Replaces mPosPrinter only when the SDK reports at least one printer; otherwise the
		// previous instance is kept. This path opens with the no-argument open(), unlike the
		// constructor's open(0).
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.e(getClass(), "底层service出现异常，重新初始化打印机实例");
			if (PosPrinter.getNumberOfPrinters() > 0) {
				PosPrinterInfo printerInfo = new PosPrinterInfo();
				PosPrinter.getPrinterInfo(0, printerInfo);
				if (printerInfo.mPixelX != 0x000fffff) {
					LogUtil.i(getClass(), "获取打印机X轴像素点长度为" + printerInfo.mPixelX);
				}
				mPosPrinter = PosPrinter.open();
			}
		}
	};
			

	/**
	 * mStatus is refreshed only inside isBusy, so getErrorCode and getErrorMsg report the state
	 * seen by the last isBusy call, or 0 before any call.
	 */
	private class PrintStatus {
		
		private PosPrintStateInfo statInfo = null;
		private int mStatus = 0;
		
		public int getErrorCode() {
			return mStatus;
		}
		
		public String getErrorMsg() {
			return getPrinterErrorDetail(mStatus);
		}
		
		
		public boolean isBusy() {
			statInfo = new PosPrintStateInfo();
			mPosPrinter.getPrintStateInfo(statInfo);
			mStatus = statInfo.mState;

			// States 0 and 1 count as idle; every other state counts as busy, for example 3 while
			// printing or 4 when out of paper.
			if (mStatus == 1
					|| mStatus == 0) {
				// 返回false 表示空闲
				return false;
			} else {
				LogUtil.i(getClass(), "打印机正忙! mStatus = "+mStatus+ " details = "+getPrinterErrorDetail(mStatus) );
				// 返回true 表示打印机正在工作（包括缺纸，过热，打印中等状态）
				return true;
			}
		}
		
		/**
		 * Codes 2 to 5 map to localized text; any other code, including the idle codes 0 and 1,
		 * yields the unknown-error text.
		 */
		public String getPrinterErrorDetail(int constStatusCode) {
			switch (constStatusCode) {
			case 2:
				return LanguageUtils.getInstance().getLanguageString("正在排版",
						"It's typesetting");
			case 3:
				return LanguageUtils.getInstance().getLanguageString("正在打印",
						"Printing");
			case 4:
				return LanguageUtils.getInstance().getLanguageString("打印机缺纸",
						"Printer out of paper");
			case 5:
				return LanguageUtils.getInstance().getLanguageString("打印机过热",
						"Printer overheat");
			default:
				return LanguageUtils.getInstance().getLanguageString("未知错误",
						"An unknown error");
			}
		}
		
	}


	/**
	 * Opens printer 0 only when the SDK reports one; with no printer, mPosPrinter stays null until
	 * the reconnect broadcast or selectPosPrinter opens one. The stored context is later used by
	 * setPrintFontByAsserts to copy font files.
	 */
	public PrinterBinder(Context context) {
		super();
		androidContext = context;
		
		if (mPosPrinter == null) {
			printerNum = PosPrinter.getNumberOfPrinters();
			if(0 < printerNum) {
				LogUtil.i(getClass(), "打印机数量为:" + printerNum);
				PosPrinterInfo printerInfo = new PosPrinterInfo();
				PosPrinter.getPrinterInfo(0, printerInfo);
				if (printerInfo.mPixelX != 0x000fffff) {
					LogUtil.i(getClass(), "获取打印机X轴像素点长度为" + printerInfo.mPixelX);
				}
				mPosPrinter = PosPrinter.open(0);
			} else {
				LogUtil.e(getClass(), "无打印机！请检查设备！");
			}
		}
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_RECONNECT_POS_SERVICE);
		// The receiver is registered on the caller's context, so reconnect broadcasts reach this
		// instance for as long as that registration lasts.
		context.registerReceiver(myReceiver, intentFilter);
	}
	/**
	 * 设置热敏定位 
	 * @param needPrintStep
	 */
	private void setPrintStepEnable(boolean needPrintStep) {
		// print and printNoFeed switch this flag off (0) before laying out a job; the event
		// listener and the JSON error paths switch it back on (1) when the job ends.
		PosPrinter.Parameters params = mPosPrinter.getParameters();
		params.setPrintStepByKeyStroke(needPrintStep?1:0);
		mPosPrinter.setParameters(params);
	}
	
	
	
	/**
	 * @hide
	 * @param model
	 * @param bitmap
	 */
	@JavascriptInterface
	public void PrintModel(AIDLPrintModel model, Bitmap[] bitmap) {
		// A single Parameters object is read per model, and every branch writes it back before
		// adding content, so font size, effect and alignment stay on the printer for later models
		// and for direct addText calls.
		PosPrinter.Parameters params = mPosPrinter.getParameters();
		switch (model.getContentType()) {
		case AIDLPrintModel.CONTENTTYPE_TXT:
			LogUtil.i(getClass(), "-------增加文本打印数据------");
			LogUtil.i(getClass(), "-------设置字体大小:" + model.getSize());
			params.setFontSize(model.getSize());
			LogUtil.i(getClass(), "-------增加文本打印数据1------");
			LogUtil.i(getClass(), "加粗 = " + model.getBold());
			LogUtil.i(getClass(), "斜体 = " + model.getItalic());
			// 设置加粗
			// 设置斜体
			if (model.getBold() && model.getItalic()) {
				LogUtil.i(getClass(), "加粗斜体 ");
				params.setFontEffet(3);
				
			} else if (model.getBold() && !model.getItalic()) {
				LogUtil.i(getClass(), "加粗");
				params.setFontEffet(1);
			} else if (model.getItalic() && !model.getBold()) {
				LogUtil.i(getClass(), "斜体");
				params.setFontEffet(2);
			} else {
				LogUtil.i(getClass(), "正常");
				params.setFontEffet(0);
			}
			// Alignment codes are 0 for left, 1 for center and 2 for right; an unrecognised
			// position falls back to left for text.
			switch (model.getPosition()) {
			case AIDLPrintModel.LEFT:
				params.setPrintAlign(0);
				mPosPrinter.setParameters(params);
				mPosPrinter.addTextToCurCache(model.getContent());
				LogUtil.i(getClass(), "left");
				break;
			case AIDLPrintModel.CENTER:
				params.setPrintAlign(1);
				mPosPrinter.setParameters(params);
				mPosPrinter.addTextToCurCache(model.getContent());
				LogUtil.i(getClass(), "center");
				break;
			case AIDLPrintModel.RIGHT:
				params.setPrintAlign(2);
				mPosPrinter.setParameters(params);
				mPosPrinter.addTextToCurCache(model.getContent());
				LogUtil.i(getClass(), "right");
				break;
			default:
				params.setPrintAlign(0);
				mPosPrinter.setParameters(params);
				mPosPrinter.addTextToCurCache(model.getContent());
				LogUtil.i(getClass(), "left");
				break;
			}
			break;
		case AIDLPrintModel.CONTENTTYPE_JPG:
			LogUtil.i(getClass(), "-------增加JPG图片数据------");
			// The model is skipped without advancing index when the array is null, exhausted or
			// holds null at the current slot.
			if (bitmap != null && index < bitmap.length && bitmap[index] != null) {
				// index is incremented before the file name is built, so the first image is saved
				// and referenced as jpg1.bmp, the second as jpg2.bmp.
				Bitmap bit = getFixedBitmap(bitmap[index++]);//需要调整图片像素大小。
				int width = bit.getWidth();
				SaveBitmap saveBitmap = new SaveBitmap();
				saveBitmap.saveBmp(bit, "jpg" + index + ".bmp");
				jpg_url = ConstParam.BILL_Path + "jpg" + index + ".bmp";
				LogUtil.i(getClass(), "路径:" + jpg_url + " 宽度为:"
						+ width);
				// Only widths that are multiples of 8 are queued; getFixedBitmap normally
				// guarantees this, e.g. a 500 px image is clamped to 384 = 48 × 8. Positions other
				// than left, center and right queue nothing here.
				if (width % 8 == 0) {
					switch (model.getPosition()) {
					case AIDLPrintModel.LEFT:
						params.setPrintAlign(0);
						mPosPrinter.setParameters(params);
						mPosPrinter.addBmpToCurCache(jpg_url);
						break;
					case AIDLPrintModel.CENTER:
						params.setPrintAlign(1);
						mPosPrinter.setParameters(params);
						mPosPrinter.addBmpToCurCache(jpg_url);
						break;
					case AIDLPrintModel.RIGHT:
						params.setPrintAlign(2);
						mPosPrinter.setParameters(params);
						mPosPrinter.addBmpToCurCache(jpg_url);
						break;
					}
				}
			}
			break;
		case AIDLPrintModel.CONTENTTYPE_EWM:
			LogUtil.i(getClass(), "-------增加二维码图片数据------");
			LogUtil.i(getClass(), "路径:" + model.getContent() + " 宽度为:"
					+ model.getSize());
			// The model's content is used as a bitmap file path and its size as the width to
			// check: a size of 200 is queued, while 150 (150 % 8 = 6) adds nothing, and neither
			// does an unrecognised position.
			if (model.getSize() % 8 == 0) {
				switch (model.getPosition()) {
				case AIDLPrintModel.LEFT:
					params.setPrintAlign(0);
					mPosPrinter.setParameters(params);
					mPosPrinter.addBmpToCurCache(model.getContent());
					break;
				case AIDLPrintModel.CENTER:
					params.setPrintAlign(1);
					mPosPrinter.setParameters(params);
					mPosPrinter.addBmpToCurCache(model.getContent());
					break;
				case AIDLPrintModel.RIGHT:
					params.setPrintAlign(2);
					mPosPrinter.setParameters(params);
					mPosPrinter.addBmpToCurCache(model.getContent());
					break;
				default:
					break;
				}
			}
			break;
		case AIDLPrintModel.CONTENTTYPE_YWM:

			LogUtil.i(getClass(), "-------增加一维码图片数据------");
			LogUtil.i(getClass(), "路径:" + model.getContent() + " 宽度为:"
					+ model.getSize());
			// Same rule as the QR branch: the content is a file path, and a size that is not a
			// multiple of 8 or an unknown position queues nothing.
			if (model.getSize() % 8 == 0) {
				switch (model.getPosition()) {
				case AIDLPrintModel.LEFT:
					params.setPrintAlign(0);
					mPosPrinter.setParameters(params);
					mPosPrinter.addBmpToCurCache(model.getContent());
					break;
				case AIDLPrintModel.CENTER:
					params.setPrintAlign(1);
					mPosPrinter.setParameters(params);
					mPosPrinter.addBmpToCurCache(model.getContent());
					break;
				case AIDLPrintModel.RIGHT:
					params.setPrintAlign(2);
					mPosPrinter.setParameters(params);
					mPosPrinter.addBmpToCurCache(model.getContent());
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
		LogUtil.i(getClass(), "添加数据成功");
	}

	/**
	 * 添加图片
	 * 
	 * @param path
	 */
	@JavascriptInterface
	public void addBitMap(String path) {
		// Uses whatever parameters are currently set, and unlike addText it adds nothing to
		// printStr, so the image takes no part in print verification.
		mPosPrinter.addBmpToCurCache(path);
	}

	/**
	 * 添加文本
	 * 
	 * @param text
	 */
	@JavascriptInterface
	public void addText(String text) {
		mPosPrinter.addTextToCurCache(text);

		// 记录打印数据用于签购单验证
		GlobalTransData.getInstance().vData.printStr += text;
	}

	/**
	 * 设置行间距
	 * 
	 * @param size
	 *            行间距行高
	 */
	@JavascriptInterface
	public void setLineSpace(int size) {
		// Read-modify-write: the other settings in the fetched Parameters are written back
		// unchanged along with the new line space.
		PosPrinter.Parameters params = mPosPrinter.getParameters();
		params.setLineSpace(size);
		mPosPrinter.setParameters(params);
	}

	/**
	 * 从app的assert目录读取字体并设置为默认打印字体
	 * 
	 * @param fontName
	 */
	@JavascriptInterface
	public void setPrintFontByAsserts(String fontName) {
		// The name must resolve inside both the SD fonts folder and the asset fonts folder, so a
		// name that climbs out of either folder with ".." is refused before anything is copied.
		if (!isInsideFolder(ConstParam.SD_Path + "fonts/", fontName)
				|| !isInsideFolder(ConstParam.ASSERT_FONTS_Path, fontName)) {
			LogUtil.e(getClass(), "字体名称无效:" + fontName);
			return;
		}

		// The font is first copied from the app's assets to the SD fonts folder, then the
		// printer's font name is set under ASSERT_FONTS_Path.
		FileOperate.copyFileToSD(androidContext, fontName,
				ConstParam.SD_Path + "fonts/", fontName);
		PosPrinter.Parameters params = mPosPrinter.getParameters();
		params.setFontName(ConstParam.ASSERT_FONTS_Path + fontName);
		mPosPrinter.setParameters(params);
	}

	/**
	 * 设置打印字体    "DroidSansFallback.ttf  , DroidSansChinese.ttf "
	 * 
	 * @param fontName
	 */
	@JavascriptInterface
	public void setPrintFont(String fontName) {
		// A name such as "../etc/x" resolves outside /system/fonts/ and is refused, leaving the
		// current font unchanged.
		if (!isInsideFolder("/system/fonts/", fontName)) {
			LogUtil.e(getClass(), "字体名称无效:" + fontName);
			return;
		}
		PosPrinter.Parameters params = mPosPrinter.getParameters();
		params.setFontName("/system/fonts/" + fontName);
		mPosPrinter.setParameters(params);
	}

	/**
	 * 判断文件名拼接后是否仍位于指定目录内
	 */
	private static boolean isInsideFolder(String base, String name) {
		// Both paths are canonicalized so ".." and symbolic links are resolved before comparing; a
		// null name is rejected up front.
		if (name == null) {
			return false;
		}
		try {
			File dir = new File(base).getCanonicalFile();
			File target = new File(dir, name).getCanonicalFile();
			// The separator suffix demands a path strictly below the base: "/system/fonts/a.ttf"
			// passes, while "/system/fontsX/a.ttf" fails even though it shares the prefix, and "."
			// resolves to the base itself and fails.
			return target.getPath().startsWith(dir.getPath() + File.separator);
		} catch (IOException e) {
			// If canonicalization fails, the name is treated as outside the folder.
			return false;
		}
	}

	/**
	 * 设置打印字体大小
	 * 
	 * @param size
	 */
	@JavascriptInterface
	public void setFontSize(int size) {
		PosPrinter.Parameters params = mPosPrinter.getParameters();
		params.setFontSize(size);
		mPosPrinter.setParameters(params);
	}

	/**
	 * 设置参数
	 * 
	 * @param params
	 */
	@JavascriptInterface
	public void setParameters(PosPrinter.Parameters params) {
		// Replaces every printer setting with the given object, unlike the single-field setters
		// that start from the current values.
		mPosPrinter.setParameters(params);
	}

	/**
	 * 获取参数
	 * 
	 * @return
	 */
	@JavascriptInterface
	public PosPrinter.Parameters getParameters() {
		return mPosPrinter.getParameters();
	}

	/**
	 * 开始打印
	 * 
	 * @param listener
	 */
	@JavascriptInterface
	public void beginPrint(OnPrinterListener listener) {
		// Prints whatever is already cached through addText, addBitMap or PrintModel. The text
		// gathered in printStr is verified first, then the guard is rearmed and onStart fires
		// before printing.
		String printStr = GlobalTransData.getInstance().vData.toPString();
		ServiceManager.getInstance().verifyPrint(printStr); // 打印验证
		CallBackCount = 1;
		printer_callback = listener;
		printerListener.onStart();
		// The listener must be attached before print() so that events from this job reach
		// mPrintEventListener.
		mPosPrinter.setOnEventListener(mPrintEventListener);
		mPosPrinter.print();
	}

	/**
	 * 打印错误信息回调
	 */
	PosPrinter.EventListener mPrintEventListener = new PosPrinter.EventListener() {
		@Override
		public void onError(PosPrinter printer, int status, int extra) {
			// The status numbers here differ from the state codes in onInfo: 1 is overheat, 2 is
			// out of paper, and anything else is reported as another error.
			LogUtil.i(getClass(), "打印onError返回 status = " + status + " extra = " + extra);
			if(CallBackCount <= 0) {
				return;
			}
			switch (status) {
			case 1:
				printerListener.onError(PRINTER_ERROR_OVER_HEAT, LanguageUtils.getInstance()
						.getLanguageString("打印机过热", "Printer overheat"));
				break;
			case 2:
				printerListener.onError(PRINTER_ERROR_NO_PAPER, LanguageUtils.getInstance()
						.getLanguageString("打印机缺纸", "Printer out of paper"));
				break;
			default:
				printerListener.onError(PRINTER_ERROR_OTHER, LanguageUtils.getInstance()
						.getLanguageString("其他错误", "Other errors"));
			}
			LogUtil.i(this.getClass(), "finishBroadcast---");
			LogUtil.i(this.getClass(), "unregister");
			// Re-enables the key-stroke step that print and printNoFeed turned off, then spends
			// the guard so later events for this job are ignored.
			setPrintStepEnable(true);
			CallBackCount--;
			return;
		}

		@Override
		public void onInfo(PosPrinter printer, int what, int extra) {
			// The what and extra arguments are only logged; the result is chosen from the
			// printer's current state, read fresh on each event.
			PosPrintStateInfo stat = new PosPrintStateInfo();
			mPosPrinter.getPrintStateInfo(stat);
			int status = stat.mState;
			LogUtil.i(this.getClass(), "打印onInfo返回 status = " + status + " what = " + what + " extra = " + extra);
			if(CallBackCount <= 0) {
				return;
			}
			// State 1 reports finish, and 4, 5 and 6 report errors. Any other state, such as 3
			// while printing, returns before the guard is spent, so a later finish or error can
			// still be forwarded.
			switch (status) {
			case 1:
				printerListener.onFinish();
				break;
			case 4:
				printerListener.onError(PRINTER_ERROR_NO_PAPER, LanguageUtils.getInstance().getLanguageString("打印机缺纸", "Printer out of paper"));
				break;
			case 5:
				printerListener.onError(PRINTER_ERROR_OVER_HEAT, LanguageUtils.getInstance().getLanguageString("打印机过热", "Printer overheat"));
				break;
			case 6:
				printerListener.onError(PRINTER_ERROR_OTHER, LanguageUtils.getInstance().getLanguageString("其他错误", "Other errors"));
				break;
			default:
				// 其他状态不回调
				return;
			}
			setPrintStepEnable(true);
			CallBackCount--;
		}

		@Override
		public void onCursorChanged(PosPrinter arg0, int arg1, int arg2, int arg3, int arg4) {
		}

	};

	/**
	 * Error codes passed to the caller's onError by both the event listener and the JSON error
	 * path.
	 */
	public static final int PRINTER_ERROR_NO_PAPER = -40002;
	public static final int PRINTER_ERROR_OVER_HEAT = -40003;
	public static final int PRINTER_ERROR_OTHER = -40005;

	/**
	 * 获取打印固定位图，以防打印出error的信息
	 * 
	 * @param bitmap
	 * @return
	 */
	@JavascriptInterface
	public Bitmap getFixedBitmap(Bitmap bitmap) {
		LogUtil.i(getClass(), "getFixedBitmap");
		// 输入位图
		Bitmap bitm = bitmap;
		// 获取位图的宽和高
		int width = bitm.getWidth();
		int height = bitm.getHeight();
		LogUtil.i(getClass(), "原来width = " + width + " 原来height = " + height);
		if (width > ScreenSize) {
			width = ScreenSize;
		}
		// 宽度需为8的倍数
		int fix = width % 8;
		if (fix != 0) {
			// Widths above 8 round down to a multiple of 8; widths below 8 round up to 8, so the
			// width never drops to 0.
			if (width > 8) {
				fix = width % 8;
				LogUtil.i(getClass(), "宽度大于8 缩放fix = " + fix);
				width -= fix;
			} else {
				LogUtil.e(getClass(), "图片宽度小于8，请确认图片是否存在异常");
				fix = 8 - width % 8;
				LogUtil.i(getClass(), "宽度小于8 扩大fix = " + fix);
				width += fix;
			}
		}
		// The height follows the width's change, keeping the image's proportions.
		height = Math.max(1, height * width / bitm.getWidth());
		LogUtil.i(getClass(), "width = " + width);
		LogUtil.i(getClass(), "height = " + height);
		// 创建缩放的图片
		return Bitmap.createScaledBitmap(bitm, width, height, true);
	}

	/**
	 * 获取打印机信息
	 * @return
	 */
	public List<PrinterInfo> getPrinterInfo() {
		// Refreshes the cached printerNum and gives each entry its SDK index as its id. With no
		// printers it returns null, not an empty list.
		PrinterInfo iPrinterInfo;
		PosPrinterInfo pPrinterInfo;
		List<PrinterInfo> mList = new ArrayList<PrinterInfo>();
		printerNum = PosPrinter.getNumberOfPrinters();
		if(0 < printerNum) {
			LogUtil.i(getClass(), "getNumberOfPrinters numOfPrinter= " + printerNum);
			for (int i = 0; i < printerNum; i++) {
				pPrinterInfo = new PosPrinterInfo();
				iPrinterInfo = new PrinterInfo();
				PosPrinter.getPrinterInfo(i, pPrinterInfo);
				LogUtil.i(getClass(), "i = " + i + ", info= " + pPrinterInfo.toString());
				iPrinterInfo.setType(pPrinterInfo.mType);
				iPrinterInfo.setName(pPrinterInfo.mName);
				iPrinterInfo.setMac(pPrinterInfo.mAddress);
				iPrinterInfo.setId(i);
				mList.add(iPrinterInfo);
			}
			return mList;
		} else {
			return null;
		}
	}

	/**
	 * 获取打印机数量
	 * @return
	 */
	public int getPrinterNum() {
		// Reads the SDK each time and does not update the cached printerNum that selectPosPrinter
		// checks against.
		return PosPrinter.getNumberOfPrinters();
	}
	
	/**
	 * 获取当前使用打印机的信息
	 * @return
	 */
	public PrinterInfo getPrinterInfoForNow() {
		// Built once from printer 0 and then reused; afterwards only selectPosPrinter changes it.
		if(mPrinterInfo == null) {
			mPrinterInfo = new PrinterInfo();
			PosPrinterInfo pPrinterInfo = new PosPrinterInfo();
			PosPrinter.getPrinterInfo(0, pPrinterInfo);
			mPrinterInfo.setType(pPrinterInfo.mType);
			mPrinterInfo.setName(pPrinterInfo.mName);
			mPrinterInfo.setMac(pPrinterInfo.mAddress);
			mPrinterInfo.setId(0);
		}
		return mPrinterInfo;
	}
	
	/**
	 * 切换打印机 num 为index 索引
	 * 
	 * @param num
	 */
	public boolean selectPosPrinter(int num) {
		// Checked against the cached count, so with 2 printers index 2 is refused. The current
		// instance is released before the new one is opened.
		if(num > (printerNum - 1)) {
			LogUtil.e(getClass(), "选择打印机索引溢出，设备打印机数目为" + printerNum + "选择索引不能大于"  +(printerNum-1)+ "选择索引" + num);
			return false;
		}
		if (mPosPrinter != null) {
			LogUtil.i(getClass(), "release PosPrinter!");
			mPosPrinter.release();
			mPosPrinter = null;
		}
		LogUtil.i(getClass(), "selectPosPrinter [" + num  + "]");
		mPosPrinter = PosPrinter.open(num);
		PosPrinterInfo pPrinterInfo = new PosPrinterInfo();
		if (mPrinterInfo == null) {
			mPrinterInfo = new PrinterInfo();
		}
		// When open(num) returns null, printer 0 is opened instead and false is returned, so
		// mPrinterInfo always describes the index that was actually opened.
		if(mPosPrinter!=null){
			PosPrinter.getPrinterInfo(num, pPrinterInfo);
			mPrinterInfo.setType(pPrinterInfo.mType);
			mPrinterInfo.setName(pPrinterInfo.mName);
			mPrinterInfo.setMac(pPrinterInfo.mAddress);
			mPrinterInfo.setId(num);
			return true;
		}else{
			mPosPrinter = PosPrinter.open(0);//默认为0
			PosPrinter.getPrinterInfo(0, pPrinterInfo);
			mPrinterInfo.setType(pPrinterInfo.mType);
			mPrinterInfo.setName(pPrinterInfo.mName);
			mPrinterInfo.setMac(pPrinterInfo.mAddress);
			mPrinterInfo.setId(0);//默认为0
			return false;
		}
	}

	/**
	 * 设置灰度
	 * 
	 * @param gray
	 */
	@JavascriptInterface
	public void setPrintGray(int gray) {
		PosPrinter.Parameters params = mPosPrinter.getParameters();
		params.setPrintGray(gray);
		mPosPrinter.setParameters(params);
	}
	
	/**
	 * 打印走纸
	 * 
	 * @param param
	 */
	@JavascriptInterface
	public void PrintStep(int param) {
		// Same feed call as PrintStepI, but the SDK's result is discarded.
		mPosPrinter.setPrintCtrlFeed(param);
	}

	/**
	 * 打印走纸，返回执行结果
	 * 
	 * @param param
	 * @return
	 */
	@JavascriptInterface
	public int PrintStepI(int param) {
		return mPosPrinter.setPrintCtrlFeed(param);
	}

	/**
	 * 黑标打印
	 * @param feedStyle
	 * @param limitLength
	 * @return
	 * 0~255
	 */
	@JavascriptInterface
	public int PrintStepByBlackTag(int feedStyle,int limitLength ) {
		// The arguments go straight to the SDK's black-mark feed; the result is returned
		// unchanged.
		return mPosPrinter.setPrintCtrlFeed(feedStyle,limitLength);
	}
	
	/**
	 * 黑标打印
	 * @param feedStyle
	 * @param limitLength
	 * @param autoPrint
	 * 0或者1
	 * @return
	 */
	@JavascriptInterface
	public int PrintStepByBlackTagMax(int feedStyle,int limitLength,int autoPrint) {
		return mPosPrinter.setPrintCtrlFeed(feedStyle,limitLength,autoPrint);
	}
	/**
	 * 组织打印数据方式二：
	 * 
	 * @param jsonStr
	 * @param bit
	 */
	@JavascriptInterface
	public void print(final String jsonStr, final Bitmap[] bit,OnPrinterListener listener) {
		// 在新线程中组织打印数据
		new Thread(new Runnable() {
			// Runs on a new thread, so the method returns before layout starts; the outcome
			// reaches the caller only through the listener.
			@Override
			public void run() {
				// The raw JSON replaces any text gathered by addText before verification runs.
				GlobalTransData.getInstance().vData.printStr = jsonStr;
				ServiceManager.getInstance().verifyPrint(GlobalTransData.getInstance().vData.toPString()); // 打印验证
				// The guard, step flag and caller listener are set before any printer call, so
				// events from this job are counted and forwarded.
				CallBackCount = 1;
				setPrintStepEnable(false);
				printer_callback = listener;
				try {
					printJson = new JSONObject(jsonStr);
						LogUtil.i(getClass(), "-------获取打印单元数据------");
						// A missing "spos" key throws JSONException: the queued tasks are cleared,
						// the step flag is restored and an "other" error is reported.
						JSONArray mJsonArray = printJson.getJSONArray("spos");
						for (int i = 0; i < mJsonArray.length(); i++) {
							LogUtil.i(getClass(), "获取第" + (i + 1) + "JSON数据");
							// Tasks go into the shared task manager and are cleared after layout,
							// so the next job starts with an empty list.
							AIDLPrintTaskManager.addTask(new AIDLPrintModel(
									(JSONObject) mJsonArray.opt(i)));
						}
						LogUtil.i(getClass(), "-------开始打印数据------");
						// Clearing the cache first keeps data left over from earlier addText or
						// addBitMap calls out of this job.
						mPosPrinter.cleanCache();
						mPosPrinter.setOnEventListener(mPrintEventListener);
						for (int i = 0; i < AIDLPrintTaskManager.getTaskSize(); i++) {
							LogUtil.i(getClass(), "组织第" + (i + 1)
									+ "条打印数据");
							PrintModel(AIDLPrintTaskManager.getTask(i), bit);
						}
						AIDLPrintTaskManager.clearTask();
						// Reset so that the next job's first JPG model takes bitmap[0] again.
						index = 0;
						LogUtil.i(getClass(), "-------onStart()------");
						printerListener.onStart();
						//组织打印完毕
						// 设置底部做出纸
						LogUtil.i(getClass(), "-------组织feedline------");
						// Three default newlines plus feedlineNum more: with feedlineNum = 2, five
						// newlines are queued after the content.
						feedline="\n\n\n"; //默认走3行
						for(int j=0;j<feedlineNum;j++) {
							feedline += "\n";
						}
						mPosPrinter.addTextToCurCache(feedline);
					
						LogUtil.i(getClass(), "-------Print()------");
						mPosPrinter.print();
				} catch (JSONException e) {
					e.printStackTrace();
					AIDLPrintTaskManager.clearTask();
					setPrintStepEnable(true);
					printerListener.onError(PRINTER_ERROR_OTHER, LanguageUtils.getInstance().getLanguageString("其他错误", "Other errors"));
				}
			}
		}).start();
	}
	
	/**
	 * 重新设定打印回调，配置方法 refreshCallBack
	 * @param listener
	 */
	@JavascriptInterface
	public void refreshCallBack(OnPrinterListener listener) {
		printer_callback = listener;
	}
	
	/**
	 * 设置底部走纸行数
	 * @param num
	 */
	@JavascriptInterface
	public void printBottomFeedLine(int num) {
		feedlineNum = num;
	}
	
	/**
	 * print 方法不做走行组织
	 * @param jsonStr
	 * @param bit
	 */
	@JavascriptInterface
	public void printNoFeed(final String jsonStr, final Bitmap[] bit,OnPrinterListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Same flow as print, except that no trailing feed lines are added before
				// printing.
				GlobalTransData.getInstance().vData.printStr = jsonStr;
				ServiceManager.getInstance().verifyPrint(GlobalTransData.getInstance().vData.toPString()); // 打印验证
				CallBackCount = 1;
				setPrintStepEnable(false);
				printer_callback = listener;
				try {
					printJson = new JSONObject(jsonStr);
						LogUtil.i(getClass(), "-------获取打印单元数据------");
						JSONArray mJsonArray = printJson.getJSONArray("spos");
						for (int i = 0; i < mJsonArray.length(); i++) {
							LogUtil.i(getClass(), "获取第" + (i + 1) + "JSON数据");
							AIDLPrintTaskManager.addTask(new AIDLPrintModel(
									(JSONObject) mJsonArray.opt(i)));
						}
						LogUtil.i(getClass(), "-------开始打印数据------");
						mPosPrinter.cleanCache();
						mPosPrinter.setOnEventListener(mPrintEventListener);
						for (int i = 0; i < AIDLPrintTaskManager.getTaskSize(); i++) {
							LogUtil.i(getClass(), "组织第" + (i + 1)
									+ "条打印数据");
							PrintModel(AIDLPrintTaskManager.getTask(i), bit);
						}
						AIDLPrintTaskManager.clearTask();
						index = 0;
						LogUtil.i(getClass(), "-------onStart()------");
						printerListener.onStart();
						//组织打印完毕
						LogUtil.i(getClass(), "-------Print()------");
						mPosPrinter.print();
				} catch (JSONException e) {
					e.printStackTrace();
					AIDLPrintTaskManager.clearTask();
					setPrintStepEnable(true);
					printerListener.onError(PRINTER_ERROR_OTHER, LanguageUtils.getInstance().getLanguageString("其他错误", "Other errors"));
				}
			}
		}).start();
	}
	
	/**
	 * 打印文本
	 * @param text
	 */
	@JavascriptInterface
	public void printText(String text) {
		// Hands the text directly to the SDK, bypassing both the cache and printStr.
		mPosPrinter.printText(text);
	}
	
	/**
	 * 检测打印机是否缺纸
	 */
	@JavascriptInterface
	public boolean queryIfHavePaper() {
		PosPrinterInfo info = new PosPrinterInfo();
		PosPrinter.getPrinterInfo(0, info);
		// Always queries printer 0, whichever printer selectPosPrinter has opened.
		if(info.mHavePaper>0){//mHavePaper =0:缺纸;     1:未缺纸;
			return true;
		}
		return false;
	}
	
	/**
	 * 删除cache中的数据
	 */
	@JavascriptInterface
	public void cleanCache() {
		// Clears the printer cache and the verification text together so that they stay in step.
		mPosPrinter.cleanCache();
		GlobalTransData.getInstance().vData.printStr = "";
	}
	
}
