/*
 * Holds a version string, a download location and a description as three plain strings, with
 * nothing parsed or checked.
 */
package com.ralvano.bean;

/***
 * 封装的是版本号
 *
 */
public class ApkVersionBean {
    //版本好
    public String version;
    //下载路径
    public String loadUrl;
    //描述
    public String info;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }


    /**
     * This is the only constructor, so all three values are needed up front; the fields are also
     * public, so callers can change them directly without the setters.
     */
    public ApkVersionBean(String version, String loadUrl, String info) {
        this.version = version;
        this.loadUrl = loadUrl;
        this.info = info;
    }
}
