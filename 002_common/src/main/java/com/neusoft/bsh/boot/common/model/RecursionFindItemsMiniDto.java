/*
 * Variant whose result type is T itself and whose convert defaults to Function.identity(). It
 * shadows the parent's private convert field and overrides both accessors, so the parent's field
 * stays null.
 */
package com.neusoft.bsh.boot.common.model;

import java.util.function.Function;

/**
 * 递归查找条件-精简版
 * convert 有默认值
 *
 */
public class RecursionFindItemsMiniDto<T> extends RecursionFindItemsDto<T, T> {
    /**
     * 数据转换，默认转换方法
     * 如果有数据转换的需求，不要用这个
     */
    private Function<T, T> convert = Function.identity();

    @Override
    public Function<T, T> getConvert() {
        return convert;
    }

    @Override
    public RecursionFindItemsMiniDto<T> setConvert(Function<T, T> convert) {
        this.convert = convert;
        return this;
    }
}
