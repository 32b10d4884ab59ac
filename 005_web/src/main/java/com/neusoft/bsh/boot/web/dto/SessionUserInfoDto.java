/*
 * Holds the session user's identity, display data and token expiry. BaseConvert reads its userId
 * and userName through SessionUtil.getLocalUser to fill audit fields. Every setter returns this,
 * so a full object can be built in one chained expression.
 */
package com.neusoft.bsh.boot.web.dto;

import java.util.Map;

public class SessionUserInfoDto {

    private Long userId;
    private Long personId;
    private String userName;
    private String loginName;
    private String headPic;
    /**
     * Boxed like userId and personId, so it can be null when not set.
     */
    private Integer identity;

    /**
     * Free-form extra values keyed by name; setObject stores the given map reference and getObject
     * returns it, so changes made through either side are shared.
     */
    private Map<String, Object> object;

    /**
     * 令牌到期时间的毫秒时间戳
     */
    private long expireTimestampMilliSeconds;


    public Long getUserId() {
        return userId;
    }

    public Long getPersonId() {
        return personId;
    }

    public String getUserName() {
        return userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public Integer getIdentity() {
        return identity;
    }

    public Map<String, Object> getObject() {
        return object;
    }

    /**
     * A primitive long, so it is 0 when never set, which is the start of the Unix epoch rather
     * than a missing value.
     */
    public long getExpireTimestampMilliSeconds() {
        return expireTimestampMilliSeconds;
    }

    public SessionUserInfoDto setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

    public SessionUserInfoDto setPersonId(Long personId) {
        this.personId = personId;
        return this;
    }

    public SessionUserInfoDto setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public SessionUserInfoDto setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }

    public SessionUserInfoDto setHeadPic(String headPic) {
        this.headPic = headPic;
        return this;
    }

    public SessionUserInfoDto setIdentity(Integer identity) {
        this.identity = identity;
        return this;
    }

    public SessionUserInfoDto setObject(Map<String, Object> object) {
        this.object = object;
        return this;
    }

    public SessionUserInfoDto setExpireTimestampMilliSeconds(long expireTimestampMilliSeconds) {
        this.expireTimestampMilliSeconds = expireTimestampMilliSeconds;
        return this;
    }
}
