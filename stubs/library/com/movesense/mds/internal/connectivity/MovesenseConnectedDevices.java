// Stand-in for the sensor library com.movesense.mds (not served by any registry here): the
// process-wide list of sensors that an Mds instance holds connected. Mds adds a sensor when its
// connection completes and removes it when the connection ends; AuthealthDevice drops the single
// entry before a firmware update.
package com.movesense.mds.internal.connectivity;

import com.movesense.mds.RecorderSensor;

import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

public final class MovesenseConnectedDevices {
    private static final List<RecorderSensor> connectedDevices = Collections.synchronizedList(new ArrayList<>());

    private MovesenseConnectedDevices() {
    }

    public static List<RecorderSensor> getConnectedDevices() {
        return connectedDevices;
    }
}
