/*
 * Holds one group's aggregation result: a key of any type plus count, average, sum, minimum and
 * maximum. The numeric fields are primitives, so a value that was never set reads as 0 or 0.0,
 * which cannot be told apart from a real zero.
 */
package com.neusoft.bsh.boot.common.model;

public class AggregationResponse extends AbstractBean {
	/**
	 聚合名称（聚合函数执行的对应的每一行同一个）
	 */
	private Object key;
	/**
	 计算次数
	 */
	private long countValue;

	/**
	 * Average, sum and the extremes are doubles while the count is a long, so integer sums and
	 * extremes are held as doubles.
	 */
	private double avgValue;

	private double sumValue;

	private double minValue;

	private double maxValue;

	public Object getKey() {
		return key;
	}

	public long getCountValue() {
		return countValue;
	}

	public double getAvgValue() {
		return avgValue;
	}

	public double getSumValue() {
		return sumValue;
	}

	public double getMinValue() {
		return minValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public AggregationResponse setKey(Object key) {
		this.key = key;
		return this;
	}

	public AggregationResponse setCountValue(long countValue) {
		this.countValue = countValue;
		return this;
	}

	public AggregationResponse setAvgValue(double avgValue) {
		this.avgValue = avgValue;
		return this;
	}

	public AggregationResponse setSumValue(double sumValue) {
		this.sumValue = sumValue;
		return this;
	}

	public AggregationResponse setMinValue(double minValue) {
		this.minValue = minValue;
		return this;
	}

	public AggregationResponse setMaxValue(double maxValue) {
		this.maxValue = maxValue;
		return this;
	}
}
