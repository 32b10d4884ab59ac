/*
 * Audit fields for models: the creating and the last updating user, each kept as an id and a name,
 * with setters that return nothing and check nothing.
 */
package com.neusoft.bsh.boot.common.model;

/**
 * Base of persisted models: who created and who last updated the row.
 */
public class BaseModel extends AbstractBean {

    /**
     * The ids are boxed Longs, so an unset user stays null rather than 0.
     */
    private Long createUserId;

    private String createUserName;

    private Long updateUserId;

    private String updateUserName;

    public Long getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public Long getUpdateUserId() {
        return updateUserId;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    /**
     * The setters return void, so calls to them cannot be chained.
     */
    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setUpdateUserId(Long updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }
}
