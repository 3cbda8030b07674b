// Stand-in for the sensor library com.movesense.mds (not served by any registry here): receives
// the notifications of a subscription (JSON text).
package com.movesense.mds;

public interface MdsNotificationListener {
    void onNotification(String data);

    void onError(MdsException e);
}
