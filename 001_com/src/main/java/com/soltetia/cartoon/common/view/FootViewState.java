package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * The texts a FootView shows: while loading (first), when more can be loaded (second), on an
 * error (third) and at the end of the list (success text).
 */
public class FootViewState implements BaseMarker {

    private String firstMessage;
    private String secondMessage;
    private String thirdMessage;
    private String footSuccessText;

    public String getFirstMessage() { return firstMessage; }
    public void setFirstMessage(String firstMessage) { this.firstMessage = firstMessage; }
    public String getSecondMessage() { return secondMessage; }
    public void setSecondMessage(String secondMessage) { this.secondMessage = secondMessage; }
    public String getThirdMessage() { return thirdMessage; }
    public void setThirdMessage(String thirdMessage) { this.thirdMessage = thirdMessage; }
    public String getFootSuccessText() { return footSuccessText; }
    public void setFootSuccessText(String footSuccessText) { this.footSuccessText = footSuccessText; }
}
