/*
 * Runs a list of caller-supplied tasks in parallel and blocks until they all finish, either
 * discarding results or collecting them into a list in task order. Both public methods submit
 * every task to the executor given in the DTO, or to the shared class pool when that is null, then
 * combine the futures with allOf before waiting.
 */
package com.neusoft.bsh.boot.common.util.concurrence;

import com.neusoft.bsh.boot.common.model.concurrence.ConcurrenceRunExecuteDto;
import com.neusoft.bsh.boot.common.model.concurrence.ConcurrenceSupplyExecuteDto;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.ObjectUtils;

@Slf4j
public class ConcurrenceExecuteUtil {

    /**
     * Shared fallback pool: 3 core and up to 10 threads, with extra idle threads dropped after 10
     * seconds, and 100 queued tasks; once 10 tasks run and 100 wait, AbortPolicy makes the next
     * submission throw RejectedExecutionException out of the calling method.
     */
    private static final ExecutorService EXE = new ThreadPoolExecutor(3, 10, 10, TimeUnit.SECONDS, new ArrayBlockingQueue<>(100), new ThreadPoolExecutor.AbortPolicy());

    /**
     * 无数据返回的并发执行
     *
     * @param concurrenceRunExecuteDto
     */
    public static void runAsync(ConcurrenceRunExecuteDto concurrenceRunExecuteDto) {
        CompletableFuture<Void> allOf = CompletableFuture.allOf(concurrenceRunExecuteDto.getRunnableList().stream()
                .map(item -> CompletableFuture.runAsync(item, getExecutorService(concurrenceRunExecuteDto.getExecutorService())))
                .toArray(CompletableFuture[]::new));
        if (concurrenceRunExecuteDto.getAfterAllComplete() != null) {
            allOf.thenRun(concurrenceRunExecuteDto.getAfterAllComplete());
        }
        // Blocks the caller; a failure in any task is rethrown here wrapped in
        // CompletionException.
        allOf.join();
    }

    /**
     * 有数据返回的并发执行
     *
     * @param concurrenceSupplyExecuteDto
     * @param <R>
     */
    public static <R> List<R> supplyAsync(ConcurrenceSupplyExecuteDto<R> concurrenceSupplyExecuteDto) {

        // 将每个任务转化为一个CompletableFuture<R>
        List<CompletableFuture<R>> futureList = concurrenceSupplyExecuteDto.getSupplyList().stream()
                .map(item -> CompletableFuture.supplyAsync(item, getExecutorService(concurrenceSupplyExecuteDto.getExecutorService())))
                .collect(Collectors.toList());

        // 使用CompletableFuture.allOf来等待所有任务完成
        CompletableFuture<Void> allOf = CompletableFuture.allOf(futureList.toArray(new CompletableFuture[0]));

        // 获取所有任务的结果并合并为一个List<R>
        CompletableFuture<List<R>> allResults = allOf.thenApply(v -> futureList.stream()
                .map(CompletableFuture::join) // 获取每个任务的结果
                .collect(Collectors.toList())); // 合并为一个列表

        try {
            return allResults.get(); // 阻塞当前线程，直到所有任务完成
        } catch (Exception e) {
            log.error("", e);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            // Any task failure or interruption yields null instead of a list, so callers must
            // check for null.
            return null;
        }
    }

    private static ExecutorService getExecutorService(ExecutorService executorService) {
        return ObjectUtils.defaultIfNull(executorService, EXE);
    }
}
