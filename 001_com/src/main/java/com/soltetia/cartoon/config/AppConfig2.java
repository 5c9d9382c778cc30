package com.soltetia.cartoon.config;

/**
 * Switches of the reader's ads for this process: closing an ad turns its switch off.
 */
public class AppConfig2 {

    /** The ads after a chapter's last page (and in the reader pages) are shown. */
    public static boolean adsEnabled = true;

    /** The recommendation ad at a chapter's end is shown. */
    public static boolean recommendAdEnabled = true;
}
