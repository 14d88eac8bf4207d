/*
 * Parsed news answer: the requested items and the related items, both lists starting empty. Item
 * is Serializable so lists of items can be put into intents, as the list screens do when they open
 * the detail pager.
 */
package app.howwe.biz.startekv.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A news server answer: the articles asked for and, for a single post, its related articles.
 */
public class Article {
    private List<Item> items = new ArrayList<>();
    private List<Item> related_articles = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }

    public List<Item> getRelated_articles() {
        return related_articles;
    }

    public static class Item implements Serializable {
        /**
         * Boxed types, so a missing id or view count reads as null, not zero.
         */
        private Long art_id;
        private String title;
        private String alternativeHeadline;
        private String subTitle;
        private String cat_page_name;
        private Long views;
        private String filename;
        /**
         * Article body; may be null when the answer leaves it out.
         */
        private String content;

        public Long getArt_id() {
            return art_id;
        }

        public String getTitle() {
            return title;
        }

        public String getAlternativeHeadline() {
            return alternativeHeadline;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getCat_page_name() {
            return cat_page_name;
        }

        public Long getViews() {
            return views;
        }

        public String getFilename() {
            return filename;
        }

        public String getContent() {
            return content;
        }
    }
}
