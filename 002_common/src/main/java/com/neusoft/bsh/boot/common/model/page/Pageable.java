/*
 * Page number and size, set only through of, since this class offers no setters.
 */
package com.neusoft.bsh.boot.common.model.page;

import com.neusoft.bsh.boot.common.model.AbstractBean;

/**
 * The page asked for and its size.
 */
public class Pageable extends AbstractBean {
    private int currentPage;
    private int pageSize;

    /**
     * Stores both numbers as given, with no range check. PageRequest.of(3, 20) comes through as
     * page 3, size 20.
     */
    public static Pageable of(int currentPage, int pageSize) {
        Pageable pageable = new Pageable();
        pageable.currentPage = currentPage;
        pageable.pageSize = pageSize;
        return pageable;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }
}
