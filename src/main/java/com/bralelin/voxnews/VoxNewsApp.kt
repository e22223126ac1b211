/*
 * Shows the headline screen. On first composition it fetches the headlines from ApiClient into
 * state, and the screen recomposes when they arrive or the call fails. Tapping a row's image or
 * title starts ArticleActivity with the article URL. SAVE stores the row through saveArticle, and
 * the header's SAVED label opens SavedActivity. All state lives in this composable, so a new
 * composition fetches again.
 */
package com.bralelin.voxnews

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

@Composable
fun VoxNewsApp() {
    val context = LocalContext.current
    var headlines by remember { mutableStateOf(emptyList<NewsItem>()) }
    var failed by remember { mutableStateOf(false) }
    // Runs once for the composition; a failed call leaves a line on screen instead of a crash.
    LaunchedEffect(Unit) {
        try {
            // Assigning the state triggers recomposition, which fills the LazyColumn. Until then
            // the list is empty and only the header shows.
            headlines = ApiClient.api.getHeadlines()
        } catch (e: Exception) {
            // The exception is dropped. Only the message line changes, and headlines keeps its
            // earlier value, which is empty after a failed first load.
            failed = true
        }
    }
    // Shared by the image and the title so both open the same article. Only the URL is passed,
    // under the "url" extra.
    val openArticle = { item: NewsItem ->
        context.startActivity(Intent(context, ArticleActivity::class.java).putExtra("url", item.url))
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF050507))
            .padding(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "VOXNEWS", color = Color.White, fontWeight = FontWeight.Black, fontSize = 22.sp)
            Text(
                text = "SAVED",
                color = Color(0xFFFF5A5A),
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
                modifier = Modifier.clickable {
                    context.startActivity(Intent(context, SavedActivity::class.java))
                }
            )
        }

        Spacer(Modifier.height(18.dp))

        // The message sits above the list. After a failed first load the list is empty, so the
        // screen reads VOXNEWS, SAVED, then this line.
        if (failed) {
            Text(text = "The headlines could not be loaded.", color = Color.Gray, fontSize = 14.sp)
        }
        LazyColumn {
            // Rows are identified by position, since no key is given.
            items(headlines) { item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Crop fills the 64 dp square and cuts off what overflows. The dark grey
                    // background sits behind the picture, so the square keeps its shape while the
                    // image is missing or loading.
                    AsyncImage(
                        model = item.imageUrl,
                        contentDescription = item.title,
                        modifier = Modifier
                            .size(64.dp)
                            .clickable { openArticle(item) }
                            .background(Color.DarkGray),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(Modifier.width(12.dp))
                    // weight(1f) gives the text column whatever width is left after the image, the
                    // spacers and SAVE. Long titles therefore wrap instead of pushing SAVE off the
                    // row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = item.title,
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            fontSize = 16.sp,
                            modifier = Modifier.clickable { openArticle(item) }
                        )
                        // For example, source Vox, category World, language en and time 09:00 give
                        // "Vox · World · en · 09:00".
                        Text(
                            text = "${item.source} · ${item.category} · ${item.language} · ${item.time}",
                            color = Color.Gray,
                            fontSize = 12.sp
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    // Saving happens at once, with no change on screen. Tapping again rewrites the
                    // same entry.
                    Text(
                        text = "SAVE",
                        color = Color(0xFFFF5A5A),
                        fontWeight = FontWeight.Bold,
                        fontSize = 12.sp,
                        modifier = Modifier.clickable { saveArticle(context, item) }
                    )
                }
            }
        }
    }
}
