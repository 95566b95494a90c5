/*
 * Turns raw text into a SpannableString carrying EmoticonSpan objects for emoticon codes. parse
 * handles a string that is a single code, and parseAll handles every code in a longer text, with
 * ids looked up through EmoticonHelper. In parseAll, codes starting with "/" become animated spans
 * and bracketed codes become static ones, while parse marks its span animated either way. All
 * spans of one string share its EmoticonInfo, so setSize rescales them together. Only animated
 * spans are recorded in spans, and spanCount reports that count to EmoticonTextView when it
 * decides whether to redraw.
 */
package com.zallarix.lingai.view.gif;

import android.content.Context;
import android.text.SpannableString;

import java.util.ArrayList;

public class EmoticonString extends SpannableString {
	ArrayList spans = new ArrayList();

	EmoticonInfo info = new EmoticonInfo();

	public static EmoticonString parse(Context context, String emoticon,
			int size) {
		if (emoticon == null)
			return null;

		EmoticonString result = null;

		int id = 0;

		int p = emoticon.indexOf("/");
		int q = emoticon.indexOf("[");
		// A "/" anywhere wins over a bracket, and the code is everything after the first "/". A
		// bracket code runs from "[" to the first "]" after it, inclusive.
		if (p >= 0) {
			String s = (String) emoticon.subSequence(p + 1, emoticon.length());
			id = EmoticonHelper.slashCodeToId(s);
		} else if (q >= 0) {
			int r = emoticon.indexOf("]", q);
			if (r < 0)
				return null;
			String s = (String) emoticon.subSequence(q, r + 1);
			id = EmoticonHelper.bracketCodeToId(s);
		} else {
			return null;
		}

		if (id <= 0)
			return null;

		result = new EmoticonString(emoticon);
		result.info.size = size;
		EmoticonSpan span = EmoticonSpan
				.create(context, id, result.info, true);

		// One span covers the whole input, so the entire string is shown as a single emoticon.
		result.addSpan(span, 0, emoticon.length());

		return result;
	}
	
	/**
	 * Runs the same lookup as parse and reports only whether it finds a positive id.
	 */
	public static boolean isEmoticon(String emoticon){
		if (emoticon == null)
			return false;

		int id = 0;

		int p = emoticon.indexOf("/");
		int q = emoticon.indexOf("[");
		if (p >= 0) {
			String s = (String) emoticon.subSequence(p + 1, emoticon.length());
			id = EmoticonHelper.slashCodeToId(s);
		} else if (q >= 0) {
			int r = emoticon.indexOf("]", q);
			if (r < 0)
				return false;
			String s = (String) emoticon.subSequence(q, r + 1);
			id = EmoticonHelper.bracketCodeToId(s);
		} else {
			return false;
		}

		if (id <= 0)
			return false;
		else
			return true;
	}

	public static EmoticonString parseAll(Context context, String emoticon,
			int size) {
		if (emoticon == null)
			return new EmoticonString("");

		EmoticonString result = new EmoticonString(emoticon);

		int slash = 0;
		int bracket = 0;
		int p = 0;
		
		// Each pass searches from p. Once a kind of marker is not found, its index stays negative
		// and it is never searched again, since a later start cannot find it either. The loop ends
		// through the return when neither marker remains.
		while(p >= 0){
			if(bracket >= 0)
				bracket = emoticon.indexOf("[", p);
			if(slash >= 0)
				slash = emoticon.indexOf("/", p);

			// 取位置靠前的一种表情：以"/"开头的为动画表情，以"["开头的为静态表情
			boolean animated;
			int start;
			if(bracket < 0){
				if(slash < 0)
					return result;
				animated = true;
				start = slash;
			}else if(slash < 0){
				animated = false;
				start = bracket;
			}else if(bracket > slash){
				animated = true;
				start = slash;
			}else{
				animated = false;
				start = bracket;
			}
			
			if(animated){
				String s = (String) emoticon.subSequence(start + 1, emoticon.length());
				EmoticonHelper.ParseResult pr = EmoticonHelper.matchSlashCode(s, size);
				// No code follows this "/", so skip one character and keep scanning.
				if(pr.id < 0){
					p = start + 1;
					continue;
				}
				// Scanning resumes after the matched code: a "/" at 4 followed by a 3-character
				// code gives a span from 4 to 8.
				p = pr.code.length() + start + 1;
				// Set on the shared info, so it applies to the animated loads of every span of
				// this string.
				result.info.inline = true;
				result.addSpan(EmoticonSpan.create(context, pr.id, result.info, animated), start, p);
				continue;
			}

			// Here bracket equals start. With "a[x]b", "[" at 1 and "]" at 3 give p = 4 and the
			// candidate "[x]".
			int q = emoticon.indexOf("]", bracket);
			if (q < 0) {
				p = start + 1;
				continue;
			}
			p = q + 1;
			String s = (String) emoticon.subSequence(start, p);
			int id = EmoticonHelper.findBracketId(s);
			if (id > 0) {
				result.addSpan(EmoticonSpan.create(context, id, result.info, animated), start, p);
				continue;
			}
			// For an unknown bracket code, scanning retries from just after the "[", so a later
			// "[" inside it can still match.
			p = start + 1;
		}

		return result;
	}

	public EmoticonString(String resource) {
		super(resource);
	}

	public int spanCount() {
		return spans.size();
	}

	public void setSize(int size) {
		this.info.size = size;
	}

	/**
	 * Only animated spans are counted; static ones are set on the text but not tracked.
	 */
	public void addSpan(EmoticonSpan span, int start, int end) {
		if (span.animated) {
			this.spans.add(span);
		}
		this.setSpan(span, start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
