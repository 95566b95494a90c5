package com.zallarix.lingai.view.gif;

/**
 * Holds only fields: index starts at -1, count at 0, and ready is false. size is the emoticons'
 * height in px and inline marks text with animated emoticons among other text; all spans of one
 * EmoticonString share them.
 */
class EmoticonInfo {
	int index = -1;
	int count = 0;
	boolean ready = false;
	int size;
	boolean inline;
}
