package actions;

/**
 * A parsed event time: the epoch millis, and whether it is an all-day start.
 */
public final class EventTime {
    public final long epochMillis;
    public final boolean allDay;

    /**
     * Immutable. allDay is set only for date-only values.
     */
    public EventTime(long epochMillis, boolean allDay) {
        this.epochMillis = epochMillis;
        this.allDay = allDay;
    }
}
