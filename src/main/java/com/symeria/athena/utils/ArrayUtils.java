/*
 * Converts between List<Float> and float[], returning an empty result for null or empty input.
 */
package com.symeria.athena.utils;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtils {

	public static float[] toArray(List<Float> list) {
		if (list == null || list.size() == 0) return new float[] {};

		float array[] = new float[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// Unboxing throws NullPointerException if the list holds a null element.
			array[i] = list.get(i);
		}
		return array;
	}

	public static List<Float> fromArray(float[] array) {
		if (array == null || array.length == 0) return new ArrayList<>();
		List<Float> list = new ArrayList<>(array.length);
		for (float value : array) {
			list.add(value);
		}
		return list;
	}

}
