package com.zallarix.lib.http.task;

import com.zallarix.lib.task.flag.FlagTaskListenerAdapter;

/**
 * Empty base that only marks listener adapters for HTTP tasks.
 */
public abstract class BaseHttpTask extends FlagTaskListenerAdapter {

}
