/*
 * Binds settings under the bsh.boot.web prefix into one bean through Spring Boot's
 * @ConfigurationProperties. The settings cover the project name, admin and visitor accounts,
 * static and local resource mappings, URL lists for visitor, no-permission-check and admin-only
 * access, the welcome file, and token timing. The list fields can also be grown in code through
 * the add* methods, each of which first creates an ArrayList if the field is null. Adding
 * therefore works whether or not the list was configured. Getters hand out the stored lists
 * themselves, so edits made through them change this configuration.
 */
package com.neusoft.bsh.boot.web.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.neusoft.bsh.boot.common.model.AbstractBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * Web层配置
 *
 */
@ConfigurationProperties(prefix = "bsh.boot.web")
public class FrameworkWebConfigProperties extends AbstractBean {

    /**
     * 项目名称
     */
    private String projectName;
    /**
     * 管理员账户信息
     */
    private User admin;
    /**
     * 访客账户信息
     */
    private User visitor;
    /**
     * 静态资源路径表达式
     */
    private List<String> staticPathPatterns;
    /**
     * 本地静态目录
     */
    private List<LocalResourceHandler> localResourceHandlers;
    /**
     * 访客可以访问的url
     */
    private List<String> visitorUrlList;
    /**
     * 不需要验证权限的url
     */
    private List<String> doNotCheckPermissionUrlList;
    /**
     * 需要管理员权限的url
     */
    private List<String> needAdminPermissionUrlList;
    /**
     * 首页目标文件路径
     */
    private String welcomeFilePath;
    /**
     * 基于url的用户身份认证拦截器是否启用
     */
    private boolean urlAuthenticationInterceptorEnable = true;
    /**
     * 配置拦截器
     */
    @JsonIgnore
    private List<FrameworkCommonInterceptors> interceptorList = new ArrayList<>();
    /**
     * 授权时间。默认24小时
     */
    private long authorizationTimeoutMilliSeconds = 86400000L;
    /**
     * 刷新令牌阈值。默认已经过了有效时间40%，刷新令牌。
     */
    private float refreshTokenThreshold = 0.4F;

    /**
     * Appends without checking for duplicates, so registering the same interceptor twice keeps
     * both entries; the null check covers a list cleared with setInterceptorList(null).
     */
    public void addInterceptor(FrameworkCommonInterceptors frameworkCommonInterceptors) {
        if (interceptorList == null) {
            interceptorList = new ArrayList<>();
        }
        interceptorList.add(frameworkCommonInterceptors);
    }

    /**
     * Appends every element, duplicates included; a null argument makes addAll throw
     * NullPointerException after the empty list has already been created.
     */
    public void addVisitorUrlList(List<String> visitorUrlList) {
        if (this.visitorUrlList == null) {
            this.visitorUrlList = new ArrayList<>();
        }
        this.visitorUrlList.addAll(visitorUrlList);
    }

    /**
     * Null and empty strings are dropped via StringUtils.isEmpty, but whitespace-only text such as
     * " " is still added.
     */
    public void addVisitorUrl(String visitorUrl) {
        if (StringUtils.isEmpty(visitorUrl)) {
            return;
        }
        if (visitorUrlList == null) {
            visitorUrlList = new ArrayList<>();
        }
        visitorUrlList.add(visitorUrl);
    }

    /**
     * Same append-all pattern as addVisitorUrlList: duplicates are kept and a null argument fails
     * inside addAll.
     */
    public void addDoNotCheckPermissionUrlList(List<String> doNotCheckPermissionUrlList) {
        if (this.doNotCheckPermissionUrlList == null) {
            this.doNotCheckPermissionUrlList = new ArrayList<>();
        }
        this.doNotCheckPermissionUrlList.addAll(doNotCheckPermissionUrlList);
    }

    public void addStaticPathPatterns(List<String> staticPathPatterns) {
        if (this.staticPathPatterns == null) {
            this.staticPathPatterns = new ArrayList<>();
        }
        this.staticPathPatterns.addAll(staticPathPatterns);
    }

    /**
     * Unlike addVisitorUrl, this adds the value as given, with no filtering of null or empty
     * strings.
     */
    public void addStaticPathPattern(String staticPathPattern) {
        if (staticPathPatterns == null) {
            this.staticPathPatterns = new ArrayList<>();
        }
        this.staticPathPatterns.add(staticPathPattern);
    }

    /**
     * Same append-all pattern: duplicates are kept and a null argument fails inside addAll.
     */
    public void addNeedAdminPermissionUrlList(List<String> needAdminPermissionUrlList) {
        if (this.needAdminPermissionUrlList == null) {
            this.needAdminPermissionUrlList = new ArrayList<>();
        }
        this.needAdminPermissionUrlList.addAll(needAdminPermissionUrlList);
    }

    public String getProjectName() {
        return projectName;
    }

    public User getAdmin() {
        return admin;
    }

    public User getVisitor() {
        return visitor;
    }

    /**
     * Returns the stored list itself, not a copy; it is null if the list was never configured or
     * added to.
     */
    public List<String> getStaticPathPatterns() {
        return staticPathPatterns;
    }

    public List<LocalResourceHandler> getLocalResourceHandlers() {
        return localResourceHandlers;
    }

    public List<String> getVisitorUrlList() {
        return visitorUrlList;
    }

