/*
 * Splits a parameter list into fixed-size batches, applies one batch function to each batch in
 * parallel, and flattens the per-batch result lists into one list in batch order. A second method,
 * called by main, runs three fixed sleeping tasks on the common pool and waits for all of them.
 */
package com.neusoft.bsh.boot.common.util.concurrence;

import com.google.common.collect.Lists;
import com.neusoft.bsh.boot.common.model.concurrence.SeparateTaskDto;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;

@Slf4j
public class SeparateTaskUtil {

    private static final ExecutorService EXE = new ThreadPoolExecutor(3, 10, 10, TimeUnit.SECONDS, new ArrayBlockingQueue<>(100), new ThreadPoolExecutor.AbortPolicy());

    /**
     * Returns null for a null DTO or an empty parameter list. Results keep batch order because
     * they are read back from futureList rather than in completion order; a failure in any batch
     * surfaces from the join as CompletionException.
     */
    public static <REQUEST, RESPONSE> List<RESPONSE> concurrenceCall(SeparateTaskDto<REQUEST, RESPONSE> separateTaskDto) {
        // 0、校验入参
        if (separateTaskDto == null || CollectionUtils.isEmpty(separateTaskDto.getParamList())) {
            return null;
        }
        // 1、将数据分批
        List<List<REQUEST>> partitionList = Lists.partition(separateTaskDto.getParamList(), separateTaskDto.getBatchSize());
        // 2、对分批后数据，并发执行
        List<CompletableFuture<List<RESPONSE>>> futureList = partitionList.stream()
                .map(itemList -> {
                    // For example, 250 parameters with batch size 100 give batches of 100, 100 and
                    // 50, and each batch is handed as input to the function on the chosen
                    // executor.
                    return CompletableFuture.completedFuture(itemList)
                            .thenApplyAsync(separateTaskDto.getFunction(), separateTaskDto.getExecutorService() == null ? EXE : separateTaskDto.getExecutorService());
                })
                .collect(Collectors.toList());
        // 3、获取所有执行结果
        List<List<RESPONSE>> result = CompletableFuture.allOf(futureList.toArray(new CompletableFuture[0]))
                .thenApply(v -> futureList.stream().map(CompletableFuture::join).collect(Collectors.toList()))
                .join();
        // 4、将结果打平
        if (CollectionUtils.isEmpty(result)) {
            return null;
        }
        List<RESPONSE> respList = new ArrayList<>();
        // Batches whose function returned null or an empty list add nothing.
        result.stream().filter(CollectionUtils::isNotEmpty).forEach(respList::addAll);
        return respList;
    }

    public static void main(String[] args) throws ExecutionException, InterruptedException {
        concurrenceCall2(null);
    }

    /**
     * Ignores its argument and always returns null; the three tasks run on the common ForkJoinPool
     * because no executor is passed.
     */
    public static <REQUEST, RESPONSE> List<RESPONSE> concurrenceCall2(SeparateTaskDto<REQUEST, RESPONSE> separateTaskDto) throws ExecutionException, InterruptedException {
        List<String> list = new ArrayList(10);
        log.info("start");

        CompletableFuture<Object> future1 = CompletableFuture.supplyAsync(() -> {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            log.info("feature1 success");
            return 1;
        });

        CompletableFuture<Object> future2 = CompletableFuture.supplyAsync(() -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            log.info("feature2 success");
            return "1234";
        });

        CompletableFuture<Object> future3 = CompletableFuture.supplyAsync(() -> {
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            log.info("feature3 success");
            return Lists.newArrayList("111111");
        });

        // Waits for the slowest task, so when the three run in parallel, end is logged about 5
        // seconds after start rather than 12.
        CompletableFuture.allOf(future1, future2, future3).join();
        log.info("end. list={}", list);

        return null;
    }

}
