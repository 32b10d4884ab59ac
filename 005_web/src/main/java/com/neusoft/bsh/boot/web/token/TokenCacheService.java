/*
 * Stores and looks up the logged-in user's session data in a cache, keyed by a fixed prefix plus a
 * random token. A token is a dash-free UUID from getUserToken. setSessionUserInfoByToken writes
 * the user under the prefixed key, with the configured authorization timeout as time-to-live.
 * getSessionUserInfoByToken reads the entry back. When the remaining lifetime falls below a
 * configured fraction of the timeout, it pushes both the cache expiry and the stored expiry
 * timestamp forward, so active users stay logged in. getUserIdByToken builds on that lookup, so it
 * can extend the token too.
 */
package com.neusoft.bsh.boot.web.token;

import com.neusoft.bsh.boot.common.cache.CacheService;
import com.neusoft.bsh.boot.util.DateUtil;
import com.neusoft.bsh.boot.web.constant.FrameworkWebConstants;
import com.neusoft.bsh.boot.web.dto.FrameworkWebConfigProperties;
import com.neusoft.bsh.boot.web.dto.SessionUserInfoDto;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;

/**
 * user token 用于从缓存中取出用户信息
 */
@Slf4j
@Service
@AllArgsConstructor
public class TokenCacheService {

    @Nullable
    private final CacheService cacheService;

    /**
     * Supplies the authorization timeout in milliseconds, which serves as both cache TTL and
     * extension length, and the refresh threshold fraction.
     */
    private final FrameworkWebConfigProperties frameworkWebConfigProperties;

    /**
     * 创建用户token
     *
     * @return String
     */
    public String getUserToken() {
        // UUID 生成 token
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 根据 token 构建对应的缓存Key
     *
     * @param token String
     * @return String
     */
    public String getUserTokenKey(String token) {
        // The prefix keeps token entries in their own key space, and every read and write below
        // builds its key through this method.
        return FrameworkWebConstants.USER_TOKEN_KEY_PREFIX + token;
    }

    /**
     * 根据 token 存储用户信息到缓存中
     *
     * @param token           String
     * @param sessionUserInfo SessionUserInfoDto
     */
    public void setSessionUserInfoByToken(final String token, final SessionUserInfoDto sessionUserInfo) {
        final String tokenKey = getUserTokenKey(token);
        this.cacheService.set(tokenKey, sessionUserInfo, this.frameworkWebConfigProperties.getAuthorizationTimeoutMilliSeconds(), TimeUnit.MILLISECONDS);
    }

    /**
     * 根据 token 获取用户信息
     * <h2>会判断是否需要自动延期token过期时间</h2>
     *
     * @param token String
     * @return SessionUserInfoDto
     */
    public SessionUserInfoDto getSessionUserInfoByToken(final String token) {
        // A null or empty token returns null without touching the cache.
        if (StringUtils.isEmpty(token)) {
            return null;
        }
        final String tokenKey = getUserTokenKey(token);
        final SessionUserInfoDto sessionUserInfoDto = this.cacheService.get(tokenKey, SessionUserInfoDto.class);
        // A cache miss, such as an expired or unknown token, yields null and skips extension.
        if (sessionUserInfoDto == null) {
            return null;
        }
        // 自动延期
        autoExtendTokenExpireTime(token, sessionUserInfoDto);
        return sessionUserInfoDto;
    }

    /**
     * 自动延期 token 过期时间
     *
     * @param token             String
     * @param sessionUserInfoDto SessionUserInfoDto
     */
    private void autoExtendTokenExpireTime(final String token, final SessionUserInfoDto sessionUserInfoDto) {
        final long now = DateUtil.getCurrentTimeMilliSeconds();
        final long residue = sessionUserInfoDto.getExpireTimestampMilliSeconds() - now;
        // Float division gives the share of the timeout still left. With a 1,800,000 ms timeout, a
        // 0.5 threshold and 600,000 ms left, 0.33 < 0.5, so the token is renewed. With 1,200,000
        // ms left, 0.67 is not below 0.5, so nothing changes.
        if (((float) residue / frameworkWebConfigProperties.getAuthorizationTimeoutMilliSeconds()) < frameworkWebConfigProperties.getRefreshTokenThreshold()) {
            final String tokenKey = this.getUserTokenKey(token);
            // 重设有效值
            this.cacheService.expire(tokenKey, this.frameworkWebConfigProperties.getAuthorizationTimeoutMilliSeconds(), TimeUnit.MILLISECONDS);
            // 重设时间戳
            final long newExpireTimeStamp = now + this.frameworkWebConfigProperties.getAuthorizationTimeoutMilliSeconds();
            // 重设 session user info
            this.setSessionUserInfoByToken(token, sessionUserInfoDto.setExpireTimestampMilliSeconds(newExpireTimeStamp));
        }
    }

    /**
     * 根据token获取用户id
     *
     * @param token String
     * @return Long
     */
    public Long getUserIdByToken(final String token) {
        // This goes through the extending lookup, so fetching an id can also renew the token.
        final SessionUserInfoDto sessionUserInfoDto = this.getSessionUserInfoByToken(token);
        if (sessionUserInfoDto == null) {
            return null;
        }
        return sessionUserInfoDto.getUserId();
    }
}
