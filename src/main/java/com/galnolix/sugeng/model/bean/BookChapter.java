/*
 * One chapter of a book: the owning bid, its cid, title, reading url, free flag and formatted
 * update time. CatalogList and BookShelfDataRepo turn these objects into JSON with Gson, which
 * reads and writes the private fields directly, so fields without setters still round-trip.
 */
package com.galnolix.sugeng.model.bean;

public class BookChapter {
    private String bid;
    private String cid;
    private String title;
    /** 空表示未购买或不可读 */
    private String url;
    private boolean free;
    private String updatedFormated;

    public String getBid() {
        return bid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFree() {
        return free;
    }

    public String getUpdatedFormated() {
        return updatedFormated;
    }
}
