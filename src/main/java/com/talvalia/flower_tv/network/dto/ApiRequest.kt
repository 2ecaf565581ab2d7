/*
 * Builds a JSON aggregation request body for a named collection whose pipeline sorts by createdAt
 * in ascending order.
 */
package com.talvalia.flower_tv.network.dto

fun getAllQuery(collection: String, createdAt: String?) =
    """ 
                 {
                    "dataSource": "Cluster0",
                    "database": "movieDB",
                    "collection": "$collection",
                    "pipeline": [
                        ${getGreatThanCreateAtQuery(createdAt)}
                        {
                            "${'$'}sort": { "createdAt": 1 }
                        }
                    ]
                  }
            """

/**
 * On null it returns an empty string, so the pipeline holds only the sort stage; otherwise it
 * emits a match stage for later createdAt dates, ending in a comma so the sort stage can follow.
 */
fun getGreatThanCreateAtQuery(createdAt: String?): String {
    return createdAt?.let {
        """
        {
            "${'$'}match": { "createdAt": { "${'$'}gt": { "${'$'}date": "$createdAt" }} }
        },
    """
    } ?: ""

}
