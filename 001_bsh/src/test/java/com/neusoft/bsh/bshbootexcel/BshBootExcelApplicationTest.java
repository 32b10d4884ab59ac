/*
 * Boots the whole application on a random port and checks that its parts work together. The
 * DataSource must be the dynamic one and point at the bsh_boot schema. A value set through
 * CacheService must be readable from Redis. An unauthenticated request must be refused.
 */
package com.neusoft.bsh.bshbootexcel;

import static org.assertj.core.api.Assertions.assertThat;

import com.neusoft.bsh.boot.common.cache.CacheService;
import com.neusoft.bsh.boot.common.enums.CodeEnum;
import com.neusoft.bsh.boot.dynamicdatasource.datasource.DynamicDataSource;
import com.neusoft.bsh.boot.redis.operation.RedisValueOperations;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BshBootExcelApplicationTest {

    @Autowired
    DataSource dataSource;
    @Autowired
    JdbcTemplate jdbcTemplate;
    @Autowired
    RedisValueOperations redisValueOperations;
    @Autowired
    CacheService cacheService;
    @Autowired
    TestRestTemplate restTemplate;

    @Test
    void startsWithEveryPart() {
        assertThat(dataSource).isInstanceOf(DynamicDataSource.class);
        assertThat(jdbcTemplate.queryForObject("SELECT DATABASE()", String.class)).isEqualTo("bsh_boot");

        // The entry is read back through RedisValueOperations, so this check passes only if
        // CacheService writes to Redis here.
        cacheService.set("app:check", "ok", 1, TimeUnit.MINUTES);
        assertThat(redisValueOperations.get("app:check", String.class)).isEqualTo("ok");

        ResponseEntity<Map> refused = restTemplate.getForEntity("/api/orders", Map.class);
        // The refusal carries code 401 and echoes the request-id response header as requestId,
        // which must be 32 characters long.
        assertThat(refused.getBody()).containsEntry("code", CodeEnum.SESSION_TIME_OUT.getCode())
                .containsEntry("requestId", refused.getHeaders().getFirst("request-id"));
        assertThat(refused.getHeaders().getFirst("request-id")).hasSize(32);
    }
}
