/*
 * Holds the emoticon tables as parallel arrays: the name at index i maps to the resource at index
 * i in the matching id array. matchSlashCode runs match over the small, gender-1 and type-1 big
 * tables and keeps the longest code that the text starts with. slashCodeToId accepts only a match
 * that covers the whole code. The display helpers parse text into an EmoticonString and size it
 * either by the given height or by the view's text size. deleteLast removes a whole emoticon span
 * when one ends at the cursor.
 */
package com.zallarix.lingai.view.gif;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.lingai.R;

/**
 * The emoticon tables and the text helpers. Small emoticons are animated GIFs written "/name" (a
 * trailing "_" picks the gender-1 table), big ones are sent alone as a message ("/name" for type
 * 1, the bare name for types 2 and 3), simple ones are still images written "[name]".
 */
public class EmoticonHelper {

	/**
	 * Must stay the same length and order as smallIds.
	 */
	public static final String[] smallNames = {
			"微笑", "大笑", "害羞", "大哭", "生气",
			"惊讶", "可爱", "得意", "睡觉", "酷",
			"亲亲", "色", "疑问", "再见", "晕",
			"流汗", "鼓掌", "偷笑", "委屈", "调皮",
	};
	public static final int[] smallIds = {
			R.raw.emoticon_small01, R.raw.emoticon_small02, R.raw.emoticon_small03, R.raw.emoticon_small04,
			R.raw.emoticon_small05, R.raw.emoticon_small06, R.raw.emoticon_small07, R.raw.emoticon_small08,
			R.raw.emoticon_small09, R.raw.emoticon_small10, R.raw.emoticon_small11, R.raw.emoticon_small12,
			R.raw.emoticon_small13, R.raw.emoticon_small14, R.raw.emoticon_small15, R.raw.emoticon_small16,
			R.raw.emoticon_small17, R.raw.emoticon_small18, R.raw.emoticon_small19, R.raw.emoticon_small20,
	};
	/**
	 * The same array as smallIds, so a code with "_" gives the same id as the plain code.
	 */
	public static final int[] smallIdsForGenderOne = smallIds;

	/**
	 * Must stay the same length and order as simpleIds. The brackets are part of each name.
	 */
	public static final String[] simpleNames = {
			"[微笑]", "[大笑]", "[害羞]", "[大哭]", "[生气]",
			"[惊讶]", "[可爱]", "[得意]", "[睡觉]", "[酷]",
			"[亲亲]", "[色]", "[疑问]", "[再见]", "[晕]",
			"[流汗]", "[鼓掌]", "[偷笑]", "[委屈]", "[调皮]",
	};
	public static final int[] simpleIds = {
			R.drawable.emoticon_simple01, R.drawable.emoticon_simple02, R.drawable.emoticon_simple03, R.drawable.emoticon_simple04,
			R.drawable.emoticon_simple05, R.drawable.emoticon_simple06, R.drawable.emoticon_simple07, R.drawable.emoticon_simple08,
			R.drawable.emoticon_simple09, R.drawable.emoticon_simple10, R.drawable.emoticon_simple11, R.drawable.emoticon_simple12,
			R.drawable.emoticon_simple13, R.drawable.emoticon_simple14, R.drawable.emoticon_simple15, R.drawable.emoticon_simple16,
			R.drawable.emoticon_simple17, R.drawable.emoticon_simple18, R.drawable.emoticon_simple19, R.drawable.emoticon_simple20,
	};
	/**
	 * Aliases of the simple tables.
	 */
	public static final String[] simpleNamesType1 = simpleNames;
	public static final int[] simpleIdsType1 = simpleIds;

	/**
	 * Each big table must stay the same length and order as its id array.
	 */
	public static final String[] bigNamesType1 = { "b1_01", "b1_02", "b1_03", "b1_04", "b1_05", "b1_06", "b1_07", "b1_08" };
	public static final int[] bigIdsType1 = {
			R.raw.emoticon_big1_01, R.raw.emoticon_big1_02, R.raw.emoticon_big1_03, R.raw.emoticon_big1_04,
			R.raw.emoticon_big1_05, R.raw.emoticon_big1_06, R.raw.emoticon_big1_07, R.raw.emoticon_big1_08,
	};
	public static final String[] bigNamesType2 = { "b2_01", "b2_02", "b2_03", "b2_04", "b2_05", "b2_06", "b2_07", "b2_08" };
	public static final int[] bigIdsType2 = {
			R.raw.emoticon_big2_01, R.raw.emoticon_big2_02, R.raw.emoticon_big2_03, R.raw.emoticon_big2_04,
			R.raw.emoticon_big2_05, R.raw.emoticon_big2_06, R.raw.emoticon_big2_07, R.raw.emoticon_big2_08,
	};
	public static final String[] bigNamesType3 = { "b3_01", "b3_02", "b3_03", "b3_04", "b3_05", "b3_06", "b3_07", "b3_08" };
	public static final int[] bigIdsType3 = {
			R.raw.emoticon_big3_01, R.raw.emoticon_big3_02, R.raw.emoticon_big3_03, R.raw.emoticon_big3_04,
			R.raw.emoticon_big3_05, R.raw.emoticon_big3_06, R.raw.emoticon_big3_07, R.raw.emoticon_big3_08,
	};

