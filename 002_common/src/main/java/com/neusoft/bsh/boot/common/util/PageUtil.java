/*
 * Converts a paging request into separate ordering and page-window objects; each converter returns
 * null for a null request and otherwise passes the request's fields straight to the target's
 * factory.
 */
package com.neusoft.bsh.boot.common.util;

import com.neusoft.bsh.boot.common.model.page.OrderBy;
import com.neusoft.bsh.boot.common.model.page.PageRequest;
import com.neusoft.bsh.boot.common.model.page.Pageable;

public class PageUtil {

    public static OrderBy toOrderBy(PageRequest pageRequest) {
        if (pageRequest == null) {
            return null;
        }

        return OrderBy.of(pageRequest.getSort(), pageRequest.getOrder());
    }

    public static Pageable toPageable(PageRequest pageRequest) {
        if (pageRequest == null) {
            return null;
        }

        return Pageable.of(pageRequest.getCurrentPage(), pageRequest.getPageSize());
    }

}
