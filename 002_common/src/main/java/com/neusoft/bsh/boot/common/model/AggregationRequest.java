/*
 * Describes an aggregation over one field, where count, avg, sum, min and max each hold an
 * optional SubAggregation that names a field and an alias. Setters return this, so a request can
 * be built in one chained expression, and the JSON toString comes from AbstractBean.
 */
package com.neusoft.bsh.boot.common.model;

public class AggregationRequest extends AbstractBean {

	/**
	 计算指标的字段
	 */
	private String aggregationField;
	/**
	 计算次数
	 */
	private SubAggregation count;

	/**
	 * Each sub-aggregation stays null until set, and nothing here requires any of them to be
	 * present.
	 */
	private SubAggregation avg;

	private SubAggregation sum;

	private SubAggregation min;

	private SubAggregation max;

	public String getAggregationField() {
		return aggregationField;
	}

	public SubAggregation getCount() {
		return count;
	}

	public SubAggregation getAvg() {
		return avg;
	}

	public SubAggregation getSum() {
		return sum;
	}

	public SubAggregation getMin() {
		return min;
	}

	public SubAggregation getMax() {
		return max;
	}

	public AggregationRequest setAggregationField(String aggregationField) {
		this.aggregationField = aggregationField;
		return this;
	}

	public AggregationRequest setCount(SubAggregation count) {
		this.count = count;
		return this;
	}

	public AggregationRequest setAvg(SubAggregation avg) {
		this.avg = avg;
		return this;
	}

	public AggregationRequest setSum(SubAggregation sum) {
		this.sum = sum;
		return this;
	}

	public AggregationRequest setMin(SubAggregation min) {
		this.min = min;
		return this;
	}

	public AggregationRequest setMax(SubAggregation max) {
		this.max = max;
		return this;
	}

	/**
	 * Pairs a source field with an output alias; both stay null unless set, and neither is checked
	 * here.
	 */
	public static class SubAggregation extends AbstractBean {
		private String field;
		private String alias;

		public String getField() {
			return field;
		}

		public String getAlias() {
			return alias;
		}

		public SubAggregation setField(String field) {
			this.field = field;
			return this;
		}

		public SubAggregation setAlias(String alias) {
			this.alias = alias;
			return this;
		}
	}
}
