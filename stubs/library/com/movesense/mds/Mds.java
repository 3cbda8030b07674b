// Stand-in for the sensor library com.movesense.mds (not served by any registry here): the entry
// point that AuthealthDevice and LocalBleService call. It keeps its own connections and
// subscriptions, routes the "suunto://" paths to the stand-in RecorderSensor it is linked to, and
// delivers every response, connection event and notification on the main looper.
package com.movesense.mds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.movesense.mds.internal.connectivity.MovesenseConnectedDevices;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Mds {
    private static final String SCHEME_PREFIX = "suunto://";
    private static final String EVENT_LISTENER = "MDS/EventListener";
    private static final String CONNECTED_DEVICES = "MDS/ConnectedDevices";
    private static final String LOGBOOK_PREFIX = "MDS/Logbook/";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Address to connection, from the connect request until disconnect or a lost link. */
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    private static class Connection {
        final MdsConnectionListener listener;
        /** Set once the link to the sensor is up. */
        RecorderSensor sensor;

        Connection(MdsConnectionListener listener) {
            this.listener = listener;
        }
    }

    private class Subscription implements MdsSubscription {
        final String path;
        final MdsNotificationListener listener;
        volatile boolean active = true;

        Subscription(String path, MdsNotificationListener listener) {
            this.path = path;
            this.listener = listener;
        }

        @Override
        public void unsubscribe() {
            active = false;
            subscriptions.remove(this);
        }
    }

    public static class Builder {
        /**
         * The context argument is ignored in this stub, which builds an in-memory Mds that only
         * reaches RecorderSensor, unlike the library, whose build uses the context to reach the
         * phone's Bluetooth.
         */
        public Mds build(Context context) {
            return new Mds();
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private Mds() {
    }

    public void connect(String address, MdsConnectionListener listener) {
        mainHandler.post(() -> {
            connections.put(address, new Connection(listener));
            listener.onConnect(address);
            RecorderSensor sensor = RecorderSensor.find(address);
            // A sensor in firmware-update mode or linked elsewhere calls linkEstablished later.
            if (sensor != null && sensor.requestLink(this)) {
                linkEstablished(sensor);
            }
        });
    }

    public void disconnect(String address) {
        mainHandler.post(() -> {
            Connection connection = connections.remove(address);
            if (connection == null) {
                return;
            }
            RecorderSensor sensor = RecorderSensor.find(address);
            if (sensor != null) {
                sensor.releaseLink(this);
            }
            if (connection.sensor != null) {
                MovesenseConnectedDevices.getConnectedDevices().remove(connection.sensor);
                connection.listener.onDisconnect(address);
                notifyConnectedDevices("DEL", connection.sensor);
            }
        });
    }

    public void get(String uri, String contract, MdsResponseListener listener) {
        request("GET", uri, contract, listener);
    }

    public void put(String uri, String contract, MdsResponseListener listener) {
        request("PUT", uri, contract, listener);
    }

    public void post(String uri, String contract, MdsResponseListener listener) {
        request("POST", uri, contract, listener);
    }

    public void delete(String uri, String contract, MdsResponseListener listener) {
        request("DELETE", uri, contract, listener);
    }

    /**
     * Only the event listener resource takes subscriptions; the contract's "Uri" names the
     * resource whose events are wanted (the connected devices, or a sensor's "serial/Meas/HR").
     */
    public MdsSubscription subscribe(String uri, String contract, MdsNotificationListener notificationListener, MdsResponseListener responseListener) {
        String target;
        try {
            target = stripScheme(new JSONObject(contract).getString("Uri"));
        } catch (JSONException | NullPointerException e) {
            target = null;
        }
        Subscription subscription = new Subscription(target, notificationListener);
        String finalTarget = target;
        mainHandler.post(() -> {
            if (!subscription.active) {
                return;
            }
            if (finalTarget == null || !EVENT_LISTENER.equals(stripScheme(uri))) {
                responseListener.onError(new MdsException("Bad subscription " + uri + " " + contract, 400));
            } else if (!CONNECTED_DEVICES.equals(finalTarget) && sensorForPath(finalTarget) == null) {
                responseListener.onError(new MdsException("Not found: " + finalTarget, 404));
            } else {
                subscriptions.add(subscription);
                responseListener.onSuccess("{}", new MdsHeader(200));
            }
        });
        return subscription;
    }

    private void request(String method, String uri, String contract, MdsResponseListener listener) {
        mainHandler.post(() -> {
            String path = stripScheme(uri);
            RecorderSensor.Response response;
            if (path.startsWith(LOGBOOK_PREFIX)) {
                // MDS/Logbook/{serial}/{resource}
                String rest = path.substring(LOGBOOK_PREFIX.length());
                RecorderSensor sensor = sensorForPath(rest);
                response = sensor == null ? null : sensor.answerLogbook(method, rest.substring(rest.indexOf('/') + 1));
            } else {
                RecorderSensor sensor = sensorForPath(path);
                response = sensor == null ? null : sensor.answer(method, path.substring(path.indexOf('/') + 1), contract);
            }
            if (response == null) {
                listener.onError(new MdsException("Not found: " + uri, 404));
            } else if (response.status >= 200 && response.status < 300) {
                listener.onSuccess(response.body, new MdsHeader(response.status));
            } else {
                listener.onError(new MdsException(response.body, response.status));
            }
        });
    }

    /** The connected sensor whose serial is the first segment of the path. */
    private RecorderSensor sensorForPath(String path) {
        int slash = path.indexOf('/');
        return slash < 0 ? null : connectedSensor(path.substring(0, slash));
    }

    private RecorderSensor connectedSensor(String serial) {
        for (Connection connection : connections.values()) {
            if (connection.sensor != null && connection.sensor.getSerial().equals(serial)) {
                return connection.sensor;
            }
        }
        return null;
    }

    private static String stripScheme(String uri) {
        return uri.startsWith(SCHEME_PREFIX) ? uri.substring(SCHEME_PREFIX.length()) : uri;
    }

    // Called by RecorderSensor (main looper) ------------------------------------------------

    /** The sensor accepted the link asked for by connect. */
    void linkEstablished(RecorderSensor sensor) {
        Connection connection = connections.get(sensor.getAddress());
        if (connection == null || connection.sensor != null) {
            sensor.releaseLink(this);
            return;
        }
        connection.sensor = sensor;
        MovesenseConnectedDevices.getConnectedDevices().add(sensor);
        connection.listener.onConnectionComplete(sensor.getAddress(), sensor.getSerial());
        notifyConnectedDevices("POST", sensor);
    }

    /** The sensor rebooted: the link is gone without a disconnect request. */
    void linkLost(RecorderSensor sensor) {
        Connection connection = connections.get(sensor.getAddress());
        if (connection == null || connection.sensor != sensor) {
            return;
        }
        connections.remove(sensor.getAddress());
        MovesenseConnectedDevices.getConnectedDevices().remove(sensor);
        connection.listener.onError(new MdsException("Connection lost", 503,
                new BleDisconnectedException(sensor.getAddress())));
        notifyConnectedDevices("DEL", sensor);
    }

    /** A resource of a linked sensor changed: body of the event for its subscribers. */
    void notifyResource(RecorderSensor sensor, String resource, JSONObject body) {
        String path = sensor.getSerial() + "/" + resource;
        deliver(path, "PUT", body);
    }

    private void notifyConnectedDevices(String method, RecorderSensor sensor) {
        JSONObject body = new JSONObject();
        try {
            body.put("Serial", sensor.getSerial());
            if ("POST".equals(method)) {
                body.put("DeviceInfo", sensor.deviceInfo());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        deliver(CONNECTED_DEVICES, method, body);
    }

    private void deliver(String path, String method, JSONObject body) {
        JSONObject event = new JSONObject();
        try {
            event.put("Uri", path);
            event.put("Method", method);
            event.put("Body", body);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String data = event.toString();
        for (Subscription subscription : subscriptions) {
            if (subscription.active && path.equals(subscription.path)) {
                subscription.listener.onNotification(data);
            }
        }
    }

    void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
