package com.mitano.lancareweb.natives.entity;

/**
 * 服务中心
 */
public class ServiceCenterBean {
}
