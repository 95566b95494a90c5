/*
 * Plain mutable holder for one key and its string value. It can be built empty and filled through
 * setters, or built with both at once.
 */
package com.zallarix.lingai.module.common.model;

/**
 * One row of the CONFIG table: a setting's key and its value.
 */
public class KeyValueModel {
    private String key;
    private String value;

    /**
     * Leaves both fields null until the setters run.
     */
    public KeyValueModel() {
    }

    public KeyValueModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
