/*
 * Checks that ThreadProfile, set up with a 50 ms threshold, returns a report only for a run longer
 * than that. The report starts with the run's name and lists each entered method on its own line,
 * indented by two spaces; a fast run gives null.
 */
package com.neusoft.bsh.boot.threadprofile;

import static org.assertj.core.api.Assertions.assertThat;

import com.neusoft.bsh.boot.threadprofile.profile.ThreadProfile;

import org.junit.jupiter.api.Test;

class ThreadProfileTest {

    @Test
    void slowRunIsReportedWithItsMethodsAndFastRunIsNot() throws Exception {
        ThreadProfile.init(50);

        ThreadProfile.start("GET /slow");
        ThreadProfile.enter("OrderService.load");
        // 80 ms is over the 50 ms threshold passed to init, so stop returns a report.
        Thread.sleep(80);
        ThreadProfile.exit();
        String report = ThreadProfile.stop();
        assertThat(report).startsWith("GET /slow ").contains("\n  OrderService.load ");
        assertThat(ThreadProfile.isRunning()).isFalse();

        ThreadProfile.start("GET /fast");
        ThreadProfile.enter("OrderService.load");
        ThreadProfile.exit();
        // Without the sleep the run stays under 50 ms, so stop returns null.
        assertThat(ThreadProfile.stop()).isNull();
    }
}
