package com.neusoft.bsh.boot.threadprofile.properties;

import com.neusoft.bsh.boot.common.model.AbstractBean;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Bound from bsh.boot.thread-profile.
 */
@ConfigurationProperties(prefix = "bsh.boot.thread-profile")
public class ThreadProfileConfigProperties extends AbstractBean {

    /**
     * A request taking this many milliseconds or more is logged with its timing tree.
     */
    private long threshold = 1000L;

    public long getThreshold() {
        return threshold;
    }

    public void setThreshold(long threshold) {
        this.threshold = threshold;
    }
}
