/*
 * Feeds 3D body-slim detection data into a native interface. updateBodySlim3DData sets the image
 * size and maps the named body part to a slot index. For each core-data entry it picks the person
 * with the largest box and flattens that person's matrices, vertices and direction into float
 * arrays for the native calls.
 */
package com.renvozo.core.mbccore.ProcessTool.detect.DataHelper;

import com.renvozo.core.mbccore.ProcessTool.CustomHelper.CustomDetectData.MBC3DBodySlimData;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelBodySlim3DDataInterfaceJNI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MBC3DBodySlimDataHelper {

	/**
	 * Flattens row by row: {{1,2},{3}} becomes [1,2,3], and rows may differ in length.
	 */
	private static List<Float> convertLinearArray(float[][] array) {
		List<Float> list = new ArrayList<>();
		for (int i = 0; i < array.length; i++) {
			for (int j = 0; j < array[i].length; j++) {
				list.add(array[i][j]);
			}
		}
		return list;
	}

	// 身体部位名称到3D瘦身数据索引的映射
	private static final HashMap<String, Integer> kBodyPartMap = new HashMap<String, Integer>(){
		{
			put("buttock", 0);
			put("back", 2);
			put("belly", 1);
		}
	};

	/**
	 * Area is |bbox[3]-bbox[1]| * |bbox[2]-bbox[0]|, so corner order does not matter:
	 * [10,20,40,60] gives 40*30=1200. Boxes not of length 4 are skipped, and null is returned when
	 * none is valid or every area is zero.
	 */
	private static MBC3DBodySlimData.Person getMaxPerson(MBC3DBodySlimData.Person[] persons) {
		float maxArea = 0f;
		MBC3DBodySlimData.Person maxPerson = null;
		for (MBC3DBodySlimData.Person person : persons) {
			if (person.bbox == null || person.bbox.length != 4) {
				continue;
			}
			float area = Math.abs(person.bbox[3] - person.bbox[1]) * Math.abs(person.bbox[2] - person.bbox[0]);
			if (area > maxArea) {
				maxPerson = person;
				maxArea = area;
			}
		}
		return maxPerson;
	}

	private static float[] listToArray(List<Float> list) {
		float[] array = new float[list.size()];
		for (int i = 0; i < list.size(); i++) {
			array[i] = list.get(i);
		}
		return array;
	}

	public static void updateBodySlim3DData(ARKernelBodySlim3DDataInterfaceJNI instance, MBC3DBodySlimData.Data bodySlim3DData) {
		// The size is set only when exactly two values are given.
		if (bodySlim3DData.resolution_ratio != null && bodySlim3DData.resolution_ratio.length == 2) {
			instance.SetWidthAndHeight(bodySlim3DData.resolution_ratio[0], bodySlim3DData.resolution_ratio[1]);
		}
		if (bodySlim3DData.core_data == null || bodySlim3DData.core_data.isEmpty()) {
			return;
		}

		// A missing or unknown body part skips all core data, though the width and height above
		// were already applied.
		if (bodySlim3DData.body_part == null || !kBodyPartMap.containsKey(bodySlim3DData.body_part)) {
			return;
		}

		int idx = kBodyPartMap.get(bodySlim3DData.body_part);
		// Every entry writes to the same slot idx, so with several entries the last one processed
		// wins.
		for (MBC3DBodySlimData.CoreData coreData : bodySlim3DData.core_data.values()) {
			if (coreData.haveBody <= 0) {
				continue;
			}
			MBC3DBodySlimData.Person maxPerson = getMaxPerson(coreData.persons);

			// 没取到最大Person后的处理
			if (maxPerson == null) {
				// A count of 0 clears the slot when no person has a usable box.
				instance.SetBodySlim3DCount(idx, 0);
				continue;
			}
			instance.SetBodySlim3DCount(idx, 1);
			instance.SetBodySlim3DData(idx, 0, listToArray(convertLinearArray(maxPerson.extrinsic_matrix)), listToArray(convertLinearArray(maxPerson.intrinsic_matrix)),
					listToArray(convertLinearArray(maxPerson.vertices)), listToArray(convertLinearArray(maxPerson.direction)));
		}
	}
}
