package com.galnolix.sugeng.model.bean

class BuyRecordTowLevel
