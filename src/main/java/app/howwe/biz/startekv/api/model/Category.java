/*
 * Parsed category list; each Item is Serializable so one category can be passed as an intent
 * extra, which ArticleCategoryViewActivity reads back.
 */
package app.howwe.biz.startekv.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The news server's list of categories.
 */
public class Category {
    private List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }

    public static class Item implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
