package com.soltetia.cartoon.common.view.read;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * 阅读位置
 */
public class ReadPosition implements BaseMarker {
	/** 从第几章 */
	private int chapterIndex;
	/** 从第几页 */
	private int pageIndex;
}
