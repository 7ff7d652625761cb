/*
 * Data holder that Gson fills from the upgrade reply. There are no SerializedName annotations, so
 * the underscored field names must match the JSON keys exactly. UpdatePresenter compares version
 * with the installed version code to decide whether an update exists.
 */
package com.zalrazo.battery.model;

public class AppInfo {
    private String client_version;
    private String download_url;
    private String md5;
    private String release_node;
    /**
     * Stays 0 when the JSON has no version key.
     */
    private int version;
    private String version_name;

    public String getClient_version() {
        return this.client_version;
    }

    public String getDownload_url() {
        return this.download_url;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getRelease_node() {
        return this.release_node;
    }

    public int getVersion() {
        return this.version;
    }

    public String getVersion_name() {
        return this.version_name;
    }

    public void setClient_version(String clientVersion) {
        this.client_version = clientVersion;
    }

    public void setDownload_url(String downloadUrl) {
        this.download_url = downloadUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setRelease_node(String releaseNode) {
        this.release_node = releaseNode;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersion_name(String versionName) {
        this.version_name = versionName;
    }
}
