/*
 * Holds one image URL and its title, set at construction with no setters; PhotoGridViewAdapter
 * reads the URL through getImageurl.
 */
package app.howwe.biz.startekv.model;

/**
 * One picture found in an article's content.
 */
public class ImageItem {
    private String imageUrl;
    private String title;

    public ImageItem(String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public String getImageurl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
