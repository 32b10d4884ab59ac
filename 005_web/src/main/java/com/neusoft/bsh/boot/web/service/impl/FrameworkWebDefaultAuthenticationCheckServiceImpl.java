/*
 * Default authentication check that accepts every request: it ignores the request, user info and
 * URL, and always returns true.
 */
package com.neusoft.bsh.boot.web.service.impl;

import com.neusoft.bsh.boot.web.dto.SessionUserInfoDto;
import com.neusoft.bsh.boot.web.service.IAuthenticationCheckService;

import jakarta.servlet.http.HttpServletRequest;

/**
 * 默认请求验证接口实现类
 */
public class FrameworkWebDefaultAuthenticationCheckServiceImpl implements IAuthenticationCheckService {
    @Override
    public boolean authenticationCheck(HttpServletRequest request, SessionUserInfoDto userInfo, String url) {
        return true;
    }
}
