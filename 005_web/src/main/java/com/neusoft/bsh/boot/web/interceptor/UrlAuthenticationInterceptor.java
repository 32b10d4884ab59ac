/*
 * Decides whether each request may reach its handler and publishes the caller's session user
 * through a static thread-local for the rest of the request. The user is looked up from a token
 * header through TokenCacheService; then visitor URLs pass, anonymous callers get
 * SessionTimeoutException, admins pass, admin-only URLs are refused, and the rest go to the
 * optional IAuthenticationCheckService. Refusals are thrown as exceptions that
 * FrameworkWebExceptionHandler maps to error codes. Both preHandle and afterCompletion clear the
 * thread-local, so a user set for one request is not seen by the next request on a reused thread.
 */
package com.neusoft.bsh.boot.web.interceptor;

import com.neusoft.bsh.boot.util.MatchUtil;
import com.neusoft.bsh.boot.web.constant.FrameworkWebConstants;
import com.neusoft.bsh.boot.web.dto.FrameworkWebConfigProperties;
import com.neusoft.bsh.boot.web.dto.ISysUserInfoDto;
import com.neusoft.bsh.boot.web.dto.SessionUserInfoDto;
import com.neusoft.bsh.boot.web.exception.NoPermissionException;
import com.neusoft.bsh.boot.web.exception.SessionTimeoutException;
import com.neusoft.bsh.boot.web.service.IAuthenticationCheckService;
import com.neusoft.bsh.boot.web.token.TokenCacheService;
import com.neusoft.bsh.boot.web.util.SessionUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 登录验证、url鉴权。
 * <ol>
 * <li>未进行登录则不能访问管理平台</li>
 * <ol>
 * <li>宽放不需要登录的url,参考{@link FrameworkWebConfigProperties#visitorUrlList}</li>
 * <li>需要管理员才能访问的url列表,参考{@link FrameworkWebConfigProperties#needAdminPermissionUrlList}</li>
 * <li>其他访问的url交由<code>IAuthenticationCheckService</code>进行处理,{@link IAuthenticationCheckService#authenticationCheck(HttpServletRequest, SessionUserInfoDto, String)}</li>
 * </ol>
 * </ol>
 */
@Component(value = "urlAuthenticationInterceptor")
public class UrlAuthenticationInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(UrlAuthenticationInterceptor.class);

    private final FrameworkWebConfigProperties frameworkWebConfigProperties;

    private final TokenCacheService tokenCacheService;

    @Nullable
    private final IAuthenticationCheckService authenticationCheckService;


    /**
     * threadLocal来记录信息。
     * <p>
     * 一旦登录以后，全局都可以获取用户信息
     * <p>
     * 在{@link #clearContext()}中进行threadLocal的销毁。
     * <p>
     * 具体使用时只需要调用{@link #getLocalUser()}即可
     */
    private static final ThreadLocal<SessionUserInfoDto> LOCAL_USER = new ThreadLocal<>();


    @SuppressWarnings("all")
    @Override
    public boolean preHandle(HttpServletRequest request, @Nonnull HttpServletResponse response,
                             @Nonnull Object handler) {
        // 不管如何，先把当前threadlocal的用户信息进行  【清空】
        clearContext();
        // With a root context path of "" the URI is kept whole; the result is empty when the URI
        // is just the context path.
        String url = request.getRequestURI();
        // 去除掉contextPath,防止项目部署后url太天长了导致无法鉴权成功
        // 如:如url：/activiti/activiti/workflow/toCustomView
        // contextPath:/activiti
        // 则去掉contextPath后为：/activiti/workflow/toCustomView
        url = StringUtils.substringAfter(url, request.getContextPath());
        if (StringUtils.isEmpty(url)) {
            // 直接访问项目名，认定为是要访问项目首页
            return true;
        }
        // A timeout is swallowed here so anonymous callers can still reach visitor URLs; it is
        // thrown again further down when the URL is not one of them.
        SessionUserInfoDto userInfo = null;
        try {
            userInfo = getSessionUserInfo(request);
        } catch (SessionTimeoutException e) {
            // ignore
        }
        // Stored before checkVisitor so that a logged-in user keeps their own identity on visitor
        // URLs.
        if (userInfo != null) {
            setLocalUser(userInfo);
        }

        // 如果是一些可访问的游客url，
        if (checkVisitor(url, userInfo)) {
            return true;
        }

        // 如果没有登录，那么抛出异常，提示用户登录
        if (userInfo == null) {
            throw new SessionTimeoutException();
        }
        // 如果是管理员，则不需要进行鉴权，直接继续访问
        boolean isAdmin = SessionUtil.isAdmin(userInfo.getUserId());
        if (isAdmin) {
            return true;
        }
        // Only reached for logged-in non-admins.
        if (checkNeedAdminPermission(url)) {
            throw new NoPermissionException(url);
        }

        // 自定义的鉴权处理
        if (authenticationCheckService != null) {
            boolean check = authenticationCheckService.authenticationCheck(request, userInfo, url);
            if (check) {
                return true;
            }
        }

        throw new NoPermissionException(url);
    }

    /**
     * When the URL is a visitor URL, the thread-local user is always filled in: either the real
     * session user or a copy of four fields of the shared visitor user. As a result, getLocalUser
     * is non-null on visitor URLs even without a login.
     */
    private boolean checkVisitor(String url, SessionUserInfoDto sessionUser) {
        if (isSupportVisitorUrl(url)) {
            // 如果用户登陆了则采用已登录的用户
            if (sessionUser != null) {
                return true;
            }
            // 如果是未登录则使用游客模式
            ISysUserInfoDto visitorUser = FrameworkWebConstants.getVisitorUser();
            SessionUserInfoDto userInfo = new SessionUserInfoDto()
                    .setUserId(visitorUser.getUserId())
                    .setUserName(visitorUser.getUserName())
                    .setLoginName(visitorUser.getLoginName())
                    .setHeadPic(visitorUser.getHeadPic());
            setLocalUser(userInfo);
            return true;
        }
        return false;
    }

    /**
     * A missing or empty token header and a token that the cache does not know both end as
     * SessionTimeoutException, so preHandle treats them alike.
     */
    private SessionUserInfoDto getSessionUserInfo(HttpServletRequest request) {
        String token = request.getHeader(FrameworkWebConstants.USER_TOKEN_HEADER);
        if (StringUtils.isEmpty(token)) {
            log.warn("call url={}. with token is null", request.getRequestURI());
            throw new SessionTimeoutException();
        }
        SessionUserInfoDto sessionUserInfo = tokenCacheService.getSessionUserInfoByToken(token);
        if (sessionUserInfo == null) {
            throw new SessionTimeoutException();
        }
        return sessionUserInfo;
    }

    /**
     * The empty-URL branch is not reached from preHandle, which has already returned for that
     * case. An empty or absent visitor list means no URL is a visitor URL.
     */
    private boolean isSupportVisitorUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return true;
        }
        if (CollectionUtils.isEmpty(frameworkWebConfigProperties.getVisitorUrlList())) {
            return false;
        }
        return MatchUtil.antPathMatcher(frameworkWebConfigProperties.getVisitorUrlList(), url);
    }

    @SuppressWarnings("all")
    @Override
    public void afterCompletion(@Nonnull HttpServletRequest request, @Nonnull HttpServletResponse response,
                                @Nonnull Object handler, Exception ex) {
        // 执行完成后，将当前threadlocal清空。
        clearContext();
    }

    /**
     * Public and static so that code running outside the interceptor chain can also reset the
     * user.
     */
    @SuppressWarnings("all")
    public static void clearContext() {
        LOCAL_USER.remove();
    }

    /**
     * After preHandle returns true this is null only for the empty-URL case; it is also null on
     * threads that never passed through preHandle.
     */
    public static SessionUserInfoDto getLocalUser() {
        return LOCAL_USER.get();
    }

    /**
     * Null is ignored rather than stored, so this cannot be used to clear the user; use
     * clearContext for that.
     */
    public static void setLocalUser(SessionUserInfoDto userInfo) {
        if (userInfo == null) {
            return;
        }
        LOCAL_USER.set(userInfo);
    }


    /**
     * An exact match against the list entries: for example, the entry "/sys/user" refuses
     * "/sys/user" but not "/sys/user/1".
     */
    private boolean checkNeedAdminPermission(String url) {
        if (CollectionUtils.isEmpty(frameworkWebConfigProperties.getNeedAdminPermissionUrlList())) {
            return false;
        }
        return CollectionUtils.containsAny(frameworkWebConfigProperties.getNeedAdminPermissionUrlList(), url);
    }

    /**
     * Without an IAuthenticationCheckService, every non-admin request to a URL that is neither a
     * visitor URL nor admin-only is refused.
     */
    public UrlAuthenticationInterceptor(FrameworkWebConfigProperties frameworkWebConfigProperties,
                                        TokenCacheService tokenCacheService,
                                        @Nullable IAuthenticationCheckService authenticationCheckService) {
        this.frameworkWebConfigProperties = frameworkWebConfigProperties;
        this.tokenCacheService = tokenCacheService;
        this.authenticationCheckService = authenticationCheckService;
    }
}
