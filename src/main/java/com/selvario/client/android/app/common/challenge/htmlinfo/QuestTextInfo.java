/*
 * Value object for a quest's task description, name and description. All three fields are nullable
 * and mutable, and equals, hashCode and toString use all three.
 */
package com.selvario.client.android.app.common.challenge.htmlinfo;

import kotlin.jvm.internal.Intrinsics;

public final class QuestTextInfo {
    private String taskDescription;
    private String questName;
    private String questDescription;


    public final void setTaskDescription(String so) {
        this.taskDescription = so;
    }

    public final String getTaskDescription() {
        return this.taskDescription;
    }

    public final void setQuestName(String so) {
        this.questName = so;
    }

    public final String getQuestName() {
        return this.questName;
    }

    public final void setQuestDescription(String so) {
        this.questDescription = so;
    }

    public final String getQuestDescription() {
        return this.questDescription;
    }

    public QuestTextInfo(String taskDescription, String questName, String questDescription) {
        this.taskDescription = taskDescription;
        this.questName = questName;
        this.questDescription = questDescription;
    }

    /**
     * True when either description is non-null, and an empty string still counts. The quest name
     * alone does not count as content.
     */
    public final boolean hasContent() {
        return this.taskDescription != null || this.questDescription != null;
    }

    @Override
    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof QuestTextInfo) {
                QuestTextInfo otherInfo = (QuestTextInfo)other;
                // Intrinsics.areEqual is null-safe, so two null fields compare equal.
                if(Intrinsics.areEqual(this.taskDescription, otherInfo.taskDescription) && Intrinsics.areEqual(this.questName, otherInfo.questName) && Intrinsics.areEqual(this.questDescription, otherInfo.questDescription)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String value = this.taskDescription;
        // Combines the field hashes as (task*31 + name)*31 + questDescription, with null counted
        // as 0; all three null gives 0. This keeps hashCode consistent with equals.
        int result = (value != null?value.hashCode():0) * 31;
        value = this.questName;
        return (result + (value != null?value.hashCode():0)) * 31 + (this.questDescription != null?this.questDescription.hashCode():0);
    }

    @Override
    public String toString() {
        return "QuestTextInfo(taskDescription=" + this.taskDescription + ", questName=" + this.questName + ", questDescription=" + this.questDescription + ")";
    }
}
