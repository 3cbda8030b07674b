// Stand-in for the sensor library com.movesense.mds (not served by any registry here): the
// listener of one get/put/post/delete or subscribe request.
package com.movesense.mds;

public interface MdsResponseListener {
    void onSuccess(String data, MdsHeader header);

    void onError(MdsException e);
}
