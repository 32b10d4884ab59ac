/*
 * Carries the inputs for batched work: an ExecutorService, the full request list, a batch size,
 * and a function that maps one sub-list of REQUEST to a list of RESPONSE. It only stores these
 * values behind chaining setters, and the splitting and running are left to whatever reads them.
 */
package com.neusoft.bsh.boot.common.model.concurrence;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.Function;

public class SeparateTaskDto<REQUEST, RESPONSE> {

    /** 多线程并发运行线程池 */
    private ExecutorService executorService;

    /** 需要分割的参数列表 */
    private List<REQUEST> paramList;

    /** 每份的大小 */
    private int batchSize;

    /** 方法 */
    private Function<List<REQUEST>, List<RESPONSE>> function;

    //------------------------------------------------------------------------------

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public List<REQUEST> getParamList() {
        return paramList;
    }

    public int getBatchSize() {
        // batchSize is a primitive int, so it reads 0 until setBatchSize is called, and the setter
        // takes any value, including zero or a negative number.
        return batchSize;
    }

    public Function<List<REQUEST>, List<RESPONSE>> getFunction() {
        return function;
    }

    public SeparateTaskDto<REQUEST, RESPONSE> setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
        return this;
    }

    public SeparateTaskDto<REQUEST, RESPONSE> setParamList(List<REQUEST> paramList) {
        this.paramList = paramList;
        return this;
    }

    public SeparateTaskDto<REQUEST, RESPONSE> setBatchSize(int batchSize) {
        this.batchSize = batchSize;
        return this;
    }

    public SeparateTaskDto<REQUEST, RESPONSE> setFunction(Function<List<REQUEST>, List<RESPONSE>> function) {
        this.function = function;
        return this;
    }
}
