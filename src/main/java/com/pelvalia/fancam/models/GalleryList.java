/*
 * Static registry of gallery items shared by the whole process, kept both in insertion order and
 * by id.
 */
package com.pelvalia.fancam.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryList {

    public static final List<GalleryListItem> ITEMS = new ArrayList<>();
    public static final Map<String, GalleryListItem> ITEM_MAP = new HashMap<>();

    /**
     * Adds to both collections. A duplicate id is appended again to ITEMS but replaces the earlier
     * entry in ITEM_MAP, so after that the two differ in size.
     */
    public static void addItem(GalleryListItem item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.id, item);
    }

    public static class GalleryListItem {
        public final String id;
        public final String content;

        public GalleryListItem(String id, String content) {
            this.id = id;
            this.content = content;
        }

        /**
         * The content text doubles as the item's display string.
         */
        @Override
        public String toString() {
            return content;
        }
    }
}
