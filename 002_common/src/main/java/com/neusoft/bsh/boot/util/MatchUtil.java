package com.neusoft.bsh.boot.util;

import java.util.List;

import org.springframework.util.AntPathMatcher;

public class MatchUtil {

    private static final AntPathMatcher ANT_PATH_MATCHER = new AntPathMatcher();

    /**
     * True when any of the Ant-style patterns, such as "/open/**", matches the url.
     */
    public static boolean antPathMatcher(List<String> patterns, String url) {
        if (patterns == null || url == null) {
            return false;
        }
        return patterns.stream().anyMatch(pattern -> ANT_PATH_MATCHER.match(pattern, url));
    }
}
