/*
 * Exercises the common helpers one by one: paging conversion, index selection strategies,
 * assertions, file size formatting, a password round trip, file and HTTP download, and YAML
 * property loading. Each test checks normal results and the edge cases where a helper returns
 * null, writes nothing or throws CommonException.
 */
package com.neusoft.bsh.boot.common.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.neusoft.bsh.boot.common.enums.DirectionEnum;
import com.neusoft.bsh.boot.common.exception.CommonException;
import com.neusoft.bsh.boot.common.factory.YmlPropertySourceFactory;
import com.neusoft.bsh.boot.common.model.page.OrderBy;
import com.neusoft.bsh.boot.common.model.page.PageRequest;
import com.neusoft.bsh.boot.common.model.page.Pageable;
import com.neusoft.bsh.boot.common.tools.impl.RandomStrategy;
import com.neusoft.bsh.boot.common.tools.impl.RoundRobinStrategy;
import com.neusoft.bsh.boot.common.tools.impl.StickyStrategy;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.EncodedResource;

class CommonUtilTest {

    @Test
    void pageRequestBecomesOrderByAndPageable() {
        PageRequest request = PageRequest.of(3, 20).setSort("name").setOrder("asc");
        OrderBy orderBy = PageUtil.toOrderBy(request);
        // Lower-case "asc" still maps to ASC. An unknown direction gives null, and a null one
        // leaves only the column in toString.
        assertThat(orderBy.getDirection()).isEqualTo(DirectionEnum.ASC);
        assertThat(orderBy.toString()).isEqualTo("name ASC");
        assertThat(OrderBy.of("name", "sideways").getDirection()).isNull();
        assertThat(OrderBy.of("name", (String) null).toString()).isEqualTo("name");
        // The later setSort wins, so the sort is empty and no OrderBy is made. Paging below still
        // reads 3 and 20.
        assertThat(PageUtil.toOrderBy(request.setSort(" ").setSort(""))).isNull();

        Pageable pageable = PageUtil.toPageable(request);
        assertThat(pageable.getCurrentPage()).isEqualTo(3);
        assertThat(pageable.getPageSize()).isEqualTo(20);
    }

    @Test
    void selectStrategies() {
        RoundRobinStrategy roundRobin = new RoundRobinStrategy();
        // Round robin over 3 wraps from index 2 back to 0. A size of 0 has nothing to pick and
        // throws.
        assertThat(new int[]{roundRobin.select(3), roundRobin.select(3), roundRobin.select(3), roundRobin.select(3)})
                .containsExactly(0, 1, 2, 0);
        assertThatThrownBy(() -> roundRobin.select(0)).isInstanceOf(CommonException.class);

        RandomStrategy random = new RandomStrategy();
        for (int i = 0; i < 50; i++) {
            // Fifty draws over 4 candidates all stay within 0 to 3.
            assertThat(random.select(4)).isBetween(0, 3);
        }
        assertThat(random.select(1)).isZero();
        assertThatThrownBy(() -> random.select(0)).isInstanceOf(CommonException.class);

        // A fresh StickyStrategy throws even with two candidates.
        assertThatThrownBy(() -> new StickyStrategy().select(2)).isInstanceOf(CommonException.class);
    }

    @Test
    void commonAssertThrowsCommonException() {
        // These three calls pass: whitespace is not empty, 1.5 is not zero, and a null string has
        // no length to exceed.
        CommonAssert.notEmpty("  ", "empty");
        CommonAssert.notNullAndNotZero(1.5, "zero");
        CommonAssert.maxLength(null, 1, "long");
        assertThatThrownBy(() -> CommonAssert.notNull(null, "is null")).isInstanceOf(CommonException.class).hasMessage("is null");
        assertThatThrownBy(() -> CommonAssert.notBlank("  ", "blank")).hasMessage("blank");
        assertThatThrownBy(() -> CommonAssert.notNullAndNotZero(0L, "zero")).hasMessage("zero");
        assertThatThrownBy(() -> CommonAssert.notNullAndNotZero(null, "null number")).hasMessage("null number");
        assertThatThrownBy(() -> CommonAssert.maxLength("abc", 2, "too long")).hasMessage("too long");
    }

