/*
 * Fills a month grid for a RecyclerView: seven weekday header cells, then day cells from the tail
 * of the previous month, the displayed month and the head of the next, each encoded as a string
 * label. fillDays builds the labels from the displayed calendar, and onBindViewHolder splits each
 * label back into day number, type and slash date to draw the cell, compute its lunar day, look up
 * an event and pick colours. Today's year, month and day are captured once in the constructor and
 * mark the matching cell. A day cell click goes through DayClickListener to
 * MonthDayHolder.dayClick, which hands the tagged date to HomeFragment.instance.
 */
package app.calendar.adapter;

import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.EventCalendar;
import com.tormevel.christian.calendar.ui.base.BaseFragment;
import com.tormevel.christian.calendar.ui.fragment.home.HomeFragment;

import app.calendar.paging.LunarCalendar;
import app.support.util.AppLog;
import app.support.util.AppUtils;
import app.support.util.CollectionUtils;
import app.support.util.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public BaseFragment fragment;

    /**
     * Events searched by findEventForDate; starts empty and is filled from outside, and the first
     * event covering a day wins.
     */
    public List<EventCalendar> events;

    /**
     * Grid labels built by fillDays: header names have no hyphen, day cells look like
     * day-type-d/m/year, where type is in_side_month, out_side_month or current_day_month.
     */
    public List<String> days;

    public Calendar calendar;

    /**
     * Fixed vi/vn locale used for weekday names and for the Calendar built on click.
     */
    public Locale locale;

    public int rowHeight;

    /**
     * Cell width used for header cells: a third of the screen in full mode, otherwise
     * MATCH_PARENT.
     */
    public int columnWidth;

    public List<String> weekdays = null;

    /**
     * Today's date parts, read before the calendar field is replaced, so fillDays can mark today's
     * cell.
     */
    public int currentYear = 0;

    public int currentMonth = 0;

    public int currentDay = 0;

    /**
     * Selects the larger row layout, long weekday names, third-of-screen widths and the full-mode
     * lunar colour.
     */
    public boolean fullMode;

    public int screenWidth;

    /**
     * Days per month indexed 0 to 11 like Calendar.MONTH; February is 28 here and fillDays adds
     * the leap day.
     */
    public static final int[] DAYS_IN_MONTH = new int[]
            { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

    public double timeZoneOffset = 0;

    public MonthAdapter( BaseFragment fragment, Calendar calendar, boolean fullMode ) {
        this.events = new ArrayList<>();
        this.fragment = fragment;
        this.fullMode = fullMode;
        // The calendar is set to now only to read today's date; the parameter replaces it below.
        this.calendar = Calendar.getInstance( Locale.getDefault() );
        this.currentYear = this.calendar.get( Calendar.YEAR );
        this.currentMonth = this.calendar.get( Calendar.MONTH );
        this.currentDay = this.calendar.get( Calendar.DAY_OF_MONTH );
        locale = new Locale( "vi", "vn" );

        this.screenWidth = fragment.getResources().getDisplayMetrics().widthPixels;

        int columnWidth = fullMode ? screenWidth / 3 : ViewGroup.LayoutParams.MATCH_PARENT;
        int rowHeight = fragment.getResources().getDimensionPixelOffset( R.dimen.common_48_dp );

        this.columnWidth = columnWidth;
        this.rowHeight = rowHeight;

        if ( timeZoneOffset == 0 ) {
            // Offset in hours from the raw zone offset, ignoring daylight saving, passed to the
            // lunar conversion; for example a raw offset of 25200000 ms gives 7.0, +5:30 gives 5.5.
            timeZoneOffset = TimeZone.getDefault().getRawOffset() / (double) DateUtils.HOUR_IN_MILLIS;
        }

        // From here on, calendar is the month to display, read by fillDays.
        this.calendar = calendar;

        if ( this.weekdays == null || this.weekdays.size() == 0 ) {
            this.weekdays = new LinkedList<>();
            Calendar cal = Calendar.getInstance();
            int format = fullMode ? Calendar.LONG : Calendar.SHORT;
            boolean start = false;
            // Walks days 1 to 27 of the current month, starts collecting at the first day whose
            // name equals the Sunday resource, short or long, and stops at the next Sunday, giving
            // seven names from Sunday to Saturday in the chosen format. Twenty-seven days always
            // hold at least two Sundays, so a match yields a full week.
            for (int i = 1; i < 28; i++) {
                cal.set(Calendar.DAY_OF_MONTH, i);
                String displayName = cal.getDisplayName(Calendar.DAY_OF_WEEK, format, locale);
                if (displayName.equalsIgnoreCase(fragment.getString(R.string.day_short_sun)) || displayName.equalsIgnoreCase(fragment.getString(R.string.day_long_sun))) {
                    if (start) {
                        break;
                    }
                    start = true;
                }
                if (start) {
                    this.weekdays.add(cal.getDisplayName(Calendar.DAY_OF_WEEK, format, locale));
                }
            }
        }

        // No day name matched the Sunday resources, so the short resource names are used.
        if (this.weekdays.size() == 0) {
            this.weekdays = Arrays.asList(
                    fragment.getString(R.string.day_short_sun),
                    fragment.getString(R.string.day_short_mon),
                    fragment.getString(R.string.day_short_tue),
                    fragment.getString(R.string.day_short_wed),
                    fragment.getString(R.string.day_short_thu),
                    fragment.getString(R.string.day_short_fri),
                    fragment.getString(R.string.day_short_sat)
            );
        }

        fillDays();
    }

    @Override
    public int getItemCount() {
        return this.days.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View view = null;
        // Both layouts must provide the ids MonthDayHolder looks up; txt_event_day may be absent,
        // since eventText is null-checked on every use.
        if ( fullMode ) {
            view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.calendar_full_row, parent, false );
        } else {
            view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.calendar_row, parent, false );
        }
        return new MonthDayHolder( view );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {

        String day = days.get( position );//cai nay de lay ve chuoi 22-in_side_month

        MonthDayHolder dayHolder = (MonthDayHolder) holder;

        // A label without a hyphen is a weekday header: it gets a fixed size, a header background
        // and white text.
        if ( !day.contains( "-" ) ) {

            if ( dayHolder.eventText != null ) {
                dayHolder.eventText.setVisibility( View.GONE );
            }

            dayHolder.lunarText.setVisibility( View.GONE );

            dayHolder.dayLayout.setLayoutParams(
                    new RelativeLayout.LayoutParams( columnWidth, rowHeight )
            );

            dayHolder.dayLayout.setBackgroundResource( R.color.color_bg_day_weeks );

            // Disabled, so the click listener set in MonthDayHolder does not fire for header
            // cells.
            dayHolder.dayLayout.setEnabled( false );

            dayHolder.dayText.setText( day );
            dayHolder.dayText.setTextColor( AppUtils.getColorCompat( fragment.getContext(), R.color.white ) );
            if ( fullMode ) {
                dayHolder.dayText.setTextSize( TypedValue.COMPLEX_UNIT_SP, 16.0F );
            }
        } else {
            if ( fullMode ) {
                // In full mode day cells take a third of the screen width and wrap their height.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( this.screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT );
                dayHolder.dayLayout.setLayoutParams( params );
            }

            // Undoes what a header or another day left on a recycled holder.
            if ( dayHolder.eventText != null ) {
                dayHolder.eventText.setVisibility( View.VISIBLE );
            }
            dayHolder.lunarText.setVisibility( View.VISIBLE );
            dayHolder.dayLayout.setBackgroundResource( 0 );
            dayHolder.dayLayout.setEnabled( true );

            String[] parts = day.split( "-" );

            String dayInMonth = parts[0];
            String typeDay = parts[1];
            String date = parts[2];

            dayHolder.dayText.setText( dayInMonth );

            //lunar day
            try {
                Date dateTime = Constants.SLASH_DATE_FORMAT_SHORT.parse( date );

                final Calendar cal = Calendar.getInstance();
                cal.setTime( dateTime );
                int yearValue = cal.get( Calendar.YEAR );
                int monthValue = cal.get( Calendar.MONTH ) + 1;
                int dayValue = cal.get( Calendar.DAY_OF_MONTH );

                // Month is turned back to 1-based before the lunar conversion, which takes the
                // zone offset in hours.
                int[] lunarDate = LunarCalendar.toLunarDate( dayValue, monthValue, yearValue, timeZoneOffset );

                // When the first element of the result is 1, the second is shown after it, as in
                // 1/8; other days show only the first element.
                if ( lunarDate[0] == 1 ) {
                    dayHolder.lunarText.setText( ( lunarDate[0] + "/" + lunarDate[1] ) );
                } else {
                    dayHolder.lunarText.setText( String.valueOf( lunarDate[0] ) );
                }
            } catch ( Exception e ) {
                e.printStackTrace();
                // A date that fails to parse or convert hides the lunar text instead of showing a
                // value left by a recycled holder.
                dayHolder.lunarText.setVisibility( View.GONE );
            }

            //bind event calendar to UI
            try {
                // Days without a covering event get EventCalendar.newEventCalendar with two empty
                // strings, so colours are still chosen by day type.
                EventCalendar eventCalendar = this.findEventForDate( Constants.SLASH_DATE_FORMAT_SHORT.parse( date ) );

                String eventText = eventCalendar.getName();
                if ( eventText != null && eventText.length() > 0 ) {
                    // Turns literal backslash-n sequences in the name into real line breaks.
                    eventText = eventText.replace( "\\n", "\n" ).trim();
                }

                // set events
                if ( dayHolder.eventText != null ) {
                    dayHolder.eventText.setText( eventText );
                }

                //change color
                changeBgColor( dayHolder, typeDay, eventCalendar );

            } catch ( Exception e ) {
                e.printStackTrace();
                // Any failure here, in parsing or inside changeBgColor, is logged and leaves the
                // texts and colours set so far.
                AppLog.logError( e, "setEventInMonth" );
            }

            //set tags
            dayHolder.dayLayout.setTag( R.id.id_set_tag_date_of_month, date );

            // Both tags are read back by dayClick: the label to tell a day from a header, the date
            // to build the selected Calendar.
            dayHolder.dayLayout.setTag( R.id.id_set_tag_day_label, day );
        }
    }

    /**
     * Picks text colours by day type; unknown types keep the in-month defaults. Only
     * current_day_month sets a background; onBindViewHolder clears it for other days first.
     */
    public final void changeBgColor( MonthDayHolder holder, String typeDay, EventCalendar event ) {
        int lunarColor = R.color.color_day_lunar;
        int eventColor = R.color.color_event_day_in_side_month;
        int dayColor = R.color.color_day_in_side_month;

        switch ( typeDay ) {
            case "in_side_month":
                // getDynamic is optional; when present, its getAole value picks the day colour
                // through CollectionUtils.getColorRes.
                if ( event.getDynamic() != null ) {
                    dayColor = CollectionUtils.getColorRes( event.getDynamic().getAole() );
                }

                lunarColor = fullMode ? R.color.color_day_lunar_full : R.color.color_day_lunar;

                // A category of "2" switches the event text to the current-month event colour.
                if ( event.getCategories().equals( "2" ) ) {
                    eventColor = R.color.color_event_day_current_month;
                }
                break;
            case "out_side_month":
                // Days outside the month use the single out_side_month colour for day, lunar and
                // event text.
                lunarColor = dayColor = eventColor = R.color.color_day_out_side_month;
                break;

            case "current_day_month":
                dayColor = R.color.color_day_current_month;
                holder.dayLayout.setBackgroundResource( R.drawable.bg_day_selected );

                lunarColor = fullMode ? R.color.color_day_lunar_full : R.color.color_day_lunar;

                break;
        }

        holder.lunarText.setTextColor( AppUtils.getColorCompat( fragment.getContext(), lunarColor ) );

        if ( holder.eventText != null ) {
            holder.eventText.setTextColor( AppUtils.getColorCompat( fragment.getContext(), eventColor ) );
        }

        holder.dayText.setTextColor( AppUtils.getColorCompat( fragment.getContext(), dayColor ) );
    }

    /**
     * Rebuilds days from scratch: the seven headers, leading days from the previous month so the
     * 1st falls under its weekday column, every day of the month, then next-month days up to the
     * end of the last row.
     */
    public final void fillDays() {
        // get instance of list vi tri ngay trong thang
        days = new LinkedList<>( weekdays );
        // get month to display  // 0-11
        int month = calendar.get( Calendar.MONTH );
        // get year to display
        int year = calendar.get( Calendar.YEAR );

        int nextMonth = 0;
        int nextYear = year;

        int previousMonth = 0;
        int previousMonthDays = 0;
        int previousMonthYear = 0;
        int yearOfMonth = calendar.get( Calendar.YEAR );
        int i;
        // lay ve so ngay trong 1 thang
        int monthDays = DAYS_IN_MONTH[month];

        // set thang dau thang
        GregorianCalendar cal = new GregorianCalendar( year, month, 1 );
        // Works out the neighbour months; only December rolls the next year forward and only
        // January rolls the previous year back.
        if ( month == 11 ) {
            previousMonth = month - 1;
            previousMonthDays = DAYS_IN_MONTH[previousMonth];
            nextMonth = 0;
            nextYear = year + 1;
            previousMonthYear = yearOfMonth;
        } else if ( month == 0 ) {
            previousMonth = 11;
            previousMonthDays = DAYS_IN_MONTH[previousMonth];
            nextMonth = 1;
            previousMonthYear = year - 1;
        } else {
            previousMonth = month - 1;
            previousMonthDays = DAYS_IN_MONTH[previousMonth];
            nextMonth = month + 1;
            previousMonthYear = yearOfMonth;
        }

        // DAY_OF_WEEK is 1 for Sunday, so this counts the cells before the 1st in a Sunday-first
        // row; a month starting on Wednesday (4) gets 3.
        int leadingDays = cal.get( Calendar.DAY_OF_WEEK ) - 1;

        //kiem tra nam nhuan
        if ( cal.isLeapYear( cal.get( Calendar.YEAR ) ) ) {
            // In a leap year February itself gets 29 days, and when March is shown its previous
            // month, February, does.
            if ( month == 1 ) {
                ++monthDays;
            } else if ( month == 2 ) {
                ++previousMonthDays;
            }
        }

        for ( i = 0; i < leadingDays; i++ ) {
            // Counts back into the previous month's tail: with 30 previous days and 3 leading
            // cells the labels are 28, 29 and 30.
            String date = formatDayLabel( previousMonthDays - leadingDays + 1 + i, previousMonth, previousMonthYear, "out_side_month" );
            days.add( date );
        }
        for ( i = 1; i <= monthDays; i++ ) {
            // All three parts must match, so today is only marked in its own month and year.
            if ( i == currentDay && month == currentMonth && currentYear == yearOfMonth ) {
                days.add( formatDayLabel( i, month, year, "current_day_month" ) );
            } else {
                days.add( formatDayLabel( i, month, year, "in_side_month" ) );
            }
        }
        // Pads to the next multiple of seven; for 7 headers, 3 leading and 31 days, 41 entries
        // give 42 minus 41, one trailing cell. When the size is already a multiple of seven this
        // yields 7 and the loop below adds nothing.
        int trailingDays = ( ( days.size() / 7 ) + 1 ) * 7 - days.size();

        for ( i = 1; i <= trailingDays; i++ ) {
            if ( trailingDays >= 7 )
                break;
            days.add( formatDayLabel( i, nextMonth, nextYear, "out_side_month" ) );
        }

    }

    /**
     * Builds the label that onBindViewHolder splits; day 5 with month index 0 gives
     * 5-in_side_month-5/1/ followed by the year, the month being written 1-based.
     */
    public final String formatDayLabel( int day, int month, int year, String flag ) {
        return String.valueOf( day ) + "-" + flag + "-" + day + "/" + ( month + 1 ) + "/" + year;
    }

    /**
     * Redraws every cell without rebuilding days, so a new calendar or weekday list needs fillDays
     * first; notify errors are logged.
     */
    public void refresh() {
        try {
            notifyDataSetChanged();
        } catch ( Exception ex ) {
            AppLog.logError( ex, "calendarNotifyDataSetChanged" );
        }
    }

    /**
     * Matches the day against events by a timestamp half a second past midnight of that day,
     * parsed by Constants.TIMESTAMP_FORMAT with the appended +0000 offset, and returns the first
     * event whose start and end, both inclusive, include it. A parse failure propagates as
     * ParseException.
     */
    public final EventCalendar findEventForDate( Date date ) throws ParseException {
        String dateString = new SimpleDateFormat( "ddMMyyyy" ).format( date );
        dateString += " 00:00:00.500 +0000";

        long timestamp = Constants.TIMESTAMP_FORMAT.parse( dateString ).getTime();

        for ( EventCalendar eventCalendar : events ) {
            if ( eventCalendar.getStart() <= timestamp && eventCalendar.getEnd() >= timestamp ) {
                return eventCalendar;
            }
        }
        return EventCalendar.newEventCalendar( "", "" );
    }

    /**
     * Holds one grid cell's views and routes its clicks through DayClickListener.
     */
    public class MonthDayHolder extends RecyclerView.ViewHolder {

        public View dayLayout;

        public TextView dayText;

        public TextView eventText;

        public TextView lunarText;

        public MonthDayHolder( View itemView ) {
            super( itemView );
            // init view
            dayLayout = itemView.findViewById( R.id.layout_day );
            dayText = (TextView) itemView.findViewById( R.id.txt_day );
            lunarText = (TextView) itemView.findViewById( R.id.txt_day_lunar );
            eventText = (TextView) itemView.findViewById( R.id.txt_event_day );
            //set click listener item
            dayLayout.setOnClickListener( new DayClickListener( this ) );
        }

        /**
         * Ignores cells whose tagged label is empty or lacks a hyphen, then parses the tagged date
         * into a Calendar in the adapter's locale and passes it to
         * HomeFragment.instance.selectDay. A parse failure is printed and the click does nothing.
         */
        public void dayClick( View view ) {

            try {
                String date = (String) view.getTag( R.id.id_set_tag_date_of_month );
                String dayLabel = (String) view.getTag( R.id.id_set_tag_day_label );
                if ( CollectionUtils.isEmpty( dayLabel ) || !dayLabel.contains( "-" ) ) return;
                Date dateTime = Constants.SLASH_DATE_FORMAT_SHORT.parse( date );
                Calendar cal = Calendar.getInstance( locale );
                cal.setTime( dateTime );
                HomeFragment.instance.selectDay( cal );
            } catch ( ParseException e ) {
                e.printStackTrace();
            }

        }

    }
}
