/*
 * Holds web-layer constants and lazily builds two built-in users, an admin and a visitor. Their
 * fields come from the admin and visitor sections of FrameworkWebConfigProperties, with fixed
 * fallbacks for anything left unset. Each user is created once, on first request, under one shared
 * lock. The cached object is then returned for the life of the class, so later changes to the
 * properties are not seen. The first call of either getter needs the Spring context to be
 * available through SpringContextUtil.
 */
package com.neusoft.bsh.boot.web.constant;

import com.neusoft.bsh.boot.util.SpringContextUtil;
import com.neusoft.bsh.boot.web.dto.FrameworkWebConfigProperties;
import com.neusoft.bsh.boot.web.dto.ISysUserInfoDto;

import java.util.UUID;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 框架拦截常量
 **/
public class FrameworkWebConstants
{
    public static final String USER_TOKEN_KEY_PREFIX    = "user:token:";
    /**
     * The request header that carries the user's token.
     */
    public static final String USER_TOKEN_HEADER        = "token";
    /**
     * Fallback id, login name and display name for the admin user when the admin section omits
     * them.
     */
    public static final Long   ADMIN_USER_ID            = -1L;
    public static final String ADMIN_USER_LOGIN_NAME    = "admin";
    public static final String ADMIN_USER_NAME          = "艾德敏";
    /**
     * These are the default password values for built-in users when none are configured. Each is
     * made at random when the class loads, so no password written in the code is ever accepted.
     */
    public static final String NORMAL_USER_DEFAULT_PASSWORD       = UUID.randomUUID().toString().replace("-", "");
    /**
     * Each value is 32 hexadecimal characters, a UUID with its four hyphens removed. Both are
     * generated anew every time the class loads, so they change on every restart.
     */
    public static final String NORMAL_ADMIN_USER_DEFAULT_PASSWORD = UUID.randomUUID().toString().replace("-", "");

    /**
     * Volatile so that the unlocked null check in the getters sees a fully built user published by
     * another thread.
     */
    private volatile static ISysUserInfoDto ADMIN_USER      = null;
    private volatile static ISysUserInfoDto VISITOR_USER    = null;
    private static final    Object          LOCK            = new Object();

    public static final String MODEL_NAME = "MODEL_NAME";

    public static ISysUserInfoDto getAdminUser()
    {
        // Fast path that skips locking once the user has been built.
        if (ADMIN_USER != null) {
            return ADMIN_USER;
        }

        synchronized (LOCK) {
            // Checked again inside the lock because another thread may have built the user while
            // this one waited. Without the recheck, two different admin objects could be handed
            // out.
            if (ADMIN_USER != null) {
                return ADMIN_USER;
            }
            FrameworkWebConfigProperties frameworkWebConfigProperties = SpringContextUtil.getBean(FrameworkWebConfigProperties.class);
            Long userId;
            String userName;
            String loginName;
            String password;
            String headIcon;
            FrameworkWebConfigProperties.User adminUser = frameworkWebConfigProperties.getAdmin();
            if (adminUser != null) {
                // defaultIfNull and defaultString replace only null values, so a configured empty
                // string is kept as it is. For example, an admin section that sets only loginName
                // "root" gives id -1, the default display name, login "root", the random admin
                // password and an empty head icon.
                userId = ObjectUtils.defaultIfNull(adminUser.getUserId(), ADMIN_USER_ID);
                userName = StringUtils.defaultString(adminUser.getUserName(), ADMIN_USER_NAME);
                loginName = StringUtils.defaultString(adminUser.getLoginName(), ADMIN_USER_LOGIN_NAME);
                password = StringUtils.defaultString(adminUser.getPassword(), NORMAL_ADMIN_USER_DEFAULT_PASSWORD);
                headIcon = StringUtils.defaultString(adminUser.getHeadIcon());
            } else {
                userId = ADMIN_USER_ID;
                userName = ADMIN_USER_NAME;
                loginName = ADMIN_USER_LOGIN_NAME;
                password = NORMAL_ADMIN_USER_DEFAULT_PASSWORD;
                headIcon = "";
            }
            // Stored before returning so every later call, from any thread, gets this same
            // instance.
            ADMIN_USER = createUser(userId, userName, loginName, password, headIcon);
            return ADMIN_USER;
        }
    }

    public static ISysUserInfoDto getVisitorUser()
    {
        if (VISITOR_USER != null) {
            return VISITOR_USER;
        }

        synchronized (LOCK) {
            if (VISITOR_USER != null) {
                return VISITOR_USER;
            }
            FrameworkWebConfigProperties frameworkWebConfigProperties = SpringContextUtil.getBean(FrameworkWebConfigProperties.class);
            Long userId;
            String userName;
            String loginName;
            String password;
            String headIcon;
            FrameworkWebConfigProperties.User visitorUser = frameworkWebConfigProperties.getVisitor();
            if (visitorUser != null) {
                // Visitor fallbacks mirror the admin ones but use id -2, login "visitor" and the
                // random normal-user password.
                userId = ObjectUtils.defaultIfNull(visitorUser.getUserId(), -2L);
                userName = StringUtils.defaultString(visitorUser.getUserName(), "访客");
                loginName = StringUtils.defaultString(visitorUser.getLoginName(), "visitor");
                password = StringUtils.defaultString(visitorUser.getPassword(), NORMAL_USER_DEFAULT_PASSWORD);
                headIcon = StringUtils.defaultString(visitorUser.getHeadIcon());
            } else {
                userId = -2L;
                userName = "访客";
                loginName = "visitor";
                password = NORMAL_USER_DEFAULT_PASSWORD;
                headIcon = "";
            }
            VISITOR_USER = createUser(userId, userName, loginName, password, headIcon);
            return VISITOR_USER;
        }
    }

    /**
     * Returns an immutable snapshot. The anonymous class captures the effectively final arguments,
     * and each getter returns one of them unchanged.
     */
    private static ISysUserInfoDto createUser(Long userId, String userName, String loginName, String password, String headIcon)
    {
        return new ISysUserInfoDto() {
            @Override
            public Long getUserId()
            {
                return userId;
            }

            @Override
            public String getUserName()
            {
                return userName;
            }

            @Override
            public String getLoginName()
            {
                return loginName;
            }

            @Override
            public String getPassword()
            {
                return password;
            }

            @Override
            public String getHeadPic()
            {
                return headIcon;
            }
        };
    }
}
