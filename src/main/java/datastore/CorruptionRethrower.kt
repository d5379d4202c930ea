/*
 * Rethrows the CorruptionException it receives, so a DataStore read of corrupt data fails instead
 * of recovering.
 */
package datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

internal class CorruptionRethrower<T> : CorruptionHandler<T> {
    override suspend fun handleCorruption(
            ex: CorruptionException
    ): T = throw ex
}
