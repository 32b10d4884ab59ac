/*
 * Final hook, used by UrlAuthenticationInterceptor for logged-in non-admin users; returning false
 * makes the interceptor throw NoPermissionException.
 */
package com.neusoft.bsh.boot.web.service;

import com.neusoft.bsh.boot.web.dto.SessionUserInfoDto;

import jakarta.servlet.http.HttpServletRequest;

public interface IAuthenticationCheckService {

    /**
     * 除开不需要登录的url，不需要权限的url列表，就是使用这个方法进行自定义的鉴权
     */
    boolean authenticationCheck(HttpServletRequest request, SessionUserInfoDto userInfo, String url);
}
