/*
 * Reports whether an upload interval is in force and how long it is, in ms.
 */
package sdk.common;

/**
 * Where an upload interval comes from (the server's answer).
 */
public interface IntervalProvider {

	boolean isActive();

	long getIntervalMs();
}
