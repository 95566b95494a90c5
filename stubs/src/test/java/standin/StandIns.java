package standin;

import io.moquette.broker.Server;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttFixedHeader;
import io.netty.handler.codec.mqtt.MqttMessageType;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttPublishVariableHeader;
import io.netty.handler.codec.mqtt.MqttQoS;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts the server stand-ins on loopback (README, "Stand-ins") and points the app at them: the
 * HTTP stand-in (ApiServer) on a port P, the chat socket stand-in (ChatServer) on P + 1, and an MQTT
 * broker (Moquette) for the push service, whose address the push server's "/server" hands out.
 * The one setting is the system property lingai.server=127.0.0.1:P, which the app reads where it
 * picks its servers. Push news for a device's client token goes over MQTT while that device is
 * connected, else waits for its "/message" poll.
 *
 * <p>Run alone: {@code java standin.StandIns [P]} (8080 by default); with port 0, free ports.
 */
public class StandIns {

    public static final String PROPERTY = "lingai.server";

    public final ApiServer api;
    public final ChatServer chat;
    final Server broker = new Server();
    final int brokerPort;
    final Map<String, List<JSONObject>> waiting = new HashMap<>();
    final Set<String> subscribed = ConcurrentHashMap.newKeySet();

    private StandIns(ApiServer api, ChatServer chat) throws IOException {
        this.api = api;
        this.chat = chat;
        api.chat = chat;
        api.push = this;
        try (ServerSocket free = new ServerSocket(0)) {
            brokerPort = free.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(brokerPort));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("allow_anonymous", "true");
        broker.startServer(p);
        broker.addInterceptHandler(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "stand-in";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                subscribed.add(message.getClientID());
            }

            @Override
            public void onDisconnect(InterceptDisconnectMessage message) {
                subscribed.remove(message.getClientID());
            }

            @Override
            public void onConnectionLost(InterceptConnectionLostMessage message) {
                subscribed.remove(message.getClientID());
            }
        });
        api.start();
        System.setProperty(PROPERTY, "127.0.0.1:" + api.getPort());
    }

    /** all stand-ins on the port the setting names (the tests' build reserves one), else on free ports */
    public static StandIns start() throws IOException {
        String setting = System.getProperty(PROPERTY, ":0");
        return start(Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1)));
    }

    /** all stand-ins, the HTTP one on port (0: a free one) and the chat socket on the next */
    public static StandIns start(int port) throws IOException {
        for (int tries = 0; ; tries++) {
            ApiServer api = new ApiServer(port);
            try {
                return new StandIns(api, new ChatServer(api, api.getPort() + 1));
            } catch (IOException e) {
                api.stop();
                if (port != 0 || tries > 20) throw e;
            }
        }
    }

    public void stop() throws IOException {
        api.stop();
        chat.stop();
        broker.stopServer();
    }

    /** the push server's "/server" answer: the broker's address */
    Object gateway() {
        return ApiServer.o("code", 1000, "server", "mqtt://127.0.0.1:" + brokerPort);
    }

    /** the push server's "/message" answer: the news waiting for this client token */
    synchronized Object waiting(String token) {
        List<JSONObject> news = waiting.remove(token);
        return news == null ? new JSONArray() : new JSONArray(news);
    }

    /** push news ({token, msg, ext, ...}) to a device by its client token */
    public synchronized void push(String clientToken, JSONObject news) {
        if (connected(clientToken)) {
            broker.internalPublish(new MqttPublishMessage(
                    new MqttFixedHeader(MqttMessageType.PUBLISH, false, MqttQoS.AT_LEAST_ONCE, false, 0),
                    new MqttPublishVariableHeader("token/" + clientToken, 0),
                    Unpooled.copiedBuffer(news.toString(), StandardCharsets.UTF_8)), "stand-in");
        } else {
            waiting.computeIfAbsent(clientToken, k -> new ArrayList<>()).add(news);
        }
    }

    /** whether the device with this client token is connected to the broker and has subscribed there */
    public boolean connected(String clientToken) {
        return subscribed.contains(clientToken);
    }

    public static void main(String[] args) throws Exception {
        StandIns s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stand-in] -D" + PROPERTY + "=" + System.getProperty(PROPERTY)
                + " (chat socket " + s.chat.getPort() + ", MQTT " + s.brokerPort + ")");
        Thread.currentThread().join();
    }
}
