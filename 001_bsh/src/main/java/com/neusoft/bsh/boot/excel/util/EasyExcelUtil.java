/*
 * Turns a CreateExcelDto into an .xlsx download with EasyExcel. createExcel sets the response
 * headers, opens the response stream and builds a single writer. For each sheet, writeOneSheet
 * reads each row bean's properties in column order into a list of cell values and writes them
 * under a header built by headList. finish is called once, after every sheet is written, so all
 * sheets go into the one workbook on that stream.
 */
package com.neusoft.bsh.boot.excel.util;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.support.ExcelTypeEnum;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.neusoft.bsh.boot.common.exception.CommonException;
import com.neusoft.bsh.boot.excel.bean.CreateExcelDto;
import com.neusoft.bsh.boot.excel.bean.ExcelHeadDto;
import com.neusoft.bsh.boot.excel.bean.ExcelSheetDto;

import jakarta.servlet.ServletOutputStream;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EasyExcelUtil {

    private static final Logger log = LoggerFactory.getLogger(EasyExcelUtil.class);

    public static void createExcel(CreateExcelDto createExcelDto) {

        // A missing DTO or an empty sheet list returns before anything is set on the response.
        if (createExcelDto == null || CollectionUtils.isEmpty(createExcelDto.getSheetDataList())) {
            return;
        }

        // 设置相应格式
        createExcelDto.getResponse().setContentType("text/html; charset=UTF-8");
        // 设置相应字符编码格式
        createExcelDto.getResponse().setCharacterEncoding("UTF-8");
        createExcelDto.getResponse().setContentType("application/vnd.ms-excel");

        ServletOutputStream outputStream = null;
        try {
            // The name is URL-encoded so non-ASCII characters fit in the header, with a space as
            // %20 rather than the form encoding's "+", then ".xlsx" is appended, so "report"
            // becomes "report.xlsx".
            String excelName = URLEncoder.encode(createExcelDto.getExcelFileName(), "UTF-8").replace("+", "%20");
            createExcelDto.getResponse()
                    .setHeader("Content-Disposition", "attachment; filename=" + excelName + ExcelTypeEnum.XLSX.getValue());

            outputStream = createExcelDto.getResponse().getOutputStream();
        } catch (Exception e) {
            log.error("error", e);
            // Without a file name or an output stream there is nothing to write the workbook to.
            throw new CommonException("create excel error. " + e.getMessage());
        }

        // A sheet's own column list wins, and the workbook-wide list is used only when the sheet's
        // list is null, so that default must be set whenever any sheet lacks its own.
        ExcelWriter excelWriter = EasyExcel.write(outputStream).build();
        createExcelDto.getSheetDataList()
                .stream()
                .filter(Objects::nonNull)
                .forEach(item -> EasyExcelUtil.writeOneSheet(excelWriter, item,
                        item.getHeadList() != null ? item.getHeadList() : createExcelDto.getHeadList()));
        // Called once, after the last sheet, so that all sheets are completed in one workbook.
        excelWriter.finish();
    }

    private static void writeOneSheet(ExcelWriter excelWriter, ExcelSheetDto excelSheetDto, List<ExcelHeadDto> headList) {

        if (excelSheetDto == null) {
            return;
        }

        // The capacity is the row count, or 100 when there is no row list. Null rows are dropped
        // below, so the final size can be smaller.
        List<List<Object>> excelDataList = new ArrayList<>(
                excelSheetDto.getDataList() == null ? 100 : excelSheetDto.getDataList().size());

        if (CollectionUtils.isNotEmpty(excelSheetDto.getDataList())) {
            excelSheetDto.getDataList().stream().filter(Objects::nonNull).forEach(item -> {
                // Each row gets one cell per column in header order, so cell i always sits under
                // title i. BeanUtils.getProperty returns a String, so cells are written as text.
                List<Object> row = new ArrayList<>(headList.size());
                for (ExcelHeadDto excelHeadDto : headList) {
                    try {
                        row.add(BeanUtils.getProperty(item, excelHeadDto.getFieldName()));
                    } catch (Exception e) {
                        log.error("", e);
                        // The cell is left blank, so the later values stay in their own columns.
                        row.add(null);
                    }
                }
                excelDataList.add(row);
            });
        }

        // A null sheet name falls back to "sheet-" followed by the index.
        WriteSheet writeSheet = EasyExcel
                .writerSheet(excelSheetDto.getSheetIndex(),
                        StringUtils.defaultString(excelSheetDto.getSheetName(), "sheet-" + excelSheetDto.getSheetIndex()))
                .head(headList(headList))
                .build();
        excelWriter.write(excelDataList, writeSheet);
    }

    /**
     * 生成excel第一行表头对应List
     */
    private static List<List<String>> headList(List<ExcelHeadDto> headList) {
        // Each column becomes a one-element list because EasyExcel takes the head as one list per
        // column, each inner list holding that column's header rows. One title per column
        // therefore gives a single header row.
        return headList.stream().map(item -> {
            List<String> innerList = new ArrayList<>(1);
            innerList.add(item.getTitle());
            return innerList;
        }).collect(Collectors.toList());
    }
}
