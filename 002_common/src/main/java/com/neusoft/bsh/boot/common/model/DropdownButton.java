/*
 * A dropdown entry for the front end, either a button or a divider according to its type, with an
 * optional link target, disabled flag, JSON extras and nested child entries that form a menu tree.
 * addData fills the extras lazily and every setter returns this.
 */
package com.neusoft.bsh.boot.common.model;

import com.alibaba.fastjson2.JSONObject;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DropdownButton extends AbstractBean {
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 唯一标识
	 */
	private Object id;
	/**
	 * 类型，button：按钮，divider：分割线
	 */
	private String type;
	/**
	 * 当type 为button时，表示的超链接的href,为divider时表示分割线的样式，如primary success ...
	 */
	private String href;
	/**
	 * 打开方式
	 */
	private String target;
	private Boolean disabled;
	/**
	 * 扩展字段，方便前端获取数据
	 */
	private JSONObject data;
	/**
	 * Nested entries of the same type; null until set.
	 */
	private List<DropdownButton> child;

	/**
	 * Same rules as ButtonResponse.addData: a blank key or null value is ignored, the map is
	 * created on first use, and a repeated key overwrites.
	 */
	public DropdownButton addData(String k, Object v) {
		if (StringUtils.isBlank(k) || v == null) {
			return this;
		}
		if (data == null) {
			data = new JSONObject();
		}
		data.put(k, v);
		return this;
	}

	public String getTitle() {
		return title;
	}

	public Object getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getHref() {
		return href;
	}

	public String getTarget() {
		return target;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public JSONObject getData() {
		return data;
	}

	public List<DropdownButton> getChild() {
		return child;
	}

	public DropdownButton setTitle(String title) {
		this.title = title;
		return this;
	}

	public DropdownButton setId(Object id) {
		this.id = id;
		return this;
	}

	public DropdownButton setType(String type) {
		this.type = type;
		return this;
	}

	public DropdownButton setHref(String href) {
		this.href = href;
		return this;
	}

	public DropdownButton setTarget(String target) {
		this.target = target;
		return this;
	}

	public DropdownButton setDisabled(Boolean disabled) {
		this.disabled = disabled;
		return this;
	}

	/**
	 * Replaces the whole map; anything added through addData before this call is lost.
	 */
	public DropdownButton setData(JSONObject data) {
		this.data = data;
		return this;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes to that list show up here.
	 */
	public DropdownButton setChild(List<DropdownButton> child) {
		this.child = child;
		return this;
	}
}
