/*
 * Describes a challenge between two users, read from JSON with Jackson. It holds both user ids
 * and, for each side, a state, segmentation id and finish time. It also holds the workflow, the
 * names of the algorithms used to pick an opponent and to finish, the result, the winner and the
 * overall timestamps. The @class property carries the logical type name, and unknown properties
 * are ignored. copyTo lets ExtendedUserVSUserChallenge start from an existing instance.
 */
package com.selvario.imagamesrestclients.auxmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import es.bellalia.citius.hmb.model.Thing;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@class", use = JsonTypeInfo.Id.NAME)
@JsonSubTypes(value = @JsonSubTypes.Type(name = "es.bellalia.citius.selvario.db.model.UserVSUserChallenge", value = UserVSUserChallenge.class))
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserVSUserChallenge extends Thing {
    /**
     * The fields marked 1 and 2 pair up: userId1 goes with user1State, user1SegmentationId and
     * user1FinishTimestamp, and the same holds for side 2.
     */
    private String userId1;
    private String userId2;
    private String user1State;
    private String user2State;
    private String executionId;
    private String user1SegmentationId;
    private String user2SegmentationId;
    private WorkflowDescriptor workflow;
    private String opponentAlg;
    private String finishAlg;
    private String finishResult;
    /**
     * A nullable Integer, so an absent winner stays null instead of becoming 0.
     */
    private Integer winner;
    /**
     * A primitive, so it reads false whenever the JSON leaves it out.
     */
    private boolean isFinished = false;
    /**
     * The timestamps are Long objects and stay null until set; unboxing a null one throws.
     */
    private Long creationTimestamp;
    private Long user1FinishTimestamp;
    private Long user2FinishTimestamp;
    private Long finishTimestamp;

    /**
     * Copies each of the seventeen declared fields into uvuc by plain assignment, so workflow is
     * shared by reference rather than duplicated. State inherited from Thing is left untouched.
     * Because it writes uvuc's private fields directly, it works for a subclass target such as
     * ExtendedUserVSUserChallenge and leaves that subclass's own fields alone. A new field added
     * to this class must also be added here, or copies will lose it.
     */
    public void copyTo(UserVSUserChallenge uvuc){
        uvuc.userId1 = this.userId1;
        uvuc.userId2 = this.userId2;
        uvuc.user1State = this.user1State;
        uvuc.user2State = this.user2State;
        uvuc.executionId = this.executionId;
        uvuc.user1SegmentationId = this.user1SegmentationId;
        uvuc.user2SegmentationId = this.user2SegmentationId;
        uvuc.workflow = this.workflow;
        uvuc.opponentAlg = this.opponentAlg;
        uvuc.finishAlg = this.finishAlg;
        uvuc.finishResult = this.finishResult;
        uvuc.isFinished = this.isFinished;
        uvuc.winner = this.winner;
        uvuc.creationTimestamp = this.creationTimestamp;
        uvuc.user1FinishTimestamp = this.user1FinishTimestamp;
        uvuc.user2FinishTimestamp = this.user2FinishTimestamp;
        uvuc.finishTimestamp = this.finishTimestamp;
    }

    public String getUserId1() {
        return userId1;
    }

    public void setUserId1(String userId1) {
        this.userId1 = userId1;
    }

    public String getUserId2() {
        return userId2;
    }

    public void setUserId2(String userId2) {
        this.userId2 = userId2;
    }

    public String getUser1State() {
        return user1State;
    }

    public void setUser1State(String user1State) {
        this.user1State = user1State;
    }

    public String getUser2State() {
        return user2State;
    }

    public void setUser2State(String user2State) {
        this.user2State = user2State;
    }

    public String getExecutionId() {
        return executionId;
    }

    public void setExecutionId(String executionId) {
        this.executionId = executionId;
    }

    public String getUser1SegmentationId() {
        return user1SegmentationId;
    }

    public void setUser1SegmentationId(String user1SegmentationId) {
        this.user1SegmentationId = user1SegmentationId;
    }

    public String getUser2SegmentationId() {
        return user2SegmentationId;
    }

    public void setUser2SegmentationId(String user2SegmentationId) {
        this.user2SegmentationId = user2SegmentationId;
    }

    public WorkflowDescriptor getWorkflow() {
        return workflow;
    }

    public void setWorkflow(WorkflowDescriptor workflow) {
        this.workflow = workflow;
    }

    public String getOpponentAlg() {
        return opponentAlg;
    }

    public void setOpponentAlg(String opponentAlg) {
        this.opponentAlg = opponentAlg;
    }

    public String getFinishAlg() {
        return finishAlg;
    }

    public void setFinishAlg(String finishAlg) {
        this.finishAlg = finishAlg;
    }

    public String getFinishResult() {
        return finishResult;
    }

    public void setFinishResult(String finishResult) {
        this.finishResult = finishResult;
    }

    public Integer getWinner() {
        return winner;
    }

    public void setWinner(Integer winner) {
        this.winner = winner;
    }

    public Long getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(Long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public Long getUser1FinishTimestamp() {
        return user1FinishTimestamp;
    }

    public void setUser1FinishTimestamp(Long user1FinishTimestamp) {
        this.user1FinishTimestamp = user1FinishTimestamp;
    }

    public Long getUser2FinishTimestamp() {
        return user2FinishTimestamp;
    }

    public void setUser2FinishTimestamp(Long user2FinishTimestamp) {
        this.user2FinishTimestamp = user2FinishTimestamp;
    }

    public Long getFinishTimestamp() {
        return finishTimestamp;
    }

    public void setFinishTimestamp(Long finishTimestamp) {
        this.finishTimestamp = finishTimestamp;
    }

    /**
     * Named getIsFinished rather than isFinished, so a bean mapper exposes it, together with
     * setIsFinished, as the property isFinished, matching the field name.
     */
    public boolean getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(boolean finished) {
        isFinished = finished;
    }
}
