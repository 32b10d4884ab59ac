/*
 * Base for model beans: toString renders the bean as JSON through fastjson2.
 */
package com.neusoft.bsh.boot.common.model;

import com.alibaba.fastjson2.JSON;

import java.io.Serializable;

public abstract class AbstractBean implements Serializable {

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}

}
