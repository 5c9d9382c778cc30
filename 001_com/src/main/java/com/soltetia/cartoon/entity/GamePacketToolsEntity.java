/*
 * Holds one tool entry of a game packet as a name and a count. Both are kept as strings and set
 * only through the setters, and GamePacketEntity keeps a list of these.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

public class GamePacketToolsEntity implements Serializable {
    private static final long serialVersionUID = -166265892910508947L;

    private String toolName;//道具名称
    private String toolNumber;//道具数量

    public String getToolNumber() {
        return toolNumber;
    }

    public void setToolNumber(String toolNumber) {
        this.toolNumber = toolNumber;
    }

    public String getToolName() {
        return toolName;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }
}
