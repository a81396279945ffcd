/*
 * Sets one local case property for a task item in two server steps run under the parent background
 * task. First it fetches the properties still pending for the item's execution, case and task, and
 * requires the named property among them. Then it asks the server to set that property to the
 * given value. Either failure is tracked as a warning log event tagged as an inconsistent state
 * and thrown as an Exception. Reported progress goes 33, 66, 100.
 */
package com.selvario.client.android.app.common.remote.calls;

import com.eventlog.client.model.LogEvent;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.analytics.ParamsUtil;
import com.selvario.client.android.app.common.model2.TaskItem;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;

import es.bellalia.citius.hmb.model.Property;
import es.bellalia.citius.hmb.model.Sort;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class SetCasePropertyTask extends ProgressReporter {

    public SetCasePropertyTask(BackgroundTask parent) {
        super(parent);
    }

    public SetCasePropertyTask(BackgroundTask parent, int startValue, int endValue) {
        super(parent, startValue, endValue);
    }

    /**
     * The method returns true or throws; it never returns false. The item's title, subtitle and
     * name serve as execution id, case id and task id in both calls. propertyName must be
     * non-null, because equals is called on it.
     */
    public boolean setLocalCaseProperty(final TaskItem task, final String propertyName, final Sort sortValue) throws Exception {
        final SelvarioApplication app = SelvarioApplication.get(getContext());

        RetrofitCallTask<List<Property>> casePropertiesTask = new RetrofitCallTask<List<Property>>(getTask()) {
            @Override
            public Call createCall() {
                return app.getClients().getExecClient().getPendingLocalProperties(task.getTitle(), task.getSubtitle(), task.getName());
            }
        };
        List<Property> caseProps = casePropertiesTask.execute();
        reportProgress(33);

        boolean propertyFound = false;
        // A property matches when its name equals propertyName exactly, and the scan stops at the
        // first match.
        for (Property p : caseProps) {
            if (propertyName.equals(p.getWfontology_Name())) {
                propertyFound = true;
                break;
            }
        }
        // Throwing here means the set request is never sent for a property the server does not
        // list as pending.
        if (!propertyFound) {
            String error = "Expected pending local case property " + propertyName + " but server did not";
            LogEvent autoEvent = new LogEvent()
                    .setSource("com.selvario.client.android.app.common.tasks.subtasks.SendTaskResultSubTask.sendResult")
                    .setLevel(LogEvent.Level.WARNING)
                    .setParams(ParamsUtil.newParams()
                            .add("execwarn", "inconsistentstate").getParams())
                    .setMessage(error);
            ParamsUtil.track(autoEvent);
            throw new Exception(error);
        }
        RetrofitCallTask<Boolean> casePropertySetTask = new RetrofitCallTask<Boolean>(getTask()) {
            @Override
            public Call createCall() {
                // The value is sent as a one-element list.
                return app.getClients().getExecClient().setLocalCasePropertyValue(task.getTitle(), task.getSubtitle(), task.getName(), propertyName, Arrays.asList(sortValue));
            }
        };
        Boolean casePropertySet = casePropertySetTask.execute();
        reportProgress(66);
        // The server's Boolean answer decides success, and a false answer is logged and thrown
        // just like a missing property.
        if (!casePropertySet) {
            String error = "Failed to set local case property " + propertyName + " = " + sortValue + ": " + casePropertySet + ".";
            LogEvent autoEvent = new LogEvent()
                    .setSource("com.selvario.client.android.app.common.tasks.subtasks.SendTaskResultSubTask.sendResult")
                    .setLevel(LogEvent.Level.WARNING)
                    .setParams(ParamsUtil.newParams()
                            .add("execwarn", "inconsistentstate").getParams())
                    .setMessage(error);
            ParamsUtil.track(autoEvent);
            throw new Exception(error);
        }
        reportProgress(100);
        return true;
    }
}
