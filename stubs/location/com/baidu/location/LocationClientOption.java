/*
 * Stand-in for Baidu's location SDK (a device with its server, not rebuilt here): the client's
 * options; a fix carries an address only when it is asked for.
 */
package com.baidu.location;

public class LocationClientOption {

    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
