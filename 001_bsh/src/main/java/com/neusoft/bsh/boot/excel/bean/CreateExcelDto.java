/*
 * Holds what one workbook download needs: the servlet response to write to, the file name, a
 * default column list and the sheets. Setters and addSheet return the same object so calls can be
 * chained, and EasyExcelUtil.createExcel reads it to stream an .xlsx file.
 */
package com.neusoft.bsh.boot.excel.bean;

import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.List;

public class CreateExcelDto {
    private HttpServletResponse response;
    private List<ExcelHeadDto> headList;
    private List<ExcelSheetDto> sheetDataList;
    private String excelFileName;

    /**
     * Null sheets are ignored and the list is created on the first add. A DTO that never receives
     * a sheet keeps a null list, which createExcel treats as nothing to write.
     */
    public CreateExcelDto addSheet(ExcelSheetDto sheetData) {

        if (sheetData == null) {
            return this;
        }

        if (sheetDataList == null) {
            sheetDataList = new ArrayList<>(20);
        }

        sheetDataList.add(sheetData);

        return this;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public List<ExcelHeadDto> getHeadList() {
        return headList;
    }

    public List<ExcelSheetDto> getSheetDataList() {
        return sheetDataList;
    }

    public String getExcelFileName() {
        return excelFileName;
    }

    public CreateExcelDto setResponse(HttpServletResponse response) {
        this.response = response;
        return this;
    }

    public CreateExcelDto setHeadList(List<ExcelHeadDto> headList) {
        this.headList = headList;
        return this;
    }

    public CreateExcelDto setSheetDataList(List<ExcelSheetDto> sheetDataList) {
        this.sheetDataList = sheetDataList;
        return this;
    }

    public CreateExcelDto setExcelFileName(String excelFileName) {
        this.excelFileName = excelFileName;
        return this;
    }
}
