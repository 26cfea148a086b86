package com.selbetor.ecgequipment.util;

import android.content.Context;

import com.selbetor.shared.datamodel.ResultPassHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the data files shipped in assets.
 */
public class FileUtils {

	/**
	 * assets/warn_level.txt holds one line a diagnosis result: result, level (一/二/三) and advice,
	 * separated by tabs.
	 */
	private static final String WARN_LEVEL_FILE = "warn_level.txt";

	/**
	 * The level (name) and advice (value) for a diagnosis result, or null when the file lacks it.
	 */
	public static ResultPassHelper obtainWarnLevelMap(Context context, String result) {
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(context.getAssets().open(WARN_LEVEL_FILE), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] parts = line.split("\t");
					if (parts.length == 3 && parts[0].equals(result)) {
						ResultPassHelper rph = new ResultPassHelper();
						rph.setName(parts[1]);
						rph.setValue(parts[2]);
						return rph;
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
