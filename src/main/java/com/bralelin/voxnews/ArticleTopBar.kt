/*
 * Draws a dark, full-width bar with a red back label on the left and the app name on the right.
 * What going back does is left to the caller through onBack.
 */
package com.bralelin.voxnews

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ArticleTopBar(onBack: () -> Unit) {
    // SpaceBetween pushes the two texts to opposite ends of the bar. Top alignment keeps the
    // texts, which have different sizes, level at their top edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF050507))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // clickable comes before padding, so the extra 4 dp around the label is part of its tap
        // area.
        Text(text = "← Back",
            modifier = Modifier.clickable(onClick = onBack).padding(4.dp),
            color = Color(0xFFFF3B3B), fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Text(text = "VOXNEWS",
            color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black)
    }
}
