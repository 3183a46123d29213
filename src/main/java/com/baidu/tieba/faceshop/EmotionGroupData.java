/*
 * A plain bean for one emotion_group row: id, name, type (TYPE_DOWNLOADED for a downloaded
 * package) and emotion count. update_time is set when the row is saved and is not held here.
 */
package com.baidu.tieba.faceshop;

/** An emotion package kept on the device: its id, name, kind and number of emotions. */
public class EmotionGroupData {
    private String groupId;
    private String groupName;
    private int type;
    private int emotionsCount;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEmotionsCount() {
        return emotionsCount;
    }

    public void setEmotionsCount(int emotionsCount) {
        this.emotionsCount = emotionsCount;
    }
}
