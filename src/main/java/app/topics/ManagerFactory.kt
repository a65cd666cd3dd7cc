/*
 * Creates a client for a context, chosen by variant: 0 and 1 give a topics client carrying that
 * same variant, and every other value gives a measurement client. The invoke argument is not used;
 * the constructor's context is.
 */
package app.topics

import android.adservices.measurement.MeasurementManager
import android.adservices.topics.TopicsManager
import android.content.Context
import measurement.MeasurementClient

class ManagerFactory(private val context: Context, private val variant: Int) : (Context) -> Any {
    override fun invoke(it: Context): Any {
        return when (variant) {
            0 -> ApiTopicsClient(TopicsManager.get(context), 0)
            1 -> ApiTopicsClient(TopicsManager.get(context), 1)
            else -> MeasurementClient(MeasurementManager.get(context))
        }
    }
}
