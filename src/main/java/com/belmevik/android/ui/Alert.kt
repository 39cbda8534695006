/*
 * Turns a native-owned pointer, title, message, actions and text fields into a non-cancelable
 * Android dialog, and reports the chosen action back to native code. The dialog and its optional
 * body are built lazily on first use, which always happens on the main looper through show or
 * closeIfOpen. bodyView stores each EditText it creates back into its TextField, and callback
 * later reads those same fields to collect what the user typed. callback sends the action
 * identifier and typed values to native code, and only the first button press does so.
 */
package com.belmevik.android.ui

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.cocos2dx.lib.Cocos2dxActivity
import kotlin.math.min

/**
 * Active Alert
 */
class Alert(val pointer: Long, val title: String, val message: String, val actions: List<Action>, private val textFields: List<TextField>) {
  /**
   * Set by the first button press so later presses never reach native code; callback is
   * synchronized around it.
   */
  private var calledBack: Boolean = false
  private val bodyView: View? by lazy {
    // With no text fields there is no custom view, and callback then sends an empty array.
    if (textFields.size == 0) {
      null
    } else {
      LinearLayout(Cocos2dxActivity.getContext()).apply {
        orientation = LinearLayout.VERTICAL
        // At most two text fields are shown
        textFields.subList(0, min(textFields.size, 2)).forEach {
          val editText = EditText(Cocos2dxActivity.getContext()).apply {
            hint = it.placeholderText
            setText(it.initialText)
          }
          addView(editText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            setMargins(8, 8, 8, 8)
          })
          // Kept so callback can read the typed text after the dialog is dismissed.
          it.editText = editText
        }
      }
    }
  }

  val alert: AlertDialog by lazy {
    AlertDialog.Builder(Cocos2dxActivity.getContext()).setTitle(title).apply {
      if (message.isNotEmpty()) {
        val messageSpannableString = SpannableString(message)
        Linkify.addLinks(messageSpannableString, Linkify.ALL)
        setMessage(messageSpannableString)
      }

      // Only the first action of each style gets a button, so two Positive actions show one button
      // and at most three buttons appear.
      val positive = actions.firstOrNull(){ it.style == Action.Style.Positive }
      if (null != positive) {
        setPositiveButton(positive.title) { _, _ ->
          this@Alert.callback(positive)
        }
      }
      val cancel = actions.firstOrNull(){ it.style == Action.Style.Cancel }
      if (null != cancel) {
        // Cancel goes on the neutral button and Destructive on the negative one.
        setNeutralButton(cancel.title) { _, _ ->
          this@Alert.callback(cancel)
        }
      }
      val destructive = actions.firstOrNull(){ it.style == Action.Style.Destructive }
      if (null != destructive) {
        setNegativeButton(destructive.title) { _, _ ->
          this@Alert.callback(destructive)
        }
      }
      bodyView?.let {
        setView(it)
      }

      // Back presses and outside touches cannot close the dialog, so it ends only through a button
      // or closeIfOpen.
      setCancelable(false)
    }.create()
  }

  /**
   * Fire callback only once.
   * @param action Action
   */
  @Synchronized
  private fun callback(action: Action) {
    if (calledBack) {
      return
    }
    calledBack = true

    val identifier = action.identifier
    FirebaseCrashlytics.getInstance().log("Firing alert action callback for \"${action.title}\".")
    // Fields past the second were never given an EditText and are skipped, so at most two values
    // are sent, in field order.
    val values = if (null == this@Alert.bodyView) {
      arrayOf<String>()
    } else {
      mutableListOf<String>().also { collected ->
        this@Alert.textFields.forEach {
          it.editText?.text?.let {
            it.toString()?.let { textFieldValue ->
              collected.add(textFieldValue)
            }
          }
        }
      }.toTypedArray()
    }

    // The pointer is handed back unchanged so native code can match the reply to its request.
    nativeCallback(pointer, identifier, values)
  }

  // Native Implementation
  private external fun nativeCallback(pointer: Long, identifier: String, textFieldValues: Array<String>)

  private fun showCrashDialog(title: String) {
    AlertDialog.Builder(Cocos2dxActivity.getContext()).setTitle(title).setMessage("If you wouldn't mind, tell Dana what you were doing when this happened").show()
  }

  /**
   * Close the alert
   */
  fun closeIfOpen() {
    // Posted to the main looper because dialogs must be touched there. Dismissing this way fires
    // no action callback.
    Handler(Looper.getMainLooper()).post {
      if (this.alert.isShowing) {
        this.alert.dismiss()
      }
    }
  }
  /**
   * Show the alert on the main thread
   */
  fun show() {
    // Only the log depends on the thread; the post below runs in both cases, so even on the main
    // thread the dialog appears on a later pass of the loop.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      FirebaseCrashlytics.getInstance().log("Showing alert \"$title\" on Android main thread")
    }
    Handler(Looper.getMainLooper()).post {
      this@Alert.alert.show()
      (this@Alert.alert.findViewById<View>(android.R.id.message) as? TextView)?.movementMethod = LinkMovementMethod.getInstance()
    }
  }

  data class Action(val identifier: String, val title: String, val style: Style) {
    enum class Style {
      Positive,
      Cancel,
      Destructive;

      companion object {
        /** The native style number, in declaration order; null when unknown. */
        fun fromInt(value: Int): Style? = values().getOrNull(value)
      }
    }
  }

  data class TextField @JvmOverloads constructor(val placeholderText: String, val initialText: String, var editText: EditText? = null)

  companion object {
    private val TAG = Alert::class.java.name
  }
}
