package com.selvario.client.android.app.common.services;

import com.selvario.client.android.app.common.challenge.htmlinfo.TaskMediaCollector;
import com.selvario.client.android.app.common.model2.TaskItem;

/**
 * Encausador de creación de pantallas de tareas (TaskItem/TaskMediaCollector)
 */
public interface ScreenProvider extends Lifecycle {
    /**
     * Returns the TaskMediaCollector for the given TaskItem.
     */
    TaskMediaCollector getMediaCollector(TaskItem taskItem);
}
