/*
 * Constants and helpers for the push client: timing and retry values, intent parameter names,
 * server result codes, the MQTT connect options, and URL building for the pull and push-info
 * endpoints. NETWORK picks the server set once, when the class loads, from the lingai.server
 * system property. getHost maps each network constant to a base URL that the URL methods join with
 * an action path. addHeader stamps a device User-Agent on outgoing HTTP requests.
 */
package com.zallarix.pushservice;

import android.os.Build;

import com.zallarix.pushservice.util.PushLog;

import org.apache.http.HttpRequest;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * Push的配置参数
 */
public class PushParameters {

    // 单位毫秒，每隔多久轮询HTTP服务上是否有新消息.
    public static final int INTERVAL_PULL_HTTP = 60 * 1000;

    //表示接口版本.
    public static final int VERSION = 5;
	
	// 连接时间超时时间
	public static final int TIME_OUT_CONNECTION = 15;
	// 检查服务是否正常运行的时间间隔(单位秒).
	public static final int INTERVAL_CHECK_SERVCIE_ALIVE = 120;
    public static final int INTERVAL_KEEP_ALIVE = 5 * 60;
    public static final String MQTT_CONNECTION_TYPE_SSL = "ssl";
    public static final String MQTT_CONNECTION_TYPE_TCP = "tcp";

    /**
     * 获取MQTT的连接参数
     *
     * @return
     */
    public static MqttConnectOptions getMqttConnectOptions() {
        // A non-clean session asks the broker to keep subscriptions and queued messages across
        // reconnects; the timeout is 15 seconds and the keep-alive is 300 seconds (5 * 60).
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(false);// 不清除session
        options.setConnectionTimeout(TIME_OUT_CONNECTION);// 超时时间
        options.setKeepAliveInterval(INTERVAL_KEEP_ALIVE);// 5分钟，心跳交互.
        return options;
    }

    public static final String PARAM_TOPIC_TO_PUBLISH = "TOPIC_TO_PUBLISH";
    public static final String PARAM_MESSAGE_TO_PUBLISH = "MESSAGE_TO_PUBLISH";
    public static final String PARAM_TOPIC_TO_SUBCRIBE = "TOPIC_TO_SCRIBE";
    public static final String PARAM_TOPIC_TO_UNSUBCRIBE = "TOPIC_TO_UNSCRIBE";
    public static final String PROTOCOL_PREFIX_MQTT = "mqtt";
    public static final String PROTOCOL_PREFIX_MQTTS = "mqtts";
    public static final String PROTOCOL_PREFIX_HTTP = "http";
    //轮询要用到的链接.
    public static final String ACTION_PULL = "/message?token=";
    //取推送服务的IP地址.
    public static final String ACTION_GET_PUSH_INFO = "/server?token=";
    //同一个推送网关的重试次数上限.
    public static final int LIMIT_RETRY_SAME_PUSH_SERVER = 5;    
    //服务器返回的code
    public static final int PUSH_INFO_CODE_NORMAL = 1000;
    public static final int PUSH_INFO_NO_DISTRIBUTION = 4000;
    public static final int PUSH_INFO_CODE_NO_CHANGED = 1001;
    public static final int PUSH_INFO_HAVE_CONNECTED = 1002;
    //		以下是快速重连的参数 单位毫秒
    public static final int ELAPSED_RECONNECT_FAST = 10 * 1000;
    public static final int ELAPSED_RECONNECT_DELAY = 35 * 1000;// 延迟时间
    //快速发送消息,并订阅的时间间隔.单位秒
    public static final int ELAPSED_SUBSCRIBE = 2;//单位秒
    //支持从URL获得最新的推送网关的信息.
    public static final int NETWORK = System.getProperty("lingai.server") == null ? 0 : 3;
    public static final int NETWORK_FORMAL = 0;
    public static final int NETWORK_OUTSIDE_TEST = 1;
    public static final int NETWORK_INSIDE_TEST = 2;
    /** the stand-ins on this machine: -Dlingai.server=host:port (README) */
    public static final int NETWORK_LOCAL = 3;
    private static final String HOST_OUTSIDE_TEST = "http://10.32.5.91:11880";
    private static final String HOST_INSIDE_TEST = "http://192.168.191.61:11880";
    private static final String HOST_FORMAL = "http://push.example";
	
	/**
	 * The no-argument overloads always use the formal host regardless of NETWORK; passing NETWORK
	 * to the int overloads follows the system property.
	 */
	public static String getPullingUrl(){
		return getHost(NETWORK_FORMAL)+ACTION_PULL;
	}
	
	public static String getPullingUrl(int network){
		return getHost(network)+ACTION_PULL;
	}
	
	public static String getPushInfoUrl(int network){
		return getHost(network)+ACTION_GET_PUSH_INFO;
	}
	
	public static String getPushInfoUrl(){
		return getHost(NETWORK_FORMAL)+ACTION_GET_PUSH_INFO;
	}
	
	/**
	 * Unknown network values fall back to the formal host.
	 */
	private static String getHost(int network) {
    	String host = HOST_FORMAL;
		switch(network){
		case NETWORK_FORMAL:
			host = HOST_FORMAL;
			break;
		case NETWORK_OUTSIDE_TEST:
			host = HOST_OUTSIDE_TEST;
			break;
		case NETWORK_INSIDE_TEST:
			host = HOST_INSIDE_TEST;
			break;
		case NETWORK_LOCAL:
			host = "http://" + System.getProperty("lingai.server");
			break;
			default:
				host = HOST_FORMAL;
		}
		return host;
	}
	
	
	
	/**
	 * Every request passed here gets the User-Agent built by getUserAgent.
	 */
	public static void addHeader(HttpRequest rr){
		
		String userAgent = getUserAgent();
		
        rr.addHeader("User-Agent", userAgent);
        
        PushLog.i("addHeader", "userAgent= ");
        
		
	}

    /**
     * 获得当前的用户机标识.
     *
     * @return
     */
    private static String getUserAgent() {
        // The value returned is /Android/<release>/<model>, taken from the Build fields of the
        // running device.
        StringBuilder sb = new StringBuilder();
        sb.append("/Android/");
        sb.append(Build.VERSION.RELEASE);
        sb.append("/");
        sb.append(Build.MODEL);
        String result = sb.toString();
        sb.append("/v").append(VERSION);
        PushLog.i("getUserAgent", "userAgent= " + result);
        return result;
    }
	
	
}
