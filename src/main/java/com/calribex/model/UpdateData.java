/*
 * Bean for a version update: the description text, the download URL and the isforce integer.
 * isforce defaults to 0 and the other fields default to null.
 */
package com.calribex.model;

/**
 * @Description 更新信息
 */
public class UpdateData {
    private String content;
    private String url;
    private int isforce;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsforce() {
        return isforce;
    }

    public void setIsforce(int isforce) {
        this.isforce = isforce;
    }
}
