/*
 * Common audit fields for responses: who created and last updated a record, when, and its status.
 * The createTime, updateTime and status values each have a String twin that is set separately;
 * nothing here derives one from the other, so whoever fills the bean must keep each pair in step.
 * Setters return void and cannot be chained.
 */
package com.neusoft.bsh.boot.common.model;

import java.util.Date;

/**
 * 基础响应对象
 *
 */
public class BaseResponseBO extends AbstractBean {
	/**
	 * Fixed serial version; serialized instances stay compatible only while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = -5802370799697612139L;

	/**
	 * 创建用户Id
	 */
	private Long createUserId;

	/**
	 * 创建者
	 */
	private String createUserName;

	/**
	 * 更新人Id
	 */
	private Long updateUsrId;

	/**
	 * 更新人
	 */
	private String updateUserName;

	/**
	 * 创建时间
	 */
	private Date createTime;

	/**
	 * Display form of createTime; stays null unless set explicitly.
	 */
	private String createTimeStr;

	/**
	 * 状态
	 */
	private Integer status;

	/**
	 * Text form of status, independent of the Integer value above.
	 */
	private String statusStr;

	private Date updateTime;

	/**
	 * Display form of updateTime, filled separately from it.
	 */
	private String updateTimeStr;

	public Long getCreateUserId() {
		return createUserId;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	/**
	 * The getter and setter keep the updateUsrId spelling, so bean-property binding and JSON
	 * output use that key.
	 */
	public Long getUpdateUsrId() {
		return updateUsrId;
	}

	public String getUpdateUserName() {
		return updateUserName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public Integer getStatus() {
		return status;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public String getUpdateTimeStr() {
		return updateTimeStr;
	}

	public void setCreateUserId(Long createUserId) {
		this.createUserId = createUserId;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public void setUpdateUsrId(Long updateUsrId) {
		this.updateUsrId = updateUsrId;
	}

	public void setUpdateUserName(String updateUserName) {
		this.updateUserName = updateUserName;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public void setUpdateTimeStr(String updateTimeStr) {
		this.updateTimeStr = updateTimeStr;
	}
}
