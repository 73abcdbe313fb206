package com.mitano.lancareweb.natives.entity;

/**
 * 发现页菜单
 */
public class DiscoveryMenuEntity {
}
