/*
 * Holds one shared request code so an activity launched for result and the code that reads its
 * reply compare the same value.
 */
package com.galnolix.sugeng.util.reward

/** 激励视频页（VideoAdActivity）的请求码 */
object RewardAdLauncher {
    const val REQUEST_CODE = 1024
}
