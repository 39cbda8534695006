/*
 * Turns a JSON calendar event into extras for the system calendar's insert screen, then opens that
 * screen. addEvent asks eventExtras for a map keyed by CalendarContract column and extra names. It
 * copies each value into an ACTION_INSERT intent according to its runtime type, then starts the
 * intent through the companion's start helper. eventExtras parses the JSON into a CalendarEvent
 * and requires a description and a start. It turns the time strings into time values, maps
 * transparency to an availability number and builds an RRULE string from the repeat rule. Every
 * rejection is an exception, which addEvent logs and turns into false.
 */
package com.draratix.android.sdk.calendar

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import com.draratix.android.sdk.api.data.CalendarEvent
import com.draratix.android.sdk.api.data.CalendarRepeatRule
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.Result
import com.draratix.android.sdk.utility.m0
import com.draratix.android.sdk.utility.t0
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no instance state, so one object can serve any number of calls; only the companion's
 * pattern list and start helper are shared.
 */
internal class CalendarEventAdder {

    /**
     * Add a calendar event to the device.
     * @param context android context
     * @param calEventString calendar event represented as a JSON string
     * @return true if add event was successful and false if not
     */
    fun addEvent(context: Context, calEventString: String): Boolean {
        // The return inside try skips the run block, so true means an activity was started. Every
        // caught failure is logged and yields false.
        return try {
            // All parsing and checking finish before the intent exists, so a rejected event never
            // opens the calendar screen.
            val eventMap = eventExtras(calEventString)

            // Only a MIME type is set and no data URI, so the system resolves the activity by
            // ACTION_INSERT and the single-event item type alone.
            val insertIntent = Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event")

            // HashMap iteration order is unspecified, which does no harm here because each key
            // becomes an independent extra, such as TITLE, EXTRA_EVENT_BEGIN_TIME or RRULE.
            for (eventKey in eventMap.keys) {
                // Times are Long, availability is Int, and every other value stored by eventExtras
                // is a non-null String, so the cast holds.
                when (val eventValue = eventMap[eventKey]) {
                    is Long -> insertIntent.putExtra(eventKey, eventValue)
                    is Int -> insertIntent.putExtra(eventKey, eventValue)
                    else -> insertIntent.putExtra(eventKey, eventValue as String)
                }
            }

            // Required when context is not an Activity, otherwise startActivity throws.
            insertIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The intent built above is never null, so the helper always reaches startActivity
            // unless something throws on the way.
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, insertIntent)
            return true
        } catch (ex: ActivityNotFoundException) {
            "Calendar app not installed."
        } catch (ex: IllegalArgumentException) {
            "Invalid params for calendar event."
        } catch (ex: Exception) {
            "Error creating calendar event."
        }.run {
            // Each catch branch evaluates to its message, which becomes this; for example, a
            // missing calendar app logs "Calendar app not installed." at debug level before false
            // is returned.
            DraraTixLog.d(this)
            false
        }
    }

    /**
     * Builds calendar Intent extras from a JSON event. Every rejection throws
     * IllegalArgumentException, which the caller logs as invalid params.
     */
    fun eventExtras(calEventString: String): HashMap<String, Any?> {
        // parse JSON into local event classes
        val parseResult = try {
            run {
                // A string that is not valid JSON throws JSONException here, and the catch below
                // turns it into a failure result.
                val json = JSONObject(calEventString)

                val eventID = m0.a(json, "id")
                val desc = m0.a(json, "description")
                val location = m0.a(json, "location")
                val summary = m0.a(json, "summary")
                // Start and end stay raw strings at this stage; they are turned into dates only
                // after the required-field checks below.
                val start = m0.a(json, "start")
                val end = m0.a(json, "end")
                val status = m0.a(json, "status")
                val trans = m0.a(json, "transparency")

                // The repeat rule is parsed only when the key exists, so an event without
                // "recurrence" gets no RRULE extra at all.
                val recurrenceRule: CalendarRepeatRule? = if (json.has("recurrence")) {
                    val recurrenceRuleString = m0.a(json, "recurrence")
                    val parsedRecurrence = com.draratix.android.sdk.api.data.d.a(recurrenceRuleString)
                    // A repeat rule that fails to parse rejects the whole event instead of
                    // dropping only the repetition.
                    if (parsedRecurrence is t0) {
                        // Leaves the run block early with the failure, skipping event
                        // construction.
                        return@run t0("Exception parsing repeat rule.", 0, null)
                    } else {
                        (parsedRecurrence as Result.Success<*>).a as CalendarRepeatRule
                    }
                } else {
                    null
                }

                // No field is checked while the event is built; every check happens below, as the
                // extras are assembled.
                val event = CalendarEvent(
                    desc,
                    location,
                    summary,
                    start,
                    end,
                    trans,
                    recurrenceRule
                )

                // Wrapping the event in a success result lets the JSON failure and the repeat-rule
                // failure share the single check that follows.
                Result.Success(event)
            }
        } catch (ex: JSONException) {
            // Only JSONException is converted here. Other exceptions propagate to the caller.
            t0("Exception parsing calendar event.", 0, ex)
        }

        // convert to insert intent
        val eventMap = HashMap<String, Any?>()

        // Both parse failures end here with the same fixed message, so the more specific text
        // built inside the run block is not passed on.
        if (parseResult is t0) {
            val parseError = "Unable to parse calendar event"
            DraraTixLog.e(parseError)
            throw IllegalArgumentException(parseError)
        }

        // Only the success case gets past the check above, so this cast cannot fail on the result
        // type.
        val calEvent = (parseResult as Result.Success<*>).a as CalendarEvent

        // check for description
        val description = calEvent.a
        // check for start
        val startTime = calEvent.d

        // a start and description should else throw an error
        if (description == null || startTime == null) {
            // Description and start are mandatory. Every other field is optional.
            throw IllegalArgumentException("missing description or start fields")
        }
        // set description
        eventMap[CalendarContract.Events.TITLE] = description

        // check for start
        when {
            // An empty start is rejected separately from a missing one.
            startTime.isNotEmpty() -> {
                // A null from a_2.a rejects the event outright; otherwise the parsed value's time
                // becomes the begin-time extra.
                val startDate = a_2.a(startTime)
                    ?: throw IllegalArgumentException("calendar start time is malformed")
                eventMap[CalendarContract.EXTRA_EVENT_BEGIN_TIME] = startDate.time
            }
            else -> throw IllegalArgumentException("calendar start is null")
        }

        // set the end date string
        val endTime = calEvent.e
        // An empty end is treated as absent.
        if (!endTime.isNullOrEmpty()) {
            // An end that is present but cannot be parsed rejects the event, while an absent or
            // empty end simply adds no end-time extra.
            val endDateEpoch = a_2.a(endTime)
                ?: throw IllegalArgumentException("calendar end time is malformed")
            eventMap[CalendarContract.EXTRA_EVENT_END_TIME] = endDateEpoch.time
        }

        // set the location
        val location = calEvent.b
        // Location is copied only when it is not null; an empty string still goes in as
        // EVENT_LOCATION.
        if (location != null) {
            eventMap[CalendarContract.Events.EVENT_LOCATION] = location
        }

        // set the summary / description
        val summary = calEvent.c
        // The JSON summary fills the calendar's DESCRIPTION column, while the JSON description
        // already went into TITLE above.
        if (summary != null) {
            eventMap[CalendarContract.Events.DESCRIPTION] = summary
        }

        // set the availability
        val avail = calEvent.f
        // The comparison is exact and case-sensitive, so "Transparent" with a capital T maps to
        // busy (0).
        if (avail != null) {
            // Maps onto AVAILABILITY_FREE (1) when "transparent" and AVAILABILITY_BUSY (0) for any
            // other value.
            val schedule = if (avail == "transparent") 1 else 0
            eventMap[CalendarContract.Events.AVAILABILITY] = schedule
        }

        // set all rrule fields, the values are separated by ";"
        val recurrenceRule = calEvent.g
        // Without a repeat rule no RRULE key is added, but a rule that has no frequency still adds
        // RRULE as an empty string.
        if (recurrenceRule != null) {
            val rruleBuilder = StringBuilder()

            // without a frequency the rrule stays empty
            val freq = recurrenceRule.a
            if (freq != null) {
                // check if interval is valid
                val intRepeat = recurrenceRule.b.toInt()
                // An interval of zero or less leaves repeat at -1, and INTERVAL is then left out:
                // 0 gives just "FREQ=DAILY;", while 2 gives "FREQ=DAILY;INTERVAL=2;".
                var repeat = -1
                if (intRepeat > 0) {
                    repeat = intRepeat
                }

                // Every part ends with ";", so daily with interval 3 gives
                // "FREQ=DAILY;INTERVAL=3;". Unknown frequencies reject the whole event.
                when(freq) {
                    "daily" -> {
                        rruleBuilder.append("FREQ=DAILY;")
                        if (repeat != -1) rruleBuilder.append("INTERVAL=$repeat;")
                    }
                    "weekly" -> {
                        rruleBuilder.append("FREQ=WEEKLY;")
                        if (repeat != -1) rruleBuilder.append("INTERVAL=$repeat;")

                        // get list of all the days of week to recur
                        val daysOfWeek = recurrenceRule.d
                        // Weekly and monthly rules need at least one day. The yearly lists are
                        // optional.
                        if (daysOfWeek.isEmpty()) {
                            throw IllegalArgumentException("invalid daysInWeek")
                        }

                        // determine how may days of week to recur are present
                        val numDaysOfWeek = daysOfWeek.size
                        if (numDaysOfWeek == 0) {
                            throw IllegalArgumentException("must have at least 1 day of the week")
                        }

                        val daysOfWeekToRecur = daysOfWeek.joinToString(separator = ",", transform = c(this))
                        // All the days share one BYDAY part, separated by commas and ending in the
                        // same ";" as every other part.
                        rruleBuilder.append("BYDAY=$daysOfWeekToRecur;")
                    }
                    "monthly" -> {
                        rruleBuilder.append("FREQ=MONTHLY;")
                        if (repeat != -1) rruleBuilder.append("INTERVAL=$repeat;")

                        // get list of all the days of month to recur
                        val daysMonth = recurrenceRule.e
                        // An empty list of month days rejects the event, even when a valid
                        // interval is set.
                        if (daysMonth.isEmpty()) {
                            throw IllegalArgumentException("invalid daysInMonth")
                        }

                        // determine how may days of month to recur are present
                        val numDaysMonth = daysMonth.size
                        if (numDaysMonth == 0) {
                            throw IllegalArgumentException("must have at least 1 day of the month")
                        }
                        
                        // append comma delimited string of days
                        val daysOfMonthToRecur = daysMonth.joinToString(separator = ",", transform = b(this))
                        rruleBuilder.append("BYMONTHDAY=$daysOfMonthToRecur;")
                    }
                    "yearly" -> {
                        // With both yearly lists empty and an interval of 1, the rule is just
                        // "FREQ=YEARLY;INTERVAL=1;" plus any UNTIL part.
                        rruleBuilder.append("FREQ=YEARLY;")
                        if (repeat != -1) rruleBuilder.append("INTERVAL=$repeat;")

                        // days year is a optional value
                        val daysYear = recurrenceRule.f
                        if (daysYear.isNotEmpty()) {
                            val numDaysYear = daysYear.size
                            if (numDaysYear == 0) {
                                throw IllegalArgumentException("must have at least 1 day of the year")
                            }

                            val daysYearToRecur = daysYear.joinToString(separator = ",", transform = d(this))
                            rruleBuilder.append("BYYEARDAY=$daysYearToRecur;")
                        }

                        // months year is a optional value
                        val monthsYear = recurrenceRule.g
                        // When both yearly lists are present, BYMONTH comes after BYYEARDAY,
                        // because that is the order of the appends.
                        if (monthsYear.isNotEmpty()) {
                            // determine how many months to recur on
                            val numMonthsYear = monthsYear.size
                            if (numMonthsYear == 0) {
                                throw IllegalArgumentException("must have at least 1 month of the year")
                            }

                            val monthsYearToRecur = monthsYear.joinToString(separator = ",", transform = e(this))
                            rruleBuilder.append("BYMONTH=$monthsYearToRecur;")
                        }
                    }
                    else -> throw IllegalArgumentException("unsupported frequency: $freq")
                }

                // set the until date
                val untilDateStr = recurrenceRule.c
                // UNTIL is only added when a frequency is present. A null parse result throws
                // NullPointerException, which the caller logs with the generic error message.
                if (untilDateStr != null) {
                    // parse the until date string
                    val formattedUntilDate = a_2.a(untilDateStr)!!

                    // convert the date's epoch to UTC time in the following format: yyyyMMdd'T'HHmmss'Z'
                    val formattedUntilDateStr = try {
                        // A new formatter per call, fixed to UTC with a literal Z and US digits,
                        // so 14:30:00 UTC formats as time part T143000Z.
                        val iCalFormatter = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US)
                        // Without the UTC zone the formatter would use the device's zone, while
                        // the literal Z would still mark the time as UTC.
                        iCalFormatter.timeZone = TimeZone.getTimeZone("UTC")
                        iCalFormatter.format(formattedUntilDate)
                    } catch (ex: Exception) {
                        // The message is logged, then the null result becomes the
                        // malformed-expiration IllegalArgumentException.
                        DraraTixLog.e(ex.message)
                        null
                    } ?: throw IllegalArgumentException("calendar recurrence expiration time is malformed")

                    // UNTIL is always appended last, so a full weekly rule reads FREQ, INTERVAL,
                    // BYDAY and then UNTIL, each part ending in ";".
                    rruleBuilder.append("UNTIL=$formattedUntilDateStr;")
                }
            }

            // set the rrule for the event
            val rrule = rruleBuilder.toString()

            // The rule keeps its trailing ";" exactly as built.
            eventMap[CalendarContract.Events.RRULE] = rrule
        }

        return eventMap
    }

    /**
     * These patterns cover dashed and compact dates, times with or without colons, seconds and
     * milliseconds, with or without a zone suffix.
     */
    companion object {
        // calendar date formats
        @JvmField
        val a = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssX",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mmX",
            "yyyy-MM-dd'T'HH:mmZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm",
            "yyyyMMdd'T'HH:mm:ss.SSSX",
            "yyyyMMdd'T'HH:mm:ss.SSSZ",
            "yyyyMMdd'T'HH:mm:ssX",
            "yyyyMMdd'T'HH:mm:ssZ",
            "yyyyMMdd'T'HH:mmX",
            "yyyyMMdd'T'HH:mmZ",
            "yyyyMMdd'T'HH:mm:ss.SSS",
            "yyyyMMdd'T'HH:mm:ss",
            "yyyyMMdd'T'HH:mm",
            "yyyy-MM-dd'T'HHmmss.SSSX",
            "yyyy-MM-dd'T'HHmmss.SSSZ",
            "yyyy-MM-dd'T'HHmmssX",
            "yyyy-MM-dd'T'HHmmssZ",
            "yyyy-MM-dd'T'HHmmX",
            "yyyy-MM-dd'T'HHmmZ",
            "yyyy-MM-dd'T'HHmmss.SSS",
            "yyyy-MM-dd'T'HHmmss",
            "yyyy-MM-dd'T'HHmm",
            "yyyyMMdd'T'HHmmss.SSSX",
            "yyyyMMdd'T'HHmmss.SSSZ",
            "yyyyMMdd'T'HHmmssX",
            "yyyyMMdd'T'HHmmssZ",
            "yyyyMMdd'T'HHmmX",
            "yyyyMMdd'T'HHmmZ",
            "yyyyMMdd'T'HHmmss.SSS",
            "yyyyMMdd'T'HHmmss",
            "yyyyMMdd'T'HHmm"
        )

        /**
         * A null intent returns without starting anything. The click check runs before the
         * activity starts.
         */
        @JvmStatic
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
            // The wrapped call's signature is logged at debug level first, even when the intent is
            // null.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            // Receives the very intent that is started next, with the FLAG_ACTIVITY_NEW_TASK flag
            // that addEvent has already set.
            BrandSafetyUtils.detectAdClick(intent, "com.draratix")
            // startActivity throws ActivityNotFoundException when no activity can handle the
            // intent, and addEvent reports that case as the calendar app being missing.
            context.startActivity(intent)
        }
    }
}
