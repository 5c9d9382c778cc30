/*
 * Keeps the ordered reading entries for the reader, together with a cursor (currentIndex) and the
 * entry it points at. Each incoming batch goes through addEntities or replaceEntities. Both copy
 * the batch, drop adjacent TOP entries that repeat the same server page, picture and host list,
 * and then split each type-1 entry that carries coordinate info into one clone per region. The
 * changed flag records whether the last batch came through with no duplicate dropped, and
 * currentIndex is moved after every insert. setCurrentEntity finds an entry by equals and moves
 * the cursor to it.
 */
package com.soltetia.cartoon.common.view.read;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.ReadLocationType;
import com.soltetia.cartoon.entity.ReadMangaEntity;

import java.util.ArrayList;

public class ReadMangaQueue implements BaseMarker {
    /**
     * Overwritten by every batch: false after a batch in which at least one duplicate TOP entry
     * was removed, true otherwise.
     */
    private boolean changed = true;
    private int position;
    private int currentIndex;
    private ReadMangaEntity currentEntity;
    private ArrayList<ReadMangaEntity> entities;

    public ReadMangaQueue() {
        this.entities = new ArrayList<ReadMangaEntity>();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public ReadMangaQueue setCurrentIndex(int currentIndex) {
        // Out-of-range values are ignored and the old index is kept; while the list is empty this
        // covers every value.
        if (currentIndex >= 0 && currentIndex < entities.size()) {
            this.currentIndex = currentIndex;
        }
        return this;
    }

    public int getPosition() {
        return position;
    }

    public ReadMangaQueue setPosition(int position) {
        this.position = position;
        return this;
    }

    public ArrayList<ReadMangaEntity> getEntities() {
        return entities;
    }

    public boolean isChanged() {
        return changed;
    }

    public ReadMangaQueue setChanged(boolean changed) {
        this.changed = changed;
        return this;
    }

    public ReadMangaEntity getCurrentEntity() {
        return currentEntity;
    }

    public ReadMangaQueue setCurrentEntity(ReadMangaEntity currentEntity) {
        this.currentEntity = currentEntity;
        // Stops at the first equal entry. If none matches, or the argument is null, currentIndex
        // keeps its old value while currentEntity is still replaced.
        for (int i = 0; i < entities.size(); i++) {
            ReadMangaEntity entity = entities.get(i);
            if (currentEntity != null && currentEntity.equals(entity)) {
                currentIndex = i;
                break;
            }
        }
        return this;
    }

    public ReadMangaQueue prependEntities(ArrayList<ReadMangaEntity> entities) {
        return addEntities(entities, true);
    }

    public ReadMangaQueue appendEntities(ArrayList<ReadMangaEntity> entities) {
        return addEntities(entities, false);
    }

    public ReadMangaQueue addEntities(ArrayList<ReadMangaEntity> entities, boolean prepend) {
        ArrayList<ReadMangaEntity> temp = new ArrayList<ReadMangaEntity>();
        // Removals and expansion below work on this copy, so the caller's list keeps its size and
        // order.
        temp.addAll(entities);
        ReadMangaEntity before = null;
        boolean changed = true;
        // drop consecutive TOP entries that point at the same picture
        for (int i = 0; i < temp.size(); i++) {
            ReadMangaEntity entity = temp.get(i);
            if (before != null) {
                if (before.getPicLocation() == ReadLocationType.TOP
                        && entity.getPicLocation() == ReadLocationType.TOP
                        && entity.getServerCurRead() == before.getServerCurRead()
                        && entity.getReadPic().equals(before.getReadPic())
                        && entity.getHostList().equals(before.getHostList())) {
                    // Decrementing i keeps the loop on the entry that slid into this slot, so a
                    // run of three identical TOP entries shrinks to one.
                    temp.remove(i--);
                    changed = false;
                }
            }
            before = entity;
        }
        setChanged(changed);
        // expand entries with coordinate info into one entry per region
        for (int i = 0; i < temp.size(); i++) {
            ReadMangaEntity entity = temp.get(i);
            // An entry with three coordinate regions becomes three clones with locationInt 0, 1
            // and 2, each with bitmapLocation set from its coordinate info.
            if (entity.getBitmapLocation() == null && entity.getType() == 1 && entity.getCoordinateInfo() != null && entity.getCoordinateInfo().size() > 0) {
                ArrayList<ReadMangaEntity> list0 = new ArrayList<ReadMangaEntity>();
                for (int index = 0; index < entity.getCoordinateInfo().size(); index++) {
                    ReadMangaEntity te = (ReadMangaEntity) entity.clone();
                    te.setLocationInt(index);
                    te.setBitmapLocation(te.getCoordinateInfo());
                    list0.add(te);
                }
                temp.remove(i);
                temp.addAll(i, list0);
                // Moves i to the last inserted clone so the loop resumes after the expansion; at
                // i=2 with three regions, i becomes 4 and the next pass reads index 5.
                i = i + list0.size() - 1;
            }
        }
        if (prepend) {
            // The cursor lands on the last new entry, the one now directly before the previous
            // first entry; an empty batch gives -1.
            currentIndex = temp.size() - 1;
            this.entities.addAll(0, temp);
        } else {
            // The cursor moves to the first appended entry, at index equal to the old list size;
            // an empty batch leaves it unchanged.
            if (temp.size() > 0) {
                currentIndex = this.entities.size();
            }
            this.entities.addAll(temp);
        }
        return this;
    }

    public ReadMangaQueue replaceEntities(ArrayList<ReadMangaEntity> entities) {
        // The cursor stays 0 unless the current entity appears in the new batch.
        currentIndex = 0;
        ArrayList<ReadMangaEntity> temp = new ArrayList<ReadMangaEntity>();
        temp.addAll(entities);
        ReadMangaEntity before = null;
        boolean changed = true;
        // drop consecutive TOP entries that point at the same picture
        for (int i = 0; i < temp.size(); i++) {
            ReadMangaEntity entity = temp.get(i);
            if (before != null) {
                if (before.getPicLocation() == ReadLocationType.TOP
                        && entity.getPicLocation() == ReadLocationType.TOP
                        && entity.getServerCurRead() == before.getServerCurRead()
                        && entity.getReadPic().equals(before.getReadPic())
                        && entity.getHostList().equals(before.getHostList())) {
                    temp.remove(i--);
                    changed = false;
                }
            }
            // The loop does not break, so the last matching entry wins; the index is taken before
            // region expansion.
            if (currentEntity != null && currentEntity.equals(entity)) {
                currentIndex = i;
            }
            before = entity;
        }
        // expand entries with coordinate info into one entry per region
        for (int i = 0; i < temp.size(); i++) {
            ReadMangaEntity entity = temp.get(i);
            if (entity.getBitmapLocation() == null && entity.getType() == 1 && entity.getCoordinateInfo() != null && entity.getCoordinateInfo().size() > 0) {
                ArrayList<ReadMangaEntity> list0 = new ArrayList<ReadMangaEntity>();
                for (int index = 0; index < entity.getCoordinateInfo().size(); index++) {
                    ReadMangaEntity te = (ReadMangaEntity) entity.clone();
                    te.setLocationInt(index);
                    te.setBitmapLocation(te.getCoordinateInfo());
                    list0.add(te);
                }
                temp.remove(i);
                temp.addAll(i, list0);
                i = i + list0.size() - 1;
            }
        }
        setChanged(changed);
        // The list object is replaced rather than refilled, so a list returned earlier by
        // getEntities no longer tracks the queue.
        this.entities = temp;
        return this;
    }
}
