package com.soltetia.cartoon.common.view.adview;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * Descriptor of HRecommendAdView (it carries no data yet).
 */
public class HRecommendDescriptor implements BaseMarker {
}
