// Stand-in recorder sensor behind the com.movesense.mds replacement (no real sensor under
// Robolectric). It holds what the sensor holds: serial, name, manufacturer, firmware version,
// its clock, battery level, the data logger's configuration and state, and the logbook entries
// with their RR samples. Mds answers the app's paths from this state; tests drive it through the
// public seams (get(), reset(), beat, addLogEntry, setFirmwareVersion, completeFirmwareUpdate, ...).
// Everything runs on the main looper, as Mds calls it there and Robolectric tests run there.
package com.movesense.mds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.movesense.mds.internal.connectivity.MovesenseConnectedDevices;

public final class RecorderSensor {
    public static final String ALGO_ECGRR = "/Algo/ECGRR";
    static final int LOGGER_READY = 2;
    static final int LOGGER_LOGGING = 3;
    static final int MODE_DFU = 12;

    private static RecorderSensor instance = new RecorderSensor();

    /** The one recorder sensor within reach of the phone. */
    public static synchronized RecorderSensor get() {
        return instance;
    }

    /** Replaces the sensor with a fresh one (for tests: nothing carries over). */
    public static synchronized RecorderSensor reset() {
        MovesenseConnectedDevices.getConnectedDevices().clear();
        instance = new RecorderSensor();
        return instance;
    }

    static synchronized RecorderSensor find(String address) {
        return instance.address.equalsIgnoreCase(address) ? instance : null;
    }

    static class Response {
        final int status;
        final String body;

