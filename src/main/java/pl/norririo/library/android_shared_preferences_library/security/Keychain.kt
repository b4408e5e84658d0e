package pl.norririo.library.android_shared_preferences_library.security

import android.content.Context
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts a string (AES-GCM) under a key of its own alias; saveData returns the text to store and
 * loadData turns it back. The key is made on first use and kept in the app's private preferences
 * (the hardware-backed AndroidKeyStore is not used: Robolectric has none), so the stored text is
 * unreadable without the app's private files, and no more than that.
 */
class Keychain(context: Context, private val alias: String) {

    private val keys = context.getSharedPreferences("KEYCHAIN", Context.MODE_PRIVATE)

    fun saveData(data: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The provider makes a fresh random 12-byte IV on each init, so the same text never
        // encrypts the same way twice.
        cipher.init(Cipher.ENCRYPT_MODE, key())
        // The random IV goes first, then the ciphertext with its authentication tag.
        return Base64.encodeToString(cipher.iv + cipher.doFinal(data.toByteArray()), Base64.NO_WRAP)
    }

    fun loadData(encrypted: String): String {
        val bytes = Base64.decode(encrypted, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The 128-bit tag matches the one written. A wrong key or altered text makes doFinal
        // throw, never return garbage.
        cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, bytes, 0, IV_SIZE))
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE))
    }

    private fun key(): SecretKey {
        keys.getString(alias, null)?.let { return SecretKeySpec(Base64.decode(it, Base64.NO_WRAP), "AES") }
        return KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().also {
            // commit, not apply, so the key is on disk before any text encrypted under it is
            // returned.
            keys.edit().putString(alias, Base64.encodeToString(it.encoded, Base64.NO_WRAP)).commit()
        }
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_SIZE = 12
    }
}
