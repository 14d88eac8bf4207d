/*
 * Plain JUnit checks of three Utill helpers: K/M shortening of view counts, cleaning article HTML
 * and collecting its images, and building image URLs by size type.
 */
package app.howwe.biz.startekv.utill;

import app.howwe.biz.startekv.model.ImageItem;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UtillTest {

    @Test
    public void viewCountsAreShortened() {
        // 950 gives "0.9K", so counts under a thousand are still shown in thousands. 23000 gives
        // "23K" with no decimal, and 1250000 gives "1.2M".
        assertEquals("0.9K", Utill.coolFormat(950, 0));
        assertEquals("1.5K", Utill.coolFormat(1500, 0));
        assertEquals("23K", Utill.coolFormat(23000, 0));
        assertEquals("1.2M", Utill.coolFormat(1250000, 0));
    }

    @Test
    public void contentIsCleanedAndItsImagesFound() {
        String html = "<h2>Head</h2><p><strong>Bold</strong><br>text</p><img src=\"http://img/a.jpg\" alt=\"A\"><iframe src=\"v\"></iframe>";
        // Whitespace is stripped before comparing, so only the tag structure counts. h2 becomes
        // span, strong becomes b, br and iframe are dropped, and img becomes an i tag that keeps
        // its src and alt. Everything is wrapped in body.
        String cleaned = Utill.cleanArticleContent(html).replaceAll("\\s", "");
        assertEquals("<body><span>Head</span><p><b>Bold</b>text</p><isrc=\"http://img/a.jpg\"alt=\"A\"></i></body>", cleaned);

        // Each img found yields one ImageItem, whose src becomes the URL and alt becomes the
        // title.
        List<ImageItem> images = Utill.getArticleContentImages(html);
        assertEquals(1, images.size());
        assertEquals("http://img/a.jpg", images.get(0).getImageurl());
        assertEquals("A", images.get(0).getTitle());
        // Null content gives a fixed message instead of throwing.
        assertEquals("Failed to get content", Utill.cleanArticleContent(null));
    }

    @Test
    public void imageUrlsByTypeDropDirectories() {
        // The type picks the folder path, and only the file name of the given path is kept. A type
        // it does not know falls back to the base articles folder.
        assertEquals("https://www.newsly.example/uploads/articles/image_640/thumbnail_640_300/pic.jpg",
                Utill.Img.getUrl(Utill.Img.thumbnail_640_300, "2024/pic.jpg"));
        assertEquals("https://www.newsly.example/uploads/articles/pic.jpg", Utill.Img.getUrl("unknown", "pic.jpg"));
    }
}
