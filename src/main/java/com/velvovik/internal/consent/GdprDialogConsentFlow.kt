/*
 * Shows the built-in consent dialog and turns the user's tap into a result code. start completes
 * at once when not forced and either the regulation code is 1 or a consent state above 0 is
 * stored; otherwise it schedules run, which calls present with the attached Activity. present
 * repeats that check, then builds the dialog through ConsentDialogs, fills in the text, colors and
 * bullet rows, and shows it. Accept posts 1 and privacy settings posts 2. postResult dismisses the
 * open dialog before passing any code on, the -2 cancel included.
 */
package com.velvovik.internal.consent

import ads.ConsentFlowConfig
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.PaintDrawable
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.velvovik.internal.services.Session
import com.velvovik.sdk.android.R
import com.velvovik.sdk.base.SdkEvents

class GdprDialogConsentFlow(
    flow: ConsentFlowConfig
) : ConsentFlowBase(flow), View.OnClickListener {

    /**
     * The dialog now on screen, kept so that postResult and a later present can dismiss it.
     */
    private var dialog: Dialog? = null
    /**
     * Set by start. When true, the stored consent state and regulation code are ignored and the
     * dialog is shown.
     */
    private var forced = false

    override fun start(context: Context, forced: Boolean) {
        this.forced = forced
        // Example: not forced, regulation code 2 and stored consent 1 completes with 1 at once;
        // with stored consent 0 the dialog is scheduled instead.
        if (!forced && (Session.privacy.regulationTypeCode == 1 || Session.privacy.userConsentState > 0)) {
            complete(Session.privacy.userConsentState)
        } else {
            SdkEvents.MainExecutor.execute(this)
        }
    }

    override fun postResult(code: Int) {
        dialog?.dismiss()
        super.postResult(code)
    }

    override fun present(activity: Activity) {
        // present can run again when a new Activity is attached, so the earlier dialog is closed
        // first.
        dialog?.dismiss()
        dialog = null

        if (!forced && (Session.privacy.regulationTypeCode == 1 || Session.privacy.userConsentState > 0)) {
            postResult(Session.privacy.userConsentState)
        } else {
            try {
                val bottomSheetDialog = ConsentDialogs.createConsentDialog(activity)
                bindDialogViews(bottomSheetDialog, activity)
                bottomSheetDialog.show()
                dialog = bottomSheetDialog
            } catch (e: Throwable) {
                Log.e("CAS.AI", "Create GDPR dialog failed: " + e.javaClass.name, e)
                postResult(Session.privacy.userConsentState)
            }
        }
    }

    private fun bindDialogViews(dialog: Dialog, context: Context) {
        val typedValue = TypedValue()
        // With no theme or no colorPrimary attribute, a fixed blue is used and success stays
        // false. A false success also selects the rounded button background below.
        val success = context.theme?.resolveAttribute(R.attr.colorPrimary, typedValue, true) ?: false
        val colorPrimary = if (success) typedValue.data else Color.rgb(25, 118, 210)

        dialog.findViewById<ImageView>(R.id.iv)?.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_IN)

        val topTextView = dialog.findViewById<TextView>(R.id.topTextView)
        if (topTextView != null) {
            // The privacy policy URL becomes an HTML link inside text that starts with the app
            // label from the package manager, and LinkMovementMethod below makes it tappable.
            val policyLink = "<a href=\"$privacyPolicyUrl\">Privacy Policy</a>"
            val html = "${context.packageManager.getApplicationLabel(context.applicationInfo)} " +
                    "personalizes your advertising experience by showing you ads that our " +
                    "partners believe are more relevant and useful to you. Refer to our $policyLink for details."
            topTextView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(html)
            }
            topTextView.movementMethod = LinkMovementMethod.getInstance()
            topTextView.setLinkTextColor(colorPrimary)
        }

        val acceptButton = dialog.findViewById<Button>(R.id.acceptButton)
        if (acceptButton != null) {
            acceptButton.setOnClickListener(this)
            // The tint keeps the layout's own button shape. Otherwise a pill-shaped PaintDrawable
            // in the chosen color replaces the background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && success) {
                acceptButton.setBackgroundTintList(ColorStateList.valueOf(colorPrimary))
            } else {
                acceptButton.background = PaintDrawable(colorPrimary).apply {
                    setCornerRadius(100f)
                }
            }
            // Luminance picks a readable text color. Before API 24 the raw channels are weighted:
            // for the default blue 25,118,210 that gives 0.021 + 0.331 + 0.059 ≈ 0.41, which is
            // below 0.5, so the text is white.
            val luminance = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Color.luminance(colorPrimary)
            } else {
                val r = Color.red(colorPrimary) / 255.0
                val g = Color.green(colorPrimary) / 255.0
                (Color.blue(colorPrimary) / 255.0 * 0.0722 + (g * 0.7152 + r * 0.2126)).toFloat()
            }
            acceptButton.setTextColor(if (luminance < 0.5f) Color.WHITE else Color.BLACK)
        }

        val privacySettings = dialog.findViewById<TextView>(R.id.privacySettings)
        if (privacySettings != null) {
            privacySettings.setOnClickListener(this)
            // Under CCPA the settings link shows the personalized-ads string resource in place of
            // its layout text.
            if (Session.privacy.regulationType == "ccpa") { // CCPA Consent Dialog
                privacySettings.text = privacySettings.resources.getText(R.string.personalized_ads)
            }
        }

        // Rows are appended on every bind. present always builds a new dialog, so the rows do not
        // pile up.
        dialog.findViewById<LinearLayout>(R.id.dialogContentLayout)?.apply {
            addView(createBulletRow(context, "You would like a personalized ad experience", R.drawable.ic_stars))
            addView(createBulletRow(context, "You help to keep our content free for everyone", R.drawable.ic_thumb_up))
            if (Session.privacy.regulationType == "ccpa") { // CCPA Consent Dialog
                addView(createBulletRow(context, "You authorize the sale or sharing of device information", R.drawable.ic_vpn_key))
            } else {
                addView(createBulletRow(context, "You authorize the store or access to device information", R.drawable.ic_vpn_key))
            }
        }
    }

    override fun onClick(view: View?) {
        // Clicks from any other view return without a result.
        val code = when (view?.id) {
            R.id.acceptButton -> 1
            R.id.privacySettings -> 2
            else -> return
        }
        // Disabling the tapped view stops a second tap from posting another result before the
        // dialog closes.
        view!!.isEnabled = false
        postResult(code)
    }

    companion object {
        private fun createBulletRow(context: Context, string: String, @DrawableRes icon: Int): TextView {
            val textView = TextView(context)
            textView.text = string
            textView.setTextColor(Color.BLACK)

            val density = context.resources.displayMetrics.density
            // Converts 5 dp to pixels with rounding; at density 2.0 this gives 10 px between the
            // icon and the text.
            val iconSize = (5 * density + 0.5f).toInt()

            textView.compoundDrawablePadding = iconSize
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
            return textView
        }
    }
}
