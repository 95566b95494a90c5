/*
 * Report kinds, each with an int code that does not match its ordinal.
 */
package com.zallarix.lingai.calendar;

public enum ReportType {
    reoprt_1(1),
    reoprt_2(3),
    reoprt_3(4),
    reoprt_4(0),
    reoprt_5(2),
    reoprt_6(-1);
    private  int value;
    ReportType(int val) { this.value = val; }
    public int getValue() { return value; }
}
