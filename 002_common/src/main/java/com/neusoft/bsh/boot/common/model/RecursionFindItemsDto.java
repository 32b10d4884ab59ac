/*
 * Bundles the inputs for walking a parent-child hierarchy held in a flat list: the full list, a
 * starting item, functions that read an item's id and parent id, a filter, a conversion to the
 * result type R and a key for dropping duplicate results. It only stores these values, and setters
 * return this so it can be built in one chain. Every field starts null, and the class neither
 * extends AbstractBean nor implements Serializable.
 */
package com.neusoft.bsh.boot.common.model;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * 递归查找条件
 *
 */
public class RecursionFindItemsDto<T, R> {
    /**
     * 查询所有数据
     */
    private List<T> allList;
    /**
     * 数据初始值
     * 如在父节点递归时 为某个父节点
     * 在子节点递归时 为某个子节点的所有子孙节点
     */
    private T item;
    /**
     * 用于获取id的方法
     */
    private Function<T, Object> idFunction;
    /**
     * 用于获取父节点id的方法
     */
    private Function<T, Object> parentIdFunction;
    /**
     * 过滤方法，对数据allList进行过滤
     */
    private Predicate<T> predicate;
    /**
     * 数据转换
     */
    private Function<T, R> convert;


    /**
     * 根据指定字段去重
     * 如 (s) -> s.status , distinct()
     * s.status 相同的对象去重
     */
    private Function<R, Object> duplicateKeyFunction;

    public List<T> getAllList() {
        return allList;
    }

    public T getItem() {
        return item;
    }

    public Function<T, Object> getIdFunction() {
        return idFunction;
    }

    public Function<T, Object> getParentIdFunction() {
        return parentIdFunction;
    }

    public Predicate<T> getPredicate() {
        return predicate;
    }

    /**
     * Returns null unless set; RecursionFindItemsMiniDto overrides this so it defaults to
     * identity.
     */
    public Function<T, R> getConvert() {
        return convert;
    }

    public Function<R, Object> getDuplicateKeyFunction() {
        return duplicateKeyFunction;
    }

    public RecursionFindItemsDto<T, R> setAllList(List<T> allList) {
        this.allList = allList;
        return this;
    }

    public RecursionFindItemsDto<T, R> setItem(T item) {
        this.item = item;
        return this;
    }

    /**
     * Both functions return Object; a Long 1 and an Integer 1 are not equal under equals, so both
     * should yield the same boxed type.
     */
    public RecursionFindItemsDto<T, R> setIdFunction(Function<T, Object> idFunction) {
        this.idFunction = idFunction;
        return this;
    }

    public RecursionFindItemsDto<T, R> setParentIdFunction(Function<T, Object> parentIdFunction) {
        this.parentIdFunction = parentIdFunction;
        return this;
    }

    public RecursionFindItemsDto<T, R> setPredicate(Predicate<T> predicate) {
        this.predicate = predicate;
        return this;
    }

    public RecursionFindItemsDto<T, R> setConvert(Function<T, R> convert) {
        this.convert = convert;
        return this;
    }

    public RecursionFindItemsDto<T, R> setDuplicateKeyFunction(Function<R, Object> duplicateKeyFunction) {
        this.duplicateKeyFunction = duplicateKeyFunction;
        return this;
    }
}
