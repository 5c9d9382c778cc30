/*
 * Adds a list of book list items to ModularSectionBean; each item holds an int id plus title,
 * content and image strings.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ModularBookListSectionBean extends ModularSectionBean {
    /**
     * Versions this subclass's own fields; changing it stops previously serialized instances of
     * this class from reading back.
     */
    private static final long serialVersionUID = -1100237017598974788L;

    /**
     * Null until setItems runs and handed out by reference, so callers must null-check it, and any
     * edits they make change this object.
     */
    private ArrayList<BookListSectionItem> items;

    public ArrayList<BookListSectionItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<BookListSectionItem> items) {
        this.items = items;
    }

    /**
     * Serializable, so a filled items list can be written out with the section.
     */
    public static class BookListSectionItem implements Serializable {
        private static final long serialVersionUID = -1009807349950774090L;

        private int id;
        private String title;
        private String content;
        private String imageUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
