/*
 * Pairs an enum value with its display text and enum name, plus extra parameters, arbitrary data
 * and a selected flag, as an item the front end can list. Setters return this for chaining, and
 * the JSON toString comes from AbstractBean.
 */
package com.neusoft.bsh.boot.common.model;

/**
 * 枚举寻找序列化后的对象方便前端查找显示
 *
 */
public class ValueTextBean extends AbstractBean {
	/**
	 * Fixed serial version; serialized instances stay compatible only while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 6679545513489537888L;

	/**
	 * 枚举的值
	 */
	private Object value;
	/**
	 * 枚举对应的中文
	 */
	private String text;
	/**
	 * 枚举对象的名字
	 */
	private String enumName;
	/**
	 * 其他参数
	 */
	private Object extraParams;
	/**
	 * 存放各种对象，用于前端直接获取
	 */
	private Object data;
	/**
	 * 默认是否选中
	 */
	private boolean selected;

	public Object getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

	public String getEnumName() {
		return enumName;
	}

	public Object getExtraParams() {
		return extraParams;
	}

	public Object getData() {
		return data;
	}

	public boolean isSelected() {
		return selected;
	}

	public ValueTextBean setValue(Object value) {
		this.value = value;
		return this;
	}

	public ValueTextBean setText(String text) {
		this.text = text;
		return this;
	}

	public ValueTextBean setEnumName(String enumName) {
		this.enumName = enumName;
		return this;
	}

	public ValueTextBean setExtraParams(Object extraParams) {
		this.extraParams = extraParams;
		return this;
	}

	public ValueTextBean setData(Object data) {
		this.data = data;
		return this;
	}

	/**
	 * selected is a primitive, so an item that is never marked reads as false rather than null.
	 */
	public ValueTextBean setSelected(boolean selected) {
		this.selected = selected;
		return this;
	}
}
