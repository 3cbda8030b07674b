// Stand-in for the sensor library com.movesense.mds (not served by any registry here): the handle
// that Mds.subscribe returns; unsubscribe stops its notifications.
package com.movesense.mds;

public interface MdsSubscription {
    void unsubscribe();
}
