/*
 * Holds plain and encrypted topics, with a one-argument constructor for responses that have none
 * of the latter. Equality ignores element order.
 */
package app.topics

import java.util.HashSet
import java.util.Objects

class TopicsResponse(topics: List<TopicInfo>, encryptedTopics: List<Any>) {
    val topics: List<TopicInfo>
    val encryptedTopics: List<Any>

    constructor(topics: List<TopicInfo>) : this(topics, emptyList())

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TopicsResponse) {
            return false
        }
        // Sizes are compared before sets, and the sets make order irrelevant: topics [a, b] equal
        // topics [b, a].
        return topics.size == other.topics.size && encryptedTopics.size == other.encryptedTopics.size && HashSet(topics) == HashSet(other.topics) && HashSet(encryptedTopics) == HashSet(
            other.encryptedTopics
        )
    }

    override fun hashCode(): Int {
        return Objects.hash(topics, encryptedTopics)
    }

    override fun toString(): String {
        return "GetTopicsResponse: Topics=$topics, EncryptedTopics=$encryptedTopics"
    }

    init {
        this.topics = topics
        this.encryptedTopics = encryptedTopics
    }
}
