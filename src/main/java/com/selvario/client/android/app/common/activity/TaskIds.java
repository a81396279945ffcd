package com.selvario.client.android.app.common.activity;

import java.util.Random;

/**
 * Basic helper class to manage task ids
 */
public class TaskIds {

    private static Random random = new Random();

    /**
     * Generate a task id with 5 digit postfix
     *
     * @param baseId The prefix of the task id
     *
     * @return The full task id
     */
    public static String newTaskId(String baseId) {
        // nextInt(99999) yields 0 to 99998, zero-padded to five digits, e.g.
        // "postTimeUsage_00042". Ids are random and not guaranteed unique.
        return String.format("%s_%05d", baseId, random.nextInt(99999));
    }

    /**
     * Check if a task id starts with the given prefix
     *
     * @param taskId The task id to check for
     * @param prefix The prefix to check
     *
     * @return Whether the given task id matches the prefix
     */
    public static boolean isTaskIdOf(String taskId, String prefix) {
        // The underscore is required, so prefix "post" does not match "postTimeUsage_00042".
        return taskId.startsWith(prefix + "_");
    }
}
