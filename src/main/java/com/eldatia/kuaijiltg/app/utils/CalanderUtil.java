/*
 * Adds events with a reminder to the system calendar through the CalendarContract provider, and
 * deletes events by title. addCalendarEvent first resolves a calendar id, creating a local
 * calendar account when the device has none. Callers need calendar read and write permission.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import java.util.TimeZone;

/**
 * 系统日历日程: 添加（带提前提醒）与按标题删除; 没有日历账户时先建一个本地账户
 */
public class CalanderUtil {

  private static final String ACCOUNT = "kuaijiltg";
  private static final int REMIND_MINUTES = 30;

  public static void addCalendarEvent(Context context, String title, String description, long start, long end) {
    ContentResolver resolver = context.getContentResolver();
    // A negative id means no calendar could be found or created, so nothing is added.
    long calendarId = calendarId(resolver);
    if (calendarId < 0) return;
    ContentValues event = new ContentValues();
    event.put(Events.CALENDAR_ID, calendarId);
    event.put(Events.TITLE, title);
    event.put(Events.DESCRIPTION, description);
    event.put(Events.DTSTART, start);
    // An end at or before start is raised to start; for example, start 1000 and end 500 store
    // DTEND 1000.
    event.put(Events.DTEND, end > start ? end : start);
    event.put(Events.HAS_ALARM, 1);
    // Start and end are epoch milliseconds; the device's default zone is recorded with the event.
    event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
    Uri added = resolver.insert(Events.CONTENT_URI, event);
    if (added == null) return;
    ContentValues reminder = new ContentValues();
    // The reminder is linked to the new event by the id at the end of the returned URI.
    reminder.put(Reminders.EVENT_ID, ContentUris.parseId(added));
    reminder.put(Reminders.MINUTES, REMIND_MINUTES);
    reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT);
    resolver.insert(Reminders.CONTENT_URI, reminder);
  }

  public static void deleteCalendarEvent(Context context, String title) {
    // Deletes every event whose title matches exactly, in any calendar.
    context.getContentResolver().delete(Events.CONTENT_URI, Events.TITLE + "=?", new String[]{title});
  }

  /**
   * 第一个日历的 id, 没有时新建本地日历
   */
  private static long calendarId(ContentResolver resolver) {
    // Takes whichever calendar the provider returns first.
    try (Cursor cursor = resolver.query(Calendars.CONTENT_URI, new String[]{Calendars._ID}, null, null, null)) {
      if (cursor != null && cursor.moveToFirst()) return cursor.getLong(0);
    }
    ContentValues calendar = new ContentValues();
    calendar.put(Calendars.NAME, ACCOUNT);
    calendar.put(Calendars.ACCOUNT_NAME, ACCOUNT);
    calendar.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
    calendar.put(Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT);
    calendar.put(Calendars.OWNER_ACCOUNT, ACCOUNT);
    calendar.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
    calendar.put(Calendars.VISIBLE, 1);
    calendar.put(Calendars.SYNC_EVENTS, 1);
    calendar.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
    // Inserting a calendar requires acting as a sync adapter for the account, hence the
    // caller-is-syncadapter flag and the account parameters.
    Uri uri = Calendars.CONTENT_URI.buildUpon()
        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(Calendars.ACCOUNT_NAME, ACCOUNT)
        .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        .build();
    Uri added = resolver.insert(uri, calendar);
    return added == null ? -1 : ContentUris.parseId(added);
  }
}
