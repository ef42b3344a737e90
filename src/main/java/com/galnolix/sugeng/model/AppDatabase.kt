/*
 * DBFlow database definition; UploadReadTimeWorker runs its delete transaction through it.
 */
package com.galnolix.sugeng.model

import com.raizlabs.android.dbflow.annotation.Database

@Database
object AppDatabase
