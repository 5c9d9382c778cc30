// Part of the stand-in for the app's backend (outside code that can't be had): the small catalogue it ships.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A few comics with their chapters and pages. Images are the server's own placeholders under
 * img/ (see {@link MangaServer}); URLs are made against the base the app reached us at.
 */
public final class Catalogue {

    public static final class Chapter {
        public final int id;
        public final int comicId;
        public final int number;
        public final String title;
        public final int pages;
        /** Price in coins; 0 is free. */
        public final int price;

        Chapter(int id, int comicId, int number, String title, int pages, int price) {
            this.id = id;
            this.comicId = comicId;
            this.number = number;
            this.title = title;
            this.pages = pages;
            this.price = price;
        }
    }

    public static final class Comic {
        public final int id;
        public final String name;
        public final String author;
        public final String intro;
        public final String tags;
        public final boolean over;
        public final int hot;
        public final double score;
        /** Epoch millis of the last chapter. */
        public final long updated;
        public final List<Chapter> chapters;

        Comic(int id, String name, String author, String intro, String tags, boolean over, int hot, double score, long updated, List<Chapter> chapters) {
            this.id = id;
            this.name = name;
            this.author = author;
            this.intro = intro;
            this.tags = tags;
            this.over = over;
            this.hot = hot;
            this.score = score;
            this.updated = updated;
            this.chapters = chapters;
        }

        public Chapter newest() {
            return chapters.get(chapters.size() - 1);
        }

        public Chapter chapter(int chapterId) {
            for (Chapter c : chapters) if (c.id == chapterId) return c;
            return null;
        }
    }

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final List<Comic> COMICS = new ArrayList<Comic>();

    static {
        long now = System.currentTimeMillis();
        add(1001, "星河旅人", "林晓", "少年驾驶旧飞船穿越星河，寻找失散的家人。", "冒险,科幻", false, 9800, 9.1, now - DAY, 3, 0);
        add(1002, "青竹剑客", "周远", "山中少年拜师学剑，卷入江湖恩怨。", "武侠", true, 7600, 8.8, now - 30 * DAY, 3, 0);
        add(1003, "猫咪咖啡馆", "白鹿", "街角咖啡馆里，一群猫和客人的温暖日常。", "日常,治愈", false, 6400, 9.3, now - 2 * DAY, 3, 0);
        add(1004, "雾都侦探", "陈默", "雾气笼罩的港城，年轻侦探追查连环失踪案。", "悬疑", false, 8300, 9.0, now - 3 * DAY, 3, 10);
        add(1005, "校园青春物语", "夏雨", "高中三年，社团、友情和第一次心动。", "校园,恋爱", true, 5100, 8.5, now - 60 * DAY, 3, 0);
    }

    /** Adds a comic whose last chapter costs {@code lastPrice} coins (the others are free). */
    private static void add(int id, String name, String author, String intro, String tags, boolean over, int hot, double score, long updated, int chapterCount, int lastPrice) {
        List<Chapter> chapters = new ArrayList<Chapter>();
        for (int n = 1; n <= chapterCount; n++) {
            chapters.add(new Chapter(id * 100 + n, id, n, "第" + n + "话", 4, n == chapterCount ? lastPrice : 0));
        }
        COMICS.add(new Comic(id, name, author, intro, tags, over, hot, score, updated, Collections.unmodifiableList(chapters)));
    }

    private Catalogue() {
    }

    public static List<Comic> comics() {
        return Collections.unmodifiableList(COMICS);
    }

    public static Comic comic(int id) {
        for (Comic c : COMICS) if (c.id == id) return c;
        return null;
    }

    public static String coverUrl(String base, Comic c) {
        return base + "img/cover/" + c.id + ".png";
    }

    public static String bannerUrl(String base, Comic c) {
        return base + "img/banner/" + c.id + ".png";
    }

    public static String pageUrl(String base, Chapter ch, int page) {
        return base + "img/page/" + ch.comicId + "_" + ch.id + "_" + page + ".png";
    }
}
