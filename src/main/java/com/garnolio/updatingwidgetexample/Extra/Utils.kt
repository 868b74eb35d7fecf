/*
 * Helpers used across the app, gathered in one object: hiding the soft keyboard, reading the app
 * version, converting date-time strings between fixed SimpleDateFormat patterns and time zones,
 * turning HTML into text, guarding dialog show and dismiss, dp-to-pixel and API-level checks, and
 * switching the locale. The only state is myLocale, which setLocale writes; every other method
 * works only on its arguments. The date methods return an empty string for empty input and let
 * ParseException reach the caller when the text does not match the pattern. progress_show sets a
 * window flag that only progress_dismiss clears within this object.
 */
package com.garnolio.updatingwidgetexample.Extra

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.LocationManager
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Toast

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@SuppressLint("SimpleDateFormat")
object Utils {
    /**
     * Holds the Locale built by the last setLocale call that changed language; null until then.
     */
    var myLocale: Locale? = null
    fun hideSoftKeyboard(activity: Activity) {
        val inputMethodManager =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // The token comes from the focused view, so with no focused view there is nothing to hide,
        // and the check also keeps the !! below from failing.
        if (inputMethodManager.isActive && activity.currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                activity.currentFocus!!.windowToken,
                0
            )
        }
    }

    fun getVersionName(context: Context): String {
        // "0" is returned when the package lookup throws NameNotFoundException.
        var versionName = "0"
        val pManager = context.packageManager
        try {
            val pInfo = pManager.getPackageInfo(context.packageName, 0)
            versionName = pInfo!!.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            versionName = "0"
        }

        return versionName
    }

    /**
     * Returns today's date at 06:00:00 in the device time zone; milliseconds keep the value of the
     * current instant.
     */
    fun getDefaultDateTime(): Calendar {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 6
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        return calendar
    }

    /**
     * Converts a local date time in dd/MM/yyyy HH:mm format to the same format in UTC.
     */
    @Throws(ParseException::class)
    fun getUTCDateTime(dateTime: String): String {
        var outputDateString = ""
        if (TextUtils.isEmpty(dateTime)) {
            return outputDateString
        }
        // The pattern carries no zone, so the text is read in the device zone and then printed in
        // UTC with the same pattern; for example, 10:30 on a UTC+2 device comes back as 08:30 on
        // the same day.
        val inputFormat = SimpleDateFormat("dd/MM/yyyy HH:mm")
        val inputDate = inputFormat.parse(dateTime)
        val outputFormat = SimpleDateFormat("dd/MM/yyyy HH:mm")
        outputFormat.timeZone = TimeZone.getTimeZone("UTC")
        outputDateString = outputFormat.format(inputDate)
        return outputDateString
    }

    /**
     * Parses a UTC date time in yyyy-MM-dd'T'HH:mm:ss.SSS'Z' format into dd/MM/yyyy hh:mm:ss a
     *
     * @param dateTime Input date time in string
     * @return date with default device time zone
     * @throws ParseException
     */
    @Throws(ParseException::class)
    fun getISO8601DateTime(dateTime: String): String {
        var outputDateString = ""
        if (TextUtils.isEmpty(dateTime)) {
            return outputDateString
        }
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // 'Z' is matched as literal text, not as a zone, so UTC is set explicitly; the output is
        // 12-hour time with an AM/PM marker in the device zone, for example T14:05:00.000Z on a
        // UTC+1 device prints 03:05:00 PM.
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        val inputDate = inputFormat.parse(dateTime)
        val outputFormat = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a")
        outputFormat.timeZone = TimeZone.getDefault()
        outputDateString = outputFormat.format(inputDate)
        return outputDateString
    }

    @Throws(ParseException::class)
    fun getDateTimeWithTimeZone(dateTime: String): String {
        var outputDateString = ""
        if (TextUtils.isEmpty(dateTime)) {
            return outputDateString
        }
        // Input is month-first and read as UTC; output is day-first, without seconds, in the
        // device zone, so 23:30:00 UTC on a UTC+2 device prints 01:30 with the next day's date.
        val inputFormat = SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        val inputDate = inputFormat.parse(dateTime)
        val outputFormat = SimpleDateFormat("dd/MM/yyyy HH:mm")
        outputFormat.timeZone = TimeZone.getDefault()
        outputDateString = outputFormat.format(inputDate)
        return outputDateString
    }

    fun fromHtml(html: String): Spanned {
        val result: Spanned
        // FROM_HTML_MODE_COMPACT exists only from API 24 (N); older releases use the one-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        } else {
            result = Html.fromHtml(html)
        }
        return result
    }

    fun isGpsEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun openDialog(mDialog: AlertDialog?) {
        // A dialog that is already visible is not shown again, and a null dialog is ignored.
        if (mDialog != null && !mDialog.isShowing) {
            mDialog.show()
        }
    }

    fun dismissGpsDialog(mDialog: AlertDialog?) {
        // Dismisses only a dialog that is currently showing; null is ignored.
        if (mDialog != null && mDialog.isShowing) {
            mDialog.dismiss()
        }
    }



    /**
     * The method returns date difference in days.
     *
     * @param startDate - the starting date.
     * @param endDate   - the ending date.
     * @return the number of whole days between the dates.
     */
    fun getDateDifference(startDate: Date, endDate: Date): Int {
        // Long division truncates toward zero, so 47 hours gives 1 and minus 47 hours gives -1;
        // the result is then narrowed to Int.
        val differenceMilliSec = endDate.time - startDate.time
        val differenceDays = differenceMilliSec / DateUtils.DAY_IN_MILLIS
        return differenceDays.toInt()
    }


    fun dpToPx(context: Context, dp: Float): Int {
        val r = context.resources
        // density scales dp to pixels before rounding to the nearest whole pixel, for example 11
        // dp at density 2.75 is 30.25, which rounds to 30 px.
        return Math.round(dp * r.displayMetrics.density)
    }

    fun hasJellyBean(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
    }

    fun hasLollipop(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    fun Toasty(str: String, con: Context) {
        Toast.makeText(con, str, Toast.LENGTH_LONG).show()
    }

    fun Pod(text: String) {
        Log.d("TAG", text)
    }

    fun progress_show(progressBar: ProgressBar?, activity: Activity) {
        if (progressBar != null) {
            progressBar.visibility = View.VISIBLE
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches while the bar shows; it
            // stays set until progress_dismiss clears it, and a null bar changes nothing.
            activity.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    fun progress_dismiss(progressBar: ProgressBar?, activity: Activity) {
        if (progressBar != null) {
            progressBar.visibility = View.GONE
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    fun trasactivity(activity: Activity) {
        // Replaces the animation of the activity switch just started or finished with the platform
        // fade-in and fade-out.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /*
    Remove html tag
     */
    fun htmlremove(html: String): String {
        // Parses the markup and keeps only its text, so tags are dropped and entities become
        // characters.
        return Html.fromHtml(html).toString()
    }


    fun getTypeFace_reg(context: Context): Typeface {
        // Loads arial.ttf from the app's assets folder, creating a new Typeface on each call.
        return Typeface.createFromAsset(context.assets, "arial.ttf")

    }


    fun setLocale(localeName: String, currentLanguage: String, con: Context) {

        // The resource configuration changes only for a language name different from
        // currentLanguage; asking for the current one just shows a short toast, and the change
        // applies to this Context's Resources.
        if (localeName != currentLanguage) {
            myLocale = Locale(localeName)
            val res = con.resources
            val dm = res.displayMetrics
            val conf = res.configuration
            conf.locale = myLocale
            res.updateConfiguration(conf, dm)
        } else {
            Toast.makeText(con, "Language already selected!", Toast.LENGTH_SHORT).show()
        }
    }
}
