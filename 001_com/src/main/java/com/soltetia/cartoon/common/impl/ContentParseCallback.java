package com.soltetia.cartoon.common.impl;

import com.soltetia.cartoon.entity.ContentParserEntity;

/**
 * Told about each link or mention found while a post's text is parsed into spans (and when one
 * is clicked).
 */
public interface ContentParseCallback {

    void onContentParsed(ContentParserEntity entity);
}
