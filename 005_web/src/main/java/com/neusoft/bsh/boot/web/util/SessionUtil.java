/*
 * Static helpers for the current request's session. The logged-in user comes from
 * UrlAuthenticationInterceptor, and admin checks compare a user id with the admin user from
 * FrameworkWebConstants. Button permission checks build on both and grant access only to the
 * admin.
 */
package com.neusoft.bsh.boot.web.util;

import com.neusoft.bsh.boot.web.constant.FrameworkWebConstants;
import com.neusoft.bsh.boot.web.dto.ISysUserInfoDto;
import com.neusoft.bsh.boot.web.dto.SessionUserInfoDto;
import com.neusoft.bsh.boot.web.exception.NoPermissionException;
import com.neusoft.bsh.boot.web.interceptor.UrlAuthenticationInterceptor;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description 会话工具类
 */
public class SessionUtil {


    /**
     * @Description 获取当前登陆用户信息
     */
    public static SessionUserInfoDto getLocalUser() {
        // Callers below treat a null result as no logged-in user.
        return UrlAuthenticationInterceptor.getLocalUser();
    }
    

    /**
     * @Description 根据当前登陆用户判断请求是否为管理员请求
     */
    public static boolean isAdmin() {
        final SessionUserInfoDto user = getLocalUser();
        if (user == null) {
            return false;
        }
        return isAdmin(user.getUserId());
    }

    /**
     * 根据用户id判断用户是否为管理员
     *
     * @param userId Long
     * @return boolean
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isAdmin(final Long userId) {
        if (userId == null) {
            return false;
        }
        final ISysUserInfoDto adminUserInfo = FrameworkWebConstants.getAdminUser();
        // With no admin user configured, nobody counts as admin. Objects.equals compares the Long
        // values, so equal ids in different boxes match.
        if (adminUserInfo == null) {
            return false;
        }
        return Objects.equals(userId, adminUserInfo.getUserId());
    }

    /**
     * @Description 根据请求信息判断请求是否为ajax请求
     */
    public static boolean isAjax(HttpServletRequest request) {
        // The header name is matched exactly and its value ignoring case. A missing header gives
        // null, which equalsIgnoreCase treats as unequal, so the result is false.
        return StringUtils.equalsIgnoreCase(request.getHeader("X-Requested-With"), "XMLHttpRequest");
    }


    /**
     * @return boolean
     * @Description 检测登录用户是否有按钮权限
     * 1、如果没有登录用户，抛出 NoPermissionException
     * 2、菜单编码为空时无权限，仅管理员拥有权限
     */
    public static boolean checkButtonEnabled(String menuCode) {
        final SessionUserInfoDto userInfo = SessionUtil.getLocalUser();
        if (userInfo == null) {
            // A missing user raises NoPermissionException carrying the menu code, instead of
            // returning false.
            throw new NoPermissionException(menuCode);
        }
        if (StringUtils.isEmpty(menuCode)) {
            return false;
        }

        // A non-empty menu code is granted only to the admin, and every other user gets false
        // whatever the code.
        if (isAdmin()) {
            return true;
        }

        return false;
    }

}
