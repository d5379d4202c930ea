/*
 * Rethrows each CorruptionException unchanged, so corrupt DataStore data surfaces as a failure
 * rather than an empty value.
 */
package datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

internal class EmptyCorruptionHandler<T> : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T {
        throw ex
    }
}
