/*
 * Read-only contract for a system user's id, user and login names, password and head picture.
 */
package com.neusoft.bsh.boot.web.dto;

/**
 * 系统用户信息Dto结构
 *
 */
public interface ISysUserInfoDto {

    Long getUserId();

    String getUserName();

    String getLoginName();

    String getPassword();

    String getHeadPic();
}
