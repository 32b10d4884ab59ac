/*
 * Holds the inputs for running a batch of Runnable tasks: an ExecutorService, the task list, and
 * an optional task for after all of them end. Every setter and addRunnable return this so a caller
 * can build it in one chain, and the class only stores values and starts no task.
 */
package com.neusoft.bsh.boot.common.model.concurrence;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 多线程并发执行-Runnable
 */
public class ConcurrenceRunExecuteDto {

    /** 行线程池 */
    private ExecutorService executorService;

    /** 线程运行列表 */
    private List<Runnable> runnableList;

    /** 所有任务结束后运行，可选 */
    private Runnable afterAllComplete;

    //----------------------------------------------------------------------------------

    /** 添加一个任务 */
    public ConcurrenceRunExecuteDto addRunnable(Runnable runnable) {
        // A null task is dropped and the chain goes on, so addRunnable never puts null into the
        // list.
        if (runnable == null) return this;
        // The list is made lazily on the first add; 10 is only its starting capacity, not a limit.
        if (runnableList == null) {
            runnableList = new ArrayList<>(10);
        }
        runnableList.add(runnable);
        return this;
    }

    //----------------------------------------------------------------------------------

    /** 获取行线程池 */
    public ExecutorService getExecutorService() {
        return executorService;
    }

    /** 获取线程运行列表 */
    public List<Runnable> getRunnableList() {
        // Returns the live list, or null before any addRunnable or setRunnableList call.
        return runnableList;
    }

    /** 获取所有任务结束后运行，可选 */
    public Runnable getAfterAllComplete() {
        return afterAllComplete;
    }

    public ConcurrenceRunExecuteDto setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
        return this;
    }

    public ConcurrenceRunExecuteDto setRunnableList(List<Runnable> runnableList) {
        this.runnableList = runnableList;
        return this;
    }

    public ConcurrenceRunExecuteDto setAfterAllComplete(Runnable afterAllComplete) {
        this.afterAllComplete = afterAllComplete;
        return this;
    }
}
