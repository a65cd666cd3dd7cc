package solmenia.app.chromecast

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun name() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("Cast to TV", app.getString(R.string.app_name))
    }
}
