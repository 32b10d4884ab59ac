/*
 * MockMvc tests of the web module's token-based access control, error responses and session
 * helpers, with a Spring Boot context behind them. The login helper stores a SessionUserInfoDto in
 * the token cache under a new token, and requests carry that token in a "token" header. Most
 * handlers echo the current session user's id, so each response shows which user, if any, the
 * request ran as. The assertions treat user id -1 as an admin who passes every check and -2 as the
 * visitor id on open URLs.
 */
package com.neusoft.bsh.boot.web;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.neusoft.bsh.boot.common.cache.CacheService;
import com.neusoft.bsh.boot.common.enums.CodeEnum;
import com.neusoft.bsh.boot.common.exception.CommonException;
import com.neusoft.bsh.boot.common.model.BaseModel;
import com.neusoft.bsh.boot.web.dto.BaseConvert;
import com.neusoft.bsh.boot.web.dto.SessionUserInfoDto;
import com.neusoft.bsh.boot.web.service.IAuthenticationCheckService;
import com.neusoft.bsh.boot.web.token.TokenCacheService;
import com.neusoft.bsh.boot.web.util.SessionUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@SpringBootTest(classes = WebTest.App.class)
@AutoConfigureMockMvc
class WebTest {

    @RestController
    static class TestController {
        /**
         * One handler mapped to four paths, so each path's access rule can be checked through the
         * user id it returns.
         */
        @GetMapping({"/open/whoami", "/api/whoami", "/admin/panel", "/denied/page"})
        Long whoami() {
            return SessionUtil.getLocalUser().getUserId();
        }

        @GetMapping("/api/fail/common")
        String failCommon() {
            throw new CommonException("bad input");
        }

        @GetMapping("/api/fail/other")
        String failOther() {
            throw new IllegalStateException("boom");
        }

        @GetMapping("/api/model")
        BaseModel model() {
            BaseModel model = new BaseModel();
            // Fills the create and update user fields from the session user; the last test expects
            // id 11 and name user11.
            BaseConvert.convertModel(model);
            return model;
        }

        @GetMapping("/api/session")
        Map<String, Object> session(HttpServletRequest request, @RequestParam String menu) {
            return Map.of("ajax", SessionUtil.isAjax(request), "button", SessionUtil.checkButtonEnabled(menu));
        }
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import(TestController.class)
    static class App {
        /** Refuses every url under /denied. */
        @Bean
        IAuthenticationCheckService authenticationCheckService() {
            return (request, userInfo, url) -> !url.startsWith("/denied");
        }
    }

    @Autowired
    MockMvc mockMvc;
    @Autowired
    TokenCacheService tokenCacheService;
    @Autowired
    CacheService cacheService;

    /**
     * Takes a new token from the service and stores the user under it with an absolute expiry of
     * now plus expireInMillis.
     */
    private String login(long userId, long expireInMillis) {
        String token = tokenCacheService.getUserToken();
        tokenCacheService.setSessionUserInfoByToken(token, new SessionUserInfoDto().setUserId(userId).setUserName("user" + userId)
                .setExpireTimestampMilliSeconds(System.currentTimeMillis() + expireInMillis));
        return token;
    }

    private String login(long userId) {
        // One day of life, which the refresh test expects to be long enough that a request leaves
        // the expiry unchanged.
        return login(userId, TimeUnit.DAYS.toMillis(1));
    }

    /**
     * The token service holds the very CacheService bean, and that bean is the Redis
     * implementation.
     */
    @Test
    void tokensAreKeptInTheRedisCacheService() {
        assertThat(ReflectionTestUtils.getField(tokenCacheService, "cacheService")).isSameAs(cacheService);
        assertThat(cacheService.getClass().getSimpleName()).isEqualTo("RedisCacheServiceImpl");
    }

    /**
     * With no token, or one not found in the cache, the reply is SESSION_TIME_OUT JSON; the
     * 32-character request-id header must also appear as requestId in the body.
     */
    @Test
    void noTokenIsRefusedWithRequestId() throws Exception {
        MvcResult result = mockMvc.perform(get("/api/whoami"))
                .andExpect(jsonPath("$.code").value(CodeEnum.SESSION_TIME_OUT.getCode()))
                .andExpect(jsonPath("$.data").isMap())
                .andReturn();
        String requestId = result.getResponse().getHeader("request-id");
        assertThat(requestId).hasSize(32);
        assertThat(result.getResponse().getContentAsString()).contains("\"requestId\":\"" + requestId + "\"");

        mockMvc.perform(get("/api/whoami").header("token", "unknown"))
                .andExpect(jsonPath("$.code").value(CodeEnum.SESSION_TIME_OUT.getCode()));
    }

