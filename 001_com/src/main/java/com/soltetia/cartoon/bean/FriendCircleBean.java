/*
 * Models a feed of activity as a list of Result entries, each pairing an int type code with a
 * Value. Value gathers the fields an entry may need: an id, a happen time, the user, a post, a
 * manga and a chapter string. The type code tells a reader which kind of entry it holds. Both
 * nested classes are static and each has its own serialVersionUID.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendCircleBean implements Serializable {
    private static final long serialVersionUID = -1137580685440491355L;

    /**
     * This is null until it is set, so readers should check it before looping over it.
     */
    private ArrayList<Result> result;

    public ArrayList<Result> getResult() {
        return result;
    }

    public void setResult(ArrayList<Result> result) {
        this.result = result;
    }

    public static class Result implements Serializable {
        private static final long serialVersionUID = -57635883291774359L;

        /**
         * This is a plain int, so an entry whose type is never set reads 0, the same as the first
         * code.
         */
        private int type;  // 0: post, 1: favourite, 2: read
        private Value value;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Value getValue() {
            return value;
        }

        public void setValue(Value value) {
            this.value = value;
        }

        public static class Value implements Serializable {
            private static final long serialVersionUID = 15464058659323709L;

            private String id;
            private String happenTime;
            private UserInfoBean user;
            private FriendPostBean post;
            private MangaInfoBean manga;
            /**
             * Chapter is a plain string, unlike post and manga, which are bean objects. Any of
             * these fields may be null when the entry does not set it.
             */
            private String chapter;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getHappenTime() {
                return happenTime;
            }

            public void setHappenTime(String happenTime) {
                this.happenTime = happenTime;
            }

            public UserInfoBean getUser() {
                return user;
            }

            public void setUser(UserInfoBean user) {
                this.user = user;
            }

            public FriendPostBean getPost() {
                return post;
            }

            public void setPost(FriendPostBean post) {
                this.post = post;
            }

            public MangaInfoBean getManga() {
                return manga;
            }

            public void setManga(MangaInfoBean manga) {
                this.manga = manga;
            }

            public String getChapter() {
                return chapter;
            }

            public void setChapter(String chapter) {
                this.chapter = chapter;
            }
        }
    }
}
