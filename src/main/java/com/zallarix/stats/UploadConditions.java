/*
 * Provides building blocks for deciding when an upload may run. Each condition reports
 * isAvailable, meaning whether it applies at all, and shouldRun, which receives the previous
 * condition's result. Most conditions ignore that input and compare the time since the
 * SessionState's lastTimeMs with a fixed, clamped or provider-supplied interval. isOkCode
 * separately classifies result codes.
 */
package com.zallarix.stats;

import android.content.Context;

import sdk.common.DeviceUtil;
import sdk.common.IntervalProvider;
import sdk.common.SessionState;

public class UploadConditions {

	/**
	 * Codes 0 to 6 and 8 count as success; 7 and every other value, including negatives, do not.
	 */
	public static boolean isOkCode(int code) {
		switch (code) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 8:
			return true;

		default:
			return false;
		}
	}

	/**
	 * Default condition that is always available and always satisfied, so subclasses override only
	 * the half they change.
	 */
	public static class BaseCondition {

		/**
		 * 检查条件是否可用
		 */
		public boolean isAvailable() {
			return true;
		}

		/**
		 * 是否满足条件
		 */
		public boolean shouldRun(boolean preResult) {
			return true;
		}
	}

	/**
	 * 直接传递上一条件的状态
	 * 
	 */
	public static class PassThroughCondition extends BaseCondition {

		@Override
		public boolean shouldRun(boolean preResult) {
			return preResult;
		}
	}

	/**
	 * 间隔指定时间
	 * 
	 */
	public static class IntervalCondition extends BaseCondition {

		/**
		 * 运行间隔时长
		 */
		private long intervalMs;

		/**
		 * 创建时间
		 */
		private long startTimeMs = 0;
		
		/**
		 * 
		 * @param intervalMs 间隔多少毫秒
		 */
		public IntervalCondition(int intervalMs) {
			this.intervalMs = intervalMs;
			// The clock starts at construction, so the condition is available for the first
			// intervalMs and ready afterwards, and the two methods are exact complements. Example:
			// built with 60000, isAvailable is true at 59 s and shouldRun is true at 60 s.
			startTimeMs = System.currentTimeMillis();
		}

		@Override
		public boolean isAvailable() {
			long currentTimeMs = System.currentTimeMillis();
			return currentTimeMs - startTimeMs < intervalMs;
		}

		@Override
		public boolean shouldRun(boolean preResult) {
			long currentTimeMs = System.currentTimeMillis();
			return currentTimeMs - startTimeMs >= intervalMs;
		}
	}
	
	/**
	 * 有限制的间隔时间
	 * 
	 */
	public static class ClampedIntervalCondition extends BaseCondition {

		/**
		 * 上一次运行时间
		 */
		private SessionState session;

		/**
		 * 间隔多少毫秒，最小值与最大值之间
		 */
		private long intervalMs;

		/**
		 * 最小设置间隔
		 */
		private static long minIntervalMs = 90 * 1000;
		/**
		 * 最大设置间隔
		 */
		private static long maxIntervalMs = 24 * 60 * 60 * 1000;

		/**
		 * 
		 * @param session
		 *            记录上次运行时间
		 * @param intervalMs
		 *            记录时间间隔
		 */
		public ClampedIntervalCondition(SessionState session, long intervalMs) {
			this.session = session;
			this.setIntervalMs(intervalMs);
		}

		/**
		 * 设置间隔时长, 超出范围时使用最小间隔
		 */
		public void setIntervalMs(long intervalMs) {
			// Out-of-range values fall back to the minimum, not the nearest bound: 30000 and 48
			// hours both become 90000, while 3600000 is kept.
			if (intervalMs < minIntervalMs || intervalMs > maxIntervalMs) {
				this.intervalMs = minIntervalMs;
			} else {
				this.intervalMs = intervalMs;
			}
		}

		@Override
		public boolean shouldRun(boolean preResult) {
			long currentTimeMs = System.currentTimeMillis();
			// lastTimeMs is read on every call, so updating the shared SessionState restarts the
			// wait.
			long timeframe = currentTimeMs - session.lastTimeMs; //时间距离
			return timeframe >= intervalMs;
		}
	}

	/**
	 * 由提供者决定的间隔时间
	 * 
	 */
	public static class ServerIntervalCondition extends BaseCondition {

		/**
		 * 上次运行时间
		 */
		private SessionState session;

		/**
		 * 间隔时间提供者
		 */
		private IntervalProvider intervalProvider;

		/**
		 * 
		 * @param session
		 *            上次运行状态
		 * @param intervalProvider
		 *            间隔时间
		 */
		public ServerIntervalCondition(SessionState session,
				IntervalProvider intervalProvider) {
			this.session = session;
			this.intervalProvider = intervalProvider;
		}

		@Override
		public boolean isAvailable() {
			return intervalProvider.isActive();
		}

		@Override
		public boolean shouldRun(boolean preResult) {
			long currentTimeMs = System.currentTimeMillis();

			// The interval is fetched from the provider on each call, so a changed value takes
			// effect at once.
			long intervalMs = intervalProvider.getIntervalMs();

			return (currentTimeMs - session.lastTimeMs) >= intervalMs;
		}
	}

	public static class NetworkCondition extends BaseCondition {

		private Context context = null;

		public NetworkCondition(Context context) {
			this.context = context;
		}

		@Override
		public boolean shouldRun(boolean preResult) {
			// Passes whenever DeviceUtil reports a network, regardless of elapsed time or the
			// previous result.
			return DeviceUtil.isNetworkAvailable(context);
		}
	}

	/**
	 * 间隔24小时
	 * 
	 */
	public static class DailyCondition extends BaseCondition {

		/**
		 * 上次运行状态
		 */
		private SessionState session;
		/**
		 * 间隔24小时
		 */
		private long dailyIntervalMs = 24 * 60 * 60 * 1000;

		public DailyCondition(SessionState session) {
			this.session = session;
		}

		@Override
		public boolean shouldRun(boolean preResult) {
			long currentTimeMs = System.currentTimeMillis();
			// Ready once a full day (86400000 ms) has passed since lastTimeMs; a lastTimeMs of 0
			// makes it ready at once.
			return (currentTimeMs - session.lastTimeMs) >= dailyIntervalMs;
		}
	}

	/**
	 * 间隔15秒
	 * 
	 */
	public static class FifteenSecondCondition extends BaseCondition {

		private SessionState session;
		//间隔毫秒 15秒钟
		private final long minIntervalMs = 15 * 1000;

		public FifteenSecondCondition(SessionState session) {
			this.session = session;
		}

		@Override
		public boolean shouldRun(boolean preResult) {
			long currentTimeMs = System.currentTimeMillis();
			return (currentTimeMs - session.lastTimeMs) >= minIntervalMs;
		}
	}

	/**
	 * 间隔3小时
	 * 
	 */
	public static class ThreeHourCondition extends BaseCondition {

		/**
		 * 上次运行状态
		 */
		private SessionState session;

		/**
		 * 间隔时间 3 hours
		 */
		private final long minIntervalMs = 3 * 60 * 60 * 1000;

		public ThreeHourCondition(SessionState session) {
			this.session = session;
		}

		@Override
		public boolean shouldRun(boolean preResult) {
			long currentTimeMs = System.currentTimeMillis(); //当前时间
			// The threshold is 10800000 ms, and the int product fits before it is widened to long.
			return (currentTimeMs - session.lastTimeMs) >= minIntervalMs;
		}
	}
	
	/**
	 * 总是返回true
	 * 
	 */
	public static class AlwaysTrueCondition extends BaseCondition {
		@Override
		public boolean shouldRun(boolean preResult) {
			// Unconditional pass, unlike PassThroughCondition, which echoes the previous result.
			return true;
		}
	}
}
