/*
 * Holds a list of books, each with an int id, a title, content text and an image URL, as plain
 * Serializable getter-and-setter data with no checks or derived values.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBookListBean implements Serializable {
    private static final long serialVersionUID = -523137259096503652L;

    private ArrayList<Book> books;

    public ArrayList<Book> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<Book> books) {
        this.books = books;
    }

    /**
     * Being static, it can be created and serialized without an outer instance. Its own
     * serialVersionUID must stay fixed for earlier serialized books to read back.
     */
    public static class Book implements Serializable {
        private static final long serialVersionUID = -273216307664010771L;

        /**
         * Defaults to 0 when never set, which a caller cannot tell apart from a real id of 0.
         */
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
