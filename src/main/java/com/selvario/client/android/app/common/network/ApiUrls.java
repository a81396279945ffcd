/*
 * Maps an environment name to the base URLs of the five backend services, read from string
 * resources. "dev", "internal", "prepro" and "localdev" each select their own set of strings, and
 * "pro", null or an empty string select the production set. Any other name returns an empty map,
 * so every lookup in ApiClients then yields null.
 */
package com.selvario.client.android.app.common.network;

import android.content.Context;

import com.selvario.client.android.app.common.R;

import java.util.HashMap;
import java.util.Map;

/**
 * APIs urls and endpoints
 */
public class ApiUrls {

    public static Map<String, String> buildEndpoints(Context context, String env) {
        // The keys must match the ones ApiClients reads: "auth", "db", "exec", "selvario" and
        // "stats".
        Map<String, String> endpoints = new HashMap<>();
        if ("dev".equals(env)) {
            endpoints.put("auth", context.getString(R.string.api_auth_dev));
            endpoints.put("db", context.getString(R.string.api_db_dev));
            endpoints.put("exec", context.getString(R.string.api_exec_dev));
            endpoints.put("selvario", context.getString(R.string.api_selvario_dev));
            endpoints.put("stats", context.getString(R.string.api_stats_dev));
        }
        else if ("internal".equals(env)) {
            endpoints.put("auth", context.getString(R.string.api_auth_internal));
            endpoints.put("db", context.getString(R.string.api_db_internal));
            endpoints.put("exec", context.getString(R.string.api_exec_internal));
            endpoints.put("selvario", context.getString(R.string.api_selvario_internal));
            endpoints.put("stats", context.getString(R.string.api_stats_internal));
        }
        else if ("prepro".equals(env)) {
            endpoints.put("auth", context.getString(R.string.api_auth_prepro));
            endpoints.put("db", context.getString(R.string.api_db_prepro));
            endpoints.put("exec", context.getString(R.string.api_exec_prepro));
            endpoints.put("selvario", context.getString(R.string.api_selvario_prepro));
            endpoints.put("stats", context.getString(R.string.api_stats_prepro));
        }
        else if ("pro".equals(env) || env == null || env.length() <= 0) {
            endpoints.put("auth", context.getString(R.string.api_auth_pro));
            endpoints.put("db", context.getString(R.string.api_db_pro));
            endpoints.put("exec", context.getString(R.string.api_exec_pro));
            endpoints.put("selvario", context.getString(R.string.api_selvario_pro));
            endpoints.put("stats", context.getString(R.string.api_stats_pro));
        }
        // local development environment
        else if ("localdev".equals(env) || env == null || env.length() <= 0) {
            endpoints.put("auth", context.getString(R.string.api_auth_localarturo));
            endpoints.put("db", context.getString(R.string.api_db_localarturo));
            endpoints.put("exec", context.getString(R.string.api_exec_localarturo));
            endpoints.put("selvario", context.getString(R.string.api_selvario_localarturo));
            endpoints.put("stats", context.getString(R.string.api_stats_localarturo));
        }
        return endpoints;
    }

}
