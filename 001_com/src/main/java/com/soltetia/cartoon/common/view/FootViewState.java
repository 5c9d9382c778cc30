/*
 * Keeps the four texts a list footer switches between, each read from the app's string resources
 * when an instance is built, so the values follow the locale in force at that moment. The setters
 * replace a text for this instance only; the defaults of thirdMessage and footSuccessText come
 * from the same resource.
 */
package com.soltetia.cartoon.common.view;

import com.cynoren.cynoren.R;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;

/**
 * The texts a FootView shows: while loading (first), after a failed load, tapped to load again
 * (second), when a page brings no more (third) and after a page loaded (success text).
 */
public class FootViewState implements BaseMarker {

    /**
     * Field initializers run on every construction, so each new instance rereads its texts through
     * ManhuarenApplication.getInstance().
     */
    private String firstMessage = ManhuarenApplication.getInstance().getString(R.string.str_h_loading);
    private String secondMessage = ManhuarenApplication.getInstance().getString(R.string.str_agin_load);
    private String thirdMessage = ManhuarenApplication.getInstance().getString(R.string.str_footview_load_success);
    private String footSuccessText = ManhuarenApplication.getInstance().getString(R.string.str_footview_load_success);

    public String getFirstMessage() { return firstMessage; }
    public void setFirstMessage(String firstMessage) { this.firstMessage = firstMessage; }
    public String getSecondMessage() { return secondMessage; }
    public void setSecondMessage(String secondMessage) { this.secondMessage = secondMessage; }
    public String getThirdMessage() { return thirdMessage; }
    public void setThirdMessage(String thirdMessage) { this.thirdMessage = thirdMessage; }
    public String getFootSuccessText() { return footSuccessText; }
    public void setFootSuccessText(String footSuccessText) { this.footSuccessText = footSuccessText; }
}
