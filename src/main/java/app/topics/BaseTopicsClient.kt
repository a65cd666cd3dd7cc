/*
 * Bridges the callback-based TopicsManager to a suspending call: getTopics builds a request,
 * suspends until the manager reports back, then converts the result. Subclasses change only the
 * two open steps, buildRequest and convertResponse, and getTopics calls them in that order.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import compat.ContinuationReceiver
import executors.CallbackExecutor
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class BaseTopicsClient(topicsManager: TopicsManager) {
    val topicsManager: TopicsManager

    open fun buildRequest(getTopicsRequest: TopicsRequest): GetTopicsRequest {
        // The argument is ignored here, so shouldRecordObservation keeps the builder's default.
        return TopicsRequestFactory.builder(
            TopicsRequestFactory.config()
        ).build()
    }

    open fun convertResponse(getTopicsResponse: GetTopicsResponse): TopicsResponse {
        val arrayList: MutableList<TopicInfo> = ArrayList()
        for (topic in getTopicsResponse.getTopics()) {
            // One TopicInfo per returned topic, in the response's order; an empty response gives
            // an empty list and, through the one-argument constructor, no encrypted topics.
            arrayList.add(TopicInfo(topic.taxonomyVersion, topic.modelVersion, topic.topicId))
        }
        return TopicsResponse(arrayList)
    }

    open suspend fun getTopics(topicsRequest: TopicsRequest): TopicsResponse {
        val buildRequest: GetTopicsRequest = buildRequest(topicsRequest)
        // The coroutine stays suspended until ContinuationReceiver resumes it with the manager's
        // response.
        val getTopicsResponse = suspendCancellableCoroutine<GetTopicsResponse> { cancellableContinuation ->
            topicsManager.getTopics(
                buildRequest,
                CallbackExecutor(1),
                ContinuationReceiver(cancellableContinuation)
            )
        }
        return convertResponse(getTopicsResponse)
    }

    init {
        this.topicsManager = topicsManager
    }
}
