/*
 * Holds query paging and sorting input: a current page defaulting to 1, a page size defaulting to
 * 10, an optional sort field and an order text defaulting to ASC. Each setter returns this, which
 * lets the of and empty factories build an instance in one chain.
 */
package com.neusoft.bsh.boot.common.model.page;

import com.neusoft.bsh.boot.common.model.AbstractBean;

public class PageRequest extends AbstractBean {
    private int currentPage = 1;
    private int pageSize = 10;
    private String sort;
    private String order = "ASC";

    public static PageRequest of(int currentPage, int pageSize) {
        return new PageRequest().setCurrentPage(currentPage).setPageSize(pageSize);
    }

    /**
     * Both numbers become 0, while sort stays null and order keeps ASC.
     */
    public static PageRequest empty() {
        return new PageRequest().setCurrentPage(0).setPageSize(0);
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public String getSort() {
        return this.sort;
    }

    public String getOrder() {
        return this.order;
    }

    public PageRequest setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public PageRequest setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public PageRequest setSort(String sort) {
        this.sort = sort;
        return this;
    }

    public PageRequest setOrder(String order) {
        this.order = order;
        return this;
    }

    public PageRequest() {
    }
}
