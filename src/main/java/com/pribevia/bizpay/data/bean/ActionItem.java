/*
 * A Parcelable entry for a quick-action list, holding an ID, a display label, an optional icon
 * resource ID and an integer checked flag. Each constructor sets only some of these, and any int
 * it leaves unset stays 0, so an item without an icon has iconResId 0. writeToParcel and the
 * private Parcel constructor must handle the fields in the same order: itemId, itemName,
 * iconResId, itemChecked. toString returns the label, so list adapters that call toString show the
 * item's text.
 */
package com.pribevia.bizpay.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 快捷操作的条目对象
 * 需要显示图标的时候使用构造函数{@link #ActionItem(int, String, int)}
 * 要是只显示文字的时候只需要使用构造函数 {@link #ActionItem(int, String)}
 *
 */
public class ActionItem implements Parcelable {

    /**
     * 条目ID
     */
    private int itemId;

    /**
     * 条目显示的图标
     */
    private int iconResId;
    
    /**
     * 条目显示的文字
     */
    private String itemName;

    /**
     * 是否选中
     */
    private int itemChecked;

    
    /**
     * 构造函数
     *
     * @param itemId	条目ID
     * @param itemName 	条目显示的文字
     * @param iconResId 条目显示的图标
     */
	public ActionItem(int itemId, String itemName, int iconResId) {
        this.itemId = itemId;
        this.itemName = itemName;
		this.iconResId = iconResId;
    }
	
    /**
     * 
     * @param itemId    条目ID
     * @param itemName  条目显示的文字
     */
    public ActionItem(int itemId, String itemName) {
        this.itemId = itemId;
        this.itemName = itemName;
    }

    /**
     *
     * @param itemId    条目ID
     * @param itemName  条目显示的文字
     * @param itemChecked   选中
     */
    public ActionItem(int itemId, int itemChecked, String itemName) {
        this.itemId = itemId;
        this.itemChecked = itemChecked;
        this.itemName = itemName;
    }
	
    /**
     * 获取设置图标
     */
    public static ActionItem get(int itemId, String itemName,
								 int iconResId) {
        return new ActionItem(itemId, itemName, iconResId);
    }
    
    /**
     * no Icon
     * 
     */
    public static ActionItem get(int itemId, String itemName) {
        return new ActionItem(itemId, itemName);
    }

    /**
     * 获取条目图标
     */
    public int getIconResId() {
        return iconResId;
    }

    /**
     * 获取条目选中状态
     */
    public int getItemChecked() {
        return itemChecked;
    }

    /**
     * 获取条目ID
     */
    public int getItemId() {
        return itemId;
    }

    /**
     * 获取条目文字内容
     */
    public String getItemName() {
        return itemName;
    }

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public void setItemChecked(int itemChecked) {
        this.itemChecked = itemChecked;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without changing the Parcel constructor the same way would give
        // fields the wrong values when the item is read back.
        dest.writeInt(this.itemId);
        dest.writeString(this.itemName);
		dest.writeInt(this.iconResId);
        dest.writeInt(this.itemChecked);
	}
	
	/**
	 * Android uses this field to rebuild items from a Parcel; it must stay public, static and
	 * named CREATOR.
	 */
	public static final Creator<ActionItem> CREATOR = new Creator<ActionItem>(){

		@Override
		public ActionItem createFromParcel(Parcel source) {
			return new ActionItem(source);
		}

		@Override
		public ActionItem[] newArray(int size) {
			return new ActionItem[size];
		}
		
	};
	
	private ActionItem(Parcel in) {
        this.itemId = in.readInt();
        this.itemName = in.readString();
		this.iconResId = in.readInt();
        this.itemChecked = in.readInt();
	}

    @Override
    public String toString() {
        return this.itemName;
    }
}
