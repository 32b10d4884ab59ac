/*
 * Bundles the inputs for building a tree from a flat list: the list, the parent id that marks
 * roots, the name of the field that holds children, id and parent-id functions, a filter, an
 * optional conversion to R and a callback run after each conversion. It only holds these values,
 * and setters return this for chaining.
 */
package com.neusoft.bsh.boot.common.model;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * 递归生成树形结构
 *
 */
public class RecursionToTreeDto<T, R> {
	/**
	 * 所有数据
	 */
	private List<T> allList;
	/**
	 * 根节点的父id值
	 */
	private Object rootParentId = 0L;
	/**
	 * 子节点在实体中存储的字段名
	 */
	private String childrenFieldName = "children";
	/**
	 * 主键字段方法
	 */
	private Function<T, Object> idFunction;
	/**
	 * 父id字段方法
	 */
	private Function<T, Object> parentIdFunction;

	/**
	 * 过滤方法
	 */
	private Predicate<T> predicate;
	/**
	 * 数据转换方法-可为null
	 */
	private Function<T, R> convert;
	/**
	 * 在数据转换后的操作
	 */
	private BiConsumer<T, R> onAfterEachTransform;

	public List<T> getAllList() {
		return allList;
	}

	/**
	 * Defaults to the Long 0; an Integer 0 or a String "0" is not equal to it under equals, so set
	 * a value of the same type the parent-id function returns.
	 */
	public Object getRootParentId() {
		return rootParentId;
	}

	/**
	 * Defaults to "children"; it is held as a field name rather than a function, so it has to
	 * match the name of the field on the entity that stores child nodes.
	 */
	public String getChildrenFieldName() {
		return childrenFieldName;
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
	 * May be null, as its field comment allows; nothing here supplies a default conversion.
	 */
	public Function<T, R> getConvert() {
		return convert;
	}

	/**
	 * Receives the source item together with its converted result; null unless set.
	 */
	public BiConsumer<T, R> getOnAfterEachTransform() {
		return onAfterEachTransform;
	}

	public RecursionToTreeDto<T, R> setAllList(List<T> allList) {
		this.allList = allList;
		return this;
	}

	public RecursionToTreeDto<T, R> setRootParentId(Object rootParentId) {
		this.rootParentId = rootParentId;
		return this;
	}

	public RecursionToTreeDto<T, R> setChildrenFieldName(String childrenFieldName) {
		this.childrenFieldName = childrenFieldName;
		return this;
	}

	public RecursionToTreeDto<T, R> setIdFunction(Function<T, Object> idFunction) {
		this.idFunction = idFunction;
		return this;
	}

	public RecursionToTreeDto<T, R> setParentIdFunction(Function<T, Object> parentIdFunction) {
		this.parentIdFunction = parentIdFunction;
		return this;
	}

	public RecursionToTreeDto<T, R> setPredicate(Predicate<T> predicate) {
		this.predicate = predicate;
		return this;
	}

	public RecursionToTreeDto<T, R> setConvert(Function<T, R> convert) {
		this.convert = convert;
		return this;
	}

	public RecursionToTreeDto<T, R> setOnAfterEachTransform(BiConsumer<T, R> onAfterEachTransform) {
		this.onAfterEachTransform = onAfterEachTransform;
		return this;
	}
}
