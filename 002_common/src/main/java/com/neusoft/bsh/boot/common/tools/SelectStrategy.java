package com.neusoft.bsh.boot.common.tools;

/**
 * Implementations return an index from 0 to size - 1 into the caller's service list.
 */
public interface SelectStrategy {

    /**
     * 根据当前服务列表大小决定调用服务。
     *
     * @param size 服务数量
     * @return 实际调用服务索引
     */
    int select(int size);
}
