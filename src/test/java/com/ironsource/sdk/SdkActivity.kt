package com.ironsource.sdk

/** An Activity of the IronSource SDK's own, as its ad screens are. */
class SdkActivity : android.app.Activity()
