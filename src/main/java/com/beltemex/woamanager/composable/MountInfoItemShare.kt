/*
 * Builds a handler that turns the current path into a FileProvider content URI and offers it
 * through a send chooser, or shows a toast when the URI cannot be made.
 */
package com.beltemex.woamanager.composable

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import com.beltemex.woamanager.composable.dialog.toast
import com.beltemex.woamanager.store.BlockStore
import java.io.File

fun mountInfoItemShare(
    context: Context,
    store: Lazy<BlockStore>,
    path: MutableState<String>,
): (Context) -> Unit = { it ->
    // Resolves the store before sharing.
    store.value
    val uri =
        try {
            // getUriForFile throws when the file lies outside the provider's configured paths;
            // path is read when the handler runs, so later state changes apply.
            FileProvider.getUriForFile(context, "com.beltemex.woamanager.fileprovider", File(path.value))!!
        } catch (e: Exception) {
            toast("分享失败")
            null
        }
    if (uri != null) {
        val intent =
            Intent(Intent.ACTION_SEND).apply {
                setDataAndType(uri, "*/*")
                // The grant flags let the chosen receiving app open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
        context.startActivity(Intent.createChooser(intent, "open folder"), null)
    }
}
