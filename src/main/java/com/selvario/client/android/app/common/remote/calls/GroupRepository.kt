/*
 * Fetches the current user's groups and the members of a group through the v3 client. Each request
 * is wrapped in a RetrofitCallTask bound to this reporter's parent task. Member loading requests
 * pages in a loop from a start page, appending each page's users. It stops when a call yields
 * null, the last page is passed, or the limit is covered.
 */
package com.selvario.client.android.app.common.remote.calls

import com.selvario.client.android.app.common.SelvarioApplication
import com.selvario.client.android.app.common.requests.RetrofitCallTask
import com.selvario.client.android.app.common.task.BackgroundTask
import com.selvario.client.android.app.common.task.ProgressReporter
import com.selvario.platform.model.ExtendedUserGroup
import es.bellalia.citius.hmb.model.User
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult
import retrofit2.Call

class GroupRepository(parent: BackgroundTask<Any, Any>) : ProgressReporter(parent) {

    private val pageSize = 50

    /**
     * Request the current user's group list.
     */
    fun loadUserGroups(): List<ExtendedUserGroup> {

        val app = SelvarioApplication.get(context)
        val result = object : RetrofitCallTask<List<ExtendedUserGroup>>(task) {
            override fun createCall(): Call<List<ExtendedUserGroup>> =
                    app.clients.selvarioClientV3.myUserGroups
        }.execute()

        // A null result from the call becomes an empty list, so callers never receive null.
        return result ?: emptyList()
    }

    /**
     * Retrieves a list of User from a UserGroup.
     *
     * Requests the list of users in the group identified by [id].
     * The response may be limited by pagination.
     */
    fun loadUsersInGroup(id: String, startFromPage: Int, limit: Int): List<User> {

        val app = SelvarioApplication.get(context)
        // Non-positive limits request full pages, so 0 gives 50 per page, 20 gives 20 and 120
        // gives 50.
        val pageLimit = if (limit < 1) pageSize else minOf(limit, pageSize)

        var currentPage: Int = startFromPage
        var result: PaginatedResult<User>? = null
        var loadedUsers: List<User> = emptyList()
        do {
            result = object : RetrofitCallTask<PaginatedResult<User>>(task) {
                override fun createCall(): Call<PaginatedResult<User>> =
                        app.clients.selvarioClientV3.getPaginatedUsersInGroup(id, currentPage, pageLimit)
            }.execute()
            // Incrementing before the loop test makes currentPage - startFromPage the number of
            // pages already fetched.
            currentPage++
            val pageCount = result?.numberOfPages ?: 0
            val newlyLoaded = result?.result ?: emptyList<User>()
            // A null result appends nothing, and the loop condition then ends the loop.
            loadedUsers += newlyLoaded
        } while (result != null
                && currentPage < pageCount
                && shouldLoadNextPage(limit, currentPage - startFromPage))

        return loadedUsers
    }

    private fun shouldLoadNextPage(limit: Int, pagesLoaded: Int): Boolean {
        // A limit of zero or less loads every page, and a limit up to pageSize stops after one
        // page; limit 120 fetches three pages, continuing at 50 and 100 and stopping at 150.
        return limit <= 0 || (limit > pageSize && pagesLoaded * pageSize < limit)
    }
}
