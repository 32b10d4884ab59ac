/*
 * Tests ConcurrenceExecuteUtil and SeparateTaskUtil. runAsync runs every Runnable before it
 * returns and reports a failure as a CompletionException. supplyAsync returns results in the order
 * the suppliers were added, and null when any supplier fails. concurrenceCall hands the parameter
 * list to a function in batches and joins the results back in input order.
 */
package com.neusoft.bsh.boot.common.util.concurrence;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.neusoft.bsh.boot.common.model.concurrence.ConcurrenceRunExecuteDto;
import com.neusoft.bsh.boot.common.model.concurrence.ConcurrenceSupplyExecuteDto;
import com.neusoft.bsh.boot.common.model.concurrence.SeparateTaskDto;

import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class ConcurrenceUtilTest {

    @Test
    void runAsyncRunsEveryTaskAndFailsWhenOneFails() {
        AtomicInteger count = new AtomicInteger();
        ConcurrenceExecuteUtil.runAsync(new ConcurrenceRunExecuteDto()
                .addRunnable(count::incrementAndGet).addRunnable(count::incrementAndGet).addRunnable(count::incrementAndGet));
        // The count is read right after runAsync returns, so reaching 3 also shows that runAsync
        // waits for all three tasks.
        assertThat(count).hasValue(3);

        // A throwing Runnable reaches the caller wrapped in a CompletionException rather than as
        // the IllegalStateException itself.
        assertThatThrownBy(() -> ConcurrenceExecuteUtil.runAsync(new ConcurrenceRunExecuteDto()
                .addRunnable(() -> { throw new IllegalStateException("boom"); })))
                .isInstanceOf(CompletionException.class);
    }

    @Test
    void supplyAsyncKeepsOrderAndGivesNullOnFailure() {
        List<Integer> results = ConcurrenceExecuteUtil.supplyAsync(new ConcurrenceSupplyExecuteDto<Integer>()
                .addSupply(() -> 1).addSupply(() -> 2).addSupply(() -> 3));
        assertThat(results).containsExactly(1, 2, 3);

        // One failing supplier makes the whole result null, not a list with a null element in it.
        assertThat(ConcurrenceExecuteUtil.supplyAsync(new ConcurrenceSupplyExecuteDto<Integer>()
                .addSupply(() -> 1).addSupply(() -> { throw new IllegalStateException("boom"); }))).isNull();
    }

    @Test
    void separateTaskSplitsIntoBatchesAndKeepsOrder() {
        List<Integer> params = IntStream.rangeClosed(1, 10).boxed().collect(Collectors.toList());
        // Batch size 3 over ten items; whatever the batch boundaries, the output must be 2 through
        // 20 in input order.
        List<Integer> doubled = SeparateTaskUtil.concurrenceCall(new SeparateTaskDto<Integer, Integer>()
                .setParamList(params).setBatchSize(3)
                .setFunction(batch -> batch.stream().map(item -> item * 2).collect(Collectors.toList())));
        assertThat(doubled).containsExactly(2, 4, 6, 8, 10, 12, 14, 16, 18, 20);
        // A DTO with no parameter list set yields null rather than an empty list.
        assertThat(SeparateTaskUtil.concurrenceCall(new SeparateTaskDto<Integer, Integer>())).isNull();
    }
}
