/*
 * Holds one array of section entities and returns that same array reference, with no copying.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.MangaSectionEntity;

/**
 * What a SectionViews row shows: up to six sections.
 */
public class SectionGroupDescriptor implements BaseMarker {

    private MangaSectionEntity[] sections;

    public MangaSectionEntity[] getSections() {
        return sections;
    }
}
