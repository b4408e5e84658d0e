/*
 * Declares a callback that receives a scan IntentResult together with a Context, plus a shared key
 * constant.
 */
package pl.norririo.framework.core_treespot_framework.qr_codes

import android.content.Context

import com.google.zxing.integration.android.IntentResult

interface QrListener {

    fun obtainQrCode(context: Context, result: IntentResult)

    companion object {
        const val QR_SLUG = "QR_SLUG"
    }

}