    /**
     * An /open URL lets a request without a token through as visitor -2, and one with a valid
     * token as its own user.
     */
    @Test
    void visitorUrlPassesAsVisitorOrAsTheLoggedInUser() throws Exception {
        mockMvc.perform(get("/open/whoami")).andExpect(status().isOk()).andExpect(content().string("-2"));
        mockMvc.perform(get("/open/whoami").header("token", login(7))).andExpect(content().string("7"));
    }

    /**
     * MockMvc runs the request on the test thread, so null here shows the session user is cleared
     * when the request ends.
     */
    @Test
    void tokenLetsItsUserThroughForThatRequestOnly() throws Exception {
        mockMvc.perform(get("/api/whoami").header("token", login(42))).andExpect(status().isOk()).andExpect(content().string("42"));
        assertThat(SessionUtil.getLocalUser()).isNull();
    }

    /**
     * /admin refuses user 5 and admits -1; /denied is refused by the App's check with a message
     * naming the URL, yet -1 gets through even there.
     */
    @Test
    void adminUrlsAndAuthenticationCheck() throws Exception {
        String user = login(5);
        mockMvc.perform(get("/admin/panel").header("token", user)).andExpect(jsonPath("$.code").value(CodeEnum.NO_RIGHT.getCode()));
        mockMvc.perform(get("/admin/panel").header("token", login(-1))).andExpect(content().string("-1"));
        mockMvc.perform(get("/denied/page").header("token", user))
                .andExpect(jsonPath("$.code").value(CodeEnum.NO_RIGHT.getCode()))
                .andExpect(jsonPath("$.message").value("您没有权限访问【/denied/page】"));
        mockMvc.perform(get("/denied/page").header("token", login(-1))).andExpect(content().string("-1"));
    }

    /**
     * A CommonException's own message reaches the client, while any other exception reports only
     * its class name.
     */
    @Test
    void handlerExceptionsBecomeErrorJson() throws Exception {
        String token = login(3);
        mockMvc.perform(get("/api/fail/common").header("token", token))
                .andExpect(jsonPath("$.code").value(CodeEnum.ERROR.getCode()))
                .andExpect(jsonPath("$.message").value("bad input"));
        mockMvc.perform(get("/api/fail/other").header("token", token))
                .andExpect(jsonPath("$.code").value(CodeEnum.ERROR.getCode()))
                .andExpect(jsonPath("$.message").value(IllegalStateException.class.getName()));
    }

    /**
     * A token with 1 s left is refreshed to at least one day past the request, while a fresh
     * one-day token keeps its expiry, so the refresh threshold lies between those two.
     */
    @Test
    void tokenPastRefreshThresholdGetsNewExpiry() throws Exception {
        String stale = login(9, 1000);
        long before = System.currentTimeMillis();
        mockMvc.perform(get("/api/whoami").header("token", stale)).andExpect(content().string("9"));
        long refreshed = cacheService.get(tokenCacheService.getUserTokenKey(stale), SessionUserInfoDto.class).getExpireTimestampMilliSeconds();
        assertThat(refreshed).isGreaterThanOrEqualTo(before + TimeUnit.DAYS.toMillis(1));

        String fresh = login(9);
        long kept = cacheService.get(tokenCacheService.getUserTokenKey(fresh), SessionUserInfoDto.class).getExpireTimestampMilliSeconds();
        mockMvc.perform(get("/api/whoami").header("token", fresh)).andExpect(content().string("9"));
        assertThat(cacheService.get(tokenCacheService.getUserTokenKey(fresh), SessionUserInfoDto.class).getExpireTimestampMilliSeconds())
                .isEqualTo(kept);
    }

    @Test
    void staticPathIsServedWithoutToken() throws Exception {
        // A static file path is served without any token.
        mockMvc.perform(get("/js/app.js")).andExpect(status().isOk()).andExpect(content().string("var app = 1;\n"));
    }

    @Test
    void baseConvertAndSessionUtilUseTheSessionUser() throws Exception {
        mockMvc.perform(get("/api/model").header("token", login(11)))
                .andExpect(jsonPath("$.createUserId").value(11))
                .andExpect(jsonPath("$.createUserName").value("user11"))
                .andExpect(jsonPath("$.updateUserId").value(11))
                .andExpect(jsonPath("$.updateUserName").value("user11"));

        // X-Requested-With: XMLHttpRequest marks the request as ajax; the button check is false
        // for user 12 on "orders", true for admin -1, and false for an empty menu even for -1.
        mockMvc.perform(get("/api/session").param("menu", "orders").header("token", login(12)).header("X-Requested-With", "XMLHttpRequest"))
                .andExpect(jsonPath("$.ajax").value(true)).andExpect(jsonPath("$.button").value(false));
        mockMvc.perform(get("/api/session").param("menu", "orders").header("token", login(-1)))
                .andExpect(jsonPath("$.ajax").value(false)).andExpect(jsonPath("$.button").value(true));
        mockMvc.perform(get("/api/session").param("menu", "").header("token", login(-1)))
                .andExpect(jsonPath("$.button").value(false));
    }
}
