/*
 * A checked exception type that declares no fields or constructors of its own.
 */
package com.zallarix.lib.task;

public class TaskException extends Exception {

}
