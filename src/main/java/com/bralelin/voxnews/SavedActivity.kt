/*
 * Shows the list of saved articles and lets the user open or clear them. On creation the activity
 * loads the saved articles once and builds a Compose screen with three parts: a header with a back
 * action, a clear-all action, and either an empty-state message or a scrolling list. Tapping a
 * row's thumbnail or title starts ArticleActivity with that article's url. Clearing wipes the
 * "voxnews_saved" preferences and then recreates the activity, so the list is built again from a
 * fresh load.
 */
package com.bralelin.voxnews

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

class SavedActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // remember keeps this result across recompositions, so loadSavedArticles runs only
            // when this composition is first built. The list therefore changes only when the
            // activity is recreated, as the clear-all action does.
            val savedArticles = remember { loadSavedArticles(this) }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFF050507))
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Header Row
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // finish() closes this screen and returns to the activity beneath it on the
                    // back stack.
                    Text(
                        text = "← BACK",
                        color = Color(0xFFFF5A5A),
                        fontWeight = FontWeight.Bold,
                        fontSize = 14.sp,
                        modifier = Modifier.clickable { finish() }
                    )
                    // This is a plain title label with no click handler.
                    Text(
                        text = "BRALELIN",
                        color = Color.White,
                        fontWeight = FontWeight.Black,
                        fontSize = 22.sp
                    )
                }

                Spacer(Modifier.height(10.dp))

                Text(
                    text = "CLEAR ALL SAVED",
                    color = Color(0xFFFF5A5A),
                    fontWeight = FontWeight.Bold,
                    fontSize = 12.sp,
                    modifier = Modifier.clickable {
                        // clear() removes every key in the "voxnews_saved" file, not just selected
                        // entries. apply() updates the in-memory preferences at once and writes to
                        // disk in the background.
                        val prefs = getSharedPreferences("voxnews_saved", MODE_PRIVATE)
                        prefs.edit().clear().apply()
                        // recreate() is required because savedArticles was cached by remember.
                        // Without it, the cleared articles would stay on screen until the activity
                        // is rebuilt some other way.
                        recreate()
                    }
                )

                Spacer(Modifier.height(18.dp))

                // With no saved articles, a message replaces the list, so no LazyColumn is built
                // at all.
                if (savedArticles.isEmpty()) {
                    Text(
                        text = "No saved articles yet.",
                        color = Color.Gray,
                        fontSize = 14.sp
                    )
                } else {
                    LazyColumn {
                        // No key is given, so rows are tracked by their position in savedArticles.
                        items(savedArticles) { saved ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 16.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                // thumbnail
                                AsyncImage(
                                    model = saved.imageUrl,
                                    contentDescription = saved.title,
                                    modifier = Modifier
                                        .size(64.dp)
                                        .clickable {
                                            // Only the "url" extra is passed, so ArticleActivity
                                            // receives no title or image for the article.
                                            val intent = Intent(this@SavedActivity, ArticleActivity::class.java)
                                            intent.putExtra("url", saved.url)
                                            startActivity(intent)
                                        }
                                        .background(Color.DarkGray),
                                    contentScale = ContentScale.Crop
                                )
                                Spacer(Modifier.width(12.dp))
                                // weight(1f) gives the title all the row width left after the 64dp
                                // thumbnail and the 12dp spacer. Long titles therefore wrap
                                // instead of pushing past the edge.
                                Text(
                                    text = saved.title,
                                    color = Color.White,
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 16.sp,
                                    modifier = Modifier
                                        .clickable {
                                            // This repeats the thumbnail's click handler. Any
                                            // change to the extras must be made in both places, or
                                            // the two taps will open the article differently.
                                            val intent = Intent(this@SavedActivity, ArticleActivity::class.java)
                                            intent.putExtra("url", saved.url)
                                            startActivity(intent)
                                        }
                                        .weight(1f)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
