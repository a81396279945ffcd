package com.selvario.client.android.app.common.services;

import android.app.Activity;
import android.content.Context;

import com.selvario.client.android.app.common.model2.TaskItem;

/**
 * Servicio que indica que clase usar como Activity para una tarea
 * o si es disponible su uso como challenge a partir de un contexto
 */
public interface ActivityResolver extends Lifecycle {
    /**
     * Indica si la activity/challenge esta disponible segun una Activity
     */
    boolean isAvailable(Activity context, TaskItem taskContext);

    /**
     * Indica si la activity/challenge esta disponible segun un contexto
     */
    boolean isAvailable(Context context, TaskItem taskContext);

    /**
     * Dado un TaskItem, devuelve la clase java de la Activity que puede usarse.
     */
    Class<?> getActivityClass(TaskItem t);

    /**
     * Holds the default for the Activity overload of isAvailable.
     */
    final class ActivityResolverDefaults {
        public static boolean isAvailable(ActivityResolver instance, Activity context, TaskItem taskContext) {
            // An Activity is a Context, so the cast picks the Context overload. Implementations
            // that delegate here give the same answer for both forms.
            return instance.isAvailable((Context) context, taskContext);
        }
    }
}
