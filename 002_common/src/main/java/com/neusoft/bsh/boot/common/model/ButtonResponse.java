/*
 * Describes a button for the front end: id, text, event, icon, class, disabled flag and a
 * free-form JSON data map. addData grows the map lazily, and every setter returns this for
 * chaining.
 */
package com.neusoft.bsh.boot.common.model;

import com.alibaba.fastjson2.JSONObject;

import org.apache.commons.lang3.StringUtils;

public class ButtonResponse extends AbstractBean {
	/**
	 * 唯一标识
	 */
	private Object id;
	private String buttonText;
	private String buttonEvent;
	private String buttonIcon;
	private String buttonClass;
	private Boolean disabled;
	/**
	 * 扩展字段，方便前端获取数据
	 */
	private JSONObject data;

	/**
	 * Ignores the call when the key is blank (null, empty or whitespace) or the value is null, so
	 * data stays null until the first valid pair, and a repeated key overwrites the earlier value.
	 * Example: addData(" ", 1) and addData("a", null) change nothing; addData("a", 1) then creates
	 * the map {a:1}.
	 */
	public ButtonResponse addData(String k, Object v) {
		if (StringUtils.isBlank(k) || v == null) {
			return this;
		}
		if (data == null) {
			data = new JSONObject();
		}
		data.put(k, v);
		return this;
	}

	public Object getId() {
		return id;
	}

	public String getButtonText() {
		return buttonText;
	}

	public String getButtonEvent() {
		return buttonEvent;
	}

	public String getButtonIcon() {
		return buttonIcon;
	}

	public String getButtonClass() {
		return buttonClass;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public JSONObject getData() {
		return data;
	}

	public ButtonResponse setId(Object id) {
		this.id = id;
		return this;
	}

	public ButtonResponse setButtonText(String buttonText) {
		this.buttonText = buttonText;
		return this;
	}

	public ButtonResponse setButtonEvent(String buttonEvent) {
		this.buttonEvent = buttonEvent;
		return this;
	}

	public ButtonResponse setButtonIcon(String buttonIcon) {
		this.buttonIcon = buttonIcon;
		return this;
	}

	public ButtonResponse setButtonClass(String buttonClass) {
		this.buttonClass = buttonClass;
		return this;
	}

	public ButtonResponse setDisabled(Boolean disabled) {
		this.disabled = disabled;
		return this;
	}

	/**
	 * Replaces the whole map and drops anything added earlier; after passing null, the next
	 * addData starts a fresh map.
	 */
	public ButtonResponse setData(JSONObject data) {
		this.data = data;
		return this;
	}
}
