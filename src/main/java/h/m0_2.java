package h;

/**
 * A parsed event time: the epoch millis, and whether it is an all-day start.
 */
public final class m0_2 {
    public final long a;
    public final boolean b;

    public m0_2(long epochMillis, boolean allDay) {
        this.a = epochMillis;
        this.b = allDay;
    }
}
