// Stand-in for the Baidu location SDK (com.baidu.location): the abstract form of the fix callback.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {

    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
