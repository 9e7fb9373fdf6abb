/*
 * Builds the consent flow object and the dialog that holds the consent layout. The dialog is not
 * cancelable, cannot be dragged and opens fully expanded. The dialog path first tries the Material
 * bottom sheet through reflection, so this code never names that class directly. If any step of
 * that path throws, it falls back to FallbackConsentDialog, which is given the same options and
 * the same layout.
 */
package com.velvovik.internal.consent

import ads.ConsentFlowConfig
import android.app.Dialog
import android.content.Context
import androidx.annotation.MainThread
import com.velvovik.internal.NotInlineFunction
import com.velvovik.sdk.android.R

object ConsentDialogs {
    @JvmStatic
    @NotInlineFunction
    fun createFlow(flow: ConsentFlowConfig, context: Context): ConsentFlowBase {
        // Every call returns a UmpConsentFlow whatever the config says. The config and context go
        // straight to its constructor, which reads the UMP consent information from the context.
        return UmpConsentFlow(flow, context)
    }

    @JvmStatic
    @MainThread
    fun createConsentDialog(context: Context): Dialog {
        // Any Throwable from the reflective path goes to the built-in dialog, such as a missing
        // class or method or a null behavior. A bottom sheet that was partly set up before the
        // failure is discarded.
        return try {
            createBottomSheetDialog(context)
        } catch (e: Throwable) {
            // Google Material BottomSheet Dialog not found
            createFallbackDialog(context)
        }
    }

    private fun createBottomSheetDialog(context: Context): Dialog {
        val bottomDialogClass = Class.forName("com.google.android.material.bottomsheet.BottomSheetDialog")
        val constructor = bottomDialogClass.getConstructor(Context::class.java)
        val bottomSheetDialog = constructor.newInstance(context) as Dialog
        // The lookups use the primitive boolean and int classes because getMethod matches exact
        // parameter types, and a boxed type would not find setCancelable(boolean).
        bottomDialogClass.getMethod("setCancelable", Boolean::class.javaPrimitiveType).invoke(bottomSheetDialog, false)
        bottomDialogClass.getMethod("setDismissWithAnimation", Boolean::class.javaPrimitiveType).invoke(bottomSheetDialog, true)
        bottomDialogClass.getMethod("setContentView", Int::class.javaPrimitiveType).invoke(bottomSheetDialog,
            R.layout.consent_debug_bottom_sheet
        )
        val behaviorMethod = bottomDialogClass.getMethod("getBehavior")
        // The !! turns a null behavior into an exception, which createConsentDialog catches and
        // routes to the fallback dialog.
        val bottomSheetBehavior = behaviorMethod.invoke(bottomSheetDialog)!!
        val behaviorClass: Class<*> = bottomSheetBehavior.javaClass
        behaviorClass.getMethod("setDraggable", Boolean::class.javaPrimitiveType).invoke(bottomSheetBehavior, false)
        behaviorClass.getMethod("setState", Int::class.javaPrimitiveType).invoke(bottomSheetBehavior,
            FallbackConsentDialog.STATE_EXPANDED
        )
        return bottomSheetDialog
    }

    @MainThread
    private fun createFallbackDialog(context: Context): Dialog {
        val dialog = FallbackConsentDialog(context)
        dialog.setCancelable(false)
        dialog.isFullScreen = true
        dialog.setContentView(R.layout.consent_debug_bottom_sheet)
        val bottomSheet = dialog.behavior
        bottomSheet.setDraggable(false)
        bottomSheet.setState(FallbackConsentDialog.STATE_EXPANDED)
        return dialog
    }
}
