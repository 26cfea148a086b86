package com.brarazo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class FirstTest {

	/**
	 * getAverage returns the mean of the Integers (0 for none).
	 */
	@Test
	public void getAverageIsTheSumOverTheCount() {
		Average average = new First();
		assertEquals(20, average.getAverage(Arrays.asList(10, 20, 30)));
		assertEquals(0, average.getAverage(Collections.emptyList()));
	}

	@Test(expected = ClassCastException.class)
	public void getAverageRejectsOtherElements() {
		new First().getAverage(Arrays.asList("1"));
	}

}