    public List<String> getDoNotCheckPermissionUrlList() {
        return doNotCheckPermissionUrlList;
    }

    public List<String> getNeedAdminPermissionUrlList() {
        return needAdminPermissionUrlList;
    }

    public String getWelcomeFilePath() {
        return welcomeFilePath;
    }

    /**
     * True when the property is not set.
     */
    public boolean isUrlAuthenticationInterceptorEnable() {
        return urlAuthenticationInterceptorEnable;
    }

    /**
     * Unlike the other list fields, this one starts as an empty list rather than null, so it can
     * be iterated without a null check unless setInterceptorList(null) was called.
     */
    public List<FrameworkCommonInterceptors> getInterceptorList() {
        return interceptorList;
    }

    /**
     * The default 86400000 is 24 × 60 × 60 × 1000 ms, one day.
     */
    public long getAuthorizationTimeoutMilliSeconds() {
        return authorizationTimeoutMilliSeconds;
    }

    /**
     * The default 0.4 is a fraction of the timeout: with the default 86400000 ms it marks 34560000
     * ms, 9.6 hours into the validity period.
     */
    public float getRefreshTokenThreshold() {
        return refreshTokenThreshold;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setAdmin(User admin) {
        this.admin = admin;
    }

    public void setVisitor(User visitor) {
        this.visitor = visitor;
    }

    /**
     * Replaces the list reference, so later add* calls append into the list passed here; an
     * immutable list makes them throw UnsupportedOperationException.
     */
    public void setStaticPathPatterns(List<String> staticPathPatterns) {
        this.staticPathPatterns = staticPathPatterns;
    }

    public void setLocalResourceHandlers(List<LocalResourceHandler> localResourceHandlers) {
        this.localResourceHandlers = localResourceHandlers;
    }

    public void setVisitorUrlList(List<String> visitorUrlList) {
        this.visitorUrlList = visitorUrlList;
    }

    public void setDoNotCheckPermissionUrlList(List<String> doNotCheckPermissionUrlList) {
        this.doNotCheckPermissionUrlList = doNotCheckPermissionUrlList;
    }

    public void setNeedAdminPermissionUrlList(List<String> needAdminPermissionUrlList) {
        this.needAdminPermissionUrlList = needAdminPermissionUrlList;
    }

    public void setWelcomeFilePath(String welcomeFilePath) {
        this.welcomeFilePath = welcomeFilePath;
    }

    public void setUrlAuthenticationInterceptorEnable(boolean urlAuthenticationInterceptorEnable) {
        this.urlAuthenticationInterceptorEnable = urlAuthenticationInterceptorEnable;
    }

    @JsonIgnore
    public void setInterceptorList(List<FrameworkCommonInterceptors> interceptorList) {
        this.interceptorList = interceptorList;
    }

    public void setAuthorizationTimeoutMilliSeconds(long authorizationTimeoutMilliSeconds) {
        this.authorizationTimeoutMilliSeconds = authorizationTimeoutMilliSeconds;
    }

    public void setRefreshTokenThreshold(float refreshTokenThreshold) {
        this.refreshTokenThreshold = refreshTokenThreshold;
    }

    /**
     * Account data for the admin and visitor settings; every field is null until bound or set, and
     * the password is kept as the given string.
     */
    public static class User extends AbstractBean {
        private Long userId;
        private String userName;
        private String loginName;
        private String password;
        private String headIcon;

        public Long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getPassword() {
            return password;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }
    }

    /**
     * Pairs a resourceHandler string with a resourceLocation string for a local static directory;
     * neither value is validated here.
     */
    public static class LocalResourceHandler extends AbstractBean {
        private String resourceHandler;
        private String resourceLocation;

        public String getResourceHandler() {
            return resourceHandler;
        }

        public String getResourceLocation() {
            return resourceLocation;
        }

        public void setResourceHandler(String resourceHandler) {
            this.resourceHandler = resourceHandler;
        }

        public void setResourceLocation(String resourceLocation) {
            this.resourceLocation = resourceLocation;
        }
    }

    /**
     * Describes one interceptor registration: the HandlerInterceptor instance, the path patterns
     * it covers and excludes, and an order value. The pattern lists stay null until set.
     */
    public static class FrameworkCommonInterceptors {
        /**
         * 拦截器名，用于标识。
         */
        private String beanName;
        private HandlerInterceptor handlerInterceptor;
        private List<String> pathPatterns;
        private List<String> excludePathPatterns;
        /**
         * A primitive int, so it is 0 when never set.
         */
        private int order;

        public String getBeanName() {
            return beanName;
        }

        public HandlerInterceptor getHandlerInterceptor() {
            return handlerInterceptor;
        }

        public List<String> getPathPatterns() {
            return pathPatterns;
        }

        public List<String> getExcludePathPatterns() {
            return excludePathPatterns;
        }

        public int getOrder() {
            return order;
        }

        public void setBeanName(String beanName) {
            this.beanName = beanName;
        }

        public void setHandlerInterceptor(HandlerInterceptor handlerInterceptor) {
            this.handlerInterceptor = handlerInterceptor;
        }

        public void setPathPatterns(List<String> pathPatterns) {
            this.pathPatterns = pathPatterns;
        }

        public void setExcludePathPatterns(List<String> excludePathPatterns) {
            this.excludePathPatterns = excludePathPatterns;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }
}
