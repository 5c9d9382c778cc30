package com.soltetia.cartoon.common.view.adview;

/**
 * HotTopicAdView's descriptor under the name the circle screens use.
 */
public class AdDescriptor3 extends HotTopicAdDescriptor {
}
