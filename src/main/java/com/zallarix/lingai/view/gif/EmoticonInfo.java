package com.zallarix.lingai.view.gif;

/**
 * Holds only fields: index starts at -1, count at 0, and ready is false.
 */
class EmoticonInfo {
	int index = -1;
	int count = 0;
	boolean ready = false;
}
