// Stand-in for the sensor library com.movesense.mds (not served by any registry here): the
// response header, holding the status code of the answer.
package com.movesense.mds;

public class MdsHeader {
    private final int status;

    public MdsHeader(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return status >= 200 && status < 300;
    }
}
