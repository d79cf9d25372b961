/*
 * Parses one JSON print item and, for image-like items, prepares the bitmap file the printer will
 * read. The constructor reads each key in its own try block, so a missing key only prints a stack
 * trace and leaves that field at its default. The content-type then selects a path: "jpg" maps to
 * a fixed file path, "one-dimension" scales size and height and writes a barcode bitmap, and
 * "two-dimension" scales size and writes a two-dimensional code bitmap. The getters translate the
 * raw strings and levels into the CONTENTTYPE_, position and font-size constants. Generated files
 * use fixed names under ConstParam.BILL_Path, so items of the same kind share one path.
 */
package com.tormerix.models;

import com.tormerix.define.ConstParam;
import com.tormerix.log.LogUtil;
import com.tormerix.zxing.utils.QRUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AIDLPrintModel {
	/**
	 * Declared as Integer, so a missing key leaves it null. After construction it holds a pixel
	 * width for barcode types and a level for other types.
	 */
	private Integer size;
	private String content;
	private String content_type;
	private String position;
	private int offset;
	private int bold;
	private int italic;
	private int height;
	private String url;




	public static final int CONTENTTYPE_UNKOWN = 0x00;
	public static final int CONTENTTYPE_TXT = 0x01;
	public static final int CONTENTTYPE_JPG = 0x02;
	public static final int CONTENTTYPE_YWM = 0x03;
	public static final int CONTENTTYPE_EWM = 0x04;

	/**
	 * getPosition never returns POSITION_UNKOWN; anything it cannot match becomes LEFT.
	 */
	public static final int POSITION_UNKOWN = 0x08;
	public static final int LEFT = 0x05;
	public static final int CENTER = 0x06;
	public static final int RIGHT = 0x07;

	public static final int FONT_SIZE1 = 16;
	public static final int FONT_SIZE2 = 24;
	public static final int FONT_SIZE3 = 36;

	/**
	 * ONE_SIZE is the barcode width per level. A two-dimensional code starts at ONE_SIZE2 and
	 * grows by ONE_LELVEL_SIZE per level above 1.
	 */
	public static final int ONE_SIZE = 112;
	public static final int ONE_SIZE2 = 120;
	public static final int ONE_LELVEL_SIZE = 24;

	/**
	 * getBMPheight's literals 70, 90 and 110 follow ONE_HEIGHT plus ONE_LELVEL_HEIGHT for each
	 * level above 1.
	 */
	public static final int ONE_HEIGHT = 70;
	public static final int ONE_LELVEL_HEIGHT = 20;









	public AIDLPrintModel(JSONObject root) {
		try {
			content_type = root.getString("content-type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			size = root.getInt("size");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			content = root.getString("content");
			LogUtil.i(getClass(),"获取的content为 = "+content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			position = root.getString("position");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			offset = root.getInt("offset");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			bold = root.getInt("bold");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			italic = root.getInt("italic");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			height = root.getInt("height");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		url = "";
		// Requires that content-type was present, because the branch calls equals on it.
		if (content_type.equals("jpg")) {
			url = getJPGUrlPath(content);
		} else if (content_type.equals("one-dimension")) {
			// For example, size 2 and height 3 produce a barcode 224 wide and 110 tall.
			size = getBMPsize(size);
			height = getBMPheight(height);
			LogUtil.i(getClass(), "一维码长度为:" + size);
			LogUtil.i(getClass(), "一维码高度为:" + height);
			url = getYWMUrlPath(content, size ,height);
		} else if (content_type.equals("two-dimension")) {
			// For example, size 3 gives 2*24+120 = 168.
			size = getBMPsize2(size);
			url = getEWMUrlPath(content, size);
		}

		LogUtil.i(getClass(),"content_type:" + content_type);
		LogUtil.i(getClass(),"size:" + size);
		LogUtil.i(getClass(),"content:" + content);
		LogUtil.i(getClass(),"position:" + position);
		LogUtil.i(getClass(),"offset:" + offset);
		LogUtil.i(getClass(),"bold:" + bold);
		LogUtil.i(getClass(),  "height:" + height);
		LogUtil.i(getClass(), "url:" + url);
	}


	/**
	 * Text levels 1, 2 and 3 become font sizes 16, 24 and 36, and other text values pass through
	 * unchanged. For image types this returns the pixel size computed in the constructor.
	 */
	public int getSize() {
		if (content_type.equals("txt")) {
			if (size == 1)		return FONT_SIZE1;
			else if (size == 2)	return FONT_SIZE2;
			else if (size == 3)	return FONT_SIZE3;
		}
		return size;
	}

	/**
	 * Levels 1 to 3 map to 70, 90 and 110, and any other level gets 70.
	 */
	public int getBMPheight(int level) {
		switch (level) {
			case 1:
				return 70;
			case 2:
				return 90;
			case 3:
				return 110;
		}
		return 70;
	}

	/**
	 * Levels 1 to 3 give 112, 224 and 336, and anything else gives 112.
	 */
	public int getBMPsize(int size) {
		switch (size) {
			case 1:
				return ONE_SIZE * 1;
			case 2:
				return ONE_SIZE * 2;
			case 3:
				return ONE_SIZE * 3;
		}
		return ONE_SIZE * 1;

	}

	/**
	 * Levels 1 to 8 give 120 up to 288 (for level 8, 7*24+120 = 288), and any other value gives
	 * 120.
	 */
	public int getBMPsize2(int size) {
		switch (size) {
			case 1:
				return (size-1) * ONE_LELVEL_SIZE + ONE_SIZE2;
			case 2:
				return (size-1) * ONE_LELVEL_SIZE + ONE_SIZE2;
			case 3:
				return (size-1) * ONE_LELVEL_SIZE + ONE_SIZE2;
			case 4:
				return (size-1) * ONE_LELVEL_SIZE + ONE_SIZE2;
			case 5:
				return (size-1) * ONE_LELVEL_SIZE + ONE_SIZE2;
			case 6:
				return (size-1) * ONE_LELVEL_SIZE + ONE_SIZE2;
			case 7:
				return (size-1) * ONE_LELVEL_SIZE + ONE_SIZE2;
			case 8:
				return (size-1) * ONE_LELVEL_SIZE + ONE_SIZE2;
		}
		return ONE_SIZE2;

	}

	/**
	 * -1 means use the default of 50. A missing key leaves 0, which is returned as is.
	 */
	public int getHeight() {
		if (height == -1)	return 50;
		else				return height;
	}



	public int getOffset() {
		return offset;
	}

	/**
	 * Only exactly 1 counts as true; any other number, including 2, is false.
	 */
	public boolean getBold() {
		return bold == 1 ? true : false;
	}

	public boolean getItalic() {
		return italic == 1 ? true : false;
	}

	/**
	 * Image types return the generated file path instead of the raw text, and unknown types fall
	 * back to the raw content.
	 */
	public String getContent() {
		if (content_type.equals("txt")) 			return content;
		else if (content_type.equals("jpg")) 		return url;
		else if (content_type.equals("one-dimension"))	return url;
		else if (content_type.equals("two-dimension"))	return url;
		return content;
	}

	public int getContentType() {
		if (content_type.equals("txt")) 				return CONTENTTYPE_TXT;
		else if (content_type.equals("jpg")) 			return CONTENTTYPE_JPG;
		else if (content_type.equals("one-dimension"))	return CONTENTTYPE_YWM;
		else if (content_type.equals("two-dimension"))	return CONTENTTYPE_EWM;
		return CONTENTTYPE_UNKOWN;
	}

	/**
	 * The checks use suffix matching, so "align-center" gives CENTER, and the suffixes are tested
	 * in the order left, center, right.
	 */
	public int getPosition() {
		if(position.endsWith("left"))		return LEFT;
		if(position.endsWith("center"))		return CENTER;
		if(position.endsWith("right"))		return RIGHT;
		return LEFT;
	}


	/**
	 * An IOException is printed and the path is still returned, whether or not the file was
	 * written.
	 */
	public String getEWMUrlPath(String link, int size) {
		String urlPath = ConstParam.BILL_Path + "ewm" + ".bmp";
		try {
			QRUtil.getRQWriteFile(link, size, "ewm"+".bmp");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return urlPath;
	}

	public String getYWMUrlPath(String link, int size, int h) {
		String urlPath = ConstParam.BILL_Path + "ywm" + ".bmp";
		try {
			QRUtil.getBarcodeWriteFile(link, size, h, "ywm"+".bmp");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return urlPath;
	}





	/**
	 * Only builds the fixed path; no file is written here.
	 */
	public String getJPGUrlPath(String link) {
		return ConstParam.BILL_Path + "jpg" + ".bmp";
	}
	
}
