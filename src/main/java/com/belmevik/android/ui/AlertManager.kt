/*
 * Keeps alerts in a map keyed by a pointer value from the caller, so that separate calls can
 * build, show and destroy an alert by that key.
 */
package com.belmevik.android.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics

object AlertManager
{
	@JvmStatic
	fun makeAlert(pointer: Long,
				  title: String,
				  message: String,
				  actionIdentifiers: Array<String>,
				  actionTitles: Array<String>,
				  actionStyles: Array<Int>,
				  textFieldPlaceholders: Array<String>,
				  textFieldInitialText: Array<String>)
	{
		// Actions and text fields are built by pairing the arrays by index. zip stops at the
		// shortest array, so three identifiers, two titles and three styles give two actions. A
		// style number that fromInt does not match becomes Cancel.
		val alert = Alert(
			pointer,
			title,
			message,
			actionIdentifiers.zip(actionTitles)
				.zip(actionStyles)
				.map { (strings, intStyle)
					   -> Triple(strings.first, strings.second, intStyle)
				}
				.map { (identifier, title, intStyle) ->
                         Alert.Action(identifier,
                                      title,
                                      Alert.Action.Style.fromInt(intStyle) ?: Alert.Action.Style.Cancel)
                },
			textFieldPlaceholders.zip(textFieldInitialText)
				.map { (placeholder, initialText)
					   -> Alert.TextField(placeholder, initialText)
				}
		)

		// If the pointer is already in use, its alert is replaced without being closed.
		alerts[pointer] = alert
	}

	@JvmStatic
	fun showAlert(pointer: Long)
	{
		val alert = alerts[pointer]
		// An unknown pointer is only logged.
		if (alert == null)
		{
			FirebaseCrashlytics.getInstance().log("No alert with pointer $pointer")
			return
		}

		FirebaseCrashlytics.getInstance().log("Showing alert \"${alert.title}\"; \"${alert.message}\"")
		alert.show()
	}

	@JvmStatic
	fun destroyAlert(pointer: Long)
	{
		alerts[pointer]?.closeIfOpen()
		alerts.remove(pointer)
	}

	private val TAG = AlertManager::class.java.name

	private var alerts = mutableMapOf<Long, Alert>()
}
