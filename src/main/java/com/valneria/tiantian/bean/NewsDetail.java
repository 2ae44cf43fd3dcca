/*
 * Holds the text, title and image string of one news detail. The objects are built either empty or
 * all at once.
 */
package com.valneria.tiantian.bean;

/* 新闻详情  */
public class NewsDetail {
    String newsText;
    String newsTitle;
    String image;

    /**
     * The empty constructor leaves all three strings null.
     */
    public NewsDetail() {}

    /**
     * Arguments go in the order text, title, image; all three are Strings, so a swapped order
     * still compiles.
     */
    public NewsDetail(String newsText, String newsTitle,String image) {
        this.newsText = newsText;
        this.newsTitle = newsTitle;
        this.image=image;
    }

    public String getImage() {
        return image;
    }

    public String getNewsText() {
        return newsText;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNewsText(String newsText) {
        this.newsText = newsText;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }
}
