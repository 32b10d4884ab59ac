/*
 * Checks how EasyExcelUtil turns a CreateExcelDto into an .xlsx download. Each added sheet becomes
 * a worksheet, and a sheet without its own head list takes the request's. Rows are read through
 * the properties that the head entries name. The first test writes into a mock servlet response
 * and reads the bytes back with EasyExcel. The second expects a CommonException and an untouched
 * response when no file name or sheet index is set.
 */
package com.neusoft.bsh.boot.excel.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelReader;
import com.alibaba.excel.read.metadata.ReadSheet;
import com.neusoft.bsh.boot.common.exception.CommonException;
import com.neusoft.bsh.boot.excel.bean.CreateExcelDto;
import com.neusoft.bsh.boot.excel.bean.ExcelHeadDto;
import com.neusoft.bsh.boot.excel.bean.ExcelSheetDto;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

class EasyExcelUtilTest {

    /**
     * Row bean whose getters match the head entries' field names "name" and "age".
     */
    public static class User {
        private final String name;
        private final int age;

        public User(String name, int age) {
            this.name = name;
            this.age = age;
        }

        public String getName() {
            return name;
        }

        public int getAge() {
            return age;
        }
    }

    /**
     * Reads one sheet by zero-based index. With headRowNumber(0) the header row comes back as row
     * 0, and each row is a map from column index to cell text.
     */
    private static List<Map<Integer, String>> readSheet(byte[] workbook, int sheetNo) {
        return EasyExcel.read(new ByteArrayInputStream(workbook)).sheet(sheetNo).headRowNumber(0).doReadSync();
    }

    @Test
    void writesEverySheetIntoTheResponse() {
        MockHttpServletResponse response = new MockHttpServletResponse();
        List<ExcelHeadDto> nameOnly = List.of(new ExcelHeadDto().setTitle("Name").setFieldName("name"));
        EasyExcelUtil.createExcel(new CreateExcelDto()
                .setResponse(response)
                .setExcelFileName("users")
                .setHeadList(nameOnly)
                .addSheet(new ExcelSheetDto().setSheetIndex(0).setSheetName("Users")
                        .setHeadList(List.of(new ExcelHeadDto().setTitle("Name").setFieldName("name"),
                                new ExcelHeadDto().setTitle("Age").setFieldName("age")))
                        .addRow(new User("Ann", 31)).addRow(null).addRow(new User("Bob", 42)))
                .addSheet(new ExcelSheetDto().setSheetIndex(1).addRow(new User("Cid", 7)))
                .addSheet(new ExcelSheetDto().setSheetIndex(2)
                        .setHeadList(List.of(new ExcelHeadDto().setTitle("Title").setFieldName("title"),
                                new ExcelHeadDto().setTitle("Name").setFieldName("name")))
                        .addRow(new User("Dee", 5))));

        assertThat(response.getHeader("Content-Disposition")).isEqualTo("attachment; filename=users.xlsx");
        byte[] workbook = response.getContentAsByteArray();

        ExcelReader reader = EasyExcel.read(new ByteArrayInputStream(workbook)).build();
        // Lists the sheet names without reading rows. Unnamed sheets are called "sheet-" plus
        // their index.
        assertThat(reader.excelExecutor().sheetList()).extracting(ReadSheet::getSheetName).containsExactly("Users", "sheet-1", "sheet-2");
        // Releases the reader before the same bytes are read again sheet by sheet.
        reader.finish();

        List<Map<Integer, String>> users = readSheet(workbook, 0);
        // The sheet holds the header plus Ann and Bob, because the null row added between them
        // writes no row.
        assertThat(users).hasSize(3);
        assertThat(users.get(0)).containsExactly(Map.entry(0, "Name"), Map.entry(1, "Age"));
        assertThat(users.get(1)).containsExactly(Map.entry(0, "Ann"), Map.entry(1, "31"));
        assertThat(users.get(2)).containsExactly(Map.entry(0, "Bob"), Map.entry(1, "42"));

        List<Map<Integer, String>> second = readSheet(workbook, 1);
        // This sheet sets no head list, so it uses the request's single "Name" column and Cid's
        // age of 7 is not written.
        assertThat(second.get(0)).containsExactly(Map.entry(0, "Name"));
        assertThat(second.get(1)).containsExactly(Map.entry(0, "Cid"));

        // A row without the "title" property leaves that cell blank, and the name stays in its column.
        Map<Integer, String> third = readSheet(workbook, 2).get(1);
        assertThat(third.get(0)).isNull();
        assertThat(third.get(1)).isEqualTo("Dee");
    }

    @Test
    void failsWhenTheDownloadCannotBeOpened() {
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertThatThrownBy(() -> EasyExcelUtil.createExcel(new CreateExcelDto().setResponse(response)
                .setHeadList(List.of(new ExcelHeadDto().setTitle("Name").setFieldName("name")))
                .addSheet(new ExcelSheetDto().addRow(new User("Ann", 31)))))
                .isInstanceOf(CommonException.class);
        // The failing call leaves the response body with no bytes at all.
        assertThat(response.getContentAsByteArray()).isEmpty();
    }
}
