/*
 * Holds only a path string for a private consultation, read through getPath.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 私密咨询
 */
public class SecretConsultEntity {

    private String path;

    public String getPath() {
        return path;
    }
}
