/*
 * Holds one scanned network as a list row, filled in through setters. getSecurity and setSecurity
 * share the encryptionType field with its own accessors, and getLevel and getStrength return
 * signalLevel and signalPercent. compareTo puts connected entries first and then orders by
 * signalPercent, strongest first, so sorting a list yields the order the rows are shown in.
 */
package com.kc.wifi.superflash.wificore;

import android.net.wifi.ScanResult;

/**
 * 扫描到的一个WiFi（列表的一行）；排序：已连接的在前，其余按信号强度从强到弱
 */
public class WifiInfo implements Comparable<WifiInfo> {
    private String ssid;
    private String bssid;
    private String description;
    private String capabilities;
    private String securityText;
    private String encryptionType;
    private int signalLevel;
    /**
     * The only value compareTo uses after the connection state.
     */
    private int signalPercent;
    private int frequency;
    /**
     * Platform scan entry this row was built from, null until setScanResult is called.
     */
    private ScanResult scanResult;
    private boolean encrypted;
    /**
     * Outranks signal in compareTo: a connected network sorts ahead of every unconnected one,
     * whatever its strength.
     */
    private boolean connected;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getSecurityText() {
        return securityText;
    }

    public void setSecurityText(String securityText) {
        this.securityText = securityText;
    }

    public String getEncryptionType() {
        return encryptionType;
    }

    public void setEncryptionType(String encryptionType) {
        this.encryptionType = encryptionType;
    }

    /** 加密方式（同 encryptionType） */
    public String getSecurity() {
        return encryptionType;
    }

    /**
     * Writes the same field as setEncryptionType, so whichever setter runs last decides both
     * getters.
     */
    public void setSecurity(String security) {
        this.encryptionType = security;
    }

    /** 信号强度 0-4 */
    public int getSignalLevel() {
        return signalLevel;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    /** 信号强度（同 signalLevel） */
    public int getLevel() {
        return signalLevel;
    }

    /** 信号强度 0-99 */
    public int getSignalPercent() {
        return signalPercent;
    }

    public void setSignalPercent(int signalPercent) {
        this.signalPercent = signalPercent;
    }

    /** 信号强度百分比（同 signalPercent） */
    public int getStrength() {
        return signalPercent;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public int compareTo(WifiInfo other) {
        if (connected != other.connected) {
            return connected ? -1 : 1;
        }
        return Integer.compare(other.signalPercent, signalPercent);
    }
}
