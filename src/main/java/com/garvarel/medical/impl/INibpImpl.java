/*
 * The blood-pressure implementation adds a mode setter. start and stop are redeclared only to
 * attach their own doc comments.
 */
package com.garvarel.medical.impl;

public interface INibpImpl extends IMedicalImpl {

    /**
     * 设置NIBP的模式
     * @param mode
     *            工作模式
     */
    public void setMode(int mode);

    /**
     * 开始业务
     */
    @Override
    public void start();

    /**
     * 结束业务
     */
    @Override
    public void stop();
}
