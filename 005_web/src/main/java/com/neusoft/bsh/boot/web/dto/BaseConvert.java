/*
 * Stamps the current session user onto a BaseModel's audit fields. convertModel fills both the
 * creator and updater id and name. convertUpdateModel fills only the updater pair, so an update
 * leaves the creator untouched.
 */
package com.neusoft.bsh.boot.web.dto;

import com.neusoft.bsh.boot.common.model.BaseModel;
import com.neusoft.bsh.boot.web.util.SessionUtil;

public class BaseConvert {

    /**
     * 将本地用户信息保存到BaseModel的创建人、更新人字段中
     *
     * @param baseModel
     */
    public static void convertModel(BaseModel baseModel) {
        SessionUserInfoDto localUser = SessionUtil.getLocalUser();

        // With no session user the model is left as it is, so any audit values already set stay in
        // place.
        if (localUser == null) {
            return;
        }
        baseModel.setCreateUserId(localUser.getUserId());
        baseModel.setCreateUserName(localUser.getUserName());
        baseModel.setUpdateUserId(localUser.getUserId());
        baseModel.setUpdateUserName(localUser.getUserName());
    }

    /**
     * 将本地用户信息保存到BaseModel的更新人字段中
     *
     * @param baseModel
     */
    public static void convertUpdateModel(BaseModel baseModel) {
        SessionUserInfoDto localUser = SessionUtil.getLocalUser();

        if (localUser == null) {
            return;
        }
        baseModel.setUpdateUserId(localUser.getUserId());
        baseModel.setUpdateUserName(localUser.getUserName());
    }
}
