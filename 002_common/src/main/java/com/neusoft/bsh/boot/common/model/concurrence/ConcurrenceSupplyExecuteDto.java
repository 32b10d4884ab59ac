/*
 * Holds the inputs for running a batch of Supplier<T> tasks: an ExecutorService, the supplier
 * list, and an optional supplier of the same type T for after all of them end. Every setter and
 * addSupply return this for chaining, and the class only stores values and starts no task.
 */
package com.neusoft.bsh.boot.common.model.concurrence;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

public class ConcurrenceSupplyExecuteDto<T> {

    /** 行线程池 */
    private ExecutorService executorService;

    /** 线程运行列表 */
    private List<Supplier<T>> supplyList;

    /** 所有任务结束后运行，可选 */
    private Supplier<T> afterAllComplete;

    //----------------------------------------------------------------------------------

    /** 添加一个任务 */
    public ConcurrenceSupplyExecuteDto<T> addSupply(Supplier<T> supply) {
        // A null supplier is ignored and the chain goes on, so addSupply never puts null into the
        // list.
        if (supply == null) return this;
        // Made lazily on the first add; 10 is only the starting capacity.
        if (supplyList == null) {
            supplyList = new ArrayList<>(10);
        }
        supplyList.add(supply);
        return this;
    }

    //----------------------------------------------------------------------------------

    /** 获取行线程池 */
    public ExecutorService getExecutorService() {
        return executorService;
    }

    /** 获取线程运行列表 */
    public List<Supplier<T>> getSupplyList() {
        // Returns the live list, or null before any addSupply or setSupplyList call.
        return supplyList;
    }

    /** 获取所有任务结束后运行，可选 */
    public Supplier<T> getAfterAllComplete() {
        return afterAllComplete;
    }

    public ConcurrenceSupplyExecuteDto<T> setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
        return this;
    }

    public ConcurrenceSupplyExecuteDto<T> setSupplyList(List<Supplier<T>> supplyList) {
        this.supplyList = supplyList;
        return this;
    }

    public ConcurrenceSupplyExecuteDto<T> setAfterAllComplete(Supplier<T> afterAllComplete) {
        this.afterAllComplete = afterAllComplete;
        return this;
    }
}
