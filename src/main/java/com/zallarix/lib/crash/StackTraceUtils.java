/*
 * Renders a throwable, then each of its causes in turn, into one string.
 */
package com.zallarix.lib.crash;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceUtils {
	
	public static String getStackTraceString(Throwable tr) {
	    StringWriter sw = new StringWriter();
	    PrintWriter pw = new PrintWriter(sw);
	    printStackTraceTo(tr, pw);
	    return sw.toString();
	}
    
	/**
	 * Recursion stops at a null cause. printStackTrace already prints Caused by sections, so each
	 * cause appears again here as its own trace.
	 */
	public static void printStackTraceTo(Throwable tr, PrintWriter out) {
	    if (tr == null) {
	        return;
	    }
	    tr.printStackTrace(out);
	    printStackTraceTo(tr.getCause(), out);
	}
}
