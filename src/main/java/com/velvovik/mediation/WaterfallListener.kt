package com.velvovik.mediation

/** Told when an adapter that it waits for has finished initializing. */
interface WaterfallListener {
    /**
     * The wrapper tells the listener which adapter finished, so one listener can wait on several.
     */
    fun onAdapterReady(wrapper: AdapterWrapper)
}
