// Stand-in for the sensor library com.movesense.mds (not served by any registry here): the
// connection listener that Mds.connect takes, with the events AuthealthDevice handles.
package com.movesense.mds;

public interface MdsConnectionListener {
    void onConnect(String address);

    void onConnectionComplete(String address, String serial);

    void onError(MdsException e);

    void onDisconnect(String address);
}