	/** The code found at the start of a text, and its emoticon's id (-1 for none). */
	public static class ParseResult {
		/**
		 * id starts at -1 and code at "", so any real match is longer and replaces them, and no
		 * match leaves -1.
		 */
		public int id = -1;
		public String code = "";
	}

	/** The longest small or type-1 big code that the text (after its "/") starts with. */
	public static ParseResult matchSlashCode(String s, int size) {
		ParseResult result = new ParseResult();
		// A later pass replaces a match only with a strictly longer code. For "微笑_x", the plain
		// pass sets "微笑" (2 chars), then the "_" pass takes "微笑_" (3 chars) and its id.
		match(result, s, smallNames, smallIds, "");
		match(result, s, smallNames, smallIdsForGenderOne, "_");
		match(result, s, bigNamesType1, bigIdsType1, "");
		return result;
	}

	private static void match(ParseResult result, String s, String[] names, int[] ids, String suffix) {
		for (int i = 0; i < names.length; i++) {
			String code = names[i] + suffix;
			// Strictly longer, so between equal-length codes the first one found across all passes
			// wins.
			if (s.startsWith(code) && code.length() > result.code.length()) {
				result.code = code;
				result.id = ids[i];
			}
		}
	}

	/** The id of a whole "/" code (without its "/"), or -1. */
	public static int slashCodeToId(String code) {
		ParseResult result = matchSlashCode(code, 0);
		// The match must cover the whole input. "微笑x" matches "微笑", but the codes are not equal,
		// so the result is -1.
		return result.code.equals(code) ? result.id : -1;
	}

	/** The id of a "[name]" code, or -1. */
	public static int bracketCodeToId(String code) {
		// Exact comparison, so the input must include both brackets. "微笑" alone gives -1.
		for (int i = 0; i < simpleNames.length; i++) {
			if (simpleNames[i].equals(code)) {
				return simpleIds[i];
			}
		}
		return -1;
	}

	/**
	 * Alias of bracketCodeToId.
	 */
	public static int findBracketId(String code) {
		return bracketCodeToId(code);
	}

	/** Shows text with its emoticons; size is their height in px, -1 for the view's text size. */
	public static void setEmoticonText(Context context, TextView view, String text, int size) {
		EmoticonString string = EmoticonString.parseAll(context, text, size);
		// An EmoticonTextView takes the string as it is. A plain TextView needs a size set first.
		if (view instanceof EmoticonTextView) {
			((EmoticonTextView) view).setEmoticonString(string);
		} else {
			// A size of 0 or below, including -1, falls back to the view's text size rounded up.
			// For example, 15.3 px gives 16.
			string.setSize(size > 0 ? size : (int) Math.ceil(view.getTextSize()));
			view.setText(string);
		}
	}

	/**
	 * Alias of setEmoticonText.
	 */
	public static void applyEmoticons(Context context, TextView view, String text, int size) {
		setEmoticonText(context, view, text, size);
	}

	public static void displayEmoticons(Context context, EmoticonTextView view, String text, int size) {
		setEmoticonText(context, view, text, size);
	}

	/** A code as text to insert into an input, drawn as its emoticon. */
	public static SpannableString toSpannable(Context context, String code) {
		EmoticonString string = EmoticonString.parseAll(context, code, 0);
		// Emoticons placed in an input are always 20 dp, converted to pixels by density. For
		// example, density 3.0 gives 60 px.
		string.setSize((int) (20 * context.getResources().getDisplayMetrics().density));
		return string;
	}

	public static SpannableString toSpannable(Context context, String code, int gender) {
		return toSpannable(context, code);
	}

	/** Deletes the emoticon or the character before the cursor. */
	public static void deleteLast(EditText editText) {
		// The selection start is used as the cursor. At position 0, or with no selection (-1),
		// nothing is deleted.
		int end = editText.getSelectionStart();
		if (end <= 0) {
			return;
		}
		Editable text = editText.getText();
		int start = end - 1;
		// When an emoticon span ends exactly at the cursor, the deletion widens to the start of
		// the span. For example, "[微笑]" is 4 characters and goes in one press.
		for (EmoticonSpan span : text.getSpans(end, end, EmoticonSpan.class)) {
			if (text.getSpanEnd(span) == end) {
				start = text.getSpanStart(span);
			}
		}
		text.delete(start, end);
	}
}
