package com.selvario.client.android.app.common.view;

/**
 * Components that re-reads information form the data source.
 */
public interface Refreshable {

    /**
     * Implementations re-read their information from the data source here.
     */
    void refresh();

}
