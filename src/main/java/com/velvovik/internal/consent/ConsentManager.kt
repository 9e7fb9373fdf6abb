/*
 * Decides whether and how a consent flow is shown, and tracks the one flow in progress as current.
 * A default pending config is held from construction. It is consumed either by the first
 * presentFlow call or by applyManagerSettings, which reads the remote consent mode and, if
 * allowed, presents it on the main executor. updatePendingFlow can replace or cancel it before
 * then. presentFlow checks the mode and regulation, copies the config, resolves an Activity and a
 * Context, picks the UMP flow or the built-in dialog flow, cancels the previous flow and starts
 * the new one.
 */
package com.velvovik.internal.consent

import ads.ConsentFlowConfig
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import androidx.annotation.WorkerThread
import com.velvovik.internal.ErrorLogger
import com.velvovik.internal.impl.AdUnitController
import com.velvovik.internal.services.Session
import com.velvovik.sdk.base.SdkEvents
import com.google.android.ump.UserMessagingPlatform

class ConsentManager {

    private var pendingFlow: ConsentFlowConfig? = ConsentFlowConfig()
    /**
     * Remote consent mode: 0 disables the flow, 2 uses UMP whenever its classes are present, and
     * any other value uses UMP only when TCF vendor consents are already stored. It stays 1 until
     * applyManagerSettings runs.
     */
    private var autoPresentMode = 1

    var current: ConsentFlowBase? = null
        private set

    @WorkerThread
    fun onFlowFinished(model: ConsentFlowBase) {
        // Results from a flow that was already replaced are ignored, so only the current flow
        // updates the consent state and notifies its listener.
        if (current == model) {
            current = null
            Session.updateConsentState()
            notifyDismissListener(model.flow.dismissListener)
        }
    }

    @WorkerThread
    fun applyManagerSettings(manager: AdUnitController) {
        autoPresentMode = manager.remoteConfig.consentFlowMode
        // The pending flow is cleared before the checks, so auto-present happens at most once and
        // later calls only update the mode.
        val flow = pendingFlow ?: return
        pendingFlow = null
        if (!flow.isEnabled) return // Auto present is disabled by Publisher
        if (autoPresentMode == 0) {
            notifyDismissListener(flow.dismissListener)
            return
        }
        if (Session.isDebugMode) {
            Log.d("CAS.AI", "The consent flow is presented automatically")
        }
        SdkEvents.MainExecutor.execute {
            presentFlow(flow, false)
        }
    }

    fun updatePendingFlow(flow: ConsentFlowConfig?) {
        // Once the pending flow has been consumed or cancelled, updates are ignored; a null config
        // keeps the current pending one.
        if (pendingFlow == null) return
        if (flow == null) return
        if (!flow.isEnabled) {
            if (Session.isDebugMode) {
                Log.d("CAS.AI", "Auto present Consent flow is disabled")
            }
            pendingFlow = null
            return
        }
        // Stores a new config object, so later calls to the caller's setters do not change the
        // pending flow.
        pendingFlow = ConsentFlowConfig(flow.isEnabled)
            .withDismissListener(flow.dismissListener).withUIContext(flow.activity).withPrivacyPolicy(flow.privacyPolicyUrl)
    }

    fun presentFlow(flow: ConsentFlowConfig, forced: Boolean) {
        pendingFlow = null

        if (autoPresentMode == 0) {
            Log.w("CAS.AI", "The Consent Flow is disabled")
            notifyDismissListener(flow.dismissListener)
            return
        }

        val regulationType = Session.privacy.regulationType
        // A null regulation type still shows the flow. Only a known type other than gdpr or ccpa
        // skips it and notifies the listener.
        if (regulationType != null &&
            regulationType != "gdpr" && regulationType != "ccpa"
        ) {
            if (Session.isDebugMode) {
                Log.d("CAS.AI", "The Consent Flow is not required")
            }
            notifyDismissListener(flow.dismissListener)
            return
        }

        // The copy gives the flow its own activity field, which attachActivity can overwrite
        // without touching the caller's config.
        val clonedFlow = ConsentFlowConfig(flow.isEnabled)
            .withDismissListener(flow.dismissListener).withUIContext(flow.activity).withPrivacyPolicy(flow.privacyPolicyUrl)

        val usedActivity = clonedFlow.activity
        if (usedActivity != null) {
            Session.updateActivity(usedActivity)
        } else {
            clonedFlow.activity = Session.contextService.activityOrNull
        }

        // Uses the application context of the Activity the caller passed. If none was passed, it
        // uses the session context even when an Activity was found from the session.
        val flowContext = usedActivity?.applicationContext ?: Session.contextService.contextOrNull
        if (flowContext == null) {
            Log.e("CAS.AI", "The Consent Flow failed without UI Context")
            notifyDismissListener(flow.dismissListener)
            return
        }

        val flowImpl = selectFlow(clonedFlow, flowContext)

        // The new flow becomes current before the old one receives -2, so anything the old flow
        // reports later fails the current check in onFlowFinished.
        val oldFlow = current
        current = flowImpl
        oldFlow?.postResult(-2)

        flowImpl.start(flowContext, forced)
    }

    private fun selectFlow(
        flow: ConsentFlowConfig,
        context: Context
    ): ConsentFlowBase {
        try {
            // Looking up the UMP class throws when the library is absent, and that becomes false
            // instead of escaping.
            val umpImplFound = try {
                UserMessagingPlatform::class.java
            } catch (e: Throwable) {
                null
            } != null
            if (umpImplFound) {
                when (autoPresentMode) {
                    2 -> return ConsentDialogs.createFlow(flow, context)
                    else -> {
                        // Google UMP is used when TCF consent data is already stored.
                        val vendorConsents = PreferenceManager.getDefaultSharedPreferences(
                            context.applicationContext
                        ).contains("IABTCF_VendorConsents")
                        if (vendorConsents) {
                            return ConsentDialogs.createFlow(flow, context)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
        }
        // Fall back to the built-in consent dialog
        return GdprDialogConsentFlow(flow)
    }

    fun isShowing(): Boolean {
        return current != null
    }

    companion object {
        @JvmStatic
        fun notifyDismissListener(listener: ConsentFlowConfig.DismissListener?) {
            if (listener == null) return
            SdkEvents.MainExecutor.execute {
                // Listener exceptions are logged and not passed on to the main executor.
                try {
                    listener.onConsentFlowDismissed(Session.privacy.userConsentState)
                } catch (e: Throwable) {
                    ErrorLogger.logError(e, "Consent Flow on dismiss listener error: ", "CAS.AI", e)
                }
            }
        }
    }
}
