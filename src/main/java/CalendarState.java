/*
 * Holds a new calendar and hour, minute, second and millisecond fields set to zero, with selected
 * starting at -1.
 */
import java.util.GregorianCalendar;

class CalendarState {
    GregorianCalendar calendar;
    int hours;
    int minutes;
    int seconds;
    int millis;
    int selected = -1;

    public CalendarState() {
        millis = 0;
        seconds = 0;
        minutes = 0;
        hours = 0;
        calendar = new GregorianCalendar();
    }
}
