/*
 * Common request fields: a query date range kept as strings, a status filter, and the id and name
 * of the session user. Unlike most other beans here its setters return void, so they cannot be
 * chained.
 */
package com.neusoft.bsh.boot.common.model;

/**
 * 基础请求对象
 *
 */
public class BaseRequestBO extends AbstractBean {

	/**
	 * Fixed serial version; serialized instances stay compatible only while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 7863585169540166691L;

	/**
	 * Dates stay plain strings; no format or range check happens here.
	 */
	private String queryStartDate;

	private String queryEndDate;

	private Integer status;

	private Long sessionUserId;

	private String sessionUserName;

	/**
	 * Delegates to AbstractBean, so the output is the JSON form of the bean.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	public String getQueryStartDate() {
		return queryStartDate;
	}

	public String getQueryEndDate() {
		return queryEndDate;
	}

	public Integer getStatus() {
		return status;
	}

	public Long getSessionUserId() {
		return sessionUserId;
	}

	public String getSessionUserName() {
		return sessionUserName;
	}

	public void setQueryStartDate(String queryStartDate) {
		this.queryStartDate = queryStartDate;
	}

	public void setQueryEndDate(String queryEndDate) {
		this.queryEndDate = queryEndDate;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setSessionUserId(Long sessionUserId) {
		this.sessionUserId = sessionUserId;
	}

	public void setSessionUserName(String sessionUserName) {
		this.sessionUserName = sessionUserName;
	}
}
