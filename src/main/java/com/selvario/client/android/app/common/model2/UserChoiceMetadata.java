/*
 * Metadata that records user-chosen paths. It keeps the list of paths and also a readable text
 * form of them as the metadata value.
 */
package com.selvario.client.android.app.common.model2;

import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePath;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;

import java.util.List;

public class UserChoiceMetadata extends Metadata {

    /** List of paths chosen. */
    private List<UserChoicePathTask> paths;

    public UserChoiceMetadata() {
    }

    /**
     * Formats each choice as "[index -> taskId], ". For example, paths (0, t1) and (1, t2) give
     * "[0 -> t1], [1 -> t2], " with a trailing separator, and an empty list gives "". The list is
     * stored as passed in.
     */
    public UserChoiceMetadata(String name, List<UserChoicePathTask> paths) {
        super();
        setWfontology_Name(name);
        StringBuilder sb = new StringBuilder();
        for (UserChoicePath choice : paths) {
            sb.append("[");
            sb.append("" + choice.pathIndex);
            sb.append(" -> " + choice.taskId);
            sb.append("], ");
        }
        setMetadataValue(sb.toString());
        this.paths = paths;
    }

    public List<UserChoicePathTask> getPaths() {
        return paths;
    }
}
