/*
 * Shows a caption above a URL drawn in the theme's secondary colour, followed by a spacer. Tapping
 * the URL parses it into a Uri and opens it through an ACTION_VIEW intent started from the current
 * screen's Context.
 */
package com.beltemex.woamanager.composable.baseItems

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

@Composable
fun ClickableLink(info: String, url: String) {
    // The Context is read here during composition, because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BaseInfo(info)
        ClickableText(text = AnnotatedString(url),
            style = TextStyle(MaterialTheme.colorScheme.secondary),
            onClick = {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            })
        BaseSpacer()
    }

}
