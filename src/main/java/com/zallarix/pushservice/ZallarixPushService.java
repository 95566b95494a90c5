/*
 * Keeps one MQTT connection for push messages on a private worker thread, and falls back to HTTP
 * polling whenever there is none. onStartCommand posts work to the worker. There, connect asks the
 * server for a gateway, opens the client and subscribes to the client token's own topic; if that
 * fails, it starts the repeating pull task and schedules itself again. MQTT payloads and polled
 * JSON both end in deliver, which broadcasts them. The fields gateway, client and retries are
 * shared by connect, the pull task and connectionLost, and all changes happen on the worker except
 * connectionLost's, which runs on the MQTT client's thread.
 */
package com.zallarix.pushservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.zallarix.pushservice.util.PushLog;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The push service. It asks the push server for its gateway ("/server?token=": code 1000, 1001 or
 * 1002 with "server" = "mqtt://host:port" or "mqtts://host:port"), keeps an MQTT connection to it
 * subscribed to "token/&lt;client token&gt;", and hands every message on as a PushNews broadcast
 * (PushNewsReceiver). With no gateway (4000) or none reachable it polls "/message?token=" every
 * minute instead. Intents may carry a topic to subscribe, unsubscribe or publish to.
 */
public class ZallarixPushService extends Service implements MqttCallback {

    private static final String TAG = "ZallarixPushService";

    /**
     * Runs every network step, one after another, on a single background thread; the connect and
     * pull tasks are posted to it.
     */
    private Handler worker;
    /**
     * Read once in onCreate; it serves as the MQTT client id, the suffix of the subscribed topic
     * and the token query of both server URLs.
     */
    private String token;
    private MqttClient client;
    /**
     * The MQTT server URI from fetchGateway, kept across reconnects until it is null or retries
     * reach the limit.
     */
    private String gateway;
    /**
     * Failed attempts against the current gateway; reset to zero after a fresh gateway fetch or a
     * successful subscribe.
     */
    private int retries = 0;

