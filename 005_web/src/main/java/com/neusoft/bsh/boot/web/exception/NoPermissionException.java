/*
 * Unchecked-style error for a refused URL, built from a fixed message that embeds the URL in
 * brackets.
 */
package com.neusoft.bsh.boot.web.exception;

import com.neusoft.bsh.boot.common.exception.CommonException;

public class NoPermissionException extends CommonException {

    private static final long serialVersionUID = -3484673696512466385L;

    public NoPermissionException(String url) {
        super("您没有权限访问【" + url + "】");
    }

}
