/*
 * Three themes, each holding three colours that setColor sets to a single value. The fields are
 * public and mutable, so every user of a constant sees the same values.
 */
package com.zallarix.lingai.view.skin;

/**
 * The app's colour themes; each colour is set at start from the resources (LingAiApplication).
 */
public enum Skin {
	BLUE, PINK, GREEN;

	public int backgroundColor;
	public int themeColor;
	public int mainColor;

	public void setColor(int color) {
		backgroundColor = themeColor = mainColor = color;
	}
}
