/*
 * Holds one asset's failed delete: its owner, asset id, content Uri and the recoverable security
 * exception raised.
 */
package app.media2

import android.app.RecoverableSecurityException
import android.net.Uri

class DeleteRequest(val owner: DeleteManager?, val assetId: String, val uri: Uri?, val exception: RecoverableSecurityException)
