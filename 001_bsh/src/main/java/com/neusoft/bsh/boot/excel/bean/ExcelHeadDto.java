/*
 * Describes one column: title is the text in the header row, and fieldName is the bean property
 * read from each row object to fill that column.
 */
package com.neusoft.bsh.boot.excel.bean;

import com.neusoft.bsh.boot.common.model.AbstractBean;

public class ExcelHeadDto extends AbstractBean {
    private String title;
    private String fieldName;

    public String getTitle() {
        return title;
    }

    public String getFieldName() {
        return fieldName;
    }

    public ExcelHeadDto setTitle(String title) {
        this.title = title;
        return this;
    }

    public ExcelHeadDto setFieldName(String fieldName) {
        this.fieldName = fieldName;
        return this;
    }
}