        Response(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static class Sample {
        final int rr;
        /** Milliseconds on the sensor's relative clock. */
        final long relativeTime;

        Sample(int rr, long relativeTime) {
            this.rr = rr;
            this.relativeTime = relativeTime;
        }
    }

    private static class LogEntry {
        final long id;
        /** Sensor UTC milliseconds of the last change. */
        long modified;
        final List<Sample> samples = new ArrayList<>();

        LogEntry(long id, long modified) {
            this.id = id;
            this.modified = modified;
        }
    }

    private final String address = "0C:8C:DC:41:D2:7A";
    /** The bootloader advertises under the next address; the sensor reports it with dashes. */
    private final String dfuAddress = "0C:8C:DC:41:D2:7B";
    private final String serial = "204630000412";
    private final String name = "AUTHEALTH " + serial;
    private final String manufacturer = "Authealth";
    private String firmwareVersion = "1.9.4";
    private int battery = 87;
    /** Phone wall time at which the relative clock was zero (it has been running two days). */
    private final long bootWallTime = new Date().getTime() - 2L * 24 * 60 * 60 * 1000;
    /** Sensor UTC minus phone wall time. */
    private long clockOffset = 0L;
    private int loggerState = LOGGER_READY;
    private final List<String> loggerPaths = new ArrayList<>();
    private final List<LogEntry> logbook = new ArrayList<>();
    private LogEntry activeEntry;
    private long nextEntryId = 1;
    private boolean dfuMode = false;
    /** The Mds holding the Bluetooth link, and those waiting for it (a linked sensor does not advertise). */
    private Mds linkedTo;
    private final List<Mds> waiting = new ArrayList<>();

    private RecorderSensor() {
    }

    // Identity ------------------------------------------------------------------------------

    public String getAddress() {
        return address;
    }

    public String getDfuAddress() {
        return dfuAddress;
    }

    public String getSerial() {
        return serial;
    }

    /** The advertised name, also reported in the device info. */
    public String getName() {
        return name;
    }

    public synchronized void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    // Clock ---------------------------------------------------------------------------------

    private long relativeNow() {
        return new Date().getTime() - bootWallTime;
    }

    private long utcAt(long relativeTime) {
        return bootWallTime + relativeTime + clockOffset;
    }

    /** The sensor's UTC clock in milliseconds. */
    private long getClock() {
        return utcAt(relativeNow());
    }

    private void setClock(long utcMillis) {
        clockOffset = utcMillis - new Date().getTime();
    }

    // Link ----------------------------------------------------------------------------------

    /** Not linked: the scan sees it under getName() and getAddress(). */
    public synchronized boolean isAdvertising() {
        return !dfuMode && linkedTo == null;
    }

    /** In firmware-update mode the bootloader advertises under getDfuAddress(). */
    public synchronized boolean isInDfuMode() {
        return dfuMode;
    }

    /** The bootloader has written the new firmware: the sensor restarts (not logging) with it. */
    public synchronized void completeFirmwareUpdate(String version) {
        firmwareVersion = version;
        dfuMode = false;
        loggerState = LOGGER_READY;
        activeEntry = null;
        offerLink();
    }

    synchronized boolean requestLink(Mds mds) {
        if (linkedTo == null && !dfuMode) {
            linkedTo = mds;
            return true;
        }
        if (linkedTo != mds && !waiting.contains(mds)) {
            waiting.add(mds);
        }
        return false;
    }

    synchronized void releaseLink(Mds mds) {
        waiting.remove(mds);
        if (linkedTo == mds) {
            linkedTo = null;
            offerLink();
        }
    }

    private void dropLink() {
        Mds mds = linkedTo;
        if (mds != null) {
            linkedTo = null;
            mds.postToMain(() -> mds.linkLost(this));
        }
    }

    private void offerLink() {
        if (linkedTo == null && !dfuMode && !waiting.isEmpty()) {
            Mds mds = waiting.remove(0);
            linkedTo = mds;
            mds.postToMain(() -> mds.linkEstablished(this));
        }
    }

    JSONObject deviceInfo() throws JSONException {
        JSONArray addressInfo = new JSONArray()
                .put(new JSONObject().put("name", "BLE").put("address", address.replace(":", "-")))
                .put(new JSONObject().put("name", "DFU-BLE").put("address", dfuAddress.replace(":", "-")));
        synchronized (this) {
            return new JSONObject()
                    .put("Serial", serial)
                    .put("Name", name)
                    .put("manufacturerName", manufacturer)
                    .put("SwVersion", firmwareVersion)
                    .put("addressInfo", addressInfo);
        }
    }

    // Heart beats and the logbook -----------------------------------------------------------

    public synchronized boolean isLogging() {
        return loggerState == LOGGER_LOGGING;
    }

    /** RR samples in the logbook, all entries. */
    public synchronized int getLoggedSampleCount() {
        int count = 0;
        for (LogEntry entry : logbook) {
            count += entry.samples.size();
        }
        return count;
    }

    /**
     * Beats the sensor measures now, the last one at this moment: a linked Mds that subscribed to
     * the heart rate gets their average and RR values, and a logger that logs /Algo/ECGRR writes
     * them to the active logbook entry.
     */
    public synchronized void beat(int... rrMillis) {
        long end = relativeNow();
        long total = 0;
        for (int rr : rrMillis) {
            total += rr;
        }
        if (isLogging() && loggerPaths.contains(ALGO_ECGRR) && activeEntry != null) {
            long time = end - total;
            for (int rr : rrMillis) {
                time += rr;
                activeEntry.samples.add(new Sample(rr, time));
            }
            activeEntry.modified = utcAt(end);
        }
        Mds mds = linkedTo;
        if (mds != null && rrMillis.length > 0) {
            JSONObject body = new JSONObject();
            try {
                JSONArray rrData = new JSONArray();
                for (int rr : rrMillis) {
                    rrData.put(rr);
                }
                body.put("average", 60000.0 * rrMillis.length / total);
                body.put("rrData", rrData);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            mds.postToMain(() -> mds.notifyResource(this, "Meas/HR", body));
        }
    }

    /**
     * A finished logbook entry whose beats started at the given sensor UTC time (for a log
     * recorded while the phone was away). Returns its id.
     */
    public synchronized long addLogEntry(long startUtcMillis, int... rrMillis) {
        long time = startUtcMillis - bootWallTime - clockOffset;
        LogEntry entry = new LogEntry(nextEntryId++, startUtcMillis);
        for (int rr : rrMillis) {
            time += rr;
            entry.samples.add(new Sample(rr, time));
        }
        entry.modified = utcAt(time);
        // Kept before the active entry, which stays the newest.
        logbook.add(activeEntry == null ? logbook.size() : logbook.indexOf(activeEntry), entry);
        return entry.id;
    }

    private void openEntry() {
        activeEntry = new LogEntry(nextEntryId++, getClock());
        logbook.add(activeEntry);
    }

    // Answers -------------------------------------------------------------------------------

    /** A request to a path of this device ("Time", "Mem/DataLogger/State", ...). */
    synchronized Response answer(String method, String path, String contract) {
        try {
            switch (path) {
                case "Time/Detailed":
                    if ("GET".equals(method)) {
                        long relative = relativeNow();
                        return content(new JSONObject()
                                .put("utcTime", utcAt(relative) * 1000L)
                                .put("relativeTime", relative));
                    }
                    break;
                case "Time":
                    if ("PUT".equals(method)) {
                        setClock(new JSONObject(contract).getLong("value") / 1000L);
                        return ok();
                    }
                    break;
                case "Mem/DataLogger/Config":
                    if ("GET".equals(method)) {
                        JSONArray entries = new JSONArray();
                        for (String loggerPath : loggerPaths) {
                            entries.put(new JSONObject().put("path", loggerPath));
                        }
                        return content(new JSONObject().put("dataEntries", new JSONObject().put("dataEntry", entries)));
                    }
                    if ("PUT".equals(method)) {
                        JSONArray entries = new JSONObject(contract).getJSONObject("config")
                                .getJSONObject("dataEntries").getJSONArray("dataEntry");
                        loggerPaths.clear();
                        for (int i = 0; i < entries.length(); i++) {
                            loggerPaths.add(entries.getJSONObject(i).getString("path"));
                        }
                        return ok();
                    }
                    break;
                case "Mem/DataLogger/State":
                    if ("GET".equals(method)) {
                        return new Response(200, new JSONObject().put("Content", loggerState).toString());
                    }
                    if ("PUT".equals(method)) {
                        int newState = new JSONObject(contract).getInt("newState");
                        if (newState == LOGGER_LOGGING && loggerState != LOGGER_LOGGING) {
                            openEntry();
                        } else if (newState == LOGGER_READY) {
                            activeEntry = null;
                        } else if (newState != LOGGER_LOGGING) {
                            return new Response(400, "Unknown logger state " + newState);
                        }
                        loggerState = newState;
                        return ok();
                    }
                    break;
                case "Mem/Logbook/Entries":
                    if ("POST".equals(method)) {
                        // A running log continues in a new entry, so the previous one is complete.
                        // The answer carries the active entry's id, none when not logging.
                        JSONObject flushed = new JSONObject();
                        if (isLogging()) {
                            openEntry();
                            flushed.put("Content", activeEntry.id);
                        }
                        return new Response(201, flushed.toString());
                    }
                    if ("DELETE".equals(method)) {
                        logbook.clear();
                        activeEntry = null;
                        if (isLogging()) {
                            openEntry();
                        }
                        return ok();
                    }
                    break;
                case "System/Energy/Level":
                    if ("GET".equals(method)) {
                        return new Response(200, new JSONObject().put("Content", battery).toString());
                    }
                    break;
                case "System/Mode":
                    if ("PUT".equals(method)) {
                        if (new JSONObject(contract).getInt("NewState") != MODE_DFU) {
                            return new Response(400, "Unsupported mode");
                        }
                        // Answers first, then restarts into the bootloader and drops the link.
                        Mds mds = linkedTo;
                        if (mds != null) {
                            mds.postToMain(() -> {
                                synchronized (RecorderSensor.this) {
                                    dfuMode = true;
                                    dropLink();
                                }
                            });
                        }
                        return ok();
                    }
                    break;
                default:
                    return new Response(404, "Not found: " + path);
            }
            return new Response(405, method + " not allowed on " + path);
        } catch (JSONException | NullPointerException e) {
            return new Response(400, "Bad request: " + contract);
        }
    }

    /** A request to the phone-side logbook of this device ("Entries", "ById/{id}/Data"). */
    synchronized Response answerLogbook(String method, String path) {
        if (!"GET".equals(method)) {
            return new Response(405, method + " not allowed on " + path);
        }
        try {
            if ("Entries".equals(path)) {
                JSONArray elements = new JSONArray();
                for (LogEntry entry : logbook) {
                    elements.put(new JSONObject()
                            .put("Id", entry.id)
                            .put("ModificationTimestamp", entry.modified / 1000L)
                            .put("Size", entry.samples.size() * 8L));
                }
                return new Response(200, new JSONObject().put("elements", elements).toString());
            }
            String[] parts = path.split("/");
            if (parts.length == 3 && "ById".equals(parts[0]) && "Data".equals(parts[2])) {
                long id = Long.parseLong(parts[1]);
                for (LogEntry entry : logbook) {
                    if (entry.id == id) {
                        JSONArray algo = new JSONArray();
                        for (Sample sample : entry.samples) {
                            algo.put(new JSONObject().put("RR", sample.rr).put("Timestamp", sample.relativeTime));
                        }
                        return new Response(200, new JSONObject().put("Algo", algo).toString());
                    }
                }
            }
            return new Response(404, "Not found: " + path);
        } catch (JSONException | NumberFormatException e) {
            return new Response(400, "Bad request: " + path);
        }
    }

    private static Response ok() {
        return new Response(200, "{}");
    }

    private static Response content(JSONObject content) throws JSONException {
        return new Response(200, new JSONObject().put("Content", content).toString());
    }
}
