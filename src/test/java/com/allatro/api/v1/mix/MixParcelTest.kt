/*
 * Checks that the log service's Parcelable models write their fields to a real Parcel under
 * Robolectric and read them back intact. One case leaves every field of a model unset.
 */
package com.allatro.api.v1.mix

import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The log service models through an android.os.Parcel round trip. */
@RunWith(RobolectricTestRunner::class)
class MixParcelTest {

    /**
     * Writes the value, then rewinds so check can read the raw bytes. It rewinds again so the
     * creator reads from the start, and recycles the parcel even when an assertion fails.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>, check: (Parcel) -> Unit = {}): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            check(parcel)
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun modelsSurviveAParcelRoundTrip() {
        val body = roundTrip(LogUrlGenerationRequestBody().apply {
            uploadType = LogType.ATTACHMENT; namePrefix = "main"; deviceType = DeviceType.ANDROID
        }, LogUrlGenerationRequestBody.CREATOR)
        assertEquals(listOf(LogType.ATTACHMENT, "main", DeviceType.ANDROID), listOf(body.uploadType, body.namePrefix, body.deviceType))

        // With nothing set, the raw parcel holds -1 for each absent enum and a null string for
        // namePrefix. All three fields read back as null.
        val empty = roundTrip(LogUrlGenerationRequestBody(), LogUrlGenerationRequestBody.CREATOR) { parcel ->
            assertEquals(-1, parcel.readInt())
            assertNull(parcel.readString())
            assertEquals(-1, parcel.readInt())
        }
        assertEquals(listOf(null, null, null), listOf(empty.uploadType, empty.namePrefix, empty.deviceType))

        val urls = roundTrip(KcsmixUploadUrlEndpoint().apply { uploadUrl = "http://u"; resultUrl = "http://r" }, KcsmixUploadUrlEndpoint.CREATOR)
        assertEquals(listOf("http://u", "http://r"), listOf(urls.uploadUrl, urls.resultUrl))

        val heartbeat = roundTrip(KcsmixHeartbeatEndpoint().apply { service = "logs"; version = "1.4.2" }, KcsmixHeartbeatEndpoint.CREATOR)
        assertEquals(listOf("logs", "1.4.2"), listOf(heartbeat.service, heartbeat.version))
    }
}
