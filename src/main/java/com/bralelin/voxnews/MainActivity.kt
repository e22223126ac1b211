/*
 * Entry screen that hands its whole content to the VoxNewsApp composable.
 */
package com.bralelin.voxnews

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            VoxNewsApp()
        }
    }
}
