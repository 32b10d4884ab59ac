/*
 * Describes one sheet to write: its index and name, an optional column list that overrides the
 * workbook default, and the row objects whose properties become cells.
 */
package com.neusoft.bsh.boot.excel.bean;

import com.neusoft.bsh.boot.common.model.AbstractBean;

import java.util.ArrayList;
import java.util.List;

public class ExcelSheetDto extends AbstractBean {
    /**
     * Used as the sheet number and, when no name is set, in the fallback name, so index 2 gives
     * "sheet-2".
     */
    private int sheetIndex;
    private String sheetName;
    private List<ExcelHeadDto> headList;
    private List<Object> dataList;

    /**
     * Null rows are skipped and the list is created on the first add.
     */
    public ExcelSheetDto addRow(Object row) {

        if (row == null) {
            return this;
        }

        if (dataList == null) {
            dataList = new ArrayList<>(20);
        }

        dataList.add(row);

        return this;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public String getSheetName() {
        return sheetName;
    }

    public List<ExcelHeadDto> getHeadList() {
        return headList;
    }

    public List<Object> getDataList() {
        return dataList;
    }

    public ExcelSheetDto setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
        return this;
    }

    public ExcelSheetDto setSheetName(String sheetName) {
        this.sheetName = sheetName;
        return this;
    }

    public ExcelSheetDto setHeadList(List<ExcelHeadDto> headList) {
        this.headList = headList;
        return this;
    }

    public ExcelSheetDto setDataList(List<Object> dataList) {
        this.dataList = dataList;
        return this;
    }
}
