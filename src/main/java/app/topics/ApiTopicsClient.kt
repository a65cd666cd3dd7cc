/*
 * Topics client whose variant decides how requests are built and responses converted. Variants 0,
 * 1, 2 and 4 copy shouldRecordObservation from the caller's request into a factory-configured
 * request, and all others use the base request. Only variants 0 and 2 convert through
 * TopicsConverter, and the rest use the base conversion.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import converters.TopicsConverter

class ApiTopicsClient(topicsManager: TopicsManager, private val variant: Int) : BaseTopicsClient(topicsManager) {
    override fun buildRequest(topicsRequest: TopicsRequest): GetTopicsRequest {
        return when (variant) {
            0 -> TopicsRequestFactory.builder(
                TopicsRequestFactory.config()
            ).setShouldRecordObservation(topicsRequest.shouldRecordObservation).build()
            1 -> TopicsRequestFactory.builder(
                TopicsRequestFactory.config()
            ).setShouldRecordObservation(topicsRequest.shouldRecordObservation).build()
            2 -> TopicsRequestFactory.builder(
                TopicsRequestFactory.config()
            ).setShouldRecordObservation(topicsRequest.shouldRecordObservation).build()
            4 -> TopicsRequestFactory.builder(
                TopicsRequestFactory.config()
            ).setShouldRecordObservation(topicsRequest.shouldRecordObservation).build()
            else -> super.buildRequest(topicsRequest)
        }
    }

    override fun convertResponse(getTopicsResponse: GetTopicsResponse): TopicsResponse {
        return when (variant) {
            // Variants 1 and 4 build their own request but still convert through the base class.
            0, 2 -> TopicsConverter.convert(getTopicsResponse)
            else -> super.convertResponse(getTopicsResponse)
        }
    }
}
