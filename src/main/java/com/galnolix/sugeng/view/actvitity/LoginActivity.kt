package com.galnolix.sugeng.view.actvitity

import android.support.v7.app.AppCompatActivity

class LoginActivity : AppCompatActivity()
