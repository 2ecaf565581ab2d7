/*
 * Checks, as plain JUnit tests, the query text built for the remote API. It also checks how
 * network exceptions map to message resources.
 */
package com.talvalia.flower_tv.network

import com.talvalia.flower_tv.R
import com.talvalia.flower_tv.network.dto.getAllQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import util.parseErrorMessage
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ApiRequestTest {
    @Test
    fun theQueryMatchesOnlyLaterEntriesWhenADateIsGiven() {
        // A null date queries the whole collection, oldest first by createdAt, with no match
        // stage.
        val all = getAllQuery("tvs", null)
        assertTrue(all.contains("\"collection\": \"tvs\""))
        assertTrue(all.contains("\"\$sort\": { \"createdAt\": 1 }"))
        assertFalse(all.contains("\$match"))
        val later = getAllQuery("movies", "2024-01-02 03:04:05")
        // A date adds a match for strictly later entries, so an entry at exactly that date is not
        // fetched again.
        assertTrue(later.contains("\"\$match\": { \"createdAt\": { \"\$gt\": { \"\$date\": \"2024-01-02 03:04:05\" }} }"))
    }

    @Test
    fun eachNetworkErrorHasItsMessage() {
        assertEquals(R.string.no_content, parseErrorMessage(null))
        assertEquals(R.string.net_error_server, parseErrorMessage(SocketTimeoutException()))
        assertEquals(R.string.net_error_not_granted, parseErrorMessage(ConnectException()))
        assertEquals(R.string.net_error_unavailable, parseErrorMessage(UnknownHostException()))
        assertEquals(R.string.net_error_unknown, parseErrorMessage(IllegalStateException()))
    }
}