    /**
     * Posted with a delay to retry; connect removes any pending copy first, so at most one waits
     * at a time.
     */
    private final Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    /**
     * Polls once, then reposts itself every INTERVAL_PULL_HTTP while no MQTT connection is up, so
     * it stops by itself on the first run after connect succeeds.
     */
    private final Runnable pullTask = new Runnable() {
        @Override
        public void run() {
            pull();
            if (client == null || !client.isConnected()) {
                worker.postDelayed(this, PushParameters.INTERVAL_PULL_HTTP);
            }
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, ZallarixPushService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        worker = new Handler(thread.getLooper());
        token = ZallarixPushClient.getClientToken(this);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Moved to the worker because connect and handleTopics do blocking network I/O, which
        // Android forbids on the main thread.
        worker.post(new Runnable() {
            @Override
            public void run() {
                if (client == null || !client.isConnected()) {
                    connect();
                }
                // The intent is null when the system restarts the sticky service, and then there
                // are no topic requests.
                if (intent != null) {
                    handleTopics(intent);
                }
            }
        });
        // Has the system restart the service after it is killed, which is what yields the null
        // intent above.
        return START_STICKY;
    }

    private void handleTopics(Intent intent) {
        // Topic requests that arrive while only polling runs are dropped, not queued.
        if (client == null || !client.isConnected()) return;
        try {
            String topic = intent.getStringExtra(PushParameters.PARAM_TOPIC_TO_SUBCRIBE);
            if (topic != null) client.subscribe(topic, 1);
            topic = intent.getStringExtra(PushParameters.PARAM_TOPIC_TO_UNSUBCRIBE);
            if (topic != null) client.unsubscribe(topic);
            topic = intent.getStringExtra(PushParameters.PARAM_TOPIC_TO_PUBLISH);
            String message = intent.getStringExtra(PushParameters.PARAM_MESSAGE_TO_PUBLISH);
            // Publishes at QoS 1, not retained; a publish needs both extras, while subscribe and
            // unsubscribe each need only their topic.
            if (topic != null && message != null) client.publish(topic, message.getBytes("UTF-8"), 1, false);
        } catch (MqttException | IOException e) {
            PushLog.e(TAG, "topic request failed: " + e);
        }
    }

    private String get(String url) throws IOException {
        HttpGet request = new HttpGet(url);
        PushParameters.addHeader(request);
        // Each call builds its own DefaultHttpClient and reads the whole body as UTF-8 text.
        HttpResponse response = new DefaultHttpClient().execute(request);
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }

    /** the gateway's MQTT address, or null when the server names none */
    private String fetchGateway() throws IOException, JSONException {
        JSONObject answer = new JSONObject(get(PushParameters.getPushInfoUrl(PushParameters.NETWORK) + token));
        int code = answer.optInt("code");
        // An unchanged answer keeps the gateway already known; with none known, it falls through
        // and reads the server field like a normal answer.
        if (code == PushParameters.PUSH_INFO_CODE_NO_CHANGED && gateway != null) return gateway;
        // Any other code, such as the no-gateway 4000, means polling.
        if (code != PushParameters.PUSH_INFO_CODE_NORMAL && code != PushParameters.PUSH_INFO_CODE_NO_CHANGED
                && code != PushParameters.PUSH_INFO_HAVE_CONNECTED) return null;
        String server = answer.optString("server", null);
        if (server == null) return null;
        if (server.startsWith(PushParameters.PROTOCOL_PREFIX_MQTTS + "://")) {
            return PushParameters.MQTT_CONNECTION_TYPE_SSL + server.substring(PushParameters.PROTOCOL_PREFIX_MQTTS.length());
        }
        if (server.startsWith(PushParameters.PROTOCOL_PREFIX_MQTT + "://")) {
            return PushParameters.MQTT_CONNECTION_TYPE_TCP + server.substring(PushParameters.PROTOCOL_PREFIX_MQTT.length());
        }
        // Any other scheme is treated like no gateway.
        return null;
    }

    private void connect() {
        // Drops a scheduled retry, since this call is that attempt.
        worker.removeCallbacks(connectTask);
        try {
            // The gateway is fetched again when none is known or after too many failures on the
            // same one; with a limit of 3, for example, the fourth attempt asks the server again
            // and retries restarts from 0.
            if (gateway == null || retries >= PushParameters.LIMIT_RETRY_SAME_PUSH_SERVER) {
                gateway = fetchGateway();
                retries = 0;
            }
            // With no gateway, polling restarts from now and nothing schedules another connect, so
            // MQTT is tried again only on the next onStartCommand.
            if (gateway == null) {
                PushLog.i(TAG, "no gateway, polling");
                worker.removeCallbacks(pullTask);
                worker.post(pullTask);
                return;
            }
            // The previous client is closed before a new one replaces it; a failure there is
            // logged and ignored.
            if (client != null) {
                try {
                    client.close();
                } catch (MqttException e) {
                    PushLog.e(TAG, "close failed: " + e);
                }
            }
            // With in-memory persistence, in-flight QoS 1 state does not outlive the process.
            client = new MqttClient(gateway, token, new MemoryPersistence());
            client.setCallback(this);
            client.connect(PushParameters.getMqttConnectOptions());
            // Subscribes after connecting, at QoS 1; Topic.TOKEN plus the token gives the
            // per-client topic.
            client.subscribe(Topic.TOKEN + token, 1);
            retries = 0;
            // Now connected, so any pending poll is cancelled; one already running sees the
            // connection and does not repost.
            worker.removeCallbacks(pullTask);
        } catch (IOException | JSONException | MqttException e) {
            PushLog.e(TAG, "connect failed: " + e);
            // Any failure, including the gateway fetch, counts against the current gateway.
            retries++;
            worker.removeCallbacks(pullTask);
            // Polling starts at once so messages still arrive while the retry waits.
            worker.post(pullTask);
            // Retries come fast until the limit is reached, then after the longer delay, and that
            // attempt also fetches the gateway again.
            worker.postDelayed(connectTask, retries < PushParameters.LIMIT_RETRY_SAME_PUSH_SERVER
                    ? PushParameters.ELAPSED_RECONNECT_FAST : PushParameters.ELAPSED_RECONNECT_DELAY);
        }
    }

    /** the messages waiting on the server: one news object or an array of them */
    private void pull() {
        try {
            // Trimmed so leading whitespace does not hide the bracket; a body that is neither an
            // array nor an object is ignored.
            String body = get(PushParameters.getPullingUrl(PushParameters.NETWORK) + token).trim();
            if (body.startsWith("[")) {
                JSONArray list = new JSONArray(body);
                for (int i = 0; i < list.length(); i++) deliver(list.getJSONObject(i));
            } else if (body.startsWith("{")) {
                deliver(new JSONObject(body));
            }
        } catch (IOException | JSONException e) {
            PushLog.e(TAG, "pull failed: " + e);
        }
    }

    void deliver(JSONObject json) throws JSONException {
        PushNews news = new PushNews();
        news.init(json);
        Intent intent = new Intent(PushNewsReceiver.ACTION_RECEIVE_PUSH_NEWS);
        // The broadcast goes only to the package named in the news, or to this app when it names
        // none.
        intent.setPackage(news.packageName == null || news.packageName.length() == 0 ? getPackageName() : news.packageName);
        intent.putExtra(PushNewsReceiver.PARAM_PUSH_NEWS, news);
        sendBroadcast(intent);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        try {
            // Runs on the MQTT client's thread; the payload must be one JSON news object in UTF-8.
            deliver(new JSONObject(new String(message.getPayload(), "UTF-8")));
        } catch (JSONException | IOException e) {
            PushLog.e(TAG, "bad message on " + topic + ": " + e);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        PushLog.i(TAG, "connection lost: " + cause);
        // Counts as a failure against the gateway and reconnects after the fast delay; no polling
        // starts unless that connect fails.
        retries++;
        worker.postDelayed(connectTask, PushParameters.ELAPSED_RECONNECT_FAST);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    @Override
    public void onDestroy() {
        // Clears every queued connect and pull before the looper stops, so none of them runs
        // later.
        worker.removeCallbacksAndMessages(null);
        try {
            if (client != null && client.isConnected()) client.disconnect();
        } catch (MqttException e) {
            PushLog.e(TAG, "disconnect failed: " + e);
        }
        // Ends the HandlerThread started in onCreate.
        worker.getLooper().quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
