package com.selvario.client.android.app.common.remote.calls;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.network.ApiClients;
import com.selvario.client.android.app.common.network2.ApiException;
import com.selvario.client.android.app.common.network2.NotFoundException;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.task.ProgressReporter;

import es.bellalia.citius.hmb.model.Sort;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Reads the values of a case property from the execution service. Missing data yields an empty
 * list instead of an error.
 */
public class CasePropertyLoader extends ProgressReporter {

    public CasePropertyLoader(BackgroundTask parent) {
        super(parent);
    }

    public CasePropertyLoader(BackgroundTask parent, int offs, int share) {
        super(parent, offs, share);
    }

    /**
     * Get all the values for a case property at the given path
     *
     * @param path        the property path
     * @return a List with the property values
     * @throws Exception
     */
    public <T extends Sort> List<T> getPropertyValues(final String executionId, final String caseId, final String property, final String path) throws Exception {

        final SelvarioApplication app = SelvarioApplication.get(getContext());
        final ApiClients clients = app.getClients();

        try {

            // The element type T is not checked here. If the caller asks for a different Sort
            // subtype, a ClassCastException appears only when elements are read.
            return (List<T>) new RetrofitCallTask<List<Sort>>(getTask()) {
                @Override
                public Call<List<Sort>> createCall() {
                    return clients.getExecClient().getLocalCasePropertyValues(executionId, caseId, property, path);
                }
            }.execute();

        } catch (NotFoundException ex) { // no values when not found
            // A new mutable list is returned, so callers may add to it.
            return new ArrayList<>();
        } catch (ApiException ex) {
            // a missing property yields no values
            if (ex.getStatusCode() == 400 && ex.getErrorBody() != null && ex.getErrorBody().toLowerCase().contains("property does not exist")) {
                return new ArrayList<>();
            } else {
                throw ex;
            }

        }

    }

    /**
     * Get all the values for the requested property, searching from the root path
     *
     * @return a List with the property values
     * @throws Exception
     */
    public <T extends Sort> List<T> getRootPropertyValues(final String executionId, final String caseId, final String property) throws Exception {

        final SelvarioApplication app = SelvarioApplication.get(getContext());
        final ApiClients clients = app.getClients();

        try {
            // This has the same not-found and missing-property handling as getPropertyValues, but
            // the search starts from the root path.
            return (List<T>) new RetrofitCallTask<List<Sort>>(getTask()) {
                @Override
                public Call<List<Sort>> createCall() {
                    return clients.getExecClient().getLocalCasePropertyValuesOnRootPath(executionId, caseId, property);
                }
            }.execute();
        } catch (NotFoundException ex) { // no values when not found
            return new ArrayList<>();
        } catch (ApiException ex) {
            // a missing property yields no values
            if (ex.getStatusCode() == 400 && ex.getErrorBody() != null && ex.getErrorBody().toLowerCase().contains("property does not exist")) {
                return new ArrayList<>();
            } else {
                throw ex;
            }
        }


    }

}
