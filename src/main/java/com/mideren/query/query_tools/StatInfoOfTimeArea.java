package com.mideren.query.query_tools;

/**
 * Statistics of the samples in one time area: greatest and least value, sum and count.
 */
public class StatInfoOfTimeArea {
	/**
	 * max and min start at 0.0, so the first sample must set them directly.
	 */
	private double max;
	private double min;
	private double sum;
	private int totalCount;

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public double getSum() {
		return sum;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}

	/**
	 * Does not raise totalCount; the caller counts. The mean is sum / totalCount, e.g. 7.5 / 3 =
	 * 2.5.
	 */
	public void addSum(double value) {
		this.sum += value;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
