/*
 * Describes a home screen as data: an int layout type, one banner ad, and lists of banners, menus,
 * VIP menus, notices and content sections. Every part is optional as far as this class goes, and
 * unset lists stay null rather than empty, so readers must null-check before iterating. Sections
 * is a tagged record whose int type selects which of its four content slots a reader should
 * consult. All nested classes are static and Serializable with their own serialVersionUID, so the
 * whole tree passes through Java serialization only if the referenced section and ad types are
 * Serializable too.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetHomeV2Bean implements Serializable {
    private static final long serialVersionUID = -930109902481153851L;

    /**
     * Stored as a raw int, with no allowed range checked here; 0 when never set.
     */
    private int layoutType;
    private ArrayList<Banner> banners;
    private BannerAdBean bannerAd;
    /**
     * Both menus and vipMenus share the Menu element type, so an entry can move between them
     * without conversion. Each list is stored independently by reference.
     */
    private ArrayList<Menu> menus;
    private ArrayList<Menu> vipMenus;
    private ArrayList<Notice> notices;
    private ArrayList<Sections> sections;

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    public BannerAdBean getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(BannerAdBean bannerAd) {
        this.bannerAd = bannerAd;
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }

    public void setMenus(ArrayList<Menu> menus) {
        this.menus = menus;
    }

    public ArrayList<Menu> getVipMenus() {
        return vipMenus;
    }

    public void setVipMenus(ArrayList<Menu> vipMenus) {
        this.vipMenus = vipMenus;
    }

    public ArrayList<Notice> getNotices() {
        return notices;
    }

    public void setNotices(ArrayList<Notice> notices) {
        this.notices = notices;
    }

    public ArrayList<Sections> getSections() {
        return sections;
    }

    public void setSections(ArrayList<Sections> sections) {
        this.sections = sections;
    }

    /**
     * One banner entry: an int id, a title, an image URL and a display duration.
     */
    public static class Banner implements Serializable {
        private static final long serialVersionUID = -1008854545892965352L;

        private int id;
        private String title;
        private String imgUrl;
        /**
         * An int, so its largest value, 2,147,483,647, is about 24.8 days if counted in
         * milliseconds. It is 0 when unset, and nothing here substitutes a default.
         */
        private int showDurationMillisecond;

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

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getShowDurationMillisecond() {
            return showDurationMillisecond;
        }

        public void setShowDurationMillisecond(int showDurationMillisecond) {
            this.showDurationMillisecond = showDurationMillisecond;
        }
    }

    /**
     * One menu entry: a title, an icon string, and target fields given as a browser URL or as a
     * route URL with route parameters. An int skipType is stored beside them, and no rule here
     * ties skipType to which target field is filled.
     */
    public static class Menu implements Serializable {
        private static final long serialVersionUID = -200787130151360039L;

        private String title;
        private String icon;
        private int skipType;
        private String browserUrl;
        private String routeUrl;
        /**
         * Kept as one String rather than a map, so any structure inside it is left to the code
         * that reads it.
         */
        private String routeParams;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public String getBrowserUrl() {
            return browserUrl;
        }

        public void setBrowserUrl(String browserUrl) {
            this.browserUrl = browserUrl;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public String getRouteParams() {
            return routeParams;
        }

        public void setRouteParams(String routeParams) {
            this.routeParams = routeParams;
        }
    }

    /**
     * A title with one URL; both stay null until set.
     */
    public static class Notice implements Serializable {
        private static final long serialVersionUID = -364230462087050668L;

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Setting type never clears or fills the content slots, so one Sections object can hold
     * several non-null slots at once. Which slot counts is decided only by branching on type.
     */
    public static class Sections implements Serializable {
        private static final long serialVersionUID = -975721070362531838L;

        private int id;
        private int type;  // 1: manga, 2: topic, 4: book list; other values: ranks
        private ModularMangaSectionBean mangaSection;
        private ModularTopicSectionBean topicSection;
        private ModularBookListSectionBean booklistSection;
        /**
         * Unlike the other three slots, this one is a list, so a single section can carry several
         * rank blocks. It is null until set and is never defaulted to an empty list.
         */
        private ArrayList<ModularCrRankSectionBean> rankSections;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ModularMangaSectionBean getMangaSection() {
            return mangaSection;
        }

        public void setMangaSection(ModularMangaSectionBean mangaSection) {
            this.mangaSection = mangaSection;
        }

        public ModularTopicSectionBean getTopicSection() {
            return topicSection;
        }

        public void setTopicSection(ModularTopicSectionBean topicSection) {
            this.topicSection = topicSection;
        }

        public ModularBookListSectionBean getBooklistSection() {
            return booklistSection;
        }

        public void setBooklistSection(ModularBookListSectionBean booklistSection) {
            this.booklistSection = booklistSection;
        }

        public ArrayList<ModularCrRankSectionBean> getRankSections() {
            return rankSections;
        }

        public void setRankSections(ArrayList<ModularCrRankSectionBean> rankSections) {
            this.rankSections = rankSections;
        }
    }
}