    @Test
    void fileSizeFormatAtItsBounds() {
        // Each unit holds values up to and including 1024 of it. 1024 stays bytes, 1536 / 1024 =
        // 1.50Kb, and 1048576 is still 1024.00Kb, while one byte more becomes 1.00Mb.
        assertThat(FormatterUtil.fileSizeFormat(1024)).isEqualTo("1024b");
        assertThat(FormatterUtil.fileSizeFormat(1536)).isEqualTo("1.50Kb");
        assertThat(FormatterUtil.fileSizeFormat(1024 * 1024)).isEqualTo("1024.00Kb");
        assertThat(FormatterUtil.fileSizeFormat(1024 * 1024 + 1)).isEqualTo("1.00Mb");
        assertThat(FormatterUtil.fileSizeFormat(1024L * 1024 * 1024)).isEqualTo("1024.00Mb");
        // 3L keeps the product a long; 3 * 1024^3 = 3221225472 would overflow int.
        assertThat(FormatterUtil.fileSizeFormat(3L * 1024 * 1024 * 1024)).isEqualTo("3.00Gb");
    }

    @Test
    void passwordRoundTripAndRefusals() {
        String cipherText = PasswordUtil.encryption("secret-1");
        assertThat(cipherText).isNotEqualTo("secret-1");
        assertThat(PasswordUtil.decrypt(cipherText)).isEqualTo("secret-1");
        assertThatThrownBy(() -> PasswordUtil.encryption("")).isInstanceOf(CommonException.class);
        assertThatThrownBy(() -> PasswordUtil.decrypt(null)).isInstanceOf(CommonException.class);
        // Swaps the character at index 20 for a different letter, so the text is certain to change
        // and decrypt must reject it.
        String garbled = (cipherText.charAt(20) == 'A' ? "B" : "A");
        assertThatThrownBy(() -> PasswordUtil.decrypt(cipherText.substring(0, 20) + garbled + cipherText.substring(21)))
                .isInstanceOf(CommonException.class);
    }

    @Test
    void downloadFromFileAndFromHttp(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("report.txt"), "file body");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileUtil.downloadFile(file.toString(), out);
        assertThat(out.toString(StandardCharsets.UTF_8)).isEqualTo("file body");

        // Bound to loopback with port 0, so the system picks a free port, which is read back
        // through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/report.txt", exchange -> {
            byte[] body = "http body".getBytes(StandardCharsets.UTF_8);
            // The declared length matches the body, so the client reads exactly these bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ByteArrayOutputStream httpOut = new ByteArrayOutputStream();
            FileUtil.downloadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/files/report.txt", httpOut);
            assertThat(httpOut.toString(StandardCharsets.UTF_8)).isEqualTo("http body");
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop(0);
        }

        ByteArrayOutputStream missing = new ByteArrayOutputStream();
        // A path with no file behind it writes nothing and throws nothing.
        FileUtil.downloadFile(dir.resolve("none.txt").toString(), missing);
        assertThat(missing.size()).isZero();
    }

    @Test
    void ymlPropertySourceFactoryReadsNestedKeys() throws Exception {
        PropertySource<?> source = new YmlPropertySourceFactory()
                .createPropertySource("small", new EncodedResource(new ClassPathResource("small.yml")));
        // Nested YAML keys become dotted names and list items are indexed, so the second list
        // entry is bsh.boot.list[1].
        assertThat(source.getProperty("bsh.boot.name")).isEqualTo("demo");
        assertThat(source.getProperty("bsh.boot.list[1]")).isEqualTo("b");
    }
}
