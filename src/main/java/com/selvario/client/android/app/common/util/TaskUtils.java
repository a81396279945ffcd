package com.selvario.client.android.app.common.util;

import com.selvario.client.android.app.common.model2.CaseTaskItem;

import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;

import java.util.List;

/**
 * Helpers to read the parameters, metadata and statuses of tasks
 */
public class TaskUtils {

    /**
     * Find the value of the task parameter with the given name
     *
     * @return The parameter value, or null if the task has no such parameter
     */
    public static ParameterValue findParameterValue(Task task, String name) {
        if (task.getParameterValue() != null) {
            for (ParameterValue parameterValue : task.getParameterValue()) {
                // Values without a named parameter are skipped. The first match wins.
                if (parameterValue.getNamedParameter() != null
                        && name.equals(parameterValue.getNamedParameter().getWfontology_Name())) {
                    return parameterValue;
                }
            }
        }
        return null;
    }

    /**
     * Find the metadata with the given name
     */
    public static Metadata findMetadata(List<Metadata> metadata, String name) {
        if (metadata != null) {
            for (Metadata m : metadata) {
                // The first metadata with the name is returned, even if its value is empty.
                if (name.equals(m.getWfontology_Name())) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Find the first non empty value of the metadata with the given name
     */
    public static String findMetadataValue(List<Metadata> metadata, String name) {
        if (metadata != null) {
            for (Metadata m : metadata) {
                // Entries with the name but an empty value are passed over in favour of a later
                // one.
                if (name.equals(m.getWfontology_Name()) && !StringUtils.isEmpty(m.getMetadataValue())) {
                    return m.getMetadataValue();
                }
            }
        }
        return null;
    }

    /**
     * Progress of a case: the number of its tasks already finished
     *
     * @return The number of finished tasks, or null if the statuses are unknown
     */
    public static Integer calculateProgress(CaseTaskItem item, List<TaskStatus> statuses) {
        // A null list means the statuses are unknown and gives null, while an empty list gives 0.
        if (statuses == null) {
            return null;
        }
        int finished = 0;
        for (TaskStatus status : statuses) {
            // The check is case-sensitive. A null status counts as not finished.
            if ("finished".equals(status.status)) {
                finished++;
            }
        }
        return finished;
    }
}
