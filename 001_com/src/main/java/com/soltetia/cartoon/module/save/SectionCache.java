/*
 * Caches a cartoon's chapter directory as JSON through JsonCacheFacade under the type code 16 and
 * the cartoon id, and rebuilds a GetSectionsBean from it on each read. Chapters that
 * saveSectionRead records in ClickSectionDao lose their newest flag in getSectionsWithReadState.
 * getSectionEntity builds on that result: it finds the last-read chapter through
 * ReadhistoryManager, marks it, cuts the words, rolls and episodes lists to at most 12 entries,
 * and then passes the entity to MangaSaveManager for offline state. Every read parses the JSON
 * afresh, and changes made to the returned beans are not written back to the cache.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.bean.GetSectionsBean;
import com.soltetia.cartoon.bean.MangaSectionBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GetSectionsEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.dao.ClickSectionDao;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;
import com.brinotor.http.util.FastJsonTools;

import java.util.ArrayList;

public class SectionCache {

    public static void saveSections(int cartoonId, GetSectionsBean bean) {
        // A null bean is ignored, while saveSectionsJson stores whatever string it is given.
        if (bean == null) return;
        JsonCacheFacade.saveJsonStatus(FastJsonTools.toJsonString(bean), 16, cartoonId);
    }

    public static void saveSectionsJson(int cartoonId, String json) {
        JsonCacheFacade.saveJsonStatus(json, 16, cartoonId);
    }

    public static GetSectionsBean getSections(int cartoonId) {
        String jsonStr = JsonCacheFacade.getJsonValue(16, cartoonId);
        // When the cache is missing or blank, null is returned before any parsing.
        if (StringUtils.isBlank(jsonStr))
            return null;
        return FastJsonTools.parseObject(jsonStr, GetSectionsBean.class);
    }

    public static GetSectionsBean getSectionsWithReadState(int cartoonId) {
        String jsonStr = JsonCacheFacade.getJsonValue(16, cartoonId);
        if (StringUtils.isBlank(jsonStr))
            return null;
        GetSectionsBean getSectionsBean = FastJsonTools.parseObject(jsonStr, GetSectionsBean.class);
        if (getSectionsBean == null)
            return null;
        // The same list goes to all three calls, and each call removes the ids it matched. So an
        // id cleared in the words list is not matched again in the episode or rolls lists.
        ArrayList<Integer> sectionIds = ClickSectionDao.getClickedSections(cartoonId);
        markNewestSectionsRead(sectionIds, getSectionsBean.getMangaWords());
        markNewestSectionsRead(sectionIds, getSectionsBean.getMangaEpisode());
        markNewestSectionsRead(sectionIds, getSectionsBean.getMangaRolls());
        return getSectionsBean;
    }

    /**
     * 根据已点击的目录记录清除目录的最新标识，已匹配的记录从列表中移除
     */
    public static void markNewestSectionsRead(ArrayList<Integer> sectionIds, ArrayList<MangaSectionBean> sections) {
        // If either list is empty nothing changes; otherwise both lists are changed in place.
        if (StringUtils.isEmptyList(sections) || StringUtils.isEmptyList(sectionIds))
            return;
        ArrayList<Integer> removedSectionIds = new ArrayList<>();
        for (MangaSectionBean mangaSectionBean : sections) {
            // 有最新标识的目录
            if (mangaSectionBean.getSectionIsNewest() == 1) {
                // Only the first matching id is taken for each section.
                for (int sectionId : sectionIds) {
                    if (sectionId == mangaSectionBean.getSectionId()) {
                        removedSectionIds.add(sectionId);
                        mangaSectionBean.setSectionIsNewest(0);
                        break;
                    }
                }
            }
        }
        // Removal waits until the scan ends, so every section is compared against the full list.
        // Passing an Integer selects List.remove(Object), which drops the first equal id rather
        // than an index. Example: ids [5, 9] with newest section 9 leave [5].
        for (Integer removedSectionId : removedSectionIds) {
            sectionIds.remove(removedSectionId);
        }
    }

    /**
     * 在缓存的目录中依次查找话、卷、番外中的指定章节
     */
    public static MangaSectionBean findSection(int cartoonId, int sectionId) {
        MangaSectionBean mangaSectionBean = null;
        // The JSON is parsed afresh each time, so the returned bean carries no read marks and no
        // newest-flag changes.
        String jsonStr = JsonCacheFacade.getJsonValue(16, cartoonId);
        if (StringUtils.isBlank(jsonStr)) {
            return null;
        }
        GetSectionsBean getSectionsBean = FastJsonTools.parseObject(jsonStr, GetSectionsBean.class);
        if (getSectionsBean == null)
            return null;
        // The first match wins; if a section id appears in more than one list, it is returned from
        // the earliest list searched.
        if (getSectionsBean.getMangaWords() != null) {
            for (MangaSectionBean bean : getSectionsBean.getMangaWords()) {
                if (bean.getSectionId() == sectionId) {
                    mangaSectionBean = bean;
                    break;
                }
            }
        }
        if (mangaSectionBean == null && getSectionsBean.getMangaRolls() != null) {
            for (MangaSectionBean bean : getSectionsBean.getMangaRolls()) {
                if (bean.getSectionId() == sectionId) {
                    mangaSectionBean = bean;
                    break;
                }
            }
        }
        if (mangaSectionBean == null && getSectionsBean.getMangaEpisode() != null) {
            for (MangaSectionBean bean : getSectionsBean.getMangaEpisode()) {
                if (bean.getSectionId() == sectionId) {
                    mangaSectionBean = bean;
                    break;
                }
            }
        }
        return mangaSectionBean;
    }

    public static void saveSectionRead(int cartoonId, int sectionId) {
        // The click is stored with the current server time as a string; these ids drive the
        // newest-flag clearing in getSectionsWithReadState.
        ClickSectionDao.saveClickSection(cartoonId, sectionId, String.valueOf(SyncTimeHelper.getCurrentServerTime()));
    }

    /**
     * 对目录数据进行处理，添加已读历史标识，目录数超过12进行截取
     */
    public static GetSectionsEntity getSectionEntity(int offset, int cartoonId) {
        GetSectionsBean getSectionsBean = getSectionsWithReadState(cartoonId);
        if (getSectionsBean == null)
            return null;
        // A null history entity means no read chapter is known for this offset and cartoon, so
        // each list is simply cut to its first 12 entries.
        ReadhistoryInfoEntity sectionInfo = ReadhistoryManager.getReadhistoryEntity(offset, cartoonId);
        if (sectionInfo == null) {
            if (!StringUtils.isEmptyList(getSectionsBean.getMangaWords()) && getSectionsBean.getMangaWords().size() > 12) {
                // subList is a view of the original list, so it is copied into a new ArrayList
                // before being stored.
                getSectionsBean.setMangaWords(new ArrayList<>(getSectionsBean.getMangaWords().subList(0, 12)));
            }
            if (!StringUtils.isEmptyList(getSectionsBean.getMangaRolls()) && getSectionsBean.getMangaRolls().size() > 12) {
                getSectionsBean.setMangaRolls(new ArrayList<>(getSectionsBean.getMangaRolls().subList(0, 12)));
            }
            if (!StringUtils.isEmptyList(getSectionsBean.getMangaEpisode()) && getSectionsBean.getMangaEpisode().size() > 12) {
                getSectionsBean.setMangaEpisode(new ArrayList<>(getSectionsBean.getMangaEpisode().subList(0, 12)));
            }
        } else {
            int sectionId = sectionInfo.getSectionId();
            // Lists longer than 12 are cut to a window around the read chapter; shorter lists keep
            // every entry and only get the read mark.
            if (!StringUtils.isEmptyList(getSectionsBean.getMangaWords()) && getSectionsBean.getMangaWords().size() > 12) {
                getSectionsBean.setMangaWords(trimSectionsAroundRead(getSectionsBean.getMangaWords(), sectionId, sectionInfo));
            } else {
                markSectionRead(getSectionsBean.getMangaWords(), sectionId, sectionInfo);
            }
            if (!StringUtils.isEmptyList(getSectionsBean.getMangaRolls()) && getSectionsBean.getMangaRolls().size() > 12) {
                getSectionsBean.setMangaRolls(trimSectionsAroundRead(getSectionsBean.getMangaRolls(), sectionId, sectionInfo));
            } else {
                markSectionRead(getSectionsBean.getMangaRolls(), sectionId, sectionInfo);
            }
            if (!StringUtils.isEmptyList(getSectionsBean.getMangaEpisode()) && getSectionsBean.getMangaEpisode().size() > 12) {
                getSectionsBean.setMangaEpisode(trimSectionsAroundRead(getSectionsBean.getMangaEpisode(), sectionId, sectionInfo));
            } else {
                markSectionRead(getSectionsBean.getMangaEpisode(), sectionId, sectionInfo);
            }
        }
        GetSectionsEntity getSectionsEntity = new GetSectionsEntity(getSectionsBean);
        // Offline state is applied to the entity built from the already trimmed lists.
        MangaSaveManager.applyOfflineState(getSectionsEntity, cartoonId);
        return getSectionsEntity;
    }

    private static void markSectionRead(ArrayList<MangaSectionBean> sections, int sectionId, ReadhistoryInfoEntity sectionInfo) {
        if (StringUtils.isEmptyList(sections))
            return;
        for (int i = 0; i < sections.size(); i++) {
            MangaSectionBean bean = sections.get(i);
            if (bean.getSectionId() == sectionId) {
                // The matching chapter gets isRead 0 and the history entity; only the first
                // matching section is changed.
                bean.setIsRead(0);
                bean.setReadHistoryEntity(sectionInfo);
                break;
            }
        }
    }

    /**
     * 以已读章节为中心截取12个目录，未找到已读章节时从头截取
     */
    private static ArrayList<MangaSectionBean> trimSectionsAroundRead(ArrayList<MangaSectionBean> sections, int sectionId, ReadhistoryInfoEntity sectionInfo) {
        // This stays 0 when the read chapter is absent, so the window then starts at the front and
        // no entry is marked.
        int selectedIndex = 0;
        for (int i = 0; i < sections.size(); i++) {
            MangaSectionBean bean = sections.get(i);
            if (bean.getSectionId() == sectionId) {
                bean.setIsRead(0);
                bean.setReadHistoryEntity(sectionInfo);
                selectedIndex = i;
                break;
            }
        }

        int begin = selectedIndex;
        int end = selectedIndex;

        // Each pass widens the window by one on each side, stopping at the list ends, so the loop
        // needs at least 12 entries to reach width 12. Example: with 20 entries and the read
        // chapter at 18, the window grows to [16,20), then only begin moves, ending at [8,20) with
        // 12 entries. With 30 entries and index 10, it ends at [4,16).
        while (end - begin < 12) {
            if (begin > 0) begin -=1;
            if (end < sections.size()) end +=1;
        }

        // The range is copied because subList returns a view backed by the full list.
        return new ArrayList<>(sections.subList(begin, end));
    }

}
